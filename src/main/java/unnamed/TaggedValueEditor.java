/*
 * Creates, renames and deletes one tagged value in the entity store and links it to the model
 * element it belongs to. Each method works on the value given to the constructor or made by
 * createTaggedValue, so one of those must come first. Before any change, the entities it touches
 * are reported to EntityStore.notifyEntityModified. Property tables carry the tag name under key
 * "t0".
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValueImp;

import java.util.Hashtable;

/**
 *  TaggedValueのView
 */
public class TaggedValueEditor extends ElementEditor {
    private TaggedValue taggedValue;

    public TaggedValueEditor() {
    }

    public TaggedValueEditor(EntityStore store) {

        super(store);
    }

    public TaggedValueEditor(EntityStore store,
                           TaggedValue taggedValue)
    {
        super(store);
        this.taggedValue = taggedValue;
    }

    public TaggedValue createTaggedValue(ModelElement2 context) {

        this.taggedValue = new UTaggedValueImp();
        this.store.addEntity(this.taggedValue);

        // Both the new value and its owner are reported modified before either is changed.
        EntityStore.notifyEntityModified(this.taggedValue);
        EntityStore.notifyEntityModified(context);

        // The link is set from both sides: the owner on the value, and the value in the owner's
        // list.
        this.taggedValue.setInvTaggedValue(context);
        context.addTaggedValue(this.taggedValue);

        return this.taggedValue;
    }

    public void setTagName(String name) {

        EntityStore.notifyEntityModified(this.taggedValue);

        UName uname = new UName(name);
        this.taggedValue.setTag(uname);
    }

    public String getTagName() {
        return this.taggedValue.getTag().getName();
    }

    public void setValueText(String text) {

        EntityStore.notifyEntityModified(this.taggedValue);

        UUninterpreted v = new UUninterpreted(text);
        this.taggedValue.setValue(v);
    }

    public void setName(String name) {
        this.setTagName(name);
    }

    public String getDescription() {
        return this.getTagName();
    }

    public void setStereotype(String stereo) { }

    public void delete() {
        EntityStore.notifyEntityModified(this.taggedValue);
        // The owner has to be read before the back link is cleared below. The value leaves the
        // owner's list before it leaves the store.
        ModelElement2 owner = this.taggedValue.getInvTaggedValue();
        EntityStore.notifyEntityModified(owner);
        owner.removeTaggedValue(this.taggedValue);

        this.taggedValue.setInvTaggedValue(null);
        this.store.removeEntity(this.taggedValue);
    }

    /**
     * Only key "t0" is read. A table without it leaves the tag name unchanged.
     */
    public void applyProperties(Hashtable table) {
        String name = (String) table.get("t0");
        if(name != null) {
            this.setTagName(name);
        }
    }

    public Hashtable getProperties() {
        Hashtable result = new Hashtable();
        result.put("t0", this.getTagName());

        return result;
    }

}
