package unnamed;

public class BasicFigureSet extends PropertyTabPane{
  /**
   * Property tab pane holding only a name panel.
   */
  public BasicFigureSet() {
    NamePanel nameP = new NamePanel();
    this.addPanel(nameP);
  }
}
