/*
 * Creates and maintains a collaboration that represents either an operation or a classifier,
 * together with its interactions. Each create method registers the new collaboration, makes it
 * current through setElement, links the represented element and adds one interaction; the link and
 * interaction methods read the current collaboration, so setElement must run first. delete removes
 * interactions, the represented links and the diagram before the inherited deletion.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionImp;

public class CollaborationEditor extends NamespaceEditor {
	/**
	 * Changes only when setElement receives a collaboration or null.
	 */
	private Collaboration collaboration;
	
	public CollaborationEditor() {
		super();
	}
	
	public CollaborationEditor(EntityStore store) {
		super(store);
	}
	
	public CollaborationEditor(EntityStore store, Collaboration collaboration) {
		super(store);
		setElement((ModelElement)collaboration);
	}
	
	public void setElement(ModelElement element) {
		if (element instanceof Collaboration || element == null) {
			this.collaboration = (Collaboration)element;
		}
		super.setElement(element);
	}
	
	public Collaboration createCollaborationForOperation(Operation operation) {
		Collaboration collaboration = new UCollaborationImp();
		store.addEntity((ModelElement2)collaboration);
		setElement((ModelElement)collaboration);
		
		linkRepresentedOperation(operation);
		createInteraction();
		
		return collaboration;
	}
	
	public Collaboration createCollaborationForClassifier(Classifier classifier) {
		Collaboration collaboration = new UCollaborationImp();
		store.addEntity((ModelElement2)collaboration);
		setElement((ModelElement)collaboration);
		
		linkRepresentedClassifier(classifier);		
		createInteraction();
		
		return collaboration;
	}
	
	public void linkRepresentedOperation(Operation operation) {
		// Linking first clears any represented classifier and operation, so the collaboration ends
		// up representing only this operation; each side is notified before it changes.
		unlinkRepresented();
		
		EntityStore.notifyEntityModified(collaboration);
		collaboration.setRepresentedOperation(operation);
		EntityStore.notifyEntityModified(operation);
		operation.addRepresentedOperationInv(collaboration);
	}
	
	public void linkRepresentedClassifier(Classifier classifier) {
		unlinkRepresented();

		EntityStore.notifyEntityModified(collaboration);
		collaboration.setRepresentedClassifier(classifier);
		EntityStore.notifyEntityModified(classifier);
		classifier.addRepresentedClassifierInv(collaboration);
	}
	
	private void unlinkRepresented() {
		// Removes each represented link from both sides, the element's inverse list before the
		// collaboration's own reference.
		if (collaboration.getRepresentedClassifier() != null) {
			EntityStore.notifyEntityModified(collaboration.getRepresentedClassifier());
			collaboration.getRepresentedClassifier().removeRepresentedClassifierInv(collaboration);
			EntityStore.notifyEntityModified(collaboration);
			collaboration.setRepresentedClassifier(null);
		}
		if (collaboration.getRepresentedOperation() != null) {
			EntityStore.notifyEntityModified(collaboration.getRepresentedOperation());
			collaboration.getRepresentedOperation().removeRepresentedOperationInv(collaboration);
			EntityStore.notifyEntityModified(collaboration);
			collaboration.setRepresentedOperation(null);
		}
	}
	
	public Interaction createInteraction() {
		Interaction interaction = new UInteractionImp();
		store.addEntity((ModelElement2)interaction);
		interaction.setContext(collaboration);
		collaboration.addInteraction(interaction);
		return interaction;
	}

	public void delete() {
		// The registry is given the store before handlers are created from it below.
		ComponentRegistry.setModel(store);
		EntityStore.notifyEntityModified(collaboration);
		
		ElementEditor handler = null; 
		Diagram diagram = null;

		// Iterates a copy, so the loop is not disturbed if a handler removes its interaction from
		// the collaboration; interactions without a handler are skipped.
		Object[] interactions = collaboration.getInteractions().toArray();
		for (int i = 0; i < interactions.length; i++) { 
			handler = ComponentRegistry.createHandler((Interaction)interactions[i]);
			if (handler != null) handler.delete();
		}
		Operation ops = collaboration.getRepresentedOperation();
		if(ops != null){
			// The represented operation and classifier are unlinked through their own editors
			// after the collaboration's reference is cleared.
			collaboration.setRepresentedOperation(null);
			new OperationView(store, ops).removeRepresentedOperation(collaboration);
		}
		Classifier clf = collaboration.getRepresentedClassifier();
		if(clf != null){
			collaboration.setRepresentedClassifier(null);
			new ClassifierEditor(store, clf).removeRepresentedClassifier(collaboration);
		}
		
		// The diagram showing the collaboration is deleted with it, and the inherited deletion
		// runs last.
		if(collaboration.getDiagram() != null)
		{
			DiagramBuilder dg = new DiagramBuilder(store, collaboration.getDiagram());
			if(dg != null) dg.delete();
		}
		
		super.delete();
	}
}
