/*
 * Scripts a sample sequence diagram. It posts a new-project message, then selects fixed rows of
 * the project tree and links, in turn, class, method and sequence-diagram creation and the opening
 * of the diagram editor. It then places two classifier roles and links a message command between
 * them with two explicit points. The project, tree, editor and diagram are all read from
 * AppContext.currentProject whenever each getter is called.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.Diagram;
import unnamed.DiagramEditor;
import unnamed.Command;
import unnamed.ProjectBrowser;
import unnamed.TreeView;

public class DebugSequenceDiagramCommand extends Command {
    
    public void perform() {
        // Project creation is posted before buildDiagram, because buildDiagram reads the current
        // project's tree.
        createNewProject();
        buildDiagram();
    }
    
    protected void createNewProject() {
        postMessage("CreateNewPrj");
    }
    
    /**
     * Builds a 60 by 30 role with a 300-unit lifeline at the given location and depth 1. It wraps
     * the role in a classifier-role command on the current diagram, links that command, and
     * returns the role for use as a message endpoint.
     */
    private ClassifierRolePresentation createClassifierRolePresentation(Pnt2d location) {
        CreateClassifierRoleCommand cmd = new CreateClassifierRoleCommand();
        ClassifierRolePresentation presen = new ClassifierRolePresentation();
        // Auto-resize is switched off while the fixed size, lifeline, location and depth are set,
        // and it is switched back on at the end.
        presen.setAutoResize(false);
        presen.setWidth(60.0);
        presen.setHeight(30.0);
        presen.setLifelineLength(300.0);
        presen.setLocation(location);
        presen.setDepth(1);
        presen.setAutoResize(true);
        cmd.setPresentation((UPresentation) presen);
        cmd.setDiagram(getDiagramView());
        linkTo(cmd);
        return presen;
    }
    
    private void buildDiagram() {
        TreeView tree = getProjectBrowser().getTreeView();
        // Each tree selection has to come before the command linked after it. The row numbers 1,
        // 4, 5 and 6 hold only for the tree as this script expects it.
        tree.setSelectionPath(tree.getPathForRow(1));
        linkTo(new CreateClassFromPrjCommand());
        tree.setSelectionPath(tree.getPathForRow(4));
        linkTo(new CreateMethodFromPrjCommand());
        tree.setSelectionPath(tree.getPathForRow(5));
        linkTo(new CreateSequenceDiagramFromPrjCommand());
        tree.setSelectionPath(tree.getPathForRow(6));
        linkTo(new OpenDiagramEditorFromPrjCommand());
        // The roles share y = 30 and are 200 units apart at x = 50 and x = 250.
        Pnt2d sourcePos = new Pnt2d(50.0, 30.0);
        ClassifierRolePresentation source = createClassifierRolePresentation(sourcePos);
        Pnt2d targetPos = new Pnt2d(250.0, 30.0);
        ClassifierRolePresentation target = createClassifierRolePresentation(targetPos);
        MessagePresentation messagePresen = new MessagePresentation();
        CreateMessageCommand cmd = new CreateMessageCommand();
        cmd.setSource(source);
        cmd.setTarget(target);
        cmd.setMessage(messagePresen);
        cmd.setDiagram(getDiagramView());
        // The message gets two points, each made from a role position shifted by (50, 100). The
        // start (50,30) becomes (100,130) and the end (250,30) becomes (300,130), so the message
        // runs horizontally 100 units below the roles.
        List points = new ArrayList();
        Pnt2d startPos = new Pnt2d(sourcePos);
        Pnt2d endPos = new Pnt2d(targetPos);
        startPos.add(new Vec2d(50.0, 100.0));
        endPos.add(new Vec2d(50.0, 100.0));
        points.add(startPos);
        points.add(endPos);
        cmd.setPoints(points);
        linkTo(cmd);
    }
    
    protected DiagramEditor getEditorContext() {
        return AppContext.currentProject.getDiagramEditor();
    }
    
    protected Diagram getDiagramView() {
        return getEditorContext().getDiagram2();
    }
    
    protected ProjectBrowser getProjectBrowser() {
        return AppContext.currentProject.getProjectBrowser();
    }
}
