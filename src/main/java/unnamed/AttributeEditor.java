/*
 * Changes a StructuralFeature held by the editor and keeps the classifiers that own it, or serve
 * as its type, consistent with each change. setElement must run first, since every other method
 * reads the attribute field it fills. Each mutator reports the affected entities through
 * EntityStore.notifyEntityModified before altering them, and most also call onInit. Moving the
 * feature to another namespace goes through linkOwner, which takes it off the old classifier and
 * adds it to the new one, then through refreshRelations, which rebuilds both classifiers'
 * invariants. getProperties and applyProperties exchange type, multiplicity and changeability
 * through a Hashtable.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;

import java.util.Hashtable;

/**
 * Edits a StructuralFeature through the entity store and keeps owning classifiers in step.
 */
public class AttributeEditor extends ModelElementEditor {
    /**
     * The feature being edited; null until setElement receives a StructuralFeature, and every
     * other method dereferences it.
     */
    protected StructuralFeature attribute;

    public AttributeEditor() {
    }

    public AttributeEditor(EntityStore gs) {
        super(gs);
    }

    @Override
	public void setElement(ModelElement m) {
        // Any other element is still handed to the superclass but leaves attribute as it was, so a
        // previously set feature stays in place.
        if (m instanceof StructuralFeature) {
            attribute = (StructuralFeature)m;
        }
        super.setElement(m);
    }

    public void setChangeable(UChangeableKind kind) {
        EntityStore.notifyEntityModified(attribute);
        attribute.setChangeable(kind);
    }

    public UChangeableKind getChangeable() {
        return attribute.getChangeable();
    }

    public void setExactMultiplicity(int n) {
        EntityStore.notifyEntityModified(attribute);
        onInit();
        // A range from n to n, so n = 1 gives 1..1; it is added to the multiplicity the feature
        // already holds, which therefore must not be null.
        UMultiplicityRange range = new UMultiplicityRange(n, n);
        attribute.getMultiplicity().addMultiplicityRange(range);
    }

    public void setMultiplicityRange(int l, int u) {
        EntityStore.notifyEntityModified(attribute);
        onInit();
        UMultiplicityRange r = new UMultiplicityRange(u, u);
        attribute.getMultiplicity().addMultiplicityRange(l, r);
    }

    /**
     * Replaces the whole multiplicity object rather than adding a range; only applyProperties
     * calls it.
     */
    private void applyMultiplicity(UMultiplicity mult) {
        EntityStore.notifyEntityModified(attribute);
        attribute.setMultiplicity(mult);
        onInit();
    }

    public void setType(Classifier type) {
        EntityStore.notifyEntityModified(attribute);
        EntityStore.notifyEntityModified(type);
        onInit();
        // The old type first drops this feature from its inverse links, so a feature is never
        // listed under two types at once.
        if (attribute.getType() != null) {
            EntityStore.notifyEntityModified(attribute.getType());
            attribute.getType().removeTypeInv(attribute);
        }
        attribute.setType(type);
        // Only non-primitive types record which features use them.
        if (!(type instanceof UPrimitive)) {
            type.addTypeInv(attribute);
        }
    }

    public Classifier getType() {
        return attribute.getType();
    }

    @Override
	public void setNamespace(Namespace w, ModelElement2 r) {
        // The old namespace is read before super.setNamespace replaces it, because linkOwner and
        // refreshRelations need both the old and the new one.
        Namespace t = r.getNamespace();
        super.setNamespace(w, r);
        linkOwner(w, r, t);
        refreshRelations(w, t);
    }

    /**
     * Rebuilds the invariants of the old namespace t and the new namespace w, each only when it is
     * a Classifier; t may be null.
     */
    private void refreshRelations(Namespace w, Namespace t) {
        if (t != null && t instanceof Classifier) {
            EntityStore.notifyEntityModified(t);
            Classifier m = (Classifier)t;
            ClassifierEditor helper = new ClassifierEditor(store, m);
            helper.refreshInvariants();
        }

        if (w instanceof Classifier) {
            EntityStore.notifyEntityModified(w);
            Classifier m = (Classifier)w;
            ClassifierEditor helper = new ClassifierEditor(store, m);
            helper.refreshInvariants();
        }
    }

    /**
     * Runs before refreshRelations in setNamespace; when w is a Classifier the feature is added to
     * it and also records w as its owner.
     */
    private void linkOwner(Namespace w, ModelElement2 r, Namespace t) {
        if (t != null && t instanceof Classifier) {
            EntityStore.notifyEntityModified(t);
            Classifier m = (Classifier)t;
            ClassifierEditor helper = new ClassifierEditor(store, m);
            helper.removeAttribute((StructuralFeature)r);
        }
        if (w instanceof Classifier) {
            EntityStore.notifyEntityModified(w);
            Classifier m = (Classifier)w;
            ClassifierEditor helper = new ClassifierEditor(store, m);
            helper.addAttribute((StructuralFeature)r);
            ((StructuralFeature)r).setOwner((Classifier)w);
        }
    }

    @Override
	public void delete() {
        // An owned feature is taken off its classifier, whose invariants are refreshed, before the
        // superclass deletes it; a feature with no owner goes straight to super.delete.
        if (attribute.getOwner() != null) {
            EntityStore.notifyEntityModified(attribute);
            Classifier c = attribute.getOwner();
            ClassifierEditor r = new ClassifierEditor(store, c);
            r.removeAttribute(attribute);
            r.refreshInvariants();
        }
        super.delete();
    }


    @Override
	public void applyProperties(Hashtable state) {
        // Keys "c0" and "t2" match those written by getProperties.
        UChangeableKind ck = (UChangeableKind)state.get("c0");
        if (ck != null) {
            setChangeable(ck);
        }
        // t2 may hold a bare Classifier or a ClassifierMultiplicity pairing type and multiplicity;
        // any other value leaves both as they are.
        Object o = state.get("t2");
        if (o instanceof Classifier) {
            Classifier r = (Classifier)o;
            if (r != null) {
                setType(r);
            }
        } else if (o instanceof ClassifierMultiplicity) {
            ClassifierMultiplicity cc = (ClassifierMultiplicity)o;
            if (cc != null && cc.getClassifier() != null) {
                setType(cc.getClassifier());
            }

            if (cc.getMultiplicity() != null) {
                applyMultiplicity(cc.getMultiplicity());
            }
        }

        // Changeability and type are applied before the superclass handles the same table.
        super.applyProperties(state);
    }

    @Override
	public Hashtable getProperties() {
        Hashtable state = super.getProperties();

        // t2 is written only when a type is set, always as a ClassifierMultiplicity whose
        // multiplicity may be null; c0 is written only for a non-null changeability.
        Classifier type = getType();
        if (type != null) {
            UMultiplicity m = attribute.getMultiplicity();
            if (m != null) {
                state.put("t2", new ClassifierMultiplicity(type, m));
            } else {
                state.put("t2", new ClassifierMultiplicity(type, null));
            }
        }
        UChangeableKind ck = getChangeable();
        if (ck != null) {
            state.put("c0", ck);
        }

        return state;
    }
}
