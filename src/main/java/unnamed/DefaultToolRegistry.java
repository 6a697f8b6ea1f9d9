package unnamed;

public class DefaultToolRegistry extends PropertyTabPane
{
  /**
   * Adds five panels, one instance each, in this fixed order.
   */
  public DefaultToolRegistry()
  {
    addPanel(new PackagePropertyPanel());
    addPanel(new OperationPanel());
    addPanel(new ActivityElementHolder());
    addPanel(new StatePanel());
    addPanel(new PlaceholderPanel());
  }
}
