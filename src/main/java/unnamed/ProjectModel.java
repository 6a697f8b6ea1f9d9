package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.List;

/**
 * The property view of a project: edits the element selected in the project's trees and
 * diagrams with the tab pane of its kind.
 */
public class ProjectModel extends ElementEditorPanel {

    private Project project;

    public ProjectModel(Project project) {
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
        if (element instanceof Attribute) {
            return new AttributePropTabPane();
        } else if (element instanceof Operation) {
            return new DefaultSetup();
        } else if (element instanceof CommunicationMessage) {
            // A message drawn in a collaboration diagram also gets its activator and predecessor,
            // which ActivatorPanel offers from that diagram.
            List presentations = element.getPresentations();
            if (presentations != null && presentations.size() > 0
                    && ((UPresentation) presentations.get(0)).getDiagram() instanceof CollaborationDiagram) {
                return new BasicPropPanel();
            }
            return new DefaultElementBuilder();
        } else if (element instanceof ClassifierModel) {
            return new AttributeTabPane();
        } else if (element instanceof ComponentInstance) {
            return new DefaultPropPanel();
        } else if (element instanceof NodeInstance) {
            return new AlternateToolSet();
        } else if (element instanceof DiagramKind) {
            return new StateToolPalette();
        } else if (element instanceof DiagramType) {
            return new ToolbarHost();
        } else if (element instanceof Diagram) {
            if (diagramPane == null) {
                diagramPane = new PropertyTabPane();
                diagramPane.addPanel(new NamedElementPropPanel());
            }
            return diagramPane;
        } else if (element instanceof AssociationEnd) {
            return new ModelDiagramSet();
        } else if (element instanceof ConformingLink) {
            return new AssociationConnector();
        } else if (element instanceof AssociationRole) {
            return new DiagramToolPanel();
        } else if (element instanceof ConnectionOwner) {
            return new ConnectableFigure();
        } else if (element instanceof UseCaseInclude) {
            if (includePane == null) {
                includePane = new PropertyTabPane();
                includePane.addPanel(new UseCaseIncludePanel());
            }
            return includePane;
        } else if (element instanceof BaseExtensionLink) {
            return new ObjectFigureComposite();
        } else if (element instanceof Generalization) {
            return new DefaultEditorPanel();
        } else if (element instanceof Dependency) {
            return new DefaultModelSetup();
        } else if (element instanceof Artifact) {
            return new SecondaryDefaults();
        } else if (element instanceof Component2) {
            return new NodeTabPane();
        } else if (element instanceof Node) {
            return new DefaultSubsystem();
        } else if (element instanceof Subsystem) {
            return new DefaultToolRegistry();
        } else if (element instanceof PackageElement) {
            return new DefaultToolSet();
        } else if (element instanceof ExtensibleElement2) {
            return new SequenceFigureSet();
        } else if (element instanceof Association) {
            return new BasicToolSet();
        } else if (element instanceof OperationSignature) {
            return new ClassLinkEditor();
        } else if (element instanceof Transition) {
            return new NodeToolSet();
        } else if (element instanceof StateMachineMarker) {
            return new DefaultBootstrap();
        } else if (element instanceof SubmachineOwner) {
            return new ActivityFigureSet();
        } else if (element instanceof ActionState) {
            return new StateDiagramToolbar();
        } else if (element instanceof Classifier) {
            return new DefaultPalette();
        }
        return null;
    }
}
