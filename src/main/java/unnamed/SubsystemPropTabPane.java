/*
 * Fills a property tab pane with five panels for a subsystem, added in the order written below.
 */
package unnamed;

public class SubsystemPropTabPane extends PropertyTabPane
{
  public SubsystemPropTabPane()
  {
    addPanel(new SubsystemPropertyPanel());
    addPanel(new SubsystemOperationList());
    addPanel(new SubsystemAssociationTable());
    addPanel(new SubsystemDependencyTablePane());
    addPanel(new PlaceholderPanel());
  }
}
