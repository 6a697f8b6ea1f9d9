/*
 * A property tab pane whose single added panel is an EntryNamePanel created in the constructor.
 */
package unnamed;

public class DefaultPresentationHolder extends PropertyTabPane {

  
  private EntryNamePanel content = null;
  

  public DefaultPresentationHolder() {
    super();
    content = new EntryNamePanel();
    addPanel(content);
  }

}
