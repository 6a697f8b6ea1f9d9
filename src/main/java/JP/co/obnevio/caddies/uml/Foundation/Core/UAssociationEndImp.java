/*
 * Represents one end of an association. It holds value settings such as visibility, navigability,
 * ordering, aggregation, multiplicity, changeability, target scope and initial value, plus
 * references to its type, its owning association and lists of qualifiers, specifications and link
 * ends. Every setter and list mutator calls setChanged after the update. ensureClassifierType and
 * ensureMultiplicity check the type and multiplicity against the aggregation kind. storeState and
 * restoreState move the fields through a Hashtable, and clone copies the value objects so the copy
 * can change without touching the original.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.exception.UMLStructuralException;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.AssociationEnd;
import unnamed.ClassifierMarker;
import unnamed.Classifier;
import unnamed.TypedClassifier;
import unnamed.LinkEnd;
import unnamed.Attribute;
import unnamed.UIUtil;
import unnamed.ConnectionOwner;

/**
 * AssociationEndの実装
 * 
 */
public class UAssociationEndImp extends UModelElementImp implements
		AssociationEnd {

	public static final long serialVersionUID = 2842182190444714548L;

	// attribute
	/**
	 * 初期値
	 */
	protected UExpression initialValue = new UExpression();

	/**
	 * 可視性
	 */
	protected UVisibilityKind visibility = UVisibilityKind.PUBLIC;

	/**
	 * ナビゲーション可能
	 */
	protected boolean navigable = false;

	/**
	 * 順序
	 */
	protected boolean ordered = false;

	/**
	 * 集約
	 */
	protected UAggregationKind aggregation = UAggregationKind.NONE;

	/**
	 * 多重度
	 */
	protected UMultiplicity multiplicity = new UMultiplicity();

	/**
	 * 変更可能性
	 */
	protected UChangeableKind changeable = UChangeableKind.NONE;

	/**
	 * 有効範囲
	 */
	protected UScopeKind targetScope = UScopeKind.INSTANCE;

	// struct
	/**
	 * 修飾子
	 */
	protected Vector qualifier = new Vector();

	/**
	 * 特定する対象に対する要件
	 */
	protected Vector specification = new Vector();

	/**
	 * リンク
	 */
	protected Vector linkEnds = new Vector();

	/**
	 * 分類子
	 */
	protected Classifier type = null;

	/**
	 * 接続先
	 */
	protected ConnectionOwner association = null;

	// operation
	/**
	 * コンストラクタです。
	 */
	public UAssociationEndImp() {
		// The constructor replaces the multiplicity built by the field initializer with one that
		// holds a single default UMultiplicityRange, so a new end starts with exactly one range.
		super();
		multiplicity = new UMultiplicity();
		multiplicity.addMultiplicityRange(new UMultiplicityRange());
	}
	
	/**
	 * {@inheritDoc}
	 */
	public UExpression getInitialValue() {
		return initialValue;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setInitialValue(UExpression initialValue) {
		this.initialValue = initialValue;
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public UVisibilityKind getVisibility() {
		return visibility;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVisibility(UVisibilityKind visibility) {
		this.visibility = visibility;
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isNavigable() {
		return navigable;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setNavigable(boolean navigable) {
		this.navigable = navigable;
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isOrdered() {
		return ordered;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setOrdered(boolean ordered) {
		this.ordered = ordered;
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public UAggregationKind getAggregation() {
		return aggregation;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAggregation(UAggregationKind aggregation) {
		this.aggregation = aggregation;
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public UMultiplicity getMultiplicity() {
		return multiplicity;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMultiplicity(UMultiplicity multiplicity) {
		this.multiplicity = multiplicity;
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public UChangeableKind getChangeable() {
		return changeable;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setChangeable(UChangeableKind changeable) {
		this.changeable = changeable;
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public UScopeKind getTargetScope() {
		return targetScope;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTargetScope(UScopeKind targetScope) {
		this.targetScope = targetScope;
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public ConnectionOwner getAssociation() {
		return association;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAssociation(ConnectionOwner connectionOwner) {
		association = connectionOwner;
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public List getQualifiers() {
		return qualifier;
	}

	/**
	 * {@inheritDoc}
	 */
	public void addQualifier(Attribute attribute) {
		qualifier.add(attribute);
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeQualifier(Attribute attribute) {
		qualifier.remove(attribute);
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeAllQualifiers() {
		qualifier.clear();
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public Classifier getType() {
		return type;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setType(Classifier type) {
		this.type = type;
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public List getSpecifications() {
		return specification;
	}

	/**
	 * {@inheritDoc}
	 */
	public void addSpecification(Classifier classifier) {
		specification.add(classifier);
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeSpecification(Classifier classifier) {
		specification.remove(classifier);
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeAllSpecifications() {
		specification.clear();
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public List getAllLinkEnds() {
		return linkEnds;
	}

	/**
	 * {@inheritDoc}
	 */
	public void addLinkEnd(LinkEnd linkEnd) {
		linkEnds.add(linkEnd);
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeLinkEnd(LinkEnd linkEnd) {
		linkEnds.remove(linkEnd);
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeAllLinkEnds() {
		linkEnds.clear();
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void ensureWellFormed() {
		super.ensureWellFormed();
	}

	/**
	 * {@inheritDoc}
	 */
	public void ensureClassifierType() {
		// The type is read through getType. A null type matches neither instanceof test and
		// passes.
		Classifier type = getType();
		// A TypedClassifier type throws a structural error whatever the aggregation is.
		if (type instanceof TypedClassifier) {
			throw new UMLStructuralException("StructuralError");
		}
		// A ClassifierMarker type is allowed only on a composite end: with aggregation NONE it
		// throws a semantics error, and with COMPOSITE it passes.
		if (type instanceof ClassifierMarker
				&& !getAggregation().equals(UAggregationKind.COMPOSITE)) {
			throw new UMLSemanticsException("SemanticsError");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void ensureMultiplicity() {
		// Only composite ends are checked. On a composite end every range must have an upper bound
		// of at most 1: an upper of 1 passes, 2 throws at the first such range.
		if (getAggregation().equals(UAggregationKind.COMPOSITE)) {
			// An empty range list passes, and lower bounds are never inspected.
			List ranges = getMultiplicity().getMultiplicityRanges();
			for (int i = 0; i < ranges.size(); i++) {
				UMultiplicityRange range = (UMultiplicityRange) ranges.get(i);
				if (range.getUpper() > 1)
					throw new UMLSemanticsException("SemanticsError");
			}
		}
	}

	/**
	 * このインスタンスのデータを ht に書き込みます。
	 * 
	 * @param ht
	 *            このクラスのデータを書き込む Hashtable
	 */
	public void storeState(Hashtable ht) {
		super.storeState(ht);
		// The two booleans are autoboxed and always written. Every other field is written only
		// when it is non-null, so a null field leaves its key absent and restoreState then keeps
		// the current value. The multiplicity, type, association and initial value are stored as
		// the same objects, while the three lists are stored as shallow copies.
		ht.put("n2", navigable);
		ht.put("o1", ordered);
		if (visibility != null) ht.put("v1", visibility);
		if (aggregation != null) ht.put("a3", aggregation);
		if (multiplicity != null) ht.put("m1", multiplicity);
		if (changeable != null) ht.put("c0", changeable);
		if (targetScope != null) ht.put("t1", targetScope);
		if (qualifier != null) ht.put("q0", qualifier.clone());
		if (specification != null) ht.put("s1", specification.clone());
		if (type != null) ht.put("t2", type);
		if (association != null) ht.put("a2", association);
		if (initialValue != null) ht.put("i4", initialValue);
		if (linkEnds != null) ht.put("l5", linkEnds.clone());
	}

	/**
	 * Hashtable からデータを取得し、データを設定する
	 * 
	 * @param ht
	 *            データを取得する Hashtable
	 */
	public void restoreState(Hashtable ht) {
		// Called before any field is read, so the end is marked changed even when ht holds none of
		// this class's keys.
		setChanged();

		UVisibilityKind visi = (UVisibilityKind) ht.get("v1");
		if (visi != null) visibility = visi;

		Boolean bool = (Boolean) ht.get("n2");
		// The booleans come back as Boolean objects because storeState autoboxed them; a missing
		// key leaves the current flag.
		if (bool != null) navigable = bool.booleanValue();

		bool = (Boolean) ht.get("o1");
		if (bool != null) ordered = bool.booleanValue();

		UAggregationKind agg = (UAggregationKind) ht.get("a3");
		if (agg != null) aggregation = agg;

		UMultiplicity mult = (UMultiplicity) ht.get("m1");
		if (mult != null) multiplicity = mult;

		UChangeableKind cha = (UChangeableKind) ht.get("c0");
		if (cha != null) changeable = cha;

		UScopeKind sco = (UScopeKind) ht.get("t1");
		if (sco != null) targetScope = sco;

		Vector v = (Vector) ht.get("q0");
		// The restored vectors are copies of those in ht, so restoring the same table twice gives
		// each end its own list.
		if (v != null) qualifier = (Vector) v.clone();

		v = (Vector) ht.get("s1");
		if (v != null) specification = (Vector) v.clone();

		v = (Vector) ht.get("l5");
		if (v != null) linkEnds = (Vector) v.clone();

		Classifier clas = (Classifier) ht.get("t2");
		if (clas != null) type = clas;

		ConnectionOwner con = (ConnectionOwner) ht.get("a2");
		if (con != null) association = con;

		UExpression exp = (UExpression) ht.get("i4");
		if (exp != null) initialValue = exp;

		// The superclass restores its fields after this class has set its own, the reverse of
		// storeState, where the superclass writes first.
		super.restoreState(ht);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object clone() {
		UAssociationEndImp c = (UAssociationEndImp) super.clone();
		// A null initial value is first replaced on this instance itself with an empty
		// UExpression, so both the original and the copy end up non-null.
		if (initialValue == null) initialValue = new UExpression();
		c.initialValue = (UExpression) initialValue.clone();
		// Visibility, aggregation and changeability are cloned with no null check, so all three
		// must be non-null when clone is called.
		c.visibility = (UVisibilityKind) visibility.clone();
		c.aggregation = (UAggregationKind) aggregation.clone();
		c.changeable = (UChangeableKind) changeable.clone();
		// Like the initial value, a null target scope is reset on this instance to INSTANCE before
		// it is cloned.
		if (targetScope == null) targetScope = UScopeKind.INSTANCE;
		c.targetScope = (UScopeKind) targetScope.clone();
		// Each of the three lists in the copy is built by UIUtil.cloneObservables from this end's
		// list.
		c.qualifier = UIUtil.cloneObservables(qualifier);
		c.specification = UIUtil.cloneObservables(specification);
		c.linkEnds = UIUtil.cloneObservables(linkEnds);
		// When multiplicity is null, the copy keeps whatever super.clone gave it.
		if (multiplicity != null)
			c.multiplicity = (UMultiplicity) multiplicity.clone();
		return c;
	}

    public String getSearchableTypeString() {
        return "Role";
    }

	private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
	    s.defaultReadObject();
		// After deserialization only the link-end list is replaced when null.
		if (linkEnds == null) linkEnds = new Vector();
	}
}
