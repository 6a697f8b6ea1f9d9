/*
 * Models one end of a link: the instance it attaches to, the association end it conforms to, the
 * owning link, a navigability flag, a visibility and an ordered list of qualifier values. Every
 * setter and list mutator calls setChanged. storeState writes each non-null field, and navigable
 * always, into a shared state table after the superclass has written its entries. restoreState
 * reads them back before passing the table on to the superclass, and a field whose key is absent
 * is left unchanged. clone calls clone on the visibility and on a non-null association end and
 * rebuilds the qualifier list; instance and link are not touched here.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.AssociationEnd;
import unnamed.AttributeLink;
import unnamed.LinkEnd;
import unnamed.ConformingLink;
import unnamed.Instance;
import unnamed.UIUtil;

/**
 * リンクエンドモデルクラスです。<BR>
 * 
 */
public class ULinkEndImp extends UModelElementImp implements LinkEnd {

	public static final long serialVersionUID = 6126581770832417685L;

	protected UVisibilityKind visibility = UVisibilityKind.PUBLIC;

	protected Instance instance = null;

	protected AssociationEnd associationEnd = null;

	protected ConformingLink link = null;

	protected boolean navigable = false;

	protected Vector qualifierValues = new Vector();

	public void setInstance(Instance instance) {
		this.instance = instance;
		setChanged();
	}

	public Instance getInstance() {
		return instance;
	}

	public void setAssociationEnd(AssociationEnd arg) {
		associationEnd = arg;
		setChanged();
	}

	public AssociationEnd getAssociationEnd() {
		return associationEnd;
	}

	public ConformingLink getLink() {
		return link;
	}

	public void setLink(ConformingLink link) {
		this.link = link;
		setChanged();
	}

	public void addQualifierValue(AttributeLink qualifierValue) {
		qualifierValues.add(qualifierValue);
		setChanged();
	}

	public List getQualifierValues() {
		return qualifierValues;
	}

	/**
	 * Returns null instead of throwing when the index is at or past the end; with two values,
	 * index 2 gives null. A negative index still reaches Vector.get and throws.
	 */
	public AttributeLink getQualifierValue(int index) {
		if (qualifierValues.size() > index) {
			return (AttributeLink) qualifierValues.get(index);
		}
		return null;
	}

	public void removeAllQualifierValues() {
		qualifierValues.clear();
		setChanged();
	}

	public void removeQualifierValue(AttributeLink qv) {
		qualifierValues.remove(qv);
		setChanged();
	}

	public boolean isNavigable() {
		return navigable;
	}

	public void setNavigable(boolean navigable) {
		this.navigable = navigable;
		setChanged();
	}

	public void storeState(Hashtable states) {
		super.storeState(states);
		// navigable is a primitive, so it is always stored, boxed as a Boolean; the object fields
		// are stored only when they are non-null.
		states.put("n2", navigable);

		if (null != visibility) {
			states.put("l6", visibility);
		}
		if (null != instance) {
			states.put("i6", instance);
		}
		if (null != associationEnd) {
			states.put("a15", associationEnd);
		}
		if (null != link) {
			states.put("l4", link);
		}
		if (null != qualifierValues) {
			// A clone is stored so that later qualifier edits on this end do not alter the
			// snapshot; restoreState clones it again on the way back.
			states.put("q2", qualifierValues.clone());
		}
	}

	public void restoreState(Hashtable states) {
		// Marks the element changed before reading anything, so it is flagged even when the table
		// holds none of this class's keys.
		setChanged();
		Instance inst = (Instance) states.get("i6");
		if (null != inst) {
			instance = inst;
		}
		Boolean nav = (Boolean) states.get("n2");
		if (null != nav) {
			navigable = nav.booleanValue();
		}

		UVisibilityKind visi = (UVisibilityKind) states.get("l6");
		if (null != visi) {
			visibility = visi;
		}
		AssociationEnd ae = (AssociationEnd) states.get("a15");
		if (null != ae) {
			associationEnd = ae;
		}
		ConformingLink cl = (ConformingLink) states.get("l4");
		if (null != cl) {
			link = cl;
		}
		Vector qualifierValues = (Vector) states.get("q2");
		if (null != qualifierValues) {
			this.qualifierValues = (Vector) qualifierValues.clone();
		}
		super.restoreState(states);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (qualifierValues == null) {
			qualifierValues = new Vector();
		}
	}

	public Object clone() {
		ULinkEndImp myClone = (ULinkEndImp) super.clone();

		myClone.visibility = (UVisibilityKind) visibility.clone();
		myClone.qualifierValues = UIUtil.cloneObservables(qualifierValues);
		if(associationEnd != null){
			myClone.associationEnd = (AssociationEnd) associationEnd.clone();
		}
		
		return myClone;
	}
}
