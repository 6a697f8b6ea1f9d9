package unnamed;

/**
 * Editing handler of a stereotype: reads and changes the stereotype's name.
 * The property panels build one with a null store only to read the name;
 * StereotypeCreator adds the creation of new stereotypes.
 */
public class StereotypeLabel extends ExtensionBase {

    public StereotypeLabel() {
    }

    public StereotypeLabel(EntityStore store) {
        super(store);
    }

    public StereotypeLabel(EntityStore store, Stereotype stereotype) {
        super(store, stereotype);
    }

    /**
     * Returns the stereotype's name, without guillemets.
     */
    public String getName() {
        return super.getName();
    }

    /**
     * Renames the stereotype; the change is recorded in the store like every other edit.
     */
    public void setName(String name) {
        super.setName(name);
    }
}
