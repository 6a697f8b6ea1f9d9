/*
 * Edits a generalization between two generalizable elements, keeping the supertype's
 * specializations and the subtype's generalizations in step with the generalization's own two
 * ends. createGeneralization registers the new element, places it in the namespace of the
 * subclass's owning diagram, binds it and then sets both ends. Whenever a classifier gains or
 * loses an end here, ClassifierEditor.refreshInvariants is rerun for it. delete detaches both ends
 * before the base class removes the element.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizationImp;

public class GeneralizationController extends ModelElementEditor {

    /**
     * The bound generalization, set only by setElement; every other method needs it to be
     * non-null.
     */
    private Generalization generalization;

    public GeneralizationController() {
    }

    public GeneralizationController(EntityStore aStore) {
        super(aStore);
    }

    public GeneralizationController(EntityStore aStore, Generalization aGeneralization) {
        super(aStore);
        setElement(aGeneralization);
    }

    public void setElement(ModelElement anElement) {
        if (anElement instanceof Generalization || anElement == null) {
            generalization = (Generalization) anElement;
        }
        super.setElement(anElement);
    }

    /**
     * setElement must come before setSupertype and setSubtype, because both read the bound field.
     */
    public Generalization createGeneralization(GeneralizableElement superclass, GeneralizableElement subclass) {
        UGeneralizationImp generalization = new UGeneralizationImp();
        store.addEntity(generalization);
        setNamespace(findOwningDiagram(subclass), generalization);
        setElement(generalization);

        setSupertype(superclass);
        setSubtype(subclass);

        return generalization;
    }

    /**
     * Detaches the old supertype first, remembering it when it is a classifier, then links the new
     * one both ways. Invariants are refreshed for the new supertype and then for the old one.
     * Passing the current supertype again removes and re-adds the link and refreshes it twice.
     */
    public void setSupertype(GeneralizableElement aSupertype) {
        EntityStore.notifyEntityModified(generalization);
        EntityStore.notifyEntityModified(aSupertype);
        GeneralizableElement base = null;
        Classifier c = null;

        if (generalization.getSupertype() != null) {
            EntityStore.notifyEntityModified(generalization.getSupertype());
            generalization.getSupertype().removeSpecialization(generalization);
            base = generalization.getSupertype();
            if (base instanceof Classifier) c = (Classifier) base;
        }
        generalization.setSupertype(aSupertype);
        aSupertype.addSpecialization(generalization);

        if ((generalization.getSupertype() instanceof Classifier)) {
            Classifier s = (Classifier) generalization.getSupertype();
            ClassifierEditor p = new ClassifierEditor(store, s);
            p.refreshInvariants();
        }

        if (c != null)
            new ClassifierEditor(store, c).refreshInvariants();
    }

    public GeneralizableElement getSupertype() {
        return generalization.getSupertype();
    }

    /**
     * Same steps as setSupertype, applied to the subtype side and its generalization list instead
     * of the specializations.
     */
    public void setSubtype(GeneralizableElement aSubtype) {
        EntityStore.notifyEntityModified(generalization);
        EntityStore.notifyEntityModified(aSubtype);
        GeneralizableElement base = null;
        Classifier c = null;

        if (generalization.getSubtype() != null) {
            EntityStore.notifyEntityModified(generalization.getSubtype());
            generalization.getSubtype().removeGeneralization(generalization);
            base = generalization.getSubtype();
            if (base instanceof Classifier) c = (Classifier) base;
        }
        generalization.setSubtype(aSubtype);
        aSubtype.addGeneralization(generalization);

        if ((generalization.getSubtype() instanceof Classifier)) {
            Classifier s = (Classifier) generalization.getSubtype();
            ClassifierEditor p = new ClassifierEditor(store, s);
            p.refreshInvariants();
        }

        if (c != null)
            new ClassifierEditor(store, c).refreshInvariants();
    }

    public GeneralizableElement getSubtype() {
        return generalization.getSubtype();
    }

    /**
     * Clears the subtype side first and refreshes its invariants once the link is gone; the
     * supertype side is only unlinked.
     */
    public void delete() {
        EntityStore.notifyEntityModified(generalization);
        GeneralizableElement base = null;

        base = generalization.getSubtype();
        if (base != null) {
            EntityStore.notifyEntityModified(base);
            base.removeGeneralization(generalization);
            if (base instanceof Classifier) {
                Classifier s = (Classifier) base;
                ClassifierEditor p = new ClassifierEditor(store, s);
                p.refreshInvariants();
            }
        }
        generalization.setSubtype(null);

        base = generalization.getSupertype();
        if (base != null) {
            EntityStore.notifyEntityModified(base);
            base.removeSpecialization(generalization);
        }
        generalization.setSupertype(null);

        super.delete();
    }
}
