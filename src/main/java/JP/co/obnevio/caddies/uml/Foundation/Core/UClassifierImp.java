/*
 * Holds a UML classifier's model links in Vectors, plus its root, leaf, abstract and active flags.
 * The linked items are realizations, specifications, structural and behavioral features,
 * generalizations, specializations, association ends, participants and several Inv lists. Mutators
 * edit a Vector in place and most call setChanged, while getters hand out the live Vectors.
 * ensureWellFormed runs the root, leaf and loop checks before the inherited ones; the loop check
 * walks specializations and Usage dependencies through two recursive collectors. storeState and
 * restoreState move every Vector and flag to and from a Hashtable under short keys that must stay
 * matched in both methods, and clone gives the copy its own Vectors.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.AssociationEnd;
import unnamed.ExtensibleElement;
import unnamed.Classifier;
import unnamed.StructuralFeature;
import unnamed.Usage;
import unnamed.Collaboration;
import unnamed.ModelElement2;
import unnamed.Association;
import unnamed.Operation;
import unnamed.Instance;
import unnamed.Attribute;
import unnamed.Component2;
import unnamed.UIUtil;
import unnamed.Dependency;
import unnamed.Generalization;
import unnamed.GeneralizableElement;
import unnamed.BehavioralFeature;

public class UClassifierImp
    extends UNamespaceImp
    implements Classifier {

    /**
     * Changing this value makes instances serialized with the old value unreadable.
     */
    public static final long serialVersionUID = 5859948139903192440L;

    /**
     * Filled by addRealization; add, remove and clear on this list and on specification do not
     * call setChanged, unlike most other lists in this class.
     */
    protected Vector realization = new Vector();

    protected Vector specification = new Vector();

    /**
     * Order matters here: moveStructuralFeature rearranges it, and ensureNoSameAttribute expects
     * each element to be an Attribute.
     */
    protected Vector structuralFeature = new Vector();

    /**
     * typeInv, baseInv and classifierInv hold ModelElement2, Association and Instance elements
     * respectively; clone gives these three only a shallow Vector copy, unlike the other lists.
     */
    protected Vector typeInv = new Vector();

    protected Vector baseInv = new Vector();

    protected Vector classifierInv = new Vector();

    /**
     * root and leaf are checked against generalization and specialization only by ensureRoot and
     * ensureLeaf; setRoot and setLeaf accept any value.
     */
    protected boolean root = false;

    protected boolean leaf = false;

    protected boolean abst = false;

    protected Vector generalization = new Vector();

    /**
     * Loop detection reads this list through getSpecializations and follows each Generalization to
     * its subtype.
     */
    protected Vector specialization = new Vector();

    protected Vector behavioralFeature = new Vector();

    protected Vector associationEnd = new Vector();

    protected Vector participant = new Vector();

    /**
     * Holds Collaboration elements; created with capacity 0, so storage is allocated on the first
     * add.
     */
    protected Vector representedClassifierInv = new Vector(0);

    protected boolean active = false;

    public List getRealizations() {
        // Returns the live Vector, not a copy; edits made through it change this classifier
        // without calling setChanged.
        return realization;
    }

    public void addRealization(Classifier impl) {
        // Duplicates are allowed, and removeRealization drops only the first equal element, as do
        // the other remove methods here.
        realization.add(impl);
    }

    public void removeRealization(Classifier impl) {
        realization.remove(impl);
    }

    public void removeAllRealizations() {
        realization.clear();
    }

    public List getSpecifications() {
        return specification;
    }

    public void addSpecification(Classifier spec) {
        specification.add(spec);
    }

    public void removeSpecification(Classifier spec) {
        specification.remove(spec);
    }

    public void removeAllSpecifications() {
        specification.clear();
    }

    public List getStructuralFeatures() {
        return structuralFeature;
    }

    public void addStructuralFeature(StructuralFeature feature) {
        structuralFeature.add(feature);
        setChanged();
    }

    /**
     * Places feature just before targetFeature. feature is removed first, so the index comes from
     * the shortened list: with [a, b, c], moving c before a removes c, finds a at 0 and gives [c,
     * a, b]. A feature not yet in the list is simply inserted. targetFeature must be in the list
     * and differ from feature, or indexOf returns -1 and insertElementAt throws
     * ArrayIndexOutOfBoundsException.
     */
    public void moveStructuralFeature(StructuralFeature feature,
                                      StructuralFeature targetFeature) {
        structuralFeature.remove(feature);

        int index = structuralFeature.indexOf(targetFeature);
        structuralFeature.insertElementAt(feature, index);

        setChanged();
    }

    public void removeStructuralFeature(StructuralFeature feature) {
        structuralFeature.remove(feature);
        setChanged();
    }

    public void removeAllStructuralFeatures() {
        structuralFeature.clear();
        setChanged();
    }

    public List getBehavioralFeatures() {
        return behavioralFeature;
    }

    public void addBehavioralFeature(BehavioralFeature feature) {
        behavioralFeature.add(feature);
        setChanged();
    }

    /**
     * Same ordering rule and preconditions as moveStructuralFeature, applied to behavioralFeature.
     */
    public void moveBehavioralFeature(BehavioralFeature feature,
                                      BehavioralFeature targetFeature) {
        behavioralFeature.remove(feature);

        int index = behavioralFeature.indexOf(targetFeature);
        behavioralFeature.insertElementAt(feature, index);

        setChanged();
    }

    public void removeBehavioralFeature(BehavioralFeature feature) {
        behavioralFeature.remove(feature);
        setChanged();
    }

    public void removeAllBehavioralFeatures() {
        behavioralFeature.clear();
        setChanged();
    }

    public List getAssociationEnds() {
        return associationEnd;
    }

    public void addAssociationEnd(AssociationEnd assocEnd) {
        associationEnd.add(assocEnd);
        setChanged();
    }

    public void removeAssociationEnd(AssociationEnd assocEnd) {
        associationEnd.remove(assocEnd);
        setChanged();
    }

    public void removeAllAssociationEnds() {
        associationEnd.clear();
        setChanged();
    }

    public List getParticipants() {
        return participant;
    }

    public void addParticipant(AssociationEnd p) {
        participant.add(p);
        setChanged();
    }

    public void removeParticipant(AssociationEnd p) {
        participant.remove(p);
        setChanged();
    }

    public void removeParticipants() {
        participant.clear();
        setChanged();
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean r) {
        root = r;
        setChanged();
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean l) {
        leaf = l;
        setChanged();
    }

    public boolean isAbstract() {
        return abst;
    }

    public void setAbstract(boolean a) {
        abst = a;
        setChanged();
    }

    public List getGeneralizations() {
        return generalization;
    }

    public void addGeneralization(Generalization g) {
        generalization.add(g);
        setChanged();
    }

    public void removeGeneralization(Generalization g) {
        generalization.remove(g);
        setChanged();
    }

    public void removeAllGeneralizations() {
        generalization.clear();
        setChanged();
    }

    public List getSpecializations() {
        return specialization;
    }

    public void addSpecialization(Generalization g) {
        specialization.add(g);
        setChanged();
    }

    public void removeSpecialization(Generalization g) {
        specialization.remove(g);
        setChanged();
    }

    public void removeAllSpecializations() {
        specialization.clear();
        setChanged();
    }

    /**
     * Throws only when me is a Classifier of the same kind as this (both Component2 or neither),
     * has the same namespace object, compared by reference, and has an equal name string. For
     * example, a class and a component both named Order in one package pass. Names compare
     * case-sensitively. Callers must pass elements other than this, since this matches itself on
     * every check.
     */
    public void ensureName(ModelElement2 me) {
        if (!(me instanceof Classifier)) {
            return;
        }
        if (this instanceof Component2
            && !(me instanceof Component2)) {
            return;
        }
        if (!(this instanceof Component2)
            && me instanceof Component2) {
            return;
        }
        if (getNamespace() != me.getNamespace()) {
            return;
        }
        if (getNameString().equals(me.getNameString())) {
            throw new UMLSemanticsException("Classifier:UniqueNameError");
        }
    }

    public void addTypeInv(ModelElement2 elem) {
        typeInv.addElement(elem);
        setChanged();
    }

    public void removeTypeInv(ModelElement2 elem) {
        typeInv.removeElement(elem);
        setChanged();
    }

    public void removeAllTypeInv() {
        typeInv.clear();
        setChanged();
    }

    /**
     * Returns the Vector type itself, while the other getters here are declared to return List.
     */
    public Vector getTypeInv() {
        return typeInv;
    }

    public void addBaseInv(Association asso) {
        baseInv.addElement(asso);
        setChanged();
    }

    public void removeBaseInv(Association asso) {
        baseInv.removeElement(asso);
        setChanged();
    }

    public void removeAllBaseInv() {
        baseInv.clear();
        setChanged();
    }

    public List getBaseInv() {
        return baseInv;
    }

    public void addClassifierInv(Instance elem) {
        classifierInv.addElement(elem);
        setChanged();
    }

    public List getClassifierInv() {
        return classifierInv;
    }

    public void removeAllClassifierInv() {
        classifierInv.clear();
        setChanged();
    }

    public void removeClassifierInv(Instance elem) {
        classifierInv.removeElement(elem);
        setChanged();
    }

    /**
     * Own checks run before the inherited ones, so the first failing check throws and the later
     * checks do not run.
     */
    public void ensureWellFormed() {
        ensureRoot();
        ensureLeaf();
        ensureNotRoop();
        ensurehasMultiGeneralizations();
        super.ensureWellFormed();
    }

    public void ensureRoot() {
        String errStr = "Classifier:RootError";
        // For example, root true with one Generalization in the list throws, while root false
        // never throws here.
        if (root && generalization.size() != 0) {
            throw new UMLSemanticsException(errStr);
        }
    }

    public void ensureLeaf() {
        String errStr = "Classifier:LeafError";
        // Mirror of ensureRoot: a leaf must have an empty specialization list.
        if (leaf && specialization.size() != 0) {
            throw new UMLSemanticsException(errStr);
        }
    }

    protected void ensureNotRoop() {
        String errStr = "Classifier:LoopError";
        if (isLoop(this)) {
            throw new UMLSemanticsException(errStr);
        }
    }

    public void ensurehasMultiGeneralizations() {
    }

    /**
     * Returns true when in is reachable from itself. getSubModels collects every subtype reachable
     * through specializations, and for a Classifier the suppliers reachable through Usage
     * dependencies are added to the same list. in ends up in the list only if some path leads back
     * to it: A specialized by B, and B specialized by A, gives [B, A]. A cycle within either graph
     * counts, but the two walks are not joined into one path.
     */
    public boolean isLoop(GeneralizableElement in) {
        // A fresh list per call means no visited state carries over between checks.
        List subs = getSubModels(in, new ArrayList());
        if (in instanceof Classifier) {
            subs.addAll(getRealizations((Classifier) in, new ArrayList()));
        }
        if (subs.contains(in)) {
            return true;
        }
        return false;
    }

    /**
     * Collects, depth-first, every Classifier reachable as a supplier of client dependencies that
     * are Usage instances. The contains check stops recursion on cycles and keeps the
     * result free of duplicates. Each lookup is linear, so large graphs cost quadratic time.
     */
    public List getRealizations(Classifier target, List supplier) {
        for (Iterator ite = target.getClientDependencys().iterator();
                     ite.hasNext();) {
            Dependency tmp = (Dependency) ite.next();
            if (tmp instanceof Usage) {
                List list = tmp.getSupplier();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof Classifier) {
                        Classifier model = (Classifier) list.get(i);
                        if (model != null && !supplier.contains(model)) {
                            supplier.add(model);
                            supplier = getRealizations(model, supplier);
                        }
                    }
                }
            }
        }
        return supplier;
    }

    /**
     * Depth-first over getSpecializations, following each Generalization to its subtype. supplier
     * is both the result and the visited set, so each subtype is added once and cycles end the
     * recursion; null subtypes are skipped. For A with subtypes B and C, where B has subtype D,
     * the result is [B, D, C].
     */
    public List getSubModels(GeneralizableElement target,
                                List supplier) {

        for (Iterator ite = target.getSpecializations().iterator();
             ite.hasNext();) {
            Generalization gene = (Generalization) ite.next();
            GeneralizableElement spe = gene.getSubtype();
            if (spe != null && !supplier.contains(spe)) {
                supplier.add(spe);
                supplier = getSubModels(spe, supplier);
            }
        }
        return supplier;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean ac) {
        active = ac;
        setChanged();
    }

    protected void ensureNoSameOperation() {
        // Compares each pair once, with j starting after i, and throws on the first pair whose
        // signatures match by hasSameSignature. Every behavioral feature must be an Operation, or
        // the cast throws ClassCastException. Cost grows quadratically with the number of
        // features.
        for (int i = 0; i < behavioralFeature.size(); i++) {
            Operation oper = (Operation) behavioralFeature.get(i);
            for (int j = i + 1; j < behavioralFeature.size(); j++) {
                Operation tmp = (Operation) behavioralFeature.get(j);
                String errStr = "SemanticsError";
                if (oper.hasSameSignature(tmp)) {
                    throw new UMLSemanticsException(errStr);
                }
            }
        }
    }

    protected void ensureNoSameAttribute() {

        // Same pairwise scheme for attribute names, using case-sensitive equals on the name's
        // string: count and Count pass, two attributes named count throw. Each element must be an
        // Attribute with a non-null name.
        for (int i = 0; i < structuralFeature.size(); i++) {
           String tmpStr =
             ((Attribute) structuralFeature.get(i)).getName().getName();

            for (int j = i + 1; j < structuralFeature.size(); j++) {
                String str2 =
                    ((Attribute) structuralFeature.get(j)).getName().getName();
                String errStr = "SemanticsError";

                if (tmpStr.equals(str2)) {
                    throw new UMLSemanticsException(errStr);
                }
            }
        }
    }

    public void storeState(Hashtable elements) {
        // The parent's state goes in first, so a key reused here would replace the parent's entry.
        // Each list is stored as a shallow Vector copy, so later edits to this classifier leave
        // the snapshot unchanged. Every key must match the one read back in restoreState.
        super.storeState(elements);

        if (realization != null) {
            elements.put("r0", (Vector) realization.clone());
        }
        if (specification != null) {
            elements.put("s1", (Vector) specification.clone());
        }
        if (structuralFeature != null) {
            elements.put("s3", (Vector) structuralFeature.clone());
        }
        if (behavioralFeature != null) {
            elements.put("b0", (Vector) behavioralFeature.clone());
        }
        if (associationEnd != null) {
            elements.put("a1", (Vector) associationEnd.clone());
        }

        // The flags are autoboxed to Boolean, which restoreState casts back.
        elements.put("r2", root);
        elements.put("l0", leaf);
        elements.put("a0", abst);

        if (generalization != null) {
            elements.put("g0", (Vector) generalization.clone());
        }
        if (specialization != null) {
            elements.put("s0", (Vector) specialization.clone());
        }
        if (participant != null) {
            elements.put("p5", (Vector) participant.clone());
        }
        if (typeInv != null) {
            elements.put("t10", (Vector) typeInv.clone());
        }
        if (baseInv != null) {
            elements.put("b3", (Vector) baseInv.clone());
        }
        if (classifierInv != null) {
            elements.put("c20", (Vector) classifierInv.clone());
        }
        if (representedClassifierInv != null) {
            elements.put("r16", (Vector) representedClassifierInv.clone());
        }
        elements.put("a4", active);
    }

    /**
     * A missing key leaves the current value. A copy of a present Vector becomes the field, not the
     * Vector itself. Own fields are set before the inherited state is restored.
     */
    public void restoreState(Hashtable elements) {

        Vector vec = (Vector) elements.get("r0");
        if (vec != null) {
            realization = (Vector) vec.clone();
        }
        vec = (Vector) elements.get("s1");
        if (vec != null) {
            specification = (Vector) vec.clone();
        }
        vec = (Vector) elements.get("s3");
        if (vec != null) {
            structuralFeature = (Vector) vec.clone();
        }
        vec = (Vector) elements.get("b0");
        if (vec != null) {
            behavioralFeature = (Vector) vec.clone();
        }
        vec = (Vector) elements.get("a1");
        if (vec != null) {
            associationEnd = (Vector) vec.clone();
        }
        Boolean bool = (Boolean) elements.get("r2");
        if (bool != null) {
            root = bool.booleanValue();
        }
        bool = (Boolean) elements.get("l0");
        if (bool != null) {
            leaf = bool.booleanValue();
        }
        bool = (Boolean) elements.get("a0");
        if (bool != null) {
            abst = bool.booleanValue();
        }

        vec = (Vector) elements.get("g0");
        if (vec != null) {
            generalization = (Vector) vec.clone();
        }
        vec = (Vector) elements.get("s0");
        if (vec != null) {
            specialization = (Vector) vec.clone();
        }
        vec = (Vector) elements.get("p5");
        if (vec != null) {
            participant = (Vector) vec.clone();
        }
        vec = (Vector) elements.get("t10");
        if (vec != null) {
            typeInv = (Vector) vec.clone();
        }
        vec = (Vector) elements.get("b3");
        if (vec != null) {
            baseInv = (Vector) vec.clone();
        }
        vec = (Vector) elements.get("c20");
        if (vec != null) {
            classifierInv = (Vector) vec.clone();
        }
        vec = (Vector) elements.get("r16");
        if (vec != null) {
            representedClassifierInv = (Vector) vec.clone();
        }
        bool = (Boolean) elements.get("a4");
        if (bool != null) {
            active = bool.booleanValue();
        }

        super.restoreState(elements);
    }

    public void addRepresentedClassifierInv(Collaboration elem) {
        representedClassifierInv.add(elem);
        setChanged();
    }

    public List getRepresentedClassifierInv() {
        return representedClassifierInv;
    }

    public void removeRepresentedClassifierInv(Collaboration elem) {
        representedClassifierInv.remove(elem);
        setChanged();
    }

    /**
     * Most lists are copied with UIUtil.cloneObservables, while typeInv, baseInv and classifierInv
     * get a plain Vector.clone, so the copy shares their elements with the original.
     */
    public Object clone() {
        UClassifierImp clone = (UClassifierImp)super.clone();
        clone.realization = UIUtil.cloneObservables(realization);
        clone.specification = UIUtil.cloneObservables(specification);
        clone.structuralFeature =
            UIUtil.cloneObservables(structuralFeature);
        clone.generalization = UIUtil.cloneObservables(generalization);
        clone.specialization = UIUtil.cloneObservables(specialization);
        clone.behavioralFeature =
            UIUtil.cloneObservables(behavioralFeature);
        clone.associationEnd = UIUtil.cloneObservables(associationEnd);
        clone.participant = UIUtil.cloneObservables(participant);
        clone.representedClassifierInv =
            UIUtil.cloneObservables(representedClassifierInv);
        clone.typeInv = (Vector) typeInv.clone();
        clone.baseInv = (Vector) baseInv.clone();
        clone.classifierInv = (Vector) classifierInv.clone();
        return clone;
    }

    /**
     * Maps the stereotype name, compared case-sensitively, to a display type. interface, actor,
     * boundary, control and entity give their capitalized form; any other stereotype, or none,
     * gives Class.
     */
    public String getSearchableTypeString() {
        ExtensibleElement ste = getStereotype();

        if (null != ste) {
            if (ste.getNameString().equals("interface")) {
                return "Interface";
            }

            if (ste.getNameString().equals("actor")) {
                return "Actor";
            }

            if (ste.getNameString().equals("boundary")) {
                return "Boundary";
            }

            if (ste.getNameString().equals("control")) {
                return "Control";
            }

            if (ste.getNameString().equals("entity")) {
                return "Entity";
            }
        }
        return "Class";
    }

    /**
     * Deserialization does not run field initializers, so a field with no value in the stream
     * stays null. classifierInv is replaced by an empty Vector in that case so its add, get and
     * clear calls keep working.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {

        in.defaultReadObject();

        if (null == classifierInv) {
            classifierInv = new Vector();
        }

    }
}
