/*
 * Implements the shared state of a model element: a name, a definition body, a namespace ownership
 * link, and lists of constraints, dependencies, tagged values, stereotypes, packages, element
 * references, presentations, behaviors, residences and annotating comments. Each of these is
 * changed through add, remove and removeAll methods that call setChanged afterwards. storeState
 * copies the fields into a Hashtable under short keys and restoreState reads them back, so the two
 * must agree on keys and value types; subclasses chain both and add their own keys. clone builds a
 * copy with its own lists, and ensureWellFormed applies the naming rules, throwing
 * UMLSemanticsException on a violation.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import unnamed.Comment;
import unnamed.Association;
import unnamed.AssociationEnd;
import unnamed.Relationship;
import unnamed.CommunicationMessage;
import unnamed.Instance;
import unnamed.ConformingLink;
import unnamed.Dependency;
import unnamed.ElementOwnership;
import unnamed.ElementReference;
import unnamed.ElementResidence;
import unnamed.ExtensibleElement;
import unnamed.UIUtil;
import unnamed.LinkEnd;
import unnamed.ModelElement2;
import unnamed.Namespace;
import unnamed.Parameter2;
import unnamed.PackageElement;
import unnamed.StateMachineModel;
import unnamed.Constraint;
import unnamed.TaggedValue;

/**
 * ModelElement2クラス
 */
public class UModelElementImp extends UElementImp implements ModelElement2 {

	/**
	 * シリアルバージョン
	 */
	public static final long serialVersionUID = 6503275615930165386L;

	/**
	 * nameメンバ
	 */
	protected UName name = new UName();

	/**
	 * definitionメンバ
	 */
	protected UUninterpreted definition = new UUninterpreted();

	/**
	 * ModelElement2-Constraintデータ
	 */
	protected Vector constraint = new Vector();

	/**
	 * elementResidenceデータ
	 */
	protected Vector elementResidence = new Vector();

	/**
	 * ModelElement2-Supplierデータ
	 */
	protected Vector supplierDependency = new Vector();

	/**
	 * Client Dependencyデータ
	 */
	protected Vector clientDependency = new Vector();

	/**
	 * Tagged Value2データ
	 */
	protected Vector taggedValue = new Vector();

	/**
	 * Stereotypeデータ
	 */
	protected Vector stereotype = new Vector();

	/**
	 * ModelElement2-Namespaceデータ
	 */
	protected ElementOwnership namespaceOwnership = null;

	/**
	 * ModelElement2-Packageデータ
	 */
	protected Vector uPackage = new Vector();

	/**
	 * ModelElement2-ElementReferenceデータ
	 */
	protected Vector elemRefer = new Vector();

	/**
	 * presentationデータ
	 */
	protected Vector presentation = new Vector();

	/**
	 * Comment-AnnotatedElementInvデータ
	 */
	public ArrayList annotatedElementInv = new ArrayList();

	/**
	 * StateMachineModelデータ
	 */
	protected Vector behavior = new Vector();

	public UName getName() {
		return name;
	}

	/**
	 * Returns the string held inside the UName object rather than the object itself; toString and
	 * hasName read the name the same way.
	 */
	public String getNameString() {
		return getName().getName();
	}

	public void setName(UName name) {
		this.name = name;
		setChanged();
	}

	/**
	 * Writes the body of the current UName in place instead of replacing it, so any other holder
	 * of that UName object sees the new text, whereas setName swaps in a different object.
	 */
	public void setNameString(String name) {
		this.name.body = name;
		setChanged();
	}

	/**
	 * The live vector is returned, so edits a caller makes on it directly bypass setChanged.
	 */
	public List getConstraints() {
		return constraint;
	}

	public void addConstraint(Constraint s) {
		constraint.add(s);
		setChanged();
	}

	public void removeConstraint(Constraint s) {
		constraint.remove(s);
		setChanged();
	}

	public void removeAllConstraints() {
		constraint.clear();
		setChanged();
	}

	/**
	 * Provisions and supplier dependencies are the same vector, so getProvisions and
	 * getSupplierDependencys return one list and changes through either group of methods show in
	 * both.
	 */
	public List getProvisions() {
		return supplierDependency;
	}

	public void addProvision(Dependency d) {
		supplierDependency.add(d);
		setChanged();
	}

	public void removeProvision(Dependency d) {
		supplierDependency.remove(d);
		setChanged();
	}

	public void removeAllProvisons() {
		supplierDependency.clear();
		setChanged();
	}

	/**
	 * Requirements and client dependencies share one vector in the same way, so these methods act
	 * on the list returned by getClientDependencys.
	 */
	public List getRequirements() {
		return clientDependency;
	}

	public void addRequirement(Dependency d) {
		clientDependency.add(d);
		setChanged();
	}

