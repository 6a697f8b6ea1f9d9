/*
 * Edits a collaboration diagram and the collaboration behind it. The current InteractionDiagram,
 * set through setElement, is the shared state: namespace lookup, linking, deletion and property
 * exchange all reach the collaboration through it, so most methods need it to be non-null.
 * Property tables carry the collaboration name and three message display flags under fixed keys,
 * read by getProperties and written by applyProperties. Before a diagram or collaboration is
 * changed, the code reports it to EntityStore.notifyEntityModified.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Presenter for a collaboration diagram. Naming and namespace calls go to the collaboration of the
 * current InteractionDiagram.
 */
public class DiagramPresenter extends DiagramBuilder {
    /**
     * Null until a diagram is set; the collaboration name and the display flags are read and
     * written through it.
     */
    private InteractionDiagram collaborationPresentation = null;

    public DiagramPresenter() {
    }

    public DiagramPresenter(EntityStore store) {
        super(store);
    }

    public DiagramPresenter(EntityStore store, Diagram newDiagram) {
        super(store, newDiagram);
        // Passes the diagram to setElement so that the field is filled when the diagram is an
        // InteractionDiagram.
        setElement((ModelElement) newDiagram);
    }

    /**
     * A null element resets the field. Any other element that is not an InteractionDiagram leaves it
     * unchanged.
     */
    public void setElement(ModelElement diagram) {
        if (diagram instanceof InteractionDiagram || diagram == null) {
            collaborationPresentation = (InteractionDiagram) diagram;
        }
        super.setElement(diagram);
    }

    /**
     * A Classifier gets a classifier collaboration; any other element is cast to Operation, so an
     * element of another kind throws ClassCastException.
     */
    protected Collaboration createPresentation(ModelElement2 namespaceElement) {
        CollaborationEditor builder = new CollaborationEditor(store);
        Collaboration presentation = null;
        if (namespaceElement instanceof Classifier) {
            presentation = builder.createCollaborationForClassifier((Classifier) namespaceElement);
        } else {
            presentation = builder.createCollaborationForOperation((Operation) namespaceElement);
        }
        return presentation;
    }

    /**
     * Reports the diagram as modified, then links its collaboration to a classifier or, for any
     * other element, to an operation.
     */
    public void attachToNamespace(ModelElement2 nmElem) {
        EntityStore.notifyEntityModified(collaborationPresentation);
        CollaborationEditor builder = new CollaborationEditor(store, collaborationPresentation.getCollaboration());
        if (nmElem instanceof Classifier) {
            builder.linkRepresentedClassifier((Classifier) nmElem);
        } else {
            builder.linkRepresentedOperation((Operation) nmElem);
        }
    }

    /**
     * Returns the represented classifier when one is set, else the represented operation, else
     * null.
     */
    public ModelElement2 getNamespaceElement() {
        ModelElement2 nmElem = null;
        if (collaborationPresentation.getCollaboration().getRepresentedClassifier() != null) {
            nmElem = (ModelElement2) collaborationPresentation.getCollaboration().getRepresentedClassifier();
        } else if (collaborationPresentation.getCollaboration().getRepresentedOperation() != null) {
            nmElem = (ModelElement2) collaborationPresentation.getCollaboration().getRepresentedOperation();
        }
        return nmElem;
    }

    public Namespace getNamespace() {
        return collaborationPresentation.getCollaboration();
    }

    /**
     * The collaboration is deleted through its editor before the superclass deletes the diagram,
     * and each is reported as modified first.
     */
    public void delete() {
        Collaboration collaboration = collaborationPresentation.getCollaboration();
        EntityStore.notifyEntityModified(collaboration);
        new CollaborationEditor(store, collaboration).delete();
        EntityStore.notifyEntityModified(collaborationPresentation);

        super.delete();
    }

    // Adds every message held in the store to this diagram.
    protected void onInit() {
        // Walks the whole store, so messages of other collaborations are marked as well.
        Iterator itor = store.entityIterator();
        while (itor.hasNext()) {
            Object obj = itor.next();
            if (obj instanceof CommunicationMessage) {
                markChanged((CommunicationMessage) obj);
            }
        }
    }

    public void applyProperties(Hashtable properties) {
        Collaboration collaboration;

        // An empty name returns at once, so neither the flags below nor the superclass properties
        // are applied; a null name skips only the rename.
        String name = (String) properties.get("s16");

        collaboration = collaborationPresentation.getCollaboration();

        if (name != null) {
            if (collaboration != null) {
                if (name.equals("")) {
                    return;
                }

                collaboration.setNameString(name);
                // Messages are re-marked after a rename, and the call at the end marks them again
                // after the flag changes.
                onInit();
            }
        }

        EntityStore.notifyEntityModified(collaborationPresentation);

        // Each flag key is optional; a missing key keeps the current setting.
        Boolean visible = ((Boolean) properties.get("d13"));
        if (visible != null) {
            collaborationPresentation.setMessageIndexVisible(visible);
        }

        EntityStore.notifyEntityModified(collaborationPresentation);
        visible = ((Boolean) properties.get("d15"));
        if (visible != null) {
            collaborationPresentation.setFlatMessageIndex(visible);
        }

        EntityStore.notifyEntityModified(collaborationPresentation);
        visible = ((Boolean) properties.get("d14"));
        if (visible != null) {
            collaborationPresentation.setMessageParamVisible(visible);
        }

        onInit();
        super.applyProperties(properties);
    }

    /**
     * Adds the three message display flags to the superclass table, under the keys that
     * applyProperties reads.
     */
    public Hashtable getProperties() {
        Hashtable properties = super.getProperties();

        properties.put("d13", collaborationPresentation.isMessageIndexVisible());
        properties.put("d15", collaborationPresentation.isFlatMessageIndex());
        properties.put("d14", collaborationPresentation.isMessageParamVisible());

        return properties;
    }
}
