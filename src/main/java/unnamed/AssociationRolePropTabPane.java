package unnamed;

public class AssociationRolePropTabPane extends PropertyTabPane {

    private ClassifierEditPanel palette = null;

    /**
     * Holds a single ClassifierEditPanel, created and added once at construction.
     */
    public AssociationRolePropTabPane() {

        palette = new ClassifierEditPanel();
        addPanel(palette);
    }

} // -- AssociationRolePropTabPane --//
