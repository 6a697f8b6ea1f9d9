/*
 * Handles the drawing gesture for destroy messages in a sequence diagram. When the drag ends,
 * createRelation gets a verdict from checkEndpoints: "VALID" or a warning key. On a valid verdict
 * it builds a MessagePresentation and fires a CreateDestroyMessageCommand in a
 * RunnableActionEvent. The preview keeps the line level while the pointer is over a class role.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import unnamed.BoundsHelper;
import unnamed.RunnableActionEvent;
import unnamed.DiagramEditor;
import unnamed.FigureBase;
import unnamed.ErrorHandler;

public class CreateDestroyMessageMode extends CreateMessageMode {
    
    /**
     * <p>コンストラクタです。</p>
     */
    public CreateDestroyMessageMode() {
        super();
    }
    
    public void attachEditor(DiagramEditor de) {
        super.attachEditor(de);
        // Center-point mode is switched off when the mode attaches, as the create-message mode
        // does.
        editor.getDiagramView().getViewInfo().setSetCenterPntMode(false);
    }
    
    /**
     * {@inheritDoc}
     */
    public void createRelation(MouseEvent ae) {
        MessagePresentation m = new MessagePresentation();
        
        String check = checkEndpoints(endPresentations[0], endPresentations[1]);
        
        // Any result other than "VALID" is a message key for the warning, and the gesture is
        // reset.
        if (!check.equals("VALID")) {
            ErrorHandler.showWarning(
            ErrorHandler.owner, check);
            reset();
            return;
        }
        
        JomtPresentation ps = endPresentations[0];
        JomtPresentation pt = endPresentations[1];
        
        applyPoints(m);
        
        if (editor.getDiagramView().getViewInfo().isSetCenterPntMode()){
            m.setSourceEnd(0.5, 0.5);
            m.setTargetEnd(0.5, 0.5);
        } else {
            if (ps instanceof ClassifierRolePresentation) {
                // Class-role ends on either side are anchored at relative (0, 0).
                m.setSourceEnd(0, 0);
            }
            
            if (pt instanceof ClassifierRolePresentation) {
                m.setTargetEnd(0, 0);
            }
        }
        
        editor.repaintCanvas();
        m.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);
        
        CreateDestroyMessageCommand cmd =
            new CreateDestroyMessageCommand();
        cmd.setMessage(m);
        cmd.setTarget(pt);
        cmd.setSource(ps);
        cmd.setDiagram(editor.getDiagram2());
        cmd.setPoints(getPoints());
        cmd.setShiftDown(ae.isShiftDown());
        
        RunnableActionEvent evt =
            new RunnableActionEvent(
            ae.getSource(),
            ae.getID(),
            "CreateDestroyMessage",
            cmd,
            ae.getModifiers());
        
        fireActionEvent(evt);
    }
    
    /**
     * {@inheritDoc}
     */
    protected String checkEndpoints(UPresentation o1, UPresentation o2) {
        String ret = "VALID";
        String ret2 = super.checkEndpoints(o1, o2);
        // A failure from the parent check is returned as it stands, before the destroy-specific
        // checks run.
        if (!ret.equals(ret2)) {
            return ret2;
        }
        
        
        /*
         * すでに終端マークがあるかどうかのチェック
         */
        boolean hasTer = false;
        // A class role is asked directly; anything else is treated as an activation and asked
        // through its father.
        if (o2 instanceof ClassifierRolePresentation) {
            ClassifierRolePresentation cp = (ClassifierRolePresentation) o2;
            hasTer = cp.hasTermination();
        } else {
            ActivationPresentation ap = (ActivationPresentation) o2;
            hasTer = ap.getFather().hasTermination();
        }
        
        // A lifeline that already has a termination mark is refused at once.
        if (hasTer) {
            return "TerminationExists";
        }
        
        //ターゲットのクラスロールで一番下のアクティベーションが
        //始点より下にあればエラー
        double y = ((Pnt2d) points.get(0)).y;
        ActivationPresentation lowest =
            toClassifierRole(o2).getLowestMinYActivation();
        if (lowest != null) {
            // Refused when the target's lowest activation starts below the message start. For
            // example, an activation top at 300 against a start at 250 fails.
            if (lowest.getMinY() > y) {
                
                ret = "DestroyMessageLowest";
            }
        }
        
        /*
         * 同じ呼び出し連鎖に位置するものの間に死化メッセージ
         * を作ろうとした場合はエラー
         */
        if (o1 instanceof ActivationPresentation &&
            o2 instanceof ActivationPresentation) {
            
            ActivationPresentation a1 = (ActivationPresentation) o1;
            ActivationPresentation a2 = (ActivationPresentation) o2;
            List res = new ArrayList();
            // Collects the source activation's chain of source activations; finding the target in
            // it means both sit in the same call chain.
            res = a1.getChainSourceAps(res);
            
            if (res.contains(a2)) {
                ret = "DestroyMessageCannotBeNested";
            }
            
        }
        
        // This check runs last and overwrites ret, so a self-destroy reports
        // "DestroyMessageCannotBeSelf" even when an earlier check failed too.
        if (toClassifierRole(o1).equals(toClassifierRole(o2))) {
            
            ret = "DestroyMessageCannotBeSelf";
            
        }
        
        return ret;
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
        // Returning false keeps intermediate vertices off the line.
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    protected Pnt2d[] getPreviewPoints(MouseEvent e) {
        double x = selection.screenToModelX(e.getX());
        double y = selection.screenToModelY(e.getY());
        Pnt2d p1 = new Pnt2d(x, y);
        UPresentation pres = DiagramMode.getFirstPresentation(
        	findPresentationsAt(e, getSearchFilter()));
        
        // Over a class role the preview end takes the start's y, so the line stays horizontal.
        if (pres instanceof ClassifierRolePresentation) {
            p1.y = startPoint.y;
        }
        
        return new Pnt2d[] { startPoint, p1 };
    }
}
