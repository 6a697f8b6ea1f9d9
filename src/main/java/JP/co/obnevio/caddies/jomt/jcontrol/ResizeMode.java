/*
 * Lets the user resize a selected diagram figure by dragging one of its corner handles.
 * mousePressed tests the press point against a small square around each vertex of the selected
 * figures, stores the hit figure and handle index, and sets minimum and maximum width and height
 * from the figure's presentation type. mouseDragged redraws one feedback figure on each move: a
 * frame, a swimlane edge line or a lifeline line, kept within those limits. mouseReleased turns
 * that feedback into a command, wraps it in a RunnableActionEvent and fires it, then removes the
 * feedback and clears the gesture state. The handlers rely on press, drag, release order: release
 * does nothing unless press found a handle, and most of its branches do nothing unless a drag
 * created feedback.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.PolylineFigure;
import unnamed.AssociationEnd;
import unnamed.PresentationNode;
import unnamed.AbstractTextNode;
import unnamed.RectFigure;
import unnamed.RunnableActionEvent;
import unnamed.FigureBase;
import unnamed.ShapeFig;
import unnamed.TextFigure;
import unnamed.PresentationWrapper;
import unnamed.DiagramElement;
import unnamed.ActivityDiagram;
import unnamed.Logger;
import unnamed.SwimlaneUtils;
import unnamed.PointHitTest;

/**
 * Every field below belongs to one resize gesture: press fills the target, handle and limits, drag
 * rebuilds the feedback figures, and release reads them and resets the target, handle and
 * minimums.
 */
public class ResizeMode extends DiagramMode {
    
    /*
     * field
     */
    private Pnt2d pressPoint;
    
    /**
     * Corner handle being dragged, or -1 when none. The limit helpers, makeResizeFrame and
     * computeResizedLocation read it as 0 top left, 1 bottom left, 2 bottom right and 3 top right.
     */
    private int handleIndex = -1;
    
    /**
     * Null whenever no gesture is active, and each mouse handler returns at once in that case.
     */
    private DiagramElement resizedFigure;
    /**
     * Latest feedback frame. Each drag replaces it, release reads its size and position, and after
     * a committed release its bounds are zeroed.
     */
    private RectFigure resizeFrame;
    
    /**
     * Feedback line for a swimlane's right or bottom edge. It is only built when the presentation
     * is a SwimlanePresentation.
     */
    private PolylineFigure swimlaneLine;
    /**
     * Feedback line for a lifeline's lower end. It is only built in the "lifeline" context of a
     * ClassifierRolePresentation.
     */
    private PolylineFigure lifelineLine;
    /**
     * The limits are set per gesture in mousePressed. The max values are reset at each press on a
     * handle, before the type-specific limits are applied.
     */
    private double maxWidth = Double.MAX_VALUE;
    private double maxHeight = Double.MAX_VALUE;
    /**
     * Minimums start at 10 model units. mouseReleased sets both to 0 after each committed gesture,
     * and the press code sets them again for the presentation types it recognises.
     */
    private double minWidth = 10;
    private double minHeight = 10;
    
