/*
 * Binds a controller to an activity diagram element and creates new activity diagrams.
 * createDiagram registers a fresh diagram in the store and makes it the current element. It then
 * builds an activity graph for the given element, links graph and diagram to each other, and gives
 * the graph a new composite top state. setElement keeps a typed reference beside the element held
 * by the base class, and getOwnedNamespace reads through that typed reference, so an activity
 * diagram must have been set before it is called.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagramImp;

/**
 * ActivityDiagramController
 */
public class ActivityDiagramController extends StateLinker {

    private ActivityDiagram activityDiagram = null;

    /**
     * Constructor
     */
    public ActivityDiagramController() {
    }

    /**
     * Constructor
     *
     * @param store EntityStore
     */
    public ActivityDiagramController(EntityStore store) {
        super(store);
    }

    /**
     * Constructor
     *
     * @param store EntityStore
     * @param diagram Diagram
     */
    public ActivityDiagramController(EntityStore store, Diagram diagram) {
        super(store, diagram);
        this.setElement((ModelElement) diagram);
    }

    /**
     * Reset ModelElement
     *
     * @param activityDiagram ModelElement
     */
    public void setElement(ModelElement activityDiagram) {
        // Only an ActivityDiagram or null replaces the typed reference; any other element leaves
        // the previous typed reference in place, while the base class still receives the new
        // element.
        if (activityDiagram instanceof ActivityDiagram
            || activityDiagram == null) {
            this.activityDiagram = (ActivityDiagram) activityDiagram;
        }
        super.setElement(activityDiagram);
    }

    /**
     * Return Owned Namespaces
     */
    public Namespace getOwnedNamespace() {
        Namespace namespace = null;
        ElementOwnership ownership = activityDiagram.getNamespaceOwnership();
        if (ownership != null) {
            namespace = ownership.getNamespace();
        }
        return namespace;
    }

    /**
     * Create Activity Diagram together with its activity graph.
     *
     * @param project element the activity graph is created for
     * @return Diagram
     */
    public Diagram createDiagram(ModelElement2 project) {
        ActivityDiagram diagram = new UActivityDiagramImp();

        // The diagram is in the store and set as the current element before the graph controller
        // is created with the same store.
        store.addEntity(diagram);
        setElement((ModelElement) diagram);

        ActivityGraphController activityGraphController = new ActivityGraphController(store);

        ActivityGraph root = activityGraphController
            .createActivityGraph(project);
        // Graph and diagram are linked from both sides, here and again at setActivityGraph below.
        root.setDiagram(diagram);
        activityGraphController.setTopState(new StateBuilder(store).createCompositeState(null));

        diagram.setActivityGraph(root);

        return diagram;
    }

}
