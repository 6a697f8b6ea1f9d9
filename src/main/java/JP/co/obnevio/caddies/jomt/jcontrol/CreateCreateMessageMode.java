/*
 * Drives the mouse gesture that draws a create message in a sequence diagram and hands the result
 * to a CreateCreateMessageCommand. When the drag ends, createRelation checks that both ends are
 * class roles or activations. It then fills a MessagePresentation with the drag points and end
 * anchors, and fires a RunnableActionEvent that carries the configured command. While the user
 * drags, getPreviewPoints keeps the preview line level whenever the pointer is over a class role.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.event.MouseEvent;
import java.util.BitSet;

import unnamed.BoundsHelper;
import unnamed.RunnableActionEvent;
import unnamed.DiagramEditor;
import unnamed.FigureBase;
import unnamed.ErrorHandler;

public class CreateCreateMessageMode extends CreateRelationMode {
    
    /**
     * <p>コンストラクタです。</p>
     */
    public CreateCreateMessageMode() {
        super();
    }
    
    public void attachEditor(DiagramEditor de) {
        super.attachEditor(de);
        // Center-point mode is turned off when the mode attaches, so createRelation always takes
        // the edge-anchor branch below unless the setting changes later.
        editor.getDiagramView().getViewInfo().setSetCenterPntMode(false);
    }
    
    /**
     * {@inheritDoc}
     */
    public void createRelation(MouseEvent ae) {
        MessagePresentation m = new MessagePresentation();
        // Each end must be a class role or an activation; otherwise the gesture is reset with a
        // warning and no command is built.
        if (!(endPresentations[0] instanceof ClassifierRolePresentation
            || endPresentations[0] instanceof ActivationPresentation)
            || !(endPresentations[1] instanceof ClassifierRolePresentation
            || endPresentations[1] instanceof ActivationPresentation)) {
            ErrorHandler.showWarning(
            		ErrorHandler.owner, "CreateMessageInvalid");
            reset();
            return;
        }
        JomtPresentation ps = endPresentations[0];
        JomtPresentation pt = endPresentations[1];
        
        // Copies the gesture's points into the message before the end anchors are set.
        applyPoints(m);
        
        if (editor.getDiagramView().getViewInfo().isSetCenterPntMode()){
            m.setSourceEnd(0.5, 0.5);
            m.setTargetEnd(0.5, 0.5);
        } else {
            
            if (ps instanceof ClassifierRolePresentation) {
                // On a class-role source the end is anchored at relative (1, 0); activation ends
                // keep their default anchors.
                m.setSourceEnd(1, 0);
            }
            
            if (pt instanceof ClassifierRolePresentation) {
                // On a class-role target the end is anchored at relative (0, 0.5), the middle of
                // its left edge.
                m.setTargetEnd(0, 0.5);
            }
        }
        
        editor.repaintCanvas();
        // The depth is one less than the smallest depth in the diagram, so the new message holds
        // the lowest value.
        m.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);
        
        CreateCreateMessageCommand cmd =
            new CreateCreateMessageCommand();
        cmd.setMessage(m);
        cmd.setTarget(pt);
        cmd.setSource(ps);
        cmd.setDiagram(editor.getDiagram2());
        cmd.setPoints(getPoints());
        // The shift state is carried to the command, which passes it to the toolbar's lock state
        // after the commit.
        cmd.setShiftDown(ae.isShiftDown());
        
        RunnableActionEvent evt =
            new RunnableActionEvent(
            ae.getSource(),
            ae.getID(),
            "CreateCreateMessage",
            cmd,
            ae.getModifiers());
        
        // The command is not run here; it is wrapped in the event and handed to the listeners.
        fireActionEvent(evt);
    }
    
    /**
     * {@inheritDoc}
     */
    public BitSet getSearchFilter() {
        return FigureBase.editableBits;
    }
    
    /**
     * <p>頂点を追加しない事を宣言します。</p>
     *
     * @return false
     */
    protected boolean isPointAddable() {
        // Returning false keeps extra vertices off the line, so the message has only a start and
        // an end point.
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    protected Pnt2d[] getPreviewPoints(MouseEvent e) {
        // The pointer position is converted from screen to model coordinates before any comparison
        // with startPoint.
        double x = selection.screenToModelX(e.getX());
        double y = selection.screenToModelY(e.getY());
        Pnt2d p1 = new Pnt2d(x, y);
        UPresentation pres = DiagramMode.getFirstPresentation(
        		findPresentationsAt(e, getSearchFilter()));
        
        if (pres instanceof ClassifierRolePresentation) {
            // Over a class role the end y snaps to the start y. For example, a start at y 80 keeps
            // the preview horizontal at 80.
            p1.y = startPoint.y;
        }
        
        return new Pnt2d[] { startPoint, p1 };
    }
}
