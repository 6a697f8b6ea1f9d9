/*
 * A tab pane that holds a single ExtendPropertyPanel, added once in the constructor.
 */
package unnamed;

public class ExtendPropTabPane extends PropertyTabPane {

    public ExtendPropTabPane() {
        addPanel(new ExtendPropertyPanel());
    }

}
