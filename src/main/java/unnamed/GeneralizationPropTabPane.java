/*
 * Property tab pane whose constructor adds a single GeneralizationPropertyPanel.
 */
package unnamed;

public class GeneralizationPropTabPane extends PropertyTabPane{

  public GeneralizationPropTabPane() {
    addPanel(new GeneralizationPropertyPanel());
  }
}
