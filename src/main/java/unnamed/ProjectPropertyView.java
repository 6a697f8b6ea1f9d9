package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.List;

/**
 * The property view of a project: edits the element selected in the project's trees and
 * diagrams with the tab pane of its kind.
 */
public class ProjectPropertyView extends ElementEditorPanel {

    private Project project;

    public ProjectPropertyView(Project project) {
        super();
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    /** Pane of the diagrams, which have no pane class of their own. */
    private PropertyTabPane diagramPane = null;

    /** Pane of the includes, which have no pane class of their own either. */
    private PropertyTabPane includePane = null;

    /**
     * The pane whose panels edit the element's kind. More specific kinds are tested first, since
     * an element may be of several kinds; an element of no known kind gets no pane.
     */
    protected PropertyTabPane createPane(ModelElement2 element) {
        // Reordering these tests changes which pane an element of several kinds gets, because the
        // first match wins.
        if (element instanceof Attribute) {
            return new AttributePropTabPane();
        } else if (element instanceof Operation) {
            return new OperationPropTabPane();
        } else if (element instanceof CommunicationMessage) {
            // A message drawn in a collaboration diagram also gets its activator and predecessor,
            // which CollaborationMessagePropertyPanel offers from that diagram.
            List presentations = element.getPresentations();
            // Only the first presentation decides. An element with no presentations gets the plain
            // message pane.
            if (presentations != null && presentations.size() > 0
                    && ((UPresentation) presentations.get(0)).getDiagram() instanceof CollaborationDiagram) {
                return new CollaborationMessagePropTabPane();
            }
            return new MessagePropTabPane();
        } else if (element instanceof ClassifierModel) {
            return new ObjectPropTabPane();
        } else if (element instanceof ComponentInstance) {
            return new ComponentInstancePropTabPane();
        } else if (element instanceof NodeInstance) {
            return new NodeInstancePropTabPane();
        } else if (element instanceof DiagramKind) {
            return new StateChartDiagramPropTabPane();
        } else if (element instanceof InteractionDiagram) {
            return new InteractionDiagramPropTabPane();
        } else if (element instanceof Diagram) {
            // One pane is built on first use and then returned for every diagram, while most other
            // kinds get a new pane on each call.
            if (diagramPane == null) {
                diagramPane = new PropertyTabPane();
                diagramPane.addPanel(new NamedElementPropPanel());
            }
            return diagramPane;
        } else if (element instanceof AssociationEnd) {
            return new AssociationEndPropTabPane();
        } else if (element instanceof ConformingLink) {
            return new LinkPropTabPane();
        } else if (element instanceof AssociationRole) {
            return new AssociationRolePropTabPane();
        } else if (element instanceof ConnectionOwner) {
            return new AssociationPropTabPane();
        } else if (element instanceof UseCaseInclude) {
            // Like the diagram pane, this pane is built once and shared by all includes.
            if (includePane == null) {
                includePane = new PropertyTabPane();
                includePane.addPanel(new UseCaseIncludePanel());
            }
            return includePane;
        } else if (element instanceof BaseExtensionLink) {
            return new ExtendPropTabPane();
        } else if (element instanceof Generalization) {
            return new GeneralizationPropTabPane();
        } else if (element instanceof Dependency) {
            return new DependencyPropTabPane();
        } else if (element instanceof Artifact) {
            return new ArtifactPropTabPane();
        } else if (element instanceof Component2) {
            return new ComponentPropTabPane();
        } else if (element instanceof Node) {
            return new NodePropTabPane();
        } else if (element instanceof Subsystem) {
            return new SubsystemPropTabPane();
        } else if (element instanceof PackageElement) {
            return new PackagePropTabPane();
        } else if (element instanceof ExtensibleElement2) {
            return new UseCasePropTabPane();
        } else if (element instanceof Association) {
            return new ClassifierRolePropTabPane();
        } else if (element instanceof OperationSignature) {
            return new ObjectFlowStatePropTabPane();
        } else if (element instanceof Transition) {
            return new TransitionPropTabPane();
        } else if (element instanceof StubState) {
            return new StubStatePropTabPane();
        } else if (element instanceof SubmachineOwner) {
            return new SubmachineStatePropTabPane();
        } else if (element instanceof ActionState) {
            return new StatePropTabPane();
        } else if (element instanceof Classifier) {
            return new ClassifierPropTabPane();
        }
        // Null means the element gets no pane.
        return null;
    }
}