    /*
     * constructor
     */
    /**
     * コンストラクタ
     */
    public ResizeMode() {
        // Allocated once; each press overwrites its x and y in place instead of creating a new
        // point.
        pressPoint = new Pnt2d();
    }
    
    
    // event-adaptor methods
    /*
     * MouseListenerの実装
     */
    /**
     * マウスが押されたときのアクションメソッドです。クリック対象図形の選択とクリック位置の計算をします。
     *
     * @param event マウスイベントオブジェクト
     */
    public void mousePressed(MouseEvent event) {
        // Only the left button starts a resize. Other buttons leave the previous gesture state as
        // it is.
        if (!SwingUtilities.isLeftMouseButton(event)) {
            return;
        }
        finishEditing(event,false);
        
        // Removing old feedback and forgetting the old target first means a press that misses
        // every handle leaves resizedFigure null, so the following drag and release do nothing.
        stateContext.clearFigures();
        resizedFigure = null;
        // The press is converted to model coordinates so it can be compared directly with vertex
        // positions.
        pressPoint.x = selection.screenToModelX(event.getX());
        pressPoint.y = selection.screenToModelY(event.getY());
        // Each selected element is checked in list order, and its vertices are tested only when it
        // passes the two filters below.
        List list = diagramPane.collectSelection();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                DiagramElement f = (DiagramElement) list.get(i);
                if (!f.isSelected()) continue;
                // relation lines keep their handles for RelationMode (bends and ends)
                if (f instanceof TextFigure || f instanceof ShapeFig) continue;
                // Only figures with bit 1 of their flags set are tested for vertex handles, and
                // the cast to PresentationNode depends on that.
                if ((f.getFlags() & 1) != 0) {
                    Pnt2d[] points = ((PresentationNode) f).getVertices();
                    for (int j = 0; j < points.length; ++j) {
                        // Each handle's hit area is a 10 by 10 square centred on the vertex. A
                        // vertex at (100, 50) accepts presses from about x 95 to 105 and y 45 to
                        // 55.
                        Rectangle2d rect =
                            new Rectangle2d(
                                points[j].x - 5,
                                points[j].y - 5,
                                10,
                                10);
                        if (rect.contains(pressPoint.x, pressPoint.y)) {
                            resizedFigure = f;
                            // The vertex position j becomes the handle index that the limit
                            // helpers and makeResizeFrame read.
                            handleIndex = j;
                            
                            {;
                                PresentationWrapper p = (PresentationWrapper) resizedFigure.getUserObject();
                                UPresentation pre = p.getPresentation();
                                // Maximums are cleared before the type-specific limits are
                                // applied, so a cap from an earlier gesture cannot limit this one
                                // unless a branch below sets it again.
                                maxWidth = Double.MAX_VALUE;
                                maxHeight = Double.MAX_VALUE;
                                // Presentations that are not LabelPresentation fall to the fixed
                                // 10 by 10 minimum at the end.
                                if(pre instanceof LabelPresentation){
                                    LabelPresentation item = (LabelPresentation)p.getPresentation();
                                    // Action states are excluded here and pick up their minimum
                                    // size from the note and text branch further down.
                                    if (pre instanceof StateVertexPresentation && ! (pre instanceof ActionStatePresentation)){
                                        applyStateVertexLimits(item);
                                    }else if(pre instanceof UseCasePresentation){
                                        minWidth = item.getMinWidth();
                                        minHeight = item.getMinHeight();
                                    }else if (pre instanceof SwimlanePresentation) {
                                        applySwimlaneLimits(item);
                                    }else if (pre instanceof ClassifierPresentation) {
                                        applyClassifierLimits(item);
                                    }else if (pre instanceof PackagePresentation) {
                                        applyPackageLimits(item);
                                    }else if (pre instanceof ComponentInstancePresentation) {
                                        applyComponentInstanceLimits(item);
                                    }else if (pre instanceof NodeInstancePresentation) {
                                        applyNodeInstanceLimits(item);
                                    }else if( pre instanceof ClassifierRolePresentation && ((String)p.getContext()).equals("lifeline") ){
                                        int handleIndex = PointHitTest.indexOfNearPoint(pressPoint, points);
                                        if (handleIndex != 1) {
                                            resizedFigure = null;
                                            return;
                                        }
                                        ClassifierRolePresentation ao = (ClassifierRolePresentation)pre;
                                        // Lifeline resizing changes only length, so width has no
                                        // minimum and height has the lifeline's minimum length.
                                        minWidth = 0;
                                        minHeight = ao.getLifelineMinLength();
                                    }else if(pre instanceof NotePresentation || pre instanceof UseCasePresentation || pre instanceof TextPresentation || pre instanceof ActionStatePresentation){
                                        minWidth = item.getMinWidth();
                                        minHeight = item.getMinHeight();
                                    }
                                    else{
                                        // For association-end labels, minimum and maximum both
                                        // equal the current size, so the frame cannot change size:
                                        // a 40 by 12 label stays 40 by 12 wherever it is dragged.
                                        // Other labels cannot go below their default size.
                                        if (p.getModel() instanceof AssociationEnd) {
                                            minWidth = item.getWidth();
                                            maxWidth = item.getWidth();
                                            minHeight = item.getHeight();
                                            maxHeight = item.getHeight();
                                        } else {
                                            minWidth = item.getDefaultWidth();
                                            minHeight = item.getDefaultHeight();
                                        }
                                    }
                                }else {
                                    minWidth = 10.0;
                                    minHeight = 10.0;
                                }
                            }
                            // The break ends the vertex scan of this figure only. The outer loop
                            // goes on to the remaining selected elements.
                            break;
                        }
                    }
                }
            }
            
            // When no handle was hit, the event is left unconsumed so other listeners can still
            // act on it.
            if (resizedFigure == null) return;
            
            event.consume();
            
