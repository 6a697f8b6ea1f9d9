/*
 * Creates associations with one end per classifier and deletes them together with their ends.
 * createAssociationIn stores the association, places it in a namespace, selects it and runs the
 * afterCreate hook before any end exists. It then builds the ends in array order, each in the
 * diagram that owns its classifier.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationImp;

import java.util.List;

public class AssociationEditor extends ModelElementEditor {
	private ConnectionOwner association;


	public AssociationEditor() {
	}

	public AssociationEditor(EntityStore store) {
		super(store);
	}

	public AssociationEditor(EntityStore store, ConnectionOwner association) {
		super(store);
		setElement(association);
	}

	@Override
    public void setElement(ModelElement element) {
		if (element instanceof ConnectionOwner || element == null) {
	        association = (ConnectionOwner) element;    
		}
		super.setElement(element);
	}

	/**
	 * One end is made per classifier, so an array of two gives a binary association; an empty
	 * array gives none.
	 */
	public ConnectionOwner createAssociationIn(PackageElement ns,
			Classifier[] classifieres) {
		UAssociationImp ass = new UAssociationImp();
		store.addEntity(ass);
		setNamespace(ns , ass);
		setElement(ass);
		afterCreate();
		AssociationEndEditor editor = new AssociationEndEditor(store);
		for (int i = 0; i < classifieres.length; i++) {
			Classifier evenClassifier = classifieres[i];
			editor.createAssociationEnd(ModelElementEditor.findOwningDiagram(evenClassifier), ass,
					evenClassifier);
		}

		return association;
	}

	/**
	 * The namespace is the diagram owning the first classifier, so the array must hold at least
	 * one entry.
	 */
	public ConnectionOwner createAssociation(
			Classifier[] orderedList) {

		return createAssociationIn(ModelElementEditor.findOwningDiagram(orderedList[0]),
				orderedList);
	}

    public void afterCreate() {
	}

	/**
	 * Each end is deleted through the handler the registry gives for it, working from an array
	 * copy of the connections, before the base delete.
	 */
	public void delete() {
		EntityStore.notifyEntityModified(association);
		ComponentRegistry.setModel(store);
	    Object[] connections = association.getConnections().toArray();
	    for (int i = 0; i < connections.length; i++) {
		    ComponentRegistry.createHandler((AssociationEnd) connections[i]).delete();
		}
		super.delete();
	}

	/**
	 * After the base clear, every end is pointed back at this association and added to the store
	 * again.
	 */
	public void clear() {
		AssociationEnd ae;
		super.clear();
		List vector = association.getConnections();
		for (int i = 0; i < vector.size(); i++) {
			ae = (AssociationEnd) vector.get(i);
	        ae.setAssociation(association);
            store.addEntity(ae);
		}
	}

}
