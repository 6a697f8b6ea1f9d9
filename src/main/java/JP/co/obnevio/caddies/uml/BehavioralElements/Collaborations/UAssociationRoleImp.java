/*
 * Holds an association role inside a collaboration: its collaboration as namespace, a base
 * connection owner, a multiplicity, and vectors of conforming links and messages. Each mutator
 * changes its field and then calls setChanged. storeState and restoreState move base, multiplicity
 * and both vectors through a Hashtable under fixed keys. restoreState fills this class's fields
 * before the superclass restores its own. clone gives the copy its own vectors and multiplicity,
 * and isSelfAssociationRole compares the types at the first two connections.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.UIUtil;
import unnamed.ConnectionOwner;
import unnamed.Namespace;

public class UAssociationRoleImp extends UAssociationImp
		implements
			unnamed.AssociationRole {

    public static final long serialVersionUID = 2782040323934004004L;
	protected Vector message = new Vector();

	protected unnamed.Collaboration collaboration;

	protected unnamed.ConnectionOwner base;

	protected Vector conformingLink = new Vector();

	protected UMultiplicity multiplicity;

	/**
	 * The namespace comes only from the collaboration field, which this class's storeState writes
	 * no entry for.
	 */
	public Namespace getNamespace() {
		return collaboration;
	}

	public void setNamespace(unnamed.Collaboration nmspace) {
		collaboration = nmspace;
		setChanged();
	}

	public unnamed.ConnectionOwner getBase() {
		return base;
	}

	public void setBase(unnamed.ConnectionOwner connectionOwner) {
		base = connectionOwner;
		setChanged();
	}

	public UMultiplicity getMultiplicity() {
		return multiplicity;
	}

	public void setMultiplicity(UMultiplicity uml) {
		multiplicity = uml;
		setChanged();
	}

	/**
	 * Returns the live vector; edits through it skip setChanged.
	 */
	public List getConformingLinks() {
		return conformingLink;
	}

	public void addConformingLink(unnamed.ConformingLink conformingLink1) {
		conformingLink.add(conformingLink1);
		setChanged();
	}

	public void removeConformingLink(unnamed.ConformingLink conformingLink1) {
		conformingLink.remove(conformingLink1);
		setChanged();
	}

	public void removeAllConformingLinks() {
		conformingLink.clear();
		setChanged();
	}

	public List getMessages() {
		return message;
	}

	public void addMessage(unnamed.CommunicationMessage msg) {
		message.add(msg);
		setChanged();
	}

	public void removeMessage(unnamed.CommunicationMessage msg) {
		message.remove(msg);
		setChanged();
	}

	public void removeAllMessages() {
		message.clear();
		setChanged();
	}

	public boolean isSearchable() {
		return false;
	}

	/**
	 * Reads getConnection(0) and getConnection(1), so at least two connections are needed, and
	 * connection 0 must have a non-null type. The result is true when both types are equal by
	 * equals, e.g. a role joining class A to class A.
	 */
	public boolean isSelfAssociationRole() {
		boolean result = false;
		if (this.getConnection(0).getType().equals(
				this.getConnection(1).getType())) {
			result = true;
		}

		return result;
	}

	/**
	 * Stores base and multiplicity only when non-null, and both vectors as shallow clones. The
	 * keys must match restoreState.
	 */
	public void storeState(Hashtable table) {
		super.storeState(table);
		if (base != null) {
			table.put("b2", base);
		}
		if (multiplicity != null) {
			table.put("m1", multiplicity);
		}
		if (conformingLink != null) {
			table.put("c15", conformingLink.clone());
		}
		if (message != null) {
			table.put("m3", message.clone());
		}
	}

	public void restoreState(Hashtable table) {
		// Marks the object changed before anything is read, even if the table holds none of this
		// class's keys.
		setChanged();
		ConnectionOwner ieo = (ConnectionOwner) table.get("b2");
		if (ieo != null) {
			base = ieo;
		}
		UMultiplicity um = (UMultiplicity) table.get("m1");
		if (um != null) {
			multiplicity = um;
		}

		// Each stored vector is copied again, so the live vector is never the one kept in the
		// table.
		Vector vec = (Vector) table.get("c15");
		if (vec != null) {
			conformingLink = (Vector) vec.clone();
		}
        vec = (Vector) table.get("m3");
		if (vec != null) {
			message = (Vector) vec.clone();
		}

		super.restoreState(table);
	}

	/**
	 * Message and link vectors are rebuilt by UIUtil.cloneObservables, and the multiplicity is
	 * cloned when present. Base and collaboration stay as super.clone left them.
	 */
	public Object clone() {
		UAssociationRoleImp copy = (UAssociationRoleImp) super.clone();
		copy.message = UIUtil.cloneObservables(message);
		copy.conformingLink = UIUtil.cloneObservables(conformingLink);
		if (multiplicity != null) {
			copy.multiplicity = (UMultiplicity) multiplicity
					.clone();
		}
		return copy;
	}
}
