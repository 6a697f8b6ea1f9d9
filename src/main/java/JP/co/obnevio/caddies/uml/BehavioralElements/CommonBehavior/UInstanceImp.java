package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.Classifier;
import unnamed.ComponentInstance;
import unnamed.Instance;
import unnamed.ConformingLink;
import unnamed.LinkEnd;
import unnamed.AttributeLink;
import unnamed.UIUtil;

/**
 * インスタンスモデルクラスです。<BR>
 * Base of objects, component instances and node instances: the classifiers it is an instance
 * of, its owner and owned instances and links, its link ends and its slots. The other side of
 * each link is set by the handlers.
 */
public class UInstanceImp extends UModelElementImp implements Instance {

	/**
	 * Fixed serialization ID; changing it makes saved instances fail to deserialize.
	 */
	public static final long serialVersionUID = -5128046302893716442L;

	protected Vector classifiers = new Vector();

	protected Instance owner = null;

	protected Vector ownedInstances = new Vector();

	protected Vector ownedLinks = new Vector();

	protected Vector linkEnds = new Vector();

	protected ComponentInstance componentInstance = null;

	protected Vector slots = new Vector();

	//    classified
	public List getAllClassifiers() {
		// Returns the live list. Edits made through it do not call setChanged.
		return classifiers;
	}

	public void addClassifier(Classifier classifier) {
		classifiers.add(classifier);
		setChanged();
	}

	public void removeAllClassifier() {
		classifiers.clear();
		setChanged();
	}

	//    owner
	public Instance getOwner() {
		return owner;
	}

	public void setOwner(Instance parent) {
		owner = parent;
		setChanged();
	}

	public void addOwnedInstance(Instance child) {
		ownedInstances.add(child);
		setChanged();
	}

	public void removeAllOwnedInstances() {
		ownedInstances.clear();
		setChanged();
	}

	//   connection
	public List getAllOwnedLinks() {
		return ownedLinks;
	}

	public void addOwnedLink(ConformingLink link) {
		ownedLinks.add(link);
		setChanged();
	}

	public void removeAllOwnedLinks() {
		ownedLinks.clear();
		setChanged();
	}

	//    link ends
	public void addLinkEnd(LinkEnd connection) {
		linkEnds.add(connection);
		setChanged();
	}

	/**
	 * Vector.remove drops only the first equal entry. setChanged is called even when nothing was
	 * removed.
	 */
	public void removeLinkEnd(LinkEnd connection) {
		linkEnds.remove(connection);
		setChanged();
	}

	public void removeAllLinkEnds() {
		linkEnds.clear();
		setChanged();
	}

	public List getAllLinkEnds() {
		return linkEnds;
	}

	//    component instance
	public void setComponentInstance(ComponentInstance component) {
		componentInstance = component;
		setChanged();
	}

	public ComponentInstance getComponentInstance() {
		return componentInstance;
	}

	//	 slot
	public void addSlot(AttributeLink slot) {
		slots.add(slot);
		setChanged();
	}

	public void removeSlot(AttributeLink slot) {
		slots.remove(slot);
		setChanged();
	}

	public void removeAllSlots() {
		slots.clear();
		setChanged();
	}

	public List getAllSlots() {
		return slots;
	}

	public void storeState(Hashtable states) {
		super.storeState(states);
		// Lists are stored as clones, so later edits do not alter the snapshot.
		if (null != classifiers) {
			states.put("c30", classifiers.clone());
		}
		// The owner and the component instance get a presence flag, so that restoreState can
		// clear a link that was null when saved.
		if (null != owner) {
			states.put("o10", owner);
			states.put("i90", Boolean.TRUE);
		} else {
			states.put("i90", Boolean.FALSE);
		}
		if (null != ownedInstances) {
			states.put("o11", ownedInstances.clone());
		}
		if (null != ownedLinks) {
			states.put("l10", ownedLinks.clone());
		}
		if (null != linkEnds) {
			states.put("l11", linkEnds.clone());
		}
		if (null != componentInstance) {
			states.put("c31", componentInstance);
			states.put("i91", Boolean.TRUE);
		} else {
			states.put("i91", Boolean.FALSE);
		}
		if (null != slots) {
			states.put("s30", slots.clone());
		}
	}

	/**
	 * Missing keys leave fields unchanged. For the owner and the component instance, a stored
	 * value is set first and a FALSE flag then clears it. With no flag at all the current link is
	 * kept.
	 */
	public void restoreState(Hashtable states) {
		Vector c = (Vector) states.get("c30");
		if (null != c) {
			// Cloned again so that later edits leave the snapshot reusable.
			classifiers = (Vector) c.clone();
		}
		Instance o = (Instance) states.get("o10");
		if (null != o) {
			owner = o;
		}
		Boolean hasOwner = (Boolean) states.get("i90");
		if (null != hasOwner && !hasOwner.booleanValue()) {
			owner = null;
		}
		Vector oi = (Vector) states.get("o11");
		if (null != oi) {
			ownedInstances = (Vector) oi.clone();
		}
		Vector ol = (Vector) states.get("l10");
		if (null != ol) {
			ownedLinks = (Vector) ol.clone();
		}
		Vector le = (Vector) states.get("l11");
		if (null != le) {
			linkEnds = (Vector) le.clone();
		}
		ComponentInstance ci = (ComponentInstance) states.get("c31");
		if (null != ci) {
			componentInstance = ci;
		}
		Boolean hasComponent = (Boolean) states.get("i91");
		if (null != hasComponent && !hasComponent.booleanValue()) {
			componentInstance = null;
		}
		Vector s = (Vector) states.get("s30");
		if (null != s) {
			slots = (Vector) s.clone();
		}
		super.restoreState(states);
	}

	/**
	 * The copy is an instance of the same classifiers under the same owner. It starts with no
	 * owned instances, owned links or link ends: pasting links them again. Its slots are copied
	 * and belong to the copy.
	 */
	public Object clone() {
		UInstanceImp myClone = (UInstanceImp) super.clone();
		// The copy has its own list but shares the classifier objects, so adding a classifier to
		// one instance leaves the other unchanged.
		myClone.classifiers = (Vector) classifiers.clone();
		myClone.ownedInstances = new Vector();
		myClone.ownedLinks = new Vector();
		myClone.linkEnds = new Vector();
		myClone.slots = UIUtil.cloneObservables(slots);
		// Points each copied slot at the copy, so the copy's slots do not report the original as
		// their instance.
		for (int i = 0; i < myClone.slots.size(); i++) {
			((AttributeLink) myClone.slots.get(i)).setInstance(myClone);
		}
		return myClone;
	}

	public String getSearchableTypeString() {
		return "Instance";
	}
}
