/*
 * Moves a multi-selection as one unit under the mouse. A left press on one of the collected
 * figures records the selection and the press point, and shows a rectangle spanning the
 * rectangular presentations. Each drag shifts that rectangle by the mouse step, looks for a drop
 * target again and outlines it with a shared highlight frame. The release turns the total offset
 * into a single move command whose kind depends on what is selected. Fields set on press are read
 * by drag and release and cleared by resetState; while dragFigure is null, drag and release events
 * pass through untouched.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import unnamed.ActionState;
import unnamed.AssociationEnd;
import unnamed.AbstractTextNode;
import unnamed.CompositeState;
import unnamed.DiagramElement;
import unnamed.DiagramKind;
import unnamed.ErrorHandler;
import unnamed.FigureBase;
import unnamed.ModelElement;
import unnamed.Partition;
import unnamed.PresentationUtils;
import unnamed.PresentationWrapper;
import unnamed.RectFigure;
import unnamed.RunnableActionEvent;
import unnamed.StateFinder;
import unnamed.ActivityDiagram;
import unnamed.Vertex;

/**
 * Group-drag mode: drags the selected figures of the visible and highlight layers as one unit,
 * previews them as a single bounding rectangle and, on release, posts a move command chosen by the
 * group's content and the drop target.
 */
public class PluralMoveMode extends DiagramMode {

    /**
     * Screen position of the press; the release compares against it to tell a click from a drag.
     */
    private Point startMousePoint;
    /**
     * Model position of the press; the release measures the whole move from here, while drags
     * measure their steps from lastPoint.
     */
    private Pnt2d pressPoint;
    private Pnt2d lastPoint;
    /**
     * Preview rectangle, set by an accepted press and cleared on release; drag and release do
     * nothing while it is null.
     */
    private RectFigure dragFigure;
    /**
     * Top-left corner of the preview rectangle, shifted in place by each drag step.
     */
    private Pnt2d originPoint;
    /**
     * DiagramElements collected at press; each carries a PresentationWrapper as its user object.
     */
    private List selectedItems;
    /**
     * Text node being edited when the press began; its focus is cycled after the release.
     */
    private AbstractTextNode previousState = null;
    /**
     * One frame reused across drags to outline the current drop target; zero-size bounds hide it.
     */
    private RectFigure highlightFrame;
    /**
     * Containing state found under the mouse for state-model drags; stays null for other
     * selections.
     */
    private CompositeState targetState = null;
    /**
     * Drop container found under the mouse for classifier, package or instance drags; it is handed
     * to the composite move command.
     */
    private RectPresentation targetPresentation = null;

    public PluralMoveMode() {
        // The frame starts with zero size, so it shows nothing until a drop target is found.
        highlightFrame = new RectFigure(0, 0, 0, 0);
        highlightFrame.setFlags(3);
        highlightFrame.setLineWidth(2);
        highlightFrame.setDepth(0);
    }

    public void mousePressed(MouseEvent e) {
        if (e.getClickCount() > 1) {
            return;
        }
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        // Saved before finishEditing runs, so that the release can cycle this node's focus.
        previousState = editor.getEditingElement();
        finishEditing(e, false);
        // A class picked by its name is selected through its name label, which lies in the
        // highlight layer, so both layers are collected.
        BitSet layers = new BitSet();
        layers.or(FigureBase.visibleBits);
        layers.or(FigureBase.highlightBits);
        List items = diagramPane.collectFromFigures(layers);
        // With fewer than two presentations there is nothing to move as a group, and the event is
        // left unconsumed.
        if (!isPluralSelection()) {
            return;
        }
        // A press outside every editable figure leaves the event for other handlers.
        List itemsAtPoint =
                findPresentationsAt(e, FigureBase.editableBits, false);
        if (itemsAtPoint == null || itemsAtPoint.isEmpty()) {
            return;
        }
        DiagramElement element = findShallowestItem(itemsAtPoint);
        UPresentation hit = ((PresentationWrapper) element.getUserObject()).getPresentation();
        boolean found = false;
        // The hit item must show the presentation of one of the collected figures; a figure
        // picked by its name label is not the figure found here.
        for (int i = 0; i < items.size(); i++) {
            if (hit == ((PresentationWrapper) ((DiagramElement) items.get(i)).getUserObject()).getPresentation()) {
                found = true;
                break;
            }
        }
        if (!found) {
            return;
        }

        // From here on the press is accepted; each value set below is read later by mouseDragged
        // or mouseReleased.
        selectedItems = items;
        startMousePoint = new Point(e.getX(), e.getY());
        double x = selection.screenToModelX(e.getX());
        double y = selection.screenToModelY(e.getY());
        pressPoint = new Pnt2d(x, y);
        // A separate copy, because mouseDragged overwrites lastPoint while pressPoint must keep
        // the start.
        lastPoint = new Pnt2d(pressPoint.x, pressPoint.y);
        // The preview spans only rectangular presentations, so edges and association ends do not
        // widen it.
        Rectangle2d bounds = removeSubstatePresentations(selectedItems);
        originPoint = new Pnt2d(bounds.x, bounds.y);

        dragFigure = new RectFigure(bounds);
        // Both figures are registered with stateContext; resetState unregisters dragFigure again.
        stateContext.addListener(dragFigure);
        dragFigure.setFlags(3);
        stateContext.addListener(highlightFrame);

        diagramPane.paintDirect();
        diagramPane.redrawOnScreen();
        // Consumed only once the group drag starts; every earlier return leaves the event
        // unconsumed.
        e.consume();
    }

