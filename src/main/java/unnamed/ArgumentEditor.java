/*
 * Creates and holds an argument element for editing. setElement keeps a typed reference next to
 * the element held by the base editor, and createArgument registers a new argument with the store
 * before selecting it.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UArgumentImp;

import java.util.Hashtable;

public class ArgumentEditor extends ElementEditor {
    public ArgumentEditor() {
    }

    public ArgumentEditor(EntityStore store) {
        super(store);
    }

    public ArgumentEditor(EntityStore store, Argument ag) {
        super(store);
        setElement(ag);
    }

    /**
     * Only an Argument or null replaces the typed field; any other element still reaches the base
     * editor but leaves the old argument in place.
     */
    public void setElement(ModelElement e) {
        if (e instanceof Argument || e == null) {
            argument = (Argument) e;
        }
        super.setElement(e);
    }

    /**
     * The argument is added to the store before it becomes the edited element.
     */
    public Argument createArgument() {
        UArgumentImp localArgument = new UArgumentImp();
        store.addEntity(localArgument);
        setElement(localArgument);
        return localArgument;
    }

    public void delete() {
        super.delete();
    }

    public void applyProperties(Hashtable hash) {
    }

    public Hashtable getProperties() {
        return null;
    }

    private Argument argument;
}
