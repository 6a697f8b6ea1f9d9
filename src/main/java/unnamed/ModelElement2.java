/*
 * Contract for a named model element that also extends ModelElement and WellFormable: name access
 * as a UName or a plain string, add and remove pairs for element residences, supplier and client
 * dependencies, tagged values, stereotypes, presentations, behaviours and annotating comments,
 * plus namespace ownership, definition and well-formedness hooks. Only declarations appear here;
 * every behaviour, including what the list getters return on empty, comes from implementing
 * classes.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;

import java.util.ArrayList;
import java.util.List;

public interface ModelElement2 extends ModelElement, WellFormable {

	UName getName();

	String getNameString();

	void setName(UName uname);

	void setNameString(String s);

	List getConstraints();

	List getElementResidences();

	void addElementResidence(ElementResidence elementresidence);

	void removeElementResidence(ElementResidence elementresidence);

	List getSupplierDependencys();

	void addSupplierDependency(Dependency dependency);

	void removeSupplierDependency(Dependency dependency);

	List getClientDependencys();

	void addClientDependency(Dependency dependency);

	void removeClientDependency(Dependency dependency);

	List getTaggedValue();

	void addTaggedValue(TaggedValue taggedvalue);

	void removeTaggedValue(TaggedValue taggedvalue);

	ElementOwnership getNamespaceOwnership();

	void setNamespaceOwnership(ElementOwnership elementownership);

	UUninterpreted getDefinition();

	void setDefinition(UUninterpreted uuninterpreted);

	/**
	 * A single-stereotype getter sits beside the list getter; this interface does not fix how the
	 * two relate.
	 */
	ExtensibleElement getStereotype();

	List getStereotypes();

	void addStereotype(ExtensibleElement extensibleelement);

	void removeStereotype(ExtensibleElement extensibleelement);

	void addPresentation(UPresentation upresentation);

	List getPresentations();

	void removePresentation(UPresentation upresentation);

	void removeAllPresentations();

	boolean hasName(UName uname);

	Namespace getNamespace();

	/**
	 * Redeclaring toString adds nothing to the contract, since every object already has it.
	 */
	String toString();

	void ensureWellFormed();

	void ensureName(ModelElement2 modelelement);

	List getBehavior();

	void addBehavior(StateMachineModel statemachinemodel);

	void removeBehavior(StateMachineModel statemachinemodel);

	void addAnnotatedElementInv(Comment annotatedelement);

	void removeAnnotatedElementInv(Comment annotatedelement);

	void removeAllAnnotatedElementInv();

	/**
	 * Returns the concrete ArrayList type, unlike the other collection getters, which return List.
	 */
	ArrayList getAnnotatedElementInv();

	/**
	 * Declaring clone here makes it public through this type, whereas Object.clone is protected.
	 */
	Object clone();

	String getDefinitionString();
}
