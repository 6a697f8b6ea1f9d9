/*
 * A property tab pane that adds a node property panel on construction.
 */
package unnamed;

public class NodePropTabPane extends PropertyTabPane {

    public NodePropTabPane() {
        super();
        addPanel(new NodePropertyPanel());

    }

}