    public void mouseReleased(final MouseEvent e) {
        if (e.getClickCount() > 1) {
            return;
        }
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        if (dragFigure == null) {
            return;
        }

        // The move is the total offset from the press point in model coordinates, not a sum of
        // drag steps: a press at (100, 50) and a release at (130, 70) give (30, 20).
        double x = selection.screenToModelX(e.getX());
        double y = selection.screenToModelY(e.getY());
        double dx = x - pressPoint.x;
        double dy = y - pressPoint.y;
        Vec2d v = new Vec2d(dx, dy);

        // A selection that includes a ClassifierRolePresentation moves horizontally only, so (30,
        // 20) becomes (30, 0).
        if (hasClassifierRole()) {
            v.y = 0;
        }

        // Only presentations that are moved directly are gathered: lifeline figures, activations,
        // messages and right-angle relations are skipped.
        Vector presentations = new Vector(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            DiagramElement element = (DiagramElement) selectedItems.get(i);
            PresentationWrapper wrapper =
                    (PresentationWrapper) element.getUserObject();
            UPresentation presentation = wrapper.getPresentation();
            if (wrapper.getContext() != null &&
                    wrapper.getContext().equals("lifeline")) {
                continue;
            } else if (presentation instanceof ActivationPresentation) {
                continue;
            } else if (presentation instanceof MessagePresentation) {
                continue;
            } else if (presentation instanceof BinaryRelationPresentation &&
                    ((BinaryRelationPresentation) presentation)
                            .isRightAngleConstraint()) {
                continue;
            } else if (presentations.contains(presentation)) {
                // a body and its labels are several figures of one presentation, moved once
                continue;
            }
            presentations.add(presentation);
        }
        UPresentation[] presentationsArr =
                new UPresentation[presentations.size()];
        presentations.toArray(presentationsArr);

    // A release at the press's screen position counts as a click: no command is posted and the
    // event is not consumed, though the state is still reset below.
    if (startMousePoint.x == e.getX() && startMousePoint.y == e.getY()) {
        } else {
            // The state branch needs a real drag (modified is set by mouseDragged), a DiagramKind
            // diagram and at least one presentation whose model is a Vertex or a Partition.
            if (modified && editor.getDiagram2() instanceof DiagramKind &&
                    hasStateModel(presentations)) {
                // Each refused drop logs an info key and calls updateUI instead of posting a
                // command.
                if (containsSwimlane(presentations)) {
                    ErrorHandler.log(ErrorHandler.INFO, "MultiMoveWithSwimlane");
                    diagramPane.updateUI();
                } else if (!isValidStateTarget(presentations, targetState)) {
                    ErrorHandler.log(ErrorHandler.INFO, "HistoryOrInitialExists");
                    diagramPane.updateUI();
                } else {
                    // The state command gets the filtered Vector, the containing state found while
                    // dragging (null when there was none), the release point and the total offset.
                    MoveStateCommand c = new MoveStateCommand();
                    c.setPresentations(presentations);
                    c.setTargetContainer(targetState);
                    c.setLocation(new Pnt2d(x, y));
                    c.setMoveDelta(v);
                    fireActionEvent(new RunnableActionEvent(e.getSource(), e.getID(), "MoveState", c, e.getModifiers())); //$NON-NLS-1$
                }
            } else if (containsClassifierOrPackage(presentations)) {
                if (isModelTargetInvalid(presentations)) {
                    ErrorHandler.log(ErrorHandler.INFO, "ModelInvalid");
                    diagramPane.updateUI();
                } else if (isComponentTargetInvalid(presentations)) {
                    ErrorHandler.log(ErrorHandler.INFO, "ComponentInvalid");
                    diagramPane.updateUI();
                } else {
                    MoveCompositePatternCommand c = new MoveCompositePatternCommand();
                    c.setPresentations(presentations);
                    c.setTargetContainer(targetPresentation);
                    c.setLocation(new Pnt2d(x, y));
                    c.setMovement(v);
                    fireActionEvent(new RunnableActionEvent(e.getSource(), e.getID(), "MoveCompositePatternCommand", c, e.getModifiers())); //$NON-NLS-1$
                }
            } else {
                // Any other selection is moved by the plain offset, using the array form of the
                // same filtered list.
                MoveCommand c = new MoveCommand();
                c.setPresentations(presentationsArr);
                c.setMoveVector(v);
                fireActionEvent(new RunnableActionEvent(e.getSource(), e.getID(), "Move", c, e.getModifiers())); //$NON-NLS-1$
            }
            e.consume();
        }

        // Focus on the text node that was being edited at press time is switched off and on again,
        // and then the figures are repainted.
        if (previousState != null) {
            previousState.setFocused(false);
            previousState.setFocused(true);
            diagramPane.paintFigures();
            diagramPane.repaint();
        }
        // Runs after every release that had an accepted press, whether click or drag, so the next
        // press starts clean.
        resetState();
    }

