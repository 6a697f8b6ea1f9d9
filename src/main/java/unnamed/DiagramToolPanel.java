package unnamed;

public class DiagramToolPanel extends PropertyTabPane {

    private ClassifierEditPanel palette = null;

    /**
     * Holds a single ClassifierEditPanel, created and added once at construction.
     */
    public DiagramToolPanel() {

        palette = new ClassifierEditPanel();
        addPanel(palette);
    }

} // -- DiagramToolPanel --//
