/*
 * Declares what a classifier model element offers on top of being both a generalizable element and
 * a namespace. It covers its structural and behavioral features, each with add, move and remove,
 * and its association ends. It also covers leaf, abstract and active flags, generalizations and
 * specializations, specifications, and several inverse-reference lists. Each inverse-reference
 * list (TypeInv, BaseInv, ClassifierInv, RepresentedClassifierInv) comes with add and remove, and
 * TypeInv also has a remove-all.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public interface Classifier
    extends GeneralizableElement, Namespace {

    /**
     * Realizations can only be removed through this interface; no add or get for them is declared
     * here.
     */
    public abstract void removeRealization(Classifier classifier);

    public abstract List getSpecifications();

    public abstract void removeSpecification(Classifier classifier);

    public abstract List getStructuralFeatures();

    public abstract void addStructuralFeature(StructuralFeature multiplicityelement);

    public abstract void removeStructuralFeature(StructuralFeature multiplicityelement);

    /**
     * Takes a feature and a second feature of the same kind; where the first ends up relative to
     * the second is left to the implementation.
     */
    public abstract void moveStructuralFeature(StructuralFeature multiplicityelement, StructuralFeature multiplicityelement1);

    public abstract List getBehavioralFeatures();

    public abstract void addBehavioralFeature(BehavioralFeature behavioralfeature);

    public abstract void moveBehavioralFeature(BehavioralFeature behavioralfeature, BehavioralFeature behavioralfeature1);

    public abstract void removeBehavioralFeature(BehavioralFeature behavioralfeature);

    public abstract List getAssociationEnds();

    public abstract void addAssociationEnd(AssociationEnd associationend);

    public abstract void removeAssociationEnd(AssociationEnd associationend);

    public abstract void removeAllAssociationEnds();

    public abstract void removeParticipant(AssociationEnd associationend);

    public abstract boolean isLeaf();

    public abstract void setLeaf(boolean flag);

    public abstract boolean isAbstract();

    public abstract void setAbstract(boolean flag);

    public abstract List getGeneralizations();

    public abstract List getSpecializations();

    public abstract void addTypeInv(ModelElement2 modelelement2);

    public abstract void removeTypeInv(ModelElement2 modelelement2);

    public abstract void removeAllTypeInv();

    /**
     * Unlike the other inverse getters, this one is typed as Vector rather than List.
     */
    public abstract Vector getTypeInv();

    public abstract void addBaseInv(Association association);

    public abstract void removeBaseInv(Association association);

    public abstract List getBaseInv();

    public abstract void addClassifierInv(Instance componentinstance2);

    public abstract void removeClassifierInv(Instance componentinstance2);

    public abstract List getClassifierInv();

    public abstract void addRepresentedClassifierInv(Collaboration collaboration);

    public abstract void removeRepresentedClassifierInv(Collaboration collaboration);

    public abstract List getRepresentedClassifierInv();

    public abstract boolean isActive();

    public abstract void setActive(boolean flag);
}
