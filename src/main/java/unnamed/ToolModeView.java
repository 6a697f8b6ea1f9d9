/*
 * Property tab pane whose single panel, added at construction, is AttributePropertiesPanel.
 */
package unnamed;

@SuppressWarnings("serial")
public class ToolModeView extends PropertyTabPane {
    
    public ToolModeView() {
        addPanel(new AttributePropertiesPanel());
    }
    
}