	public void removeRequirement(Dependency d) {
		clientDependency.remove(d);
		setChanged();
	}

	/**
	 * 要求者全削除メソッド
	 *
	 */
	public void removeAllRequirements() {
		clientDependency.clear();
		setChanged();
	}

	public List getSupplierDependencys() {
		return supplierDependency;
	}

	public void addSupplierDependency(Dependency d) {
		supplierDependency.add(d);
		setChanged();
	}

	public void removeSupplierDependency(Dependency d) {
		supplierDependency.remove(d);
		setChanged();
	}

	/**
	 * サプライヤー依存性全削除メソッド
	 *
	 */
	public void removeAllSupplierDependencys() {
		supplierDependency.clear();
		setChanged();
	}

	public List getClientDependencys() {
		return clientDependency;
	}

	public void addClientDependency(Dependency d) {
		clientDependency.add(d);
		setChanged();
	}

	public void removeClientDependency(Dependency d) {
		clientDependency.remove(d);
		setChanged();
	}

	/**
	 * 全クライアント依存性削除メソッド
	 *
	 */
	public void removeAllClientDependency() {
		clientDependency.clear();
		setChanged();
	}

	public List getTaggedValue() {
		return taggedValue;
	}

	public void addTaggedValue(TaggedValue t) {
		taggedValue.add(t);
		setChanged();
	}

	public void removeTaggedValue(TaggedValue t) {
		taggedValue.remove(t);
		setChanged();
	}

	public void removeAllTaggedValues() {
		taggedValue.clear();
		setChanged();
	}

	public ElementOwnership getNamespaceOwnership() {
		return namespaceOwnership;
	}

	public void setNamespaceOwnership(ElementOwnership e) {
		namespaceOwnership = e;
		setChanged();
	}

	public void addAnnotatedElementInv(Comment a) {
		annotatedElementInv.add(a);
		setChanged();
	}

	public void removeAnnotatedElementInv(Comment a) {
		annotatedElementInv.remove(a);
		setChanged();
	}

	/**
	 * Unlike the other removeAll methods, setChanged is called only when there was something to
	 * clear.
	 */
	public void removeAllAnnotatedElementInv() {
		if (!annotatedElementInv.isEmpty()) {
			annotatedElementInv.clear();
			setChanged();
		}
	}

	public ArrayList getAnnotatedElementInv() {
		return annotatedElementInv;
	}

	public List getPackages() {
		return uPackage;
	}

	public void addPackage(PackageElement p) {
		uPackage.add(p);
		setChanged();
	}

	public void removePackage(PackageElement p) {
		uPackage.remove(p);
		setChanged();
	}

	/**
	 * 全パッケージ削除メソッド
	 *
	 */
	public void removeAllUPackages() {
		uPackage.clear();
		setChanged();
	}

	public UUninterpreted getDefinition() {
		return definition;
	}

	public void setDefinition(UUninterpreted definition) {
		this.definition = definition;
		setChanged();
	}

	public List getElementReferences() {
		return elemRefer;
	}

	public void addElementReference(ElementReference e) {
		elemRefer.add(e);
		setChanged();
	}

	/**
	 *  要素参照削除メソッド
	 *
	 */
	public void removeElementReference(ElementReference e) {
		elemRefer.remove(e);
		setChanged();
	}

	/**
	 *  要素参照全削除メソッド
	 *
	 */
	public void removeAllElementReferences() {
		elemRefer.clear();
		setChanged();
	}

	/**
	 * Only the first stereotype is returned, and an empty list gives null; later entries are
	 * reachable only through getStereotypes.
	 */
	public ExtensibleElement getStereotype() {
		if (stereotype.size() == 0) {
			return null;
		} else {
			return (ExtensibleElement) stereotype.get(0);
		}
	}

	public List getStereotypes() {
		return stereotype;
	}

	public void addStereotype(ExtensibleElement s) {
		stereotype.add(s);
		setChanged();
	}

	public void removeStereotype(ExtensibleElement s) {
		stereotype.remove(s);
		setChanged();
	}

	public void removeAllStereotypes() {
		stereotype.clear();
		setChanged();
	}

	public void addPresentation(UPresentation di) {
		presentation.add(di);
		setChanged();
	}

	public List getPresentations() {
		return presentation;
	}

	public void removePresentation(UPresentation di) {
		presentation.remove(di);
		setChanged();
	}

	public void removeAllPresentations() {
		presentation.clear();
		setChanged();
	}

	// {ensure hasName}
	public boolean hasName(UName name) {
		// Equality is by the name strings, so two distinct UName objects holding the same text
		// match.
		return this.name.getName().equals(name.getName());
	}

