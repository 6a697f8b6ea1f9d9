/*
 * Holds an association-end role: the association end it is based on, a vector of available
 * qualifier attributes and a collaboration multiplicity. Every setter and add or remove method
 * changes its field and then calls setChanged. storeState and restoreState move these fields
 * through a Hashtable under fixed keys, around the superclass's own entries. clone gives the copy
 * its own qualifier vector and multiplicity.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEndImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.AssociationEnd;
import unnamed.AssociationEndRole;
import unnamed.Attribute;
import unnamed.UIUtil;

public class UAssociationEndRoleImp extends UAssociationEndImp implements
		AssociationEndRole {

	/**
	 * Null until setBase is called; while null, storeState writes no entry for it.
	 */
	protected unnamed.AssociationEnd base;

	protected Vector availableQualifier = new Vector();

	protected UMultiplicity collaborationMultiplicity;

	public AssociationEnd getBase() {
		return base;
	}

	public void setBase(AssociationEnd end) {
		base = end;
		setChanged();
	}

	/**
	 * Returns the live vector, not a copy, so changes made through it skip setChanged.
	 */
	public List getAvailableQualifiers() {
		return availableQualifier;
	}

	public void addAvailableQualifier(Attribute attribute) {
		availableQualifier.add(attribute);
		setChanged();
	}

	public void removeAvailableQualifier(Attribute attribute) {
		availableQualifier.remove(attribute);
		setChanged();
	}

	public void removeAllAvailableQualifiers() {
		availableQualifier.clear();
		setChanged();
	}

	public UMultiplicity getCollaborationMultiplicity() {
		return collaborationMultiplicity;
	}

	public void setCollaborationMultiplicity(
			UMultiplicity multiplicity) {
		collaborationMultiplicity = multiplicity;
		setChanged();
	}

	public boolean isSearchable() {
		return false;
	}

    public static final long serialVersionUID = 3381101260532632096L;
	/**
	 * The superclass writes first; the keys used here must match those read in restoreState. The
	 * qualifier vector is stored as a shallow Vector clone, so later adds or removes do not alter
	 * the snapshot.
	 */
	public void storeState(Hashtable table) {
		super.storeState(table);
		if (base != null) {
			table.put("b2", base);
		}
		if (availableQualifier != null) {
			table.put("a11", availableQualifier.clone());
		}
		if (collaborationMultiplicity != null) {
			table.put("c10", collaborationMultiplicity);
		}
	}

	/**
	 * A key missing from the table leaves the current field as it is rather than clearing it. The
	 * superclass restores last.
	 */
	public void restoreState(Hashtable table) {
		unnamed.AssociationEnd aEnd = (unnamed.AssociationEnd) table.get("b2");
		if (aEnd != null) {
			base = aEnd;
		}

		Vector vec = (Vector) table.get("a11");
		if (vec != null) {
			// A copy of the stored vector becomes the live list; restoring the same table twice
			// gives two vectors.
			availableQualifier = (Vector) vec.clone();
		}

		UMultiplicity uml = (UMultiplicity) table.get("c10");
		if (uml != null) {
			collaborationMultiplicity = uml;
		}

		super.restoreState(table);
	}

	/**
	 * The copy's qualifier vector is rebuilt by UIUtil.cloneObservables instead of the one
	 * super.clone carried over; base stays as super.clone left it.
	 */
	public Object clone() {
		UAssociationEndRoleImp copy = (UAssociationEndRoleImp) super.clone();
		copy.availableQualifier = UIUtil
				.cloneObservables(availableQualifier);
		if (collaborationMultiplicity != null) {
			copy.collaborationMultiplicity = (UMultiplicity) collaborationMultiplicity
					.clone();
		}
		return copy;
	}
}
