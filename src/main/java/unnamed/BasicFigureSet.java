/*
 * A property tab pane holding a single tab, an EntryNamePanel.
 */
package unnamed;

public class BasicFigureSet extends PropertyTabPane{
  public BasicFigureSet() {
    EntryNamePanel nameP = new EntryNamePanel();
    this.addPanel(nameP);
  }
}