    /**
     * True when any presentation's model is a Vertex or a Partition; an empty Vector gives false.
     */
    private boolean hasStateModel(Vector items) {
        for (int i = 0; i < items.size(); i++) {
            UPresentation p = (UPresentation) items.get(i);
            ModelElement e = p.getModel();
            if (e instanceof Vertex || e instanceof Partition) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as one item is a classifier, package or instance presentation; such groups use
     * the composite move and the drop-target search.
     */
    private boolean containsClassifierOrPackage(List items) {
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            Object o = i.next();
            if (o instanceof ClassifierPresentation ||
                    o instanceof PackagePresentation ||
                    o instanceof InstancePresentation) {
                return true;
            }
        }
        return false;
    }

    private boolean containsModelPresentation(List items) {
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            Object o = i.next();
            if (o instanceof ModelPresentation) {
                return true;
            }
        }
        return false;
    }

    private boolean containsComponentPresentation(List items) {
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            Object o = i.next();
            if (o instanceof ComponentPresentation) {
                return true;
            }
        }
        return false;
    }

    /**
     * A group holding a ModelPresentation may be dropped on the diagram itself (null target) or
     * into another ModelPresentation, and any other container makes the drop invalid; without a
     * ModelPresentation in the group the target is not checked.
     */
    private boolean isModelTargetInvalid(List items) {
        if (containsModelPresentation(items)) {
            if (targetPresentation == null) {
                return false;
            }
            if (targetPresentation instanceof ModelPresentation) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * A group holding a ComponentPresentation is refused only when the target is a
     * ComponentInstancePresentation; a null target or any other container passes.
     */
    private boolean isComponentTargetInvalid(Vector items) {
        if (containsComponentPresentation(items)) {
            if (targetPresentation == null) {
                return false;
            }
            if (targetPresentation instanceof ComponentInstancePresentation) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Unlike press and release, a drag does not skip double clicks; it skips only other buttons
     * and drags with no group drag started.
     */
    public void mouseDragged(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        if (dragFigure == null) {
            return;
        }
        // Records that the mouse really moved, which the state branch of the release requires.
        modified = true;
        double x = selection.screenToModelX(e.getX());
        double y = selection.screenToModelY(e.getY());
        // All selected presentations are used here, unfiltered and with duplicates, for the target
        // search.
        List items = new ArrayList();
        Vector presentations = new Vector();
        for (int i = 0; i < selectedItems.size(); i++) {
            DiagramElement element = (DiagramElement) selectedItems.get(i);
            PresentationWrapper wrapper =
                    (PresentationWrapper) element.getUserObject();
            presentations.add(wrapper.getPresentation());
        }
        items.addAll(presentations);
        // The drop target is recomputed on every step, so the release uses whatever lay under the
        // last dragged position.
        updateTargets(items, x, y);

        // Each step moves the preview by the offset since the previous event: lastPoint (10, 10)
        // and mouse (15, 12) give (5, 2), or (5, 0) with a classifier role, and originPoint shifts
        // by that much.
        Vec2d v = new Vec2d(x - lastPoint.x, y - lastPoint.y);
        if (hasClassifierRole()) {
            v.y = 0;
        }
        originPoint.add(v);
        dragFigure.setLocation(originPoint.x, originPoint.y);

        diagramPane.paintDirect();
        diagramPane.redrawOnScreen();
        // Updated last, after the step has been taken from the old value.
        lastPoint.x = x;
        lastPoint.y = y;
        e.consume();
    }

    /**
     * Both searches run on each step; each leaves its target unchanged when the selection is not
     * of its kind.
     */
    private void updateTargets(List items, double x, double y) {
        updateStateTarget(items, x, y);
        updateCompositeTarget(items, x, y);
    }

    private void updateCompositeTarget(List items, double x, double y) {
        if (!containsClassifierOrPackage(items)) {
            return;
        }

        RectPresentation presentation = PresentationUtils.findDropTarget(
                editor.getDiagram2(),
                items, new Pnt2d(x, y));
        // An unchanged non-null target keeps the frame as it is; any change, including to or from
        // null, resizes or hides the frame.
        if (targetPresentation != null && presentation == targetPresentation) {
            return;
        }
        targetPresentation = presentation;
        if (targetPresentation != null) {
            // The frame copies the target's location and its rectangle's width and height.
            highlightFrame.setBounds(targetPresentation.getLocation().x,
                    targetPresentation.getLocation().y,
                    targetPresentation.getRect().width,
                    targetPresentation.getRect().height);
        } else {
            highlightFrame.setBounds(0, 0, 0, 0);
        }
    }

    private void updateStateTarget(List items, double x, double y) {
        // Copied into a Vector because hasStateModel takes one.
        Vector presentations = new Vector();
        presentations.addAll(items);
        if (editor.getDiagram2() instanceof DiagramKind &&
                hasStateModel(presentations)) {
            DiagramKind diagram = (DiagramKind) editor.getDiagram2();
            // The machine's top state may become the target, but it is never outlined.
            ActionState top = diagram.getStateMachine().getTop();
            CompositeState state =
                    StateFinder.findStateAtExcluding(diagram, items,
                    new Pnt2d(x, y));
            // An unchanged target leaves the frame alone; a null result always falls through, so
            // the frame is hidden again.
            if (targetState != null && state != null && state.equals(targetState)) {
                return;
            }
            targetState = state;
            if (targetState == null || targetState == top) {
                highlightFrame.setBounds(0, 0, 0, 0);
            } else {
                // The outline uses the target state's first presentation, cast to
                // StateVertexPresentation.
                StateVertexPresentation target = (StateVertexPresentation)
                        targetState.getPresentations().get(0);
                highlightFrame.setBounds(target.getLocation().x,
                        target.getLocation().y,
                        target.getRect().width,
                        target.getRect().height);
            }
        }
    }

    // Bounding rectangle of the selected rectangular presentations.
    private Rectangle2d removeSubstatePresentations(List items) {
        // Figures that are not RectPresentations, and any whose model is an AssociationEnd, are
        // skipped. The first kept figure seeds the bounds and each later one widens them:
        // rectangles at (10, 20) sized 30x40 and at (50, 5) sized 10x10 give (10, 5) sized 50x55.
        // If no figure is kept, the result is a zero-size rectangle at (0, 0).
        double bx = 0;
        double by = 0;
        double cx = 0;
        double cy = 0;
        boolean first = true;
        for (int i = 0; i < items.size(); i++) {
            DiagramElement element = (DiagramElement) items.get(i);
            PresentationWrapper wrapper =
                    (PresentationWrapper) element.getUserObject();
            UPresentation presentation = wrapper.getPresentation();
            if (!(presentation instanceof RectPresentation) ||
                    wrapper.getModel() instanceof AssociationEnd) {
                continue;
            }
            RectPresentation rect = (RectPresentation) presentation;
            Pnt2d loc = rect.getLocation();
            double w = rect.getWidth();
            double h = rect.getHeight();
            if (first) {
                bx = loc.x;
                by = loc.y;
                cx = loc.x + w;
                cy = loc.y + h;
                first = false;
            }
            bx = Math.min(bx, loc.x);
            by = Math.min(by, loc.y);
            cx = Math.max(cx, loc.x + w);
            cy = Math.max(cy, loc.y + h);
        }
        return new Rectangle2d(bx, by, cx - bx, cy - by);
    }

    private void resetState() {
        // Clears everything set by the press and the drags and hides the highlight frame;
        // dragFigure is unregistered from stateContext before its reference is dropped.
        modified = false;
        stateContext.removeListener(dragFigure);
        pressPoint = null;
        lastPoint = null;
        originPoint = null;
        dragFigure = null;
        selectedItems = null;
        targetState = null;
        targetPresentation = null;
        highlightFrame.setBounds(0, 0, 0, 0);
    }

    public boolean containsSwimlane(List list) {
        // Swimlanes are looked for only on an ActivityDiagram; on any other diagram the answer is
        // false whatever the list holds.
        if (!(editor.getDiagram2() instanceof ActivityDiagram)) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof SwimlanePresentation) {
                return true;
            }
        }
        return false;
    }

    private boolean hasClassifierRole() {
        // Scans the raw selected figures rather than the filtered presentations, so a
        // ClassifierRolePresentation anywhere in the selection locks vertical movement.
        for (int i = 0; i < selectedItems.size(); i++) {
            DiagramElement element = (DiagramElement) selectedItems.get(i);
            PresentationWrapper wrapper =
                    (PresentationWrapper) element.getUserObject();
            UPresentation presentation = wrapper.getPresentation();
            if (presentation instanceof ClassifierRolePresentation) {
                return true;
            }
        }
        return false;
    }
}
