/*
 * Scripts a sample collaboration diagram. It posts a new-project message, then selects fixed rows
 * of the project tree and hands a matching command to linkTo after each selection: create a class,
 * create a method, create a collaboration diagram and open its editor. It then adds two object
 * presentations and links a command that connects them. Every helper reads the project and editor
 * from AppContext.currentProject at the moment it is called.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.Diagram;
import unnamed.DiagramEditor;
import unnamed.Command;
import unnamed.ProjectBrowser;
import unnamed.TreeView;

public class DebugCollaborationDiagramCommand extends Command {

    public void perform() {
        // The project is requested first because buildDiagram then reads the current project's
        // tree view.
        createNewProject();
        buildDiagram();
    }
    protected void createNewProject() {
        postMessage("CreateNewPrj");
    }
    /**
     * Creates an ObjectPresentation at the given model point with depth 1 and wraps it in a
     * classifier-role command aimed at the current diagram. It links that command and returns the
     * presentation so the link command can use it as an endpoint.
     */
    private ObjectPresentation createObjectPresentation(Pnt2d location) {
        CreateClassifierRoleCommand cmd = new CreateClassifierRoleCommand();
        ObjectPresentation p = new ObjectPresentation();
        p.setLocation(location);
        p.setDepth(1);
        cmd.setPresentation((UPresentation) p);
        cmd.setDiagram(getDiagramView());
        linkTo(cmd);
        return p;
    }
    private void buildDiagram() {
        TreeView tree = getProjectBrowser().getTreeView();
        // Rows 1, 4, 5 and 6 are fixed positions. Each selection has to come before the command
        // linked right after it.
        tree.setSelectionPath(tree.getPathForRow(1));
        linkTo(new CreateClassFromPrjCommand());
        tree.setSelectionPath(tree.getPathForRow(4));
        linkTo(new CreateMethodFromPrjCommand());
        tree.setSelectionPath(tree.getPathForRow(5));
        linkTo(new CreateCollaborationDiagramFromPrjCommand());
        tree.setSelectionPath(tree.getPathForRow(6));
        linkTo(new OpenDiagramEditorFromPrjCommand());
        // The two objects sit on one horizontal line, 200 units apart, at (50,80) and (250,80).
        ObjectPresentation source = createObjectPresentation(new Pnt2d(50.0, 80.0));
        ObjectPresentation target = createObjectPresentation(new Pnt2d(250.0, 80.0));
        LinkPresentation associationPresen = new LinkPresentation();
        CreateLinkCommand command = new CreateLinkCommand();
        command.setSource(source);
        command.setTarget(target);
        command.setRelation(associationPresen);
        command.setContext(getDiagramView());
        linkTo(command);
    }
    protected DiagramEditor getEditorContext() {
        return AppContext.currentProject.getDiagramEditor();
    }
    /**
     * This is resolved afresh on each call, so it follows whatever editor is current at that
     * moment.
     */
    protected Diagram getDiagramView() {
        return getEditorContext().getDiagram2();
    }
    protected ProjectBrowser getProjectBrowser() {
        return AppContext.currentProject.getProjectBrowser();
    }
}
