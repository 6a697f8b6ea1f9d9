package unnamed;

/**
 * Property tab pane that starts with a single base element panel.
 */
public class DefaultEditorPanel extends PropertyTabPane{

  public DefaultEditorPanel() {
    addPanel(new BaseElementPanel());
  }
}
