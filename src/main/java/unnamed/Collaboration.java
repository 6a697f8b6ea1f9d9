package unnamed;

import java.util.List;

/**
 * UCollaboration: the namespace of an interaction diagram. It owns the interactions, refers to
 * the classifier or the operation it represents, and to the diagram that shows it.
 */
public interface Collaboration extends Namespace {

    /**
     * CollaborationDiagramEditor numbers only the messages of the first interaction in this list.
     */
    public List getInteractions();
    public void addInteraction(Interaction interaction);
    public void removeInteraction(Interaction interaction);

    public Classifier getRepresentedClassifier();
    public void setRepresentedClassifier(Classifier classifier);

    public Operation getRepresentedOperation();
    public void setRepresentedOperation(Operation operation);

    public InteractionDiagram getDiagram();
    /**
     * This sets only one side of the link. CollaborationDiagramEditor.createDiagram also sets the
     * diagram's collaboration.
     */
    public void setDiagram(InteractionDiagram diagram);
}
