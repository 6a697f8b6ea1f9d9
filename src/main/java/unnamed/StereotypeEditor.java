package unnamed;

/**
 * Editing handler of a stereotype: reads and changes the stereotype's name.
 * The property panels build one with a null store only to read the name;
 * StereotypeCreator adds the creation of new stereotypes.
 */
public class StereotypeEditor extends ModelElementEditor {

    public StereotypeEditor() {
    }

    public StereotypeEditor(EntityStore store) {
        super(store);
    }

    /**
     * Binds the editor to an existing stereotype in the given store.
     */
    public StereotypeEditor(EntityStore store, ExtensibleElement stereotype) {
        super(store, stereotype);
    }

    /**
     * Returns the stereotype's name, without guillemets.
     */
    public String getName() {
        // This returns whatever ModelElementEditor.getName returns; this class adds no handling of
        // its own.
        return super.getName();
    }

    /**
     * Renames the stereotype; the change is recorded in the store like every other edit.
     */
    public void setName(String name) {
        super.setName(name);
    }
}