	public Namespace getNamespace() {
		// An element with no ownership link has no namespace and yields null, which is where
		// getParentName stops its walk.
		if (namespaceOwnership == null) {
			return null;
		} else {
			return namespaceOwnership.getNamespace();
		}
	}

	public List getBehavior() {
		return behavior;
	}

	public void addBehavior(StateMachineModel s) {
		behavior.add(s);
		setChanged();
	}

	public void removeAllBehavior() {
		behavior.clear();
		setChanged();
	}

	public void removeBehavior(StateMachineModel s) {
		behavior.remove(s);
		setChanged();
	}

	public void addElementResidence(ElementResidence e) {
		elementResidence.add(e);
		setChanged();
	}

	public List getElementResidences() {
		return elementResidence;
	}

	public void removeAllElementResidences() {
		elementResidence.clear();
		setChanged();
	}

	public void removeElementResidence(ElementResidence e) {
		elementResidence.remove(e);
		setChanged();
	}

	@Override
    public String toString() {
		// Returns the plain name string; ensureNoName uses this to test for an empty name, so an
		// override of toString in a subclass changes that check.
		return getName().getName();
	}

	public void ensureWellFormed() {
		ensureNoName();
	}

	/**
	 * Does nothing here; subclasses override it to check this element against a sibling p, and
	 * UNamespaceImp calls it once for each pair of its owned elements.
	 */
	public void ensureName(ModelElement2 p) {
	}

	/**
	 * ensure isWellFormed
	 * {
	 *   self.Name <> “”
	 * }
	 */
	public void ensureNoName() {
		// Comments, relationships, association ends, associations, instances, link ends and
		// conforming links may stay unnamed, so the check ends here for them.
		if (this instanceof Comment || this instanceof Relationship
				|| this instanceof AssociationEnd
				|| this instanceof Association
				|| this instanceof Instance
				|| this instanceof LinkEnd
				|| this instanceof ConformingLink) {
			return;
		}

		if (toString().equals("")) {
			// An empty name is still accepted for a parameter whose kind is RETURN and for a
			// communication message; any other element with an empty name fails.
			if (this instanceof Parameter2) {
				Parameter2 par = (Parameter2) this;
				if (par.getKind().equals(UParameterDirectionKind.RETURN)) {
					return;
				}
			}

			if (this instanceof CommunicationMessage) {
				return;
			}

			throw new UMLSemanticsException("ModelElement:NoNameError");
		}
	}

	@Override
    public void storeState(Hashtable h) {
		// Parent state goes in first; every class in the chain writes into the same table, so keys
		// here must stay distinct from theirs.
		super.storeState(h);
		if (name != null) {
			h.put("n0", name);
		}
		if (definition != null) {
			h.put("d0", definition);
		}
		if (constraint != null) {
			h.put("c1", constraint.clone());
		}
		if (supplierDependency != null) {
			h.put("p0", supplierDependency.clone());
		}
		if (clientDependency != null) {
			h.put("r1", clientDependency.clone());
		}
		if (taggedValue != null) {
			h.put("t0", taggedValue.clone());
		}
		if (stereotype != null) {
			h.put("s2", stereotype.clone());
		}
		// With no ownership no n1 entry is written, so the i39 flag records whether the ownership
		// was set, letting restoreState tell a stored null from an absent key.
		if (namespaceOwnership != null) {
			h.put("n1", namespaceOwnership);
			h.put("i39", Boolean.TRUE);
		} else {
			h.put("i39", Boolean.FALSE);
		}
		if (uPackage != null) {
			h.put("u0", uPackage.clone());
		}
		if (elemRefer != null) {
			h.put("e0", elemRefer.clone());
		}

		if (elemRefer != null) {
			h.put("p4", presentation.clone());
		}
		if (behavior != null) {
			h.put("b5", behavior.clone());
		}
		if (annotatedElementInv != null) {
			h.put("a17", annotatedElementInv.clone());
		}
		if (elementResidence != null) {
			h.put("e14", elementResidence.clone());
		}
	}

