/*
 * Implements a UML subsystem as a package that also holds classifier-style data: ordered lists of
 * realizations, specifications, structural and behavioral features, association ends and
 * participants, several back-reference lists, and the instantiable and active flags. Most mutators
 * edit a list in place and then call setChanged. storeState and restoreState move copies of all
 * ten lists declared here, plus both flags, into and out of one Hashtable under fixed short keys,
 * and each also calls the superclass, so the two methods must use the same keys. ensureWellFormed
 * runs the leaf, generalization-cycle and multiple-generalization checks before the superclass
 * checks, and the first broken rule throws a UMLSemanticsException. clone gives the copy its own
 * list instances.
 */
package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.AssociationEnd;
import unnamed.Association;
import unnamed.Attribute;
import unnamed.BehavioralFeature;
import unnamed.Classifier;
import unnamed.Collaboration;
import unnamed.Instance;
import unnamed.GeneralizableElement;
import unnamed.UIUtil;
import unnamed.Generalization;
import unnamed.ModelElement2;
import unnamed.StructuralFeature;
import unnamed.Operation;
import unnamed.Subsystem;

/**
 * Subsystemのインプリメンテーションクラス。<br>
 * 
 */
public class USubsystemImp
    extends UPackageImp
    implements Subsystem {

    /**
	 * serialVersionUID
	 */
	public static final long serialVersionUID = 443842857769848226L;

	/**
	 * Classifiers added through addRealization. Like the other lists here, its getter hands out
	 * this Vector itself, so callers can change it without setChanged being called.
	 */
	protected Vector realization = new Vector();

    /**
     * Classifiers added through addSpecification.
     */
    protected Vector specification = new Vector();

    /**
     * Ordered features; moveStructuralFeature reorders them, and ensureNoSameAttribute expects
     * every entry to be an Attribute.
     */
    protected Vector structuralFeature = new Vector();

    /**
     * ModelElement2 entries recorded by addTypeInv; clone copies this list with Vector.clone
     * rather than cloneObservables.
     */
    protected Vector typeInv = new Vector();

    /**
     * Associations recorded by addBaseInv.
     */
    protected Vector baseInv = new Vector();

    /**
     * Instances recorded by addClassifierInv.
     */
    protected Vector classifierInv = new Vector();

    /**
     * Starts true; saved and restored under the key i47.
     */
    protected boolean isInstantiable = true;

    /**
     * Ordered features; ensureNoSameOperation casts every entry to Operation.
     */
    protected Vector behavioralFeature = new Vector();

    protected Vector associationEnd = new Vector();

    /**
     * Holds AssociationEnds kept apart from associationEnd; removeParticipants empties it.
     */
    protected Vector participant = new Vector();

    /**
     * Collaborations recorded by addRepresentedClassifierInv; the list starts with zero capacity,
     * so the first add allocates storage.
     */
    protected Vector representedClassifierInv = new Vector(0);

    /**
     * Starts false; saved and restored under the key a4.
     */
    protected boolean active = false;

    /**
     * isLoop の探索中にこの要素を通過中かどうか.
     */
    private transient boolean loopVisiting = false;

    /**
     * インスタンス化可能かどうかを返す。
     * 
     * @return インスタンス化可能な場合は true
     */
    public boolean isInstantiable() {
        return isInstantiable;
    }

    /**
     * インスタンス化可能かどうかをセットする。
     * 
     * @param instantiable
     *            インスタンス化可能な場合は true
     */
    public void setInstantiable(boolean instantiable) {
        this.isInstantiable = instantiable;
    }

    /**
     * realizationを返す。
     * 
     * @return realization
     */
    public List getRealizations() {
        // The internal Vector is returned, not a copy.
        return realization;
    }

    /**
     * realizationを追加する。
     * 
     * @param a realization
     */
    public void addRealization(Classifier a) {
    	realization.add(a);
    }

    /**
     * realizationを除去する。
     * 
     * @param a realization
     */
    public void removeRealization(Classifier a) {
    	realization.remove(a);
    }

    /**
     * 全realizationを除去する。
     */
    public void removeAllRealizations() {
    	realization.clear();
    }

    /**
     * specificationを返す。
     * 
     * @return specification
     */
    public List getSpecifications() {
        return specification;
    }

    /**
     * specificationを追加する。
     * 
     * @param a specification
     */
    public void addSpecification(Classifier a) {
    	specification.add(a);
    }

    /**
     * specificationを除去する。
     * 
     * @param a specification
     */
    public void removeSpecification(Classifier a) {
    	specification.remove(a);
    }

    /**
     * 全specificationを除去する。
     */
    public void removeAllSpecifications() {
    	specification.clear();
    }

    /**
     * structuralFeatureを返す。
     * 
     * @return structuralFeature
     */
    public List getStructuralFeatures() {
        return structuralFeature;
    }

    /**
     * structuralFeatureを追加する。
     * 
     * @param s structuralFeature
     */
    public void addStructuralFeature(StructuralFeature s) {
        structuralFeature.add(s);
        this.setChanged();
    }

    /**
     * structuralFeatureを移動する。
     * 
     * @param curObj 対象となるattribute
     * @param curObj1 対象の直後に置くattribute
     */
    public void moveStructuralFeature(StructuralFeature curObj, StructuralFeature curObj1) {
        // Because curObj is removed first, indexOf sees the list without it, and curObj lands
        // directly before curObj1. For example, moving c with a as target in [a, b, c] gives [a,
        // b], then index 0, then [c, a, b].
        structuralFeature.remove(curObj);
        // curObj1 must be in the list and must differ from curObj. Otherwise indexOf returns -1
        // and insertElementAt throws.
        int targetPos = structuralFeature.indexOf(curObj1);
        structuralFeature.insertElementAt(curObj, targetPos);
        this.setChanged();
    }

    /**
     * structuralFeatureを除去する。
     * 
     * @param s structuralFeature
     */
    public void removeStructuralFeature(StructuralFeature s) {
        structuralFeature.remove(s);
        this.setChanged();
    }

    /**
     * 全structuralFeatureを除去する。
     */
    public void removeAllStructuralFeatures() {
        structuralFeature.clear();
        this.setChanged();
    }

    /**
     * behavioralFeatureを返す。
     * 
     * @return behavioralFeature
     */
    public List getBehavioralFeatures() {
        return behavioralFeature;
    }

    /**
     * behavioralFeatureを追加する。
     * 
     * @param b behavioralFeature
     */
    public void addBehavioralFeature(BehavioralFeature b) {
        behavioralFeature.add(b);
        this.setChanged();
    }

    /**
     * behavioralFeatureを移動する。
     *
     * @param curObj 対象となるoperation
     * @param curObj1 対象の直後に置くoperation
     */
    public void moveBehavioralFeature(BehavioralFeature curObj, BehavioralFeature curObj1) {
        // Same reordering as moveStructuralFeature: curObj ends up immediately before curObj1,
        // which must be present and must differ from curObj.
        behavioralFeature.remove(curObj);
        int targetPos = behavioralFeature.indexOf(curObj1);
        behavioralFeature.insertElementAt(curObj, targetPos);
        this.setChanged();
    }

    /**
     * behavioralFeatureを除去する。
     * 
     * @param b behavioralFeature
     */
    public void removeBehavioralFeature(BehavioralFeature b) {
        behavioralFeature.remove(b);
        this.setChanged();
    }

    /**
     * 全behavioralFeatureを除去する。
     */
    public void removeAllBehavioralFeatures() {
        behavioralFeature.clear();
        this.setChanged();
    }

    /**
     * associationEndを返す。
     * 
     * @return associationEnd
     */
    public List getAssociationEnds() {
        return associationEnd;
    }

    /**
     * associationEndを追加する。
     * 
     * @param a associationEnd
     */
    public void addAssociationEnd(AssociationEnd a) {
        associationEnd.add(a);
        this.setChanged();
    }

    /**
     * associationEndを除去する。
     * 
     * @param a associationEnd
     */
    public void removeAssociationEnd(AssociationEnd a) {
        associationEnd.remove(a);
        this.setChanged();
    }

    /**
     * 全associationEndを除去する。
     */
    public void removeAllAssociationEnds() {
        associationEnd.clear();
        this.setChanged();
    }

    /**
     * participantを返す。
     * 
     * @return participant
     */
    public List getParticipants() {
        return participant;
    }

    /**
     * participantを追加する。
     * 
     * @param a participant
     */
    public void addParticipant(AssociationEnd a) {
        participant.add(a);
        this.setChanged();
    }

    /**
     * participantを除去する。
     * 
     * @param a participant
     */
    public void removeParticipant(AssociationEnd a) {
        participant.remove(a);
        this.setChanged();
    }

    /**
     * 全participantを除去する。
     */
    public void removeParticipants() {
        participant.clear();
        this.setChanged();
    }

    /**
     * ルートかどうかを返す。
     * @return ルートの場合は true
     **/
    public boolean isRoot() {
        // root is declared in a superclass, and ensureRoot reads it as well.
        return root;
    }

    /**
     * ルートかどうかをセットする。
     * @param r true or false
     **/
    public void setRoot(boolean r) {
        this.root = r;
        this.setChanged();
    }

    /**
     * 同じ名前空間に同じ名前のClassifierがある場合は例外をスローする。
     * @param m ModelElement
     **/
    public void ensureName(ModelElement2 m) {
        String msg;
        // Only Classifiers are checked, and only when they sit in the very same namespace object,
        // because != compares references.
        if (!(m instanceof Classifier)) return;
        if (getNamespace() != m.getNamespace()) return;
        // ensure unique name
        msg = "Classifier:UniqueNameError";
        // Names are compared with equals, so case matters. Passing this element itself also
        // throws, since its namespace and name match its own.
        if (getNameString().equals(m.getNameString()))
            throw new UMLSemanticsException(msg);
    }

    /**
     * typeInvを追加する。
     * @param o Object
     */
    public void addTypeInv(ModelElement2 o) {
        // Duplicates are kept; removeTypeInv then drops only the first matching entry.
        typeInv.addElement(o);
        setChanged();
    }

    /**
     * typeInvを除去する。
     * @param o Object
     */
    public void removeTypeInv(ModelElement2 o) {
        typeInv.removeElement(o);
        setChanged();
    }

    /**
     * 全typeInvを除去する。
     */
    public void removeAllTypeInv() {
        typeInv.clear();
        setChanged();
    }

    /**
     * typeInvを返す。
     * @return Vector
     */
    public Vector getTypeInv() {
        return typeInv;
    }

    /**
     * baseInvを追加する。
     * @param a UAssociation
     */
    public void addBaseInv(Association a) {
        baseInv.addElement(a);
        setChanged();
    }

    /**
     * baseInvを除去する。
     * @param a UAssociation
     */
    public void removeBaseInv(Association a) {
        baseInv.removeElement(a);
        setChanged();
    }

    /**
     * 全baseInvを除去する。
     */
    public void removeAllBaseInv() {
        baseInv.clear();
        setChanged();
    }

    /**
     * baseInvを返す。
     * @return Vector
     */
    public List getBaseInv() {
        return baseInv;
    }

    /**
     * classifierInvを追加する。
     * @param c ComponentInstance
     */
    public void addClassifierInv(Instance c) {
        classifierInv.addElement(c);
        setChanged();
    }

    /**
     * classifierInvを返す。
     * @return Vector
     */
    public List getClassifierInv() {
        return classifierInv;
    }

    /**
     * 全classifierInvを除去する。
     */
    public void removeAllClassifierInv() {
        classifierInv.clear();
        setChanged();
    }

    /**
     * classifierInvを除去する。
     * @param c ComponentInstance
     */
    public void removeClassifierInv(Instance c) {
        classifierInv.removeElement(c);
        setChanged();
    }

    /**
     * ensureLeaf, ensureNotRoop, ensurehasMultiGeneralizationsを呼び出し、親クラスの検査を行う。
     **/
    public void ensureWellFormed() {
        // The checks run in this order and stop at the first exception, so the superclass checks
        // run only after this class's checks pass. ensureRoot is not part of this sequence.
        ensureLeaf();
        ensureNotRoop();
        ensurehasMultiGeneralizations();
        super.ensureWellFormed();
    }

    /**
     * ルートであっても、汎化関係を持っている場合は例外をスローする。
     **/
    public void ensureRoot() {
        String msg = "Classifier:RootError";
        // A root with any generalization breaks the rule; a non-root element with generalizations
        // passes.
        if (root && generalization.size() != 0) {
            throw new UMLSemanticsException(msg);
        }
    }

    
    /**
     * リーフでありながら下位要素を持っている場合は例外をスローする。
     **/
    public void ensureLeaf() {
        String msg = "Classifier:LeafError";
        // A leaf with any specialization breaks the rule; a non-leaf element passes whatever its
        // specializations.
        if (leaf && specialization.size() != 0) {
            throw new UMLSemanticsException(msg);
        }
    }

    /**
     * ループしているかどうかを調べ、ループしている場合は例外をスローする。
     **/
    protected void ensureNotRoop() {
        String msg = "Classifier:RoopError";
        // Passing this as the target asks whether following supertypes upward from this element
        // leads back to it.
        if (isLoop(this)) {
            throw new UMLSemanticsException(msg);
        }
    }

    /**
     * 実装を行わない。
     */
    public void ensurehasMultiGeneralizations() {

    }    
    
    /**
     * 汎化の親をたどってv1に到達するかを調べる。到達する場合、ループとなるのでtrueを返す。
     * @param v1 GeneralizableElement
     * @return ループする場合は true
     **/
    public boolean isLoop(GeneralizableElement v1) {

        // Recurses through each supertype's own isLoop with the same v1; an element already being
        // searched returns false, so a cycle among ancestors not passing through v1 ends.
        if (loopVisiting) return false;
        // The flag is set before recursing and cleared in finally, even when true is returned
        // early, so this element can be searched again later.
        loopVisiting = true;
        try {
            // Example: if A generalizes to B and B to A, then A.isLoop(A) finds parent B, and B's
            // own search finds parent A equal to v1, so the result is true. If A goes to B, B to C
            // and C back to B, the walk from A reaches B while B is still marked and gets false
            // there, so A.isLoop(A) is false.
            for (int i = 0; i < generalization.size(); i++) {
                GeneralizableElement parent = ((Generalization) generalization.get(i)).getSupertype();
                // equals, not ==, decides whether the target has been reached.
                if (parent.equals(v1)) {
                    return true;
                } else if (parent.isLoop(v1)) {
                    return true;
                }
            }
        } finally {
            loopVisiting = false;
        }
        return false;
    }

    /**
     * 実行可能かどうかを返す。
     *
     * @return 実行可能な場合は true
     */
    public boolean isActive() {
        return active;
    }

    /**
     * 実行可能かどうかをセットする。
     *
     * @param b 実行可能な場合は true
     */
    public void setActive(boolean b) {
        active = b;
        setChanged();
    }

    /**
     * 互いのoperatorについて、同じシグネチャの場合、例外をスローする。
     **/
    protected void ensureNoSameOperation() {
        // Each pair is compared once; with three operations the pairs are (0,1), (0,2) and (1,2).
        // Every entry must be an Operation, or the cast throws.
        for (int i = 0; i < behavioralFeature.size(); i++) {
            Operation vi = (Operation) behavioralFeature.get(i);
            for (int j = i+1; j < behavioralFeature.size(); j++) {
                Operation vj = (Operation) behavioralFeature.get(j);
                String msg = "SemanticsError";
                // The first matching pair throws. An empty list or a one-element list never
                // throws.
                if (vi.hasSameSignature(vj)) {
                    throw new UMLSemanticsException(msg);
                }
            }
        }
    }

    /**
     * 互いのattributeについて、同じ名前の場合、例外をスローする。
     **/
    protected void ensureNoSameAttribute() {
        // The same pairwise scan, run over attribute names: every entry must be an Attribute, and
        // names are compared with equals.
        for (int i = 0; i < structuralFeature.size(); i++) {
            String vi = ((Attribute) structuralFeature.get(i)).getName().getName();
            for (int j = i+1; j < structuralFeature.size(); j++) {
                String vj = ((Attribute) structuralFeature.get(j)).getName().getName();
                String msg = "SemanticsError";
                if (vi.equals(vj)) {
                    throw new UMLSemanticsException(msg);
                }
            }
        }
    }

    /**
     * 状態を保存する。
     * @param myState 保存する状態
     **/
    public void storeState(Hashtable myState) {
        // The superclass state goes into the same Hashtable first, so a key used here would
        // overwrite a superclass entry with the same key.
        super.storeState(myState);
        if (realization != null) {
            // A copy is stored so that later edits to the live list leave the snapshot unchanged.
            // Vector.clone copies only the list, not its elements.
            myState.put("r0", realization.clone());
        }
        if (specification != null) {
            myState.put("s1", specification.clone());
        }
        if (structuralFeature != null) {
            myState.put("s3", structuralFeature.clone());
        }
        if (behavioralFeature != null) {
            myState.put("b0", behavioralFeature.clone());
        }
        if (associationEnd != null) {
            myState.put("a1", associationEnd.clone());
        }
        if (participant != null) {
            myState.put("p5", participant.clone());
        }
        if (typeInv != null) {
            myState.put("t10", typeInv.clone());
        }
        if (baseInv != null) {
            myState.put("b3", baseInv.clone());
        }
        if (classifierInv != null) {
            myState.put("c20", classifierInv.clone());
        }
        if (representedClassifierInv != null) {
            myState.put("r16", representedClassifierInv.clone());
        }

        // The booleans are boxed to Boolean, which restoreState casts back.
        myState.put("a4", active);
        myState.put("i47", isInstantiable);
    }

    /**
     * 状態を復旧する。
     * @param myState 保存していた状態
     **/
    public void restoreState(Hashtable myState) {
        // The keys mirror storeState. A key missing from myState leaves that field as it is.
        Vector member;
        member = (Vector) myState.get("r0");
        if (member != null) {
            // A copy of the stored Vector is installed, so later edits here leave the contents
            // of myState unchanged.
            this.realization = (Vector) member.clone();
        }
        member = (Vector) myState.get("s1");
        if (member != null) {
            this.specification = (Vector) member.clone();
        }
        member = (Vector) myState.get("s3");
        if (member != null) {
            this.structuralFeature = (Vector) member.clone();
        }
        member = (Vector) myState.get("b0");
        if (member != null) {
            this.behavioralFeature = (Vector) member.clone();
        }
        member = (Vector) myState.get("a1");
        if (member != null) {
            this.associationEnd = (Vector) member.clone();
        }
        member = (Vector) myState.get("p5");
        if (member != null) {
            this.participant = (Vector) member.clone();
        }
        member = (Vector) myState.get("t10");
        if (member != null) {
            this.typeInv = (Vector) member.clone();
        }
        member = (Vector) myState.get("b3");
        if (member != null) {
            this.baseInv = (Vector) member.clone();
        }
        member = (Vector) myState.get("c20");
        if (member != null) {
            this.classifierInv = (Vector) member.clone();
        }
        member = (Vector) myState.get("r16");
        if (member != null) {
            this.representedClassifierInv = (Vector) member.clone();
        }

        Boolean flag;
        flag = (Boolean) myState.get("a4");
        if (flag != null) {
            active = flag.booleanValue();
        }
        // instantiable
        flag = (Boolean) myState.get("i47");
        if (flag != null) {
            isInstantiable = flag.booleanValue();
        }

        // The superclass restores after this class's own fields, the reverse of the order in
        // storeState.
        super.restoreState(myState);
    }

    /**
     *　コラボレーションをrepresentedClassifierInvに追加する。
     * @param c collaboration
     */
    public void addRepresentedClassifierInv(Collaboration c) {
        representedClassifierInv.add(c);
        setChanged();
    }

    /**
     * representedClassifierInvを返す。
     * @return Vector
     */
    public List getRepresentedClassifierInv() {
        return representedClassifierInv;
    }

    /**
     * representedClassifierInvを除去する。
     * @param c collaboration
     */
    public void removeRepresentedClassifierInv(Collaboration c) {
        representedClassifierInv.remove(c);
        setChanged();
    }
    
    /**
     * クローンを返す。
     * 
     * @return クローン
     */
    public Object clone() {
    	// Each list is replaced after super.clone() so the clone and the original do not share
    	// Vector instances. typeInv, baseInv and classifierInv get shallow copies: the elements
    	// referring to this subsystem are not themselves copied.
    	USubsystemImp result = (USubsystemImp) super.clone();

    	result.realization = UIUtil.cloneObservables(realization);
        result.specification = UIUtil.cloneObservables(specification);
		result.structuralFeature = UIUtil.cloneObservables(structuralFeature);
        // generalization and specialization are inherited lists, yet they are replaced here as
        // well.
        result.generalization = UIUtil.cloneObservables(generalization);
        result.specialization = UIUtil.cloneObservables(specialization);
        result.behavioralFeature = UIUtil.cloneObservables(behavioralFeature);
        result.associationEnd = UIUtil.cloneObservables(associationEnd);
        result.participant = UIUtil.cloneObservables(participant);
        result.representedClassifierInv = UIUtil.cloneObservables(representedClassifierInv);
        result.typeInv = (Vector) typeInv.clone();
        result.baseInv = (Vector) baseInv.clone();
        result.classifierInv = (Vector) classifierInv.clone();
    	return result;
    }
    /**
     * 検索用種別文字列を返す。
     * 
     * @return 検索用種別文字列
     */
    public String getSearchableTypeString() {
    	// A fixed type name that is the same for every subsystem.
    	return "Subsystem";
    }
}
