/*
 * Turns clicks on the project view's diagram list into commands. A single click opens the property
 * view for the selected element, and a double click also opens a diagram editor on it. The
 * constructor registers this mode as a mouse listener on the frame's view component. Each click
 * re-reads the current project's document and the list's selection through the application
 * context.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;

import java.awt.event.MouseEvent;

import javax.swing.undo.StateEditable;

import unnamed.DiagramFrame;
import unnamed.ModelElement2;
import unnamed.RunnableActionEvent;
import unnamed.Camera;
import unnamed.AppContext;
import unnamed.Diagram;
import unnamed.EntityStore;

/**
 * 図ビューを操作する Mode。
 */
public class DiagramViewMode extends JomtMode {

    /** 図ビュー */
    private DiagramFrame diagramFrame;

    /**
     * Refreshed from the current project on every click.
     */
    private EntityStore document = null;

    public DiagramViewMode(DiagramFrame frame) {
        this.diagramFrame = frame;
        this.diagramFrame.getDiagramView().getViewComponent().addMouseListener(this);
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
        document = AppContext.application
        .getCurrentProject().doc;
        Object activeObj = AppContext.currentProject.getProjectView().getDiagramList().getSelectedObject();
        // A click with no selection does nothing.
        if (activeObj == null) {
            return;
        }

        // A selection that is not held in the current project's document opens nothing.
        if (!document.contains((StateEditable)activeObj)) {
            return;
        }

        ModelElement2 me = (ModelElement2) activeObj;
        
        OpenPropertyViewCommand cmd = new OpenPropertyViewCommand();
        cmd.setElement(me);
        fireActionEvent(new RunnableActionEvent(e.getSource(), 
                e.getID(), "OpenPropertyView", cmd, e.getModifiers()));
        // A click count of two or more also opens the editor, after the property view command has
        // been fired.
        if (e.getClickCount() >= 2) {
            openDiagramEditor(e);
        }
    }

    /**
     * 図エディタを開く。
     */
    private void openDiagramEditor(MouseEvent e) {
        Object activeObj = AppContext.currentProject.getProjectView().getDiagramList().getSelectedObject();
        if (activeObj == null) {
            return;
        }

        Diagram diagram = (Diagram)activeObj;
        // Each editor opened here gets a fresh Camera instead of reusing an existing one.
        DiagramViewInfo dvi = new DiagramViewInfo(diagram, new Camera());
        OpenDiagramEditorCommand cmd = new OpenDiagramEditorCommand();
        cmd.setViewInfo(dvi);
        fireActionEvent(new RunnableActionEvent(e.getSource(), 
                e.getID(), "OpenDiagramEditor", cmd, e.getModifiers()));
    }

}