            return;
        }
    }
    
    /**
     * 泳道サイズ制限
     *
     * @param item LabelPresentation
     */
    private void applySwimlaneLimits(LabelPresentation item) {
        
        // Assumes the current diagram is an ActivityDiagram and gathers all of its swimlane
        // presentations to derive a shared minimum height.
        ActivityDiagram umlDiagram = (ActivityDiagram) getDiagram();
        List swimlanePresentations = SwimlaneUtils.getSwimlanePresentations(umlDiagram);
        // Starting at 0 means a diagram with no swimlanes gives a minimum height of 0. Default
        // heights of 200 and 300 give 300.
        double maxSwimlaneHeight = 0;
        for (Iterator iter = swimlanePresentations.iterator(); iter.hasNext();) {
            SwimlanePresentation sp = (SwimlanePresentation) iter.next();
            // The tallest default height across all swimlanes becomes the minimum height, whichever
            // end of the swimlane's line is pressed.
            maxSwimlaneHeight = Math.max(maxSwimlaneHeight, sp.getDefaultHeight());
        }
        SwimlanePresentation pLabel = (SwimlanePresentation) item;
        // All four corners get the same limits: this swimlane's default width, and the tallest
        // default height. A handle outside 0 to 3 leaves the limits as they were when the helper
        // was called.
        switch (handleIndex) {
        case 0:
        case 1:
        case 2:
        case 3:
            maxWidth = Double.MAX_VALUE;
            maxHeight = Double.MAX_VALUE;
            minWidth = pLabel.getDefaultWidth();
            minHeight = maxSwimlaneHeight;
            break;
        }
    }
    
    /**
     * StateVertexPresentationのサイズ制限
     *
     * @param item LabelPresentation
     */
    private void applyStateVertexLimits(LabelPresentation item) {
        
        // Each corner reads the width limits for its horizontal side and the height limits for its
        // vertical side: 0 is left and up, 1 is left and down, 2 is right and down, 3 is right and
        // up. This matches the corners used in makeResizeFrame.
        StateVertexPresentation pLabel = (StateVertexPresentation) item;
        
        switch (handleIndex) {
        case 0:
            maxWidth = pLabel.getMaxResizeLeftWidth();
            maxHeight = pLabel.getMaxResizeUpHeight();
            minWidth = pLabel.getMinResizeLeftWidth();
            minHeight = pLabel.getMinResizeUpHeight();
            break;
        case 1:
            maxWidth = pLabel.getMaxResizeLeftWidth();
            maxHeight = pLabel.getMaxResizeDownHeight();
            minWidth = pLabel.getMinResizeLeftWidth();
            minHeight = pLabel.getMinResizeDownHeight();
            break;
        case 2:
            maxWidth = pLabel.getMaxResizeRightWidth();
            maxHeight = pLabel.getMaxResizeDownHeight();
            minWidth = pLabel.getMinResizeRightWidth();
            minHeight = pLabel.getMinResizeDownHeight();
            break;
        case 3:
            maxWidth = pLabel.getMaxResizeRightWidth();
            maxHeight = pLabel.getMaxResizeUpHeight();
            minWidth = pLabel.getMinResizeRightWidth();
            minHeight = pLabel.getMinResizeUpHeight();
            break;
        }
    }
    
    /**
     * ClassifierPresentationのサイズ制限
     *
     * @param item LabelPresentation
     */
    private void applyClassifierLimits(LabelPresentation item) {
        
        // Uses the same corner-to-side mapping as the state-vertex limits, read from the
        // classifier's own getters. A handle outside 0 to 3 leaves the limits unchanged.
        ClassifierPresentation pLabel = (ClassifierPresentation) item;
        
        switch (handleIndex) {
        case 0:
            maxWidth = pLabel.getMaxResizeLeftWidth();
            maxHeight = pLabel.getMaxResizeUpHeight();
            minWidth = pLabel.getMinResizeLeftWidth();
            minHeight = pLabel.getMinResizeUpHeight();
            break;
        case 1:
            maxWidth = pLabel.getMaxResizeLeftWidth();
            maxHeight = pLabel.getMaxResizeDownHeight();
            minWidth = pLabel.getMinResizeLeftWidth();
            minHeight = pLabel.getMinResizeDownHeight();
            break;
        case 2:
            maxWidth = pLabel.getMaxResizeRightWidth();
            maxHeight = pLabel.getMaxResizeDownHeight();
            minWidth = pLabel.getMinResizeRightWidth();
            minHeight = pLabel.getMinResizeDownHeight();
            break;
        case 3:
            maxWidth = pLabel.getMaxResizeRightWidth();
            maxHeight = pLabel.getMaxResizeUpHeight();
            minWidth = pLabel.getMinResizeRightWidth();
            minHeight = pLabel.getMinResizeUpHeight();
            break;
        }
    }
    
    /**
     * ComponentInstancePresentationのサイズ制限
     *
     * @param item LabelPresentation
     */
    private void applyComponentInstanceLimits(LabelPresentation item) {
        
        // Uses the same corner-to-side mapping, read from the component instance's resize limits.
        ComponentInstancePresentation pLabel = (ComponentInstancePresentation) item;
        
        switch (handleIndex) {
        case 0:
            maxWidth = pLabel.getMaxResizeLeftWidth();
            maxHeight = pLabel.getMaxResizeUpHeight();
            minWidth = pLabel.getMinResizeLeftWidth();
            minHeight = pLabel.getMinResizeUpHeight();
            break;
        case 1:
            maxWidth = pLabel.getMaxResizeLeftWidth();
            maxHeight = pLabel.getMaxResizeDownHeight();
            minWidth = pLabel.getMinResizeLeftWidth();
            minHeight = pLabel.getMinResizeDownHeight();
            break;
        case 2:
            maxWidth = pLabel.getMaxResizeRightWidth();
            maxHeight = pLabel.getMaxResizeDownHeight();
            minWidth = pLabel.getMinResizeRightWidth();
            minHeight = pLabel.getMinResizeDownHeight();
            break;
        case 3:
            maxWidth = pLabel.getMaxResizeRightWidth();
            maxHeight = pLabel.getMaxResizeUpHeight();
            minWidth = pLabel.getMinResizeRightWidth();
            minHeight = pLabel.getMinResizeUpHeight();
            break;
        }
    }
    
    /**
     * NodeInstancePresentationのサイズ制限
     *
     * @param item LabelPresentation
     */
    private void applyNodeInstanceLimits(LabelPresentation item) {
        
        // Uses the same corner-to-side mapping, read from the node instance's resize limits.
        NodeInstancePresentation pLabel = (NodeInstancePresentation) item;
        
        switch (handleIndex) {
        case 0:
            maxWidth = pLabel.getMaxResizeLeftWidth();
            maxHeight = pLabel.getMaxResizeUpHeight();
            minWidth = pLabel.getMinResizeLeftWidth();
            minHeight = pLabel.getMinResizeUpHeight();
            break;
        case 1:
            maxWidth = pLabel.getMaxResizeLeftWidth();
            maxHeight = pLabel.getMaxResizeDownHeight();
            minWidth = pLabel.getMinResizeLeftWidth();
            minHeight = pLabel.getMinResizeDownHeight();
            break;
        case 2:
            maxWidth = pLabel.getMaxResizeRightWidth();
            maxHeight = pLabel.getMaxResizeDownHeight();
            minWidth = pLabel.getMinResizeRightWidth();
            minHeight = pLabel.getMinResizeDownHeight();
            break;
        case 3:
            maxWidth = pLabel.getMaxResizeRightWidth();
            maxHeight = pLabel.getMaxResizeUpHeight();
            minWidth = pLabel.getMinResizeRightWidth();
            minHeight = pLabel.getMinResizeUpHeight();
            break;
        }
    }
    
    /**
     * PackagePresentationのサイズ制限
     *
     * @param item LabelPresentation
     */
    private void applyPackageLimits(LabelPresentation item) {
        
        // Uses the same corner-to-side mapping, read from the package's resize limits.
        PackagePresentation pLabel = (PackagePresentation) item;
        
        switch (handleIndex) {
        case 0:
            maxWidth = pLabel.getMaxResizeLeftWidth();
            maxHeight = pLabel.getMaxResizeUpHeight();
            minWidth = pLabel.getMinResizeLeftWidth();
            minHeight = pLabel.getMinResizeUpHeight();
            break;
        case 1:
            maxWidth = pLabel.getMaxResizeLeftWidth();
            maxHeight = pLabel.getMaxResizeDownHeight();
            minWidth = pLabel.getMinResizeLeftWidth();
            minHeight = pLabel.getMinResizeDownHeight();
            break;
        case 2:
            maxWidth = pLabel.getMaxResizeRightWidth();
            maxHeight = pLabel.getMaxResizeDownHeight();
            minWidth = pLabel.getMinResizeRightWidth();
            minHeight = pLabel.getMinResizeDownHeight();
            break;
        case 3:
            maxWidth = pLabel.getMaxResizeRightWidth();
            maxHeight = pLabel.getMaxResizeUpHeight();
            minWidth = pLabel.getMinResizeRightWidth();
            minHeight = pLabel.getMinResizeUpHeight();
            break;
        }
    }
    
    /**
     * マウスが離されたときのアクションメソッドです。次の処理を実行します。<br>
     * - リサイズ対象図形がない場合、処理を抜けます（何もさせません）<br>
     * - 新しいサイズおよびロケーションを求めます。<br>
     * - RunnableActionEvent を作成し、post します。
     *
     * @param event マウスイベントオブジェクト
     */
    public void mouseReleased(MouseEvent event) {
        // A null target means the press hit no handle or the lifeline check cancelled it, so there
        // is nothing to commit.
        if (resizedFigure == null) {
            return;
        }
        
        PresentationWrapper p = (PresentationWrapper) resizedFigure.getUserObject();
        // Every presentation that reaches here is treated as a RectPresentation, which supplies
        // the size and location read below.
        RectPresentation ap = (RectPresentation) p.getPresentation();
        
        // The old size is kept so that location shifts and the swimlane offset can be worked out
        // from the change in size.
        double oldw = ap.getWidth();
        double oldh = ap.getHeight();
        
        double w = 0;
        double h = 0;
        Pnt2d location = null;
        
        RunnableActionEvent cmd = null;
        if (ap instanceof SwimlanePresentation) {
            // Without a drag no swimlane line exists, and nothing is committed.
            if (swimlaneLine == null) return;
            SwimlanePresentation pLabel = (SwimlanePresentation) ap;
            location = pLabel.getLocation();
            
            // "rightLine" takes the width from the pointer's x minus the left edge, and
            // "bottomLine" takes the height from the pointer's y minus the top. With the left edge
            // at 100 and the pointer at 350 the width is 250; with a minimum width of 300 it
            // becomes 300. Any other context leaves both at 0, so they clamp to the minimums.
            if (((String) p.getContext()).equals("rightLine")) {
                w = selection.screenToModelX(event.getX()) - location.getX();
                h = oldh;
            } else if (((String) p.getContext()).equals("bottomLine")) {
                w = oldw;
                h = selection.screenToModelY(event.getY()) - location.getY();
            }
            if (w < minWidth) {
                w = minWidth;
            }
            if (h < minHeight) {
                h = minHeight;
            }
            ResizeSwimlaneCommand command = new ResizeSwimlaneCommand();
            command.setSwimlane((SwimlanePresentation) ap);
            command.setSize(w, h);
            command.setLocation(location);
            // The offset carries only the width change, horizontally. A width going from 250 to
            // 300 gives (50, 0).
            command.setOffset(new Vec2d(w-oldw, 0));
            
            // The command travels inside a RunnableActionEvent that reuses the mouse event's
            // source, id and modifiers, and is handed to fireActionEvent instead of running here.
            cmd =
                new RunnableActionEvent(
                event.getSource(),
                event.getID(),
                "ResizeSwimlane",
                command,
                event.getModifiers());
            fireActionEvent(cmd);
        } else if (ap instanceof ClassifierRolePresentation) {
            ClassifierRolePresentation label = (ClassifierRolePresentation) ap;
            ResizeObjectCommand command = new ResizeObjectCommand();
            // Lifeline length is the pointer's y minus the lifeline's start y. A start at 120 and
            // a pointer at 400 give 280; with a minimum of 300 the length becomes 300.
            if( ((String)p.getContext()).equals("lifeline") ){
                
                if (lifelineLine == null) return;
                location = label.getLifelineLocation();
                
                double lifelineLength = 0;
                lifelineLength = selection.screenToModelY(event.getY()) - location.getY();
                if (lifelineLength < minHeight) {
                    lifelineLength = minHeight;
                }
                command.setLifelineLength(lifelineLength);
            } else if( ((String)p.getContext()).equals("object") ){
                if (resizeFrame == null) return;
                location = ap.getLocation();
                
                w = resizeFrame.getWidth();
                h = resizeFrame.getHeight();
                location = computeResizedLocation(location, oldw, oldh, w, h);
                // A zero or negative frame abandons the gesture without firing a command.
                if (w <= 0 || h <= 0) {
                    resizedFigure = null;
                    handleIndex = -1;
                    event.consume();
                    return;
                }
                command.setSize(w,h);
                command.setLocation(location);
            }
            command.setClassifierRole(label);
            cmd =
                new RunnableActionEvent(
                event.getSource(),
                event.getID(),
                "Resize",
                command,
                event.getModifiers());
            fireActionEvent(cmd);
        } else if (ap instanceof TerminationPresentation) {
            if (resizeFrame == null) return;
            location = new Pnt2d();
            location.x = resizeFrame.getX();
            location.y = resizeFrame.getY();
            
            w = resizeFrame.getWidth();
            h = resizeFrame.getHeight();
            
            if (w <= 0 || h <= 0) {
                resizedFigure = null;
                handleIndex = -1;
                event.consume();
                return;
            }
            ResizeCommand command = new ResizeCommand();
            command.setPresentation(ap);
            command.setSize(w, h);
            command.setLocation(location);
            cmd =
                new RunnableActionEvent(
                event.getSource(),
                event.getID(),
                "Resize",
                command,
                event.getModifiers());
            fireActionEvent(cmd);
        } else if (ap instanceof ActivationPresentation) {
            if (resizeFrame == null) return;
            location = ap.getLocation();
            
            w = resizeFrame.getWidth();
            h = resizeFrame.getHeight();
            
            // The location is derived before the size check, and then may be pushed lower below.
            location = computeResizedLocation(location, oldw, oldh, w, h);
            if (w <= 0 || h <= 0) {
                resizedFigure = null;
                handleIndex = -1;
                event.consume();
                return;
            }
            ActivationPresentation pre = (ActivationPresentation) ap;
            // Collects the classifier roles chained to this activation, plus its owning role if it
            // is not already in the list, to find the lowest bottom edge among them.
            List relatedOfActivator =
                pre.getChainCRpsOfRelatedActivator(new ArrayList());
            ClassifierRolePresentation father = pre.getFather();
            if (!relatedOfActivator.contains(father)) {
                relatedOfActivator.add(father);
            }
            // Starting at 0 means bottoms at negative y never raise the limit.
            double maxY = 0;
            Double temY = null;
            for (Iterator itor = relatedOfActivator.iterator();
            itor.hasNext();
                ) {
                    ClassifierRolePresentation cr =
                        (ClassifierRolePresentation) itor.next();
                    
                    temY = new Double(cr.getMaxY());
                    if (temY.doubleValue() > maxY) {
                        maxY = temY.doubleValue();
                    }
                }
                // If that lowest bottom lies below the new top, the top moves down to it and the
                // height shrinks by the same amount. A top of 100, a bottom of 130 and a height of
                // 80 become a top of 130 and a height of 50.
                if (maxY > location.y) {
                    h -= maxY - location.y;
                    location.y = maxY;
                }
                
                ResizeCommand neo = new ResizeCommand();
                neo.setPresentation(ap);
                neo.setSize(w, h);
                neo.setLocation(location);
                cmd =
                    new RunnableActionEvent(
                    event.getSource(),
                    event.getID(),
                    "Resize",
                    neo,
                    event.getModifiers());
                    fireActionEvent(cmd);
        }
        else {
            // The generic path handles every other presentation type: it takes the frame's size,
            // shifts the location according to the handle, and fires a plain ResizeCommand.
            if (resizeFrame == null) return;
            location = ap.getLocation();
            
            w = resizeFrame.getWidth();
            h = resizeFrame.getHeight();
            location = computeResizedLocation(location, oldw, oldh, w, h);
            if (w <= 0 || h <= 0) {
                resizedFigure = null;
                handleIndex = -1;
                event.consume();
                return;
            }
            ResizeCommand neo = new ResizeCommand();
            neo.setPresentation(ap);
            neo.setSize(w, h);
            neo.setLocation(location);
            cmd =
                new RunnableActionEvent(
                event.getSource(),
                event.getID(),
                "Resize",
                neo,
                event.getModifiers());
            fireActionEvent(cmd);
        }
        
        // After any command is fired, all feedback figures are removed from the state context and
        // the canvas is repainted.
        editor.repaintCanvas();
        if (resizeFrame != null) {
            stateContext.removeFigure(resizeFrame);
        }
        if (swimlaneLine != null) {
            stateContext.removeFigure(swimlaneLine);
        }
        if (lifelineLine != null) {
            stateContext.removeFigure(lifelineLine);
        }
        // If a text element is being edited, the diagram pane takes focus back after the repaint.
        AbstractTextNode activeTextNode = editor.getEditingElement();
        editor.repaintCanvas();
        diagramPane.paintFigures();
        diagramPane.repaint();
        if (activeTextNode != null) {
            diagramPane.requestFocus();
            editor.repaintCanvas();
        }
        
        // Clearing the target and handle ends the gesture, so stray drags and releases are ignored
        // until the next press on a handle.
        resizedFigure = null;
        handleIndex = -1;
        p = null;
        minWidth = 0;
        minHeight = 0;
        if (resizeFrame != null) {
            resizeFrame.setBounds(0, 0, 0, 0);
        }
        event.consume();
    }
    
    /*
     * MouseMotionListenerの実装
     */
    /**
     * マウスボタンが押され、ドラッグされているときのアクションメソッドです。リサイズ枠を描画します。
     *
     * @param event マウスイベントオブジェクト
     */
    public void mouseDragged(MouseEvent event) {
        // Each drag removes the previous feedback before building new feedback, so at most one
        // frame and one line from this mode are shown at a time.
        if (resizedFigure == null) return;
        
        if (resizeFrame != null) {
            stateContext.removeFigure(resizeFrame);
        }
        if (swimlaneLine != null) {
            stateContext.removeFigure(swimlaneLine);
        }
        if (lifelineLine != null) {
            stateContext.removeFigure(lifelineLine);
        }
        
        // Pointer coordinates are converted to model space to match vertex positions and the
        // limits.
        double x = selection.screenToModelX(event.getX());
        double y = selection.screenToModelY(event.getY());
        
        PresentationWrapper p = (PresentationWrapper) resizedFigure.getUserObject();
        UPresentation ap = p.getPresentation();
        
        if (ap instanceof SwimlanePresentation) {
            swimlaneLine = makeSwimlaneLine((PresentationNode) resizedFigure, x, y);
            stateContext.addFigure(swimlaneLine);
        } else if (ap instanceof ClassifierRolePresentation) {
            // The "lifeline" context gets a line, and every other context of a classifier role
            // gets a frame.
            if( ((String)p.getContext()).equals("lifeline") ){
                lifelineLine = makeLifelineLine((PresentationNode) resizedFigure, x, y);
                stateContext.addFigure(lifelineLine);
            }
            else {
                ClassifierRolePresentation label = (ClassifierRolePresentation) ap;
                // the object's top edge stays at its minimum Y while resizing
                resizeFrame =
                    makeResizeFrame((PresentationNode) resizedFigure, handleIndex, x, label.getMinY());
                    stateContext.addFigure(resizeFrame);
            }
        } else if (ap instanceof ActivationPresentation) {
            ActivationPresentation label = (ActivationPresentation) ap;
            // Top handles keep y between getMinLimitY and getResizeMinY, and bottom handles keep
            // it between getResizeMaxY and getMinLimitMaxY. With 50 and 200, a pointer at 30
            // becomes 50 and one at 250 becomes 200. If the bounds cross, the second clamp wins.
            if (handleIndex == 0 || handleIndex == 3) {
                double minY = label.getMinLimitY();
                if (y < minY) {
                    y = minY;
                }
                double resizeMinY = label.getResizeMinY();
                if (y > resizeMinY) {
                    y = resizeMinY;
                }
            } else {
                double maxY = label.getMinLimitMaxY();
                if (y > maxY) {
                    y = maxY;
                }
                double resizeMaxY = label.getResizeMaxY();
                if (y < resizeMaxY) {
                    y = resizeMaxY;
                }
            }
            // The pointer's x is replaced by the activation's left edge, so horizontal mouse
            // movement does not steer the frame.
            double x2 = label.getMinX();
            
            resizeFrame = makeResizeFrame((PresentationNode) resizedFigure, handleIndex, x2, y);
            stateContext.addFigure(resizeFrame);
        } else if (ap instanceof TerminationPresentation) {
            // The frame is built normally, then its top is pushed down to at least the owning
            // lifeline's getMinLifelineMaxY and its height is cut by the same amount. A frame at y
            // 100 with height 40 and a limit of 120 becomes y 120 with height 20. A frame already
            // below the limit keeps its height.
            double oldWidth = ((TerminationPresentation) ap).getWidth();
            resizeFrame = makeResizeFrame((PresentationNode) resizedFigure, handleIndex, x, y);
            double rommedX = resizeFrame.getX();
            ClassifierRolePresentation father = ((TerminationPresentation) ap).getFather();
            double minMaxY = father.getMinLifelineMaxY();
            double rommedY = Math.max(minMaxY, resizeFrame.getY());
            double rommedWidth = resizeFrame.getWidth();
            double rommedHeight = Math.min(resizeFrame.getHeight() - (minMaxY - resizeFrame.getY()), resizeFrame.getHeight());
            
            // For left handles, a left edge right of the lifeline x minus 5 collapses the frame to
            // 10 wide centred on the lifeline. Otherwise the width becomes twice the frame width
            // minus the old width, so 16 with an old width of 10 gives 22.
            if (handleIndex == 0 || handleIndex == 1) {
                if (rommedX > father.getLifelineLocX() - 5) {
                    resizeFrame.setBounds(father.getLifelineLocX() - 5, rommedY, 10, rommedHeight);
                } else {
                    resizeFrame.setBounds(rommedX, rommedY, rommedWidth * 2 - oldWidth, rommedHeight);
                }
            } else resizeFrame.setBounds(rommedX + oldWidth / 2 - rommedWidth / 2, rommedY, rommedWidth, rommedHeight);
            stateContext.addFigure(resizeFrame);
        } else if (ap instanceof MessageCLPresentation) {
            // Messages get an empty frame, so on release the generic path finds a zero size and
            // fires nothing.
            resizeFrame = new RectFigure(0, 0, 0, 0);
            stateContext.addFigure(resizeFrame);
        } else {
            resizeFrame = makeResizeFrame((PresentationNode) resizedFigure, handleIndex, x, y);
            stateContext.addFigure(resizeFrame);
        }
        
        editor.repaintCanvas();
        editor.repaintCanvas();
        event.consume();
    }
    
    /**
     * 泳道の右辺または下辺のリサイズ線を作成します。
     *
     * @param resizedFigure リサイズ対象図形
     * @param x マウス位置のX座標
     * @param y マウス位置のY座標
     * @return リサイズ線
     */
    private PolylineFigure makeSwimlaneLine(
        PresentationNode resizedFigure,
        double x,
        double y) {
        
        // Reads the presentation and context from the resizedFigure field.
        PresentationWrapper p = (PresentationWrapper) this.resizedFigure.getUserObject();
        SwimlanePresentation pLabel = (SwimlanePresentation) p.getPresentation();
        Pnt2d[] inchPoints = new Pnt2d[2];
        inchPoints[0] = new Pnt2d();
        inchPoints[1] = new Pnt2d();
        
        // The right-edge line is vertical at the pointer's x, kept at least minWidth right of the
        // left edge and spanning the swimlane's full height. With a left edge of 100, a minimum
        // width of 200 and a pointer at 250, it sits at 300.
        if (((String) p.getContext()).equals("rightLine")) {
            double scaleRight = Math.max(x, pLabel.getMinX() + minWidth);
            inchPoints[0].set(scaleRight, pLabel.getMinY());
            inchPoints[1].set(scaleRight, pLabel.getMaxY());
        } else if (((String) p.getContext()).equals("bottomLine")) {
            // The bottom-edge line is horizontal at the pointer's y, kept at least minHeight below
            // the top and spanning the full width.
            double scaleDown = Math.max(y, pLabel.getMinY() + minHeight);
            inchPoints[0].set(pLabel.getMinX(), scaleDown);
            inchPoints[1].set(pLabel.getMaxX(), scaleDown);
        }
        PolylineFigure line = new PolylineFigure(inchPoints);
        line.setLineWidth(3);
        return line;
    }
    
    /**
     * ライフラインのリサイズ線を作成します。
     *
     * @param resizedFigure リサイズ対象図形
     * @param x マウス位置のX座標
     * @param y マウス位置のY座標
     * @return リサイズ線
     */
    private PolylineFigure makeLifelineLine(
        PresentationNode resizedFigure,
        double x,
        double y) {
        
        PresentationWrapper p = (PresentationWrapper) this.resizedFigure.getUserObject();
        ClassifierRolePresentation pLabel = (ClassifierRolePresentation) p.getPresentation();
        Pnt2d[] inchPoints = new Pnt2d[2];
        inchPoints[0] = new Pnt2d();
        inchPoints[1] = new Pnt2d();
        
        if( ((String)p.getContext()).equals("lifeline") ){
            // The line runs down from the lifeline's start point to the pointer's y, never shorter
            // than minHeight. A start at 120 with a minimum of 300 puts the lower end at 420 or
            // lower.
            double scaleDown = Math.max(y, pLabel.getLifelineLocY() + minHeight);
            inchPoints[0] = pLabel.getLifelineLocation();
            inchPoints[1].set(pLabel.getLifelineLocX(), scaleDown);
        }
        PolylineFigure line = new PolylineFigure(inchPoints);
        line.setLineWidth(3);
        return line;
    }
    
    /**
     * 掴んだハンドルとマウス位置からサイズ制限内のリサイズ枠を作成します。
     *
     * @param resizedFigure リサイズ対象図形
     * @param handleIndex ハンドルのローカルインデックス
     * @param x マウス位置のX座標
     * @param y マウス位置のY座標
     * @return リサイズ枠
     */
    private RectFigure makeResizeFrame(
        PresentationNode resizedFigure,
        int handleIndex,
        double x,
        double y) {
        
        Pnt2d[] vert = resizedFigure.getVertices();
        
        double t = 0;
        double l = 0;
        double w = 0;
        double h = 0;
        
        Pnt2d iv = null;
        
        // The vertex opposite the handle, two positions on in the four-vertex ring, is the anchor
        // that stays fixed while the pointer sets the dragged corner.
        iv = vert[(handleIndex + 2) % 4];
        switch (handleIndex) {
        // Width and height are measured from the pointer to the anchor, and a clamp moves the left
        // or top edge so the anchor stays put. With the anchor at (200, 150), a pointer at (195,
        // 100) and a minimum of 10, the width of 5 becomes 10 and the left edge moves to 190.
        case 0: // top left
            t = y;
            l = x;
            w = iv.x - x;
            h = iv.y - y;
            if (w < minWidth) {
                w = minWidth;
                l = iv.x - w;
            }
            // The maximum is checked after the minimum, so it wins when the minimum is larger.
            if (w > maxWidth) {
                w = maxWidth;
                l = iv.x - w;
            }
            if (h < minHeight) {
                h = minHeight;
                t = iv.y - h;
            }
            if (h > maxHeight) {
                h = maxHeight;
                t = iv.y - h;
            }
            break;
        case 1: // bottom left
            // The top stays on the anchor's y and only the left edge follows the pointer, so
            // clamping the height never moves the top.
            t = iv.y;
            l = x;
            w = iv.x - x;
            h = y - iv.y;
            if (w < minWidth) {
                w = minWidth;
                l = iv.x - w;
            }
            if (w > maxWidth) {
                w = maxWidth;
                l = iv.x - w;
            }
            if (h < minHeight) {
                h = minHeight;
            }
            if (h > maxHeight) {
                h = maxHeight;
            }
            break;
        case 2: // bottom right
            // The anchor is the top-left corner, so clamps change only width and height and the
            // frame never moves.
            t = iv.y;
            l = iv.x;
            w = x - iv.x;
            h = y - iv.y;
            if (w < minWidth) {
                w = minWidth;
            }
            if (w > maxWidth) {
                w = maxWidth;
            }
            if (h < minHeight) {
                h = minHeight;
            }
            if (h > maxHeight) {
                h = maxHeight;
            }
            break;
        case 3: // top right
            // The left edge stays on the anchor's x and only the top follows the pointer, so
            // height clamps move the top instead.
            t = y;
            l = iv.x;
            w = x - iv.x;
            h = iv.y - y;
            if (w < minWidth) {
                w = minWidth;
            }
            if (w > maxWidth) {
                w = maxWidth;
            }
            if (h < minHeight) {
                h = minHeight;
                t = iv.y - h;
            }
            if (h > maxHeight) {
                h = maxHeight;
                t = iv.y - h;
            }
            break;
        default:
            // An unknown handle is logged and leaves an empty frame at the origin, which release
            // then abandons.
            Logger.logInvalidHandle();
            break;
        }
        Rectangle2d rect = new Rectangle2d(l, t, w, h);
        RectFigure frame = new RectFigure(rect);
        frame.setLineWidth(3);
        frame.setLineStyle(0);
        
        return frame;
    }
    
    /**
     * 掴んだハンドルに応じてサイズ変更後のロケーションを求めます。
     *
     * @param location サイズ変更前のロケーション
     * @param ow サイズ変更前の幅
     * @param oh サイズ変更前の高さ
     * @param nw サイズ変更後の幅
     * @param nh サイズ変更後の高さ
     * @return サイズ変更後のロケーション
     */
    private Pnt2d computeResizedLocation(
        Pnt2d location,
        double ow,
        double oh,
        double nw,
        double nh) {
        
        // The location moves by the size change on the sides that were dragged. With location
        // (100, 100), growing from 80 by 60 to 100 by 70 gives (80, 90) for handle 0, (80, 100)
        // for handle 1, an unchanged copy for handle 2, and (100, 90) for handle 3. Any other
        // index returns null.
        Pnt2d location2 = null;
        switch (handleIndex) {
        case 0:
            location2 = new Pnt2d(location.x - (nw - ow), location.y - (nh - oh));
            break;
        case 1:
            location2 = new Pnt2d(location.x - (nw - ow), location.y);
            break;
        case 2:
            location2 = new Pnt2d(location.x, location.y);
            break;
        case 3:
            location2 = new Pnt2d(location.x, location.y - (nh - oh));
            break;
        }
        return location2;
    }
}
