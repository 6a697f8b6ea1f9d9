/*
 * Property tab pane whose only panel is an AttributePropPanel, added when it is built.
 */
package unnamed;

public class AttributePropTabPane extends unnamed.PropertyTabPane {


    public AttributePropTabPane() {
        addPanel( new AttributePropPanel() );
    }
}