	@Override
    public void restoreState(Hashtable h) {
		// Each field is overwritten only when its key is present, so a table lacking a key leaves
		// the current value in place.
		UName n = (UName) h.get("n0");
		if (n != null) {
			name = n;
		}

		UUninterpreted u = (UUninterpreted) h.get("d0");
		if (u != null) {
			definition = u;
		}

		Vector c = (Vector) h.get("c1");
		if (c != null) {
			// A copy of the stored vector is installed, so restoring the same snapshot twice
			// gives each restore its own list.
			constraint = (Vector) c.clone();
		}

		Vector s = (Vector) h.get("p0");
		if (s != null) {
			supplierDependency = (Vector) s.clone();
		}

		Vector r = (Vector) h.get("r1");
		if (r != null) {
			clientDependency = (Vector) r.clone();
		}

		Vector t = (Vector) h.get("t0");
		if (t != null) {
			taggedValue = (Vector) t.clone();
		}

		Vector s2 = (Vector) h.get("s2");
		if (s2 != null) {
			stereotype = (Vector) s2.clone();
		}

		ElementOwnership n1 = (ElementOwnership) h.get("n1");
		if (n1 != null) {
			namespaceOwnership = n1;
		}
		// If i39 is FALSE the ownership is cleared even though n1 is absent; for example a
		// snapshot taken with no ownership holds i39=FALSE and no n1, and restoring it onto an
		// owned element sets namespaceOwnership back to null.
		if (h.get("i39") != null) {
			if (!(Boolean) h.get("i39")) {
				namespaceOwnership = null;
			}
		}

		Vector u0 = (Vector) h.get("u0");
		if (u0 != null) {
			uPackage = (Vector) u0.clone();
		}

		Vector e = (Vector) h.get("e0");
		if (e != null) {
			elemRefer = (Vector) e.clone();
		}
		Vector p4 = (Vector) h.get("p4");
		if (p4 != null) {
			presentation = (Vector) p4.clone();
		}
		Vector b5 = (Vector) h.get("b5");
		if (b5 != null) {
			behavior = (Vector) b5.clone();
		}
		Vector e14 = (Vector) h.get("e14");
		if (e14 != null) {
			elementResidence = (Vector) e14.clone();
		}
		ArrayList a17 = (ArrayList) h.get("a17");
		if (a17 != null) {
			annotatedElementInv = (ArrayList) a17.clone();
		}
		// Parent state is restored after these fields, and setChanged is called once at the end
		// when every field holds its restored value.
		super.restoreState(h);
		setChanged();
	}

	@Override
    public Object clone() {
		UModelElementImp m = (UModelElementImp) super.clone();
		// Name and definition get new objects carrying the same text, so renaming the copy through
		// setNameString leaves the source's name unchanged.
		m.name = new UName(name.getName());
		m.definition = new UUninterpreted(definition.getBody());
		m.constraint = UIUtil.cloneObservables(constraint);
		// The copy starts with no supplier or client dependencies.
		m.supplierDependency = new Vector();
		m.clientDependency = new Vector();
		m.taggedValue = UIUtil.cloneObservables(taggedValue);
		m.stereotype = UIUtil.cloneObservables(stereotype);
		if (namespaceOwnership != null) {
			// The ownership is cloned through its UElementOwnershipImp implementation, so any
			// other ElementOwnership type held here fails the cast.
			m.namespaceOwnership = (ElementOwnership) ((UElementOwnershipImp) namespaceOwnership)
					.clone();
		}
		m.uPackage = UIUtil.cloneObservables(uPackage);
		// Residences are not cloned: each one's clone would clone its resident, which is this.
		m.elementResidence = (Vector) elementResidence.clone();
		m.elemRefer = UIUtil.cloneObservables(elemRefer);
		m.presentation = UIUtil.cloneObservables(presentation);
		m.behavior = UIUtil.cloneObservables(behavior);
		m.annotatedElementInv = (ArrayList) UIUtil
				.cloneObservables(annotatedElementInv);
		if (ex_obs != null) {
			// only observers that are model elements are carried over to the copy
			Vector obs = new Vector(ex_obs.size());
			for (int i = 0; i < ex_obs.size(); i++) {
				Observer o = (Observer) ex_obs.get(i);
				if (o instanceof ModelElement2) {
					obs.add(o);
				}
			}
			m.ex_obs = obs;
		}
		return m;
	}

	public String getParentName() {
		// Builds the path of enclosing namespaces joined with "::" by recursing through each
		// namespace's own getParentName. For an element in B, where B is in A and A has no
		// namespace, A yields "", B yields "A", and this element yields "A::B"; an element with no
		// namespace yields the empty string.
		Namespace ns = getNamespace();
		if (ns != null) {
			String parentName = ns.getNameString();
			String transParentName = ns.getParentName();
			// A null or empty path above the namespace means it is top level, so no separator is
			// prepended.
			if (transParentName != null && !transParentName.equals("")) {
				parentName = transParentName + "::"
						+ parentName;
			}
			return parentName;
		}
		return "";
	}

	@Override
    public String getDefinitionString() {
		return definition.getBody();
	}

	private void readObject(ObjectInputStream s) throws IOException,
			ClassNotFoundException {
		// After default deserialization a null elementResidence is replaced with an empty vector,
		// so the add, remove, store and clone code can use it without a null check.
		s.defaultReadObject();
		if (elementResidence == null) {
			elementResidence = new Vector();
		}
	}
}
