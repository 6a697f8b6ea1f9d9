/*
 * A property tab pane that starts with one artifact property panel.
 */
package unnamed;

public class ArtifactPropTabPane
        extends PropertyTabPane {

    public ArtifactPropTabPane() {
        addPanel(new ArtifactPropertyPanel());
    }

}
