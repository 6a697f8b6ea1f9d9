package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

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

    /**
     * Features are checked before classifiers and packages before other elements, since an
     * element may be of several kinds.
     */
    protected PropertyTabPane createPane(ModelElement2 element) {
        if (element instanceof Attribute) {
            return new ToolModeView();
        } else if (element instanceof Operation) {
            return new DefaultSetup();
        } else if (element instanceof CommunicationMessage) {
            return new PrimaryDefaults();
        } else if (element instanceof ComponentInstance) {
            return new DefaultPropPanel();
        } else if (element instanceof Node) {
            return new DefaultSubsystem();
        } else if (element instanceof PackageElement) {
            return new DefaultToolSet();
        } else if (element instanceof Classifier && !(element instanceof Association)) {
            return new DefaultPalette();
        }
        return new SecondaryDefaults();
    }
}
