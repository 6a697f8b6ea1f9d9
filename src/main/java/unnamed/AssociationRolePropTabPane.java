package unnamed;

public class AssociationRolePropTabPane extends PropertyTabPane {

    private ClassifierEditPanel basePanel = null;

    /**
     * Holds a single ClassifierEditPanel, created and added once at construction.
     */
    public AssociationRolePropTabPane() {

        basePanel = new ClassifierEditPanel();
        addPanel(basePanel);
    }

} // -- AssociationRolePropTabPane --//
