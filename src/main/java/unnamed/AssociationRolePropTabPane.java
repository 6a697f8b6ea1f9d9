package unnamed;

public class AssociationRolePropTabPane extends PropertyTabPane {

    /**
     * Null until the constructor runs; then the one panel this pane adds.
     */
    private AssociationPropertyPanel basePanel = null;

    /**
     * Holds a single AssociationPropertyPanel, created and added once at construction.
     */
    public AssociationRolePropTabPane() {

        basePanel = new AssociationPropertyPanel();
        addPanel(basePanel);
    }

} // -- AssociationRolePropTabPane --//
