/*
 * Implements the left-button drag that moves one diagram element. The press picks the rectangular
 * presentation under the pointer and builds preview figures: an outline, connector lines, or a
 * message line. Each drag event shifts those previews by the pointer step and refreshes a shared
 * drop-target highlight. The release turns the total press-to-release offset into one command
 * chosen by the element's kind and the diagram, then posts a Depth command. Press, drag and
 * release share state in fields, and a finished release clears it through reset; drag and release
 * ignore the mouse unless a press set both the selected element and the outline.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import unnamed.ActionState;
import unnamed.ActivityDiagram;
import unnamed.CompositeState;
import unnamed.Diagram;
import unnamed.DiagramKind;
import unnamed.ErrorHandler;
import unnamed.FigureBase;
import unnamed.Partition;
import unnamed.PolylineFigure;
import unnamed.PresentationNode;
import unnamed.PresentationUtils;
import unnamed.PresentationWrapper;
import unnamed.RectFigure;
import unnamed.RunnableActionEvent;
import unnamed.ShapeFig;
import unnamed.StateFinder;
import unnamed.StubState;
import unnamed.SwimlaneUtils;
import unnamed.Vertex;

public class MoveMode extends DiagramMode {
    /**
     * Press location in screen pixels; release compares its own pixels with this to tell a plain
     * click from a move.
     */
    private Point startPoint = new Point();
    /**
     * Press location in model units; release subtracts it to get the whole movement.
     */
    private Pnt2d pressedPoint = new Pnt2d();
    private PresentationNode selectedElement;
    /**
     * Outline of the moved rectangle drawn while dragging; while it is null no move is in
     * progress, so drag and release do nothing.
     */
    private RectFigure movedBounds;
    /**
     * One highlight rectangle shared by the container, drop-target and swimlane lookups; a zero
     * size hides it.
     */
    private RectFigure highlightBounds;
    /**
     * Container, drop rectangle and swimlane under the pointer as found by the latest drag event;
     * on release the container goes to MoveStateCommand and the rectangle to
     * MoveCompositePatternCommand.
     */
    private CompositeState targetContainer = null;
    private RectPresentation targetRect = null;
    private SwimlanePresentation targetSwimlane = null;
    /**
     * Preview PolylineFigures for relations attached to the moved element, one per attached end,
     * built on press and shifted on every drag event.
     */
    private List connectorCommands;
    /**
     * Preview line used for a message instead of the outline.
     */
    private ShapeFig messageLine;
    public RectPresentation movedPresentation;
    /**
     * Copy of the moved presentation's clients, taken on press.
     */
    public List clientPresentations = new ArrayList();
    /**
     * Model point of the previous drag event; each drag moves the previews by the step from here,
     * not from the press.
     */
    private Pnt2d lastPoint = new Pnt2d();
    /**
     * Holds the step applied by the current drag event.
     */
    private Vec2d delta = new Vec2d();
    /**
     * Scratch point for the outline's new corner.
     */
    private Pnt2d offsetPoint = new Pnt2d();

    public MoveMode() {
        this.connectorCommands = new Vector();
        // Built once and reused across drags; it starts at zero size, so nothing shows until a
        // lookup finds a target.
        this.highlightBounds = new RectFigure(0.0D, 0.0D, 0.0D, 0.0D);
        this.highlightBounds.setLineStyle(3);
        this.highlightBounds.setLayer(2);
        this.highlightBounds.setFillMode(0);
    }

    /**
     * Clicks need nothing here; a release on the press pixel posts no command.
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        // Only single left-button presses start a move; multi-click presses are ignored here.
        if (e.getClickCount() <= 1) {
            if (SwingUtilities.isLeftMouseButton(e)) {
                finishEditing(e, false);

                this.startPoint.x = e.getX();
                this.startPoint.y = e.getY();
                // Both coordinate systems are kept: pixels decide whether the mouse moved at all,
                // model units measure how far.
                this.pressedPoint.x = this.selection.screenToModelX(this.startPoint.x);
                this.pressedPoint.y = this.selection.screenToModelY(this.startPoint.y);
                // A copy, so moving lastPoint during drags leaves pressedPoint unchanged for the
                // release.
                this.lastPoint = new Pnt2d(this.pressedPoint);

                List items = findPresentationsAt(e, FigureBase.editableBits, true);

                if ((items != null) && (!items.isEmpty())) {
                    // Of several hits, findMinimumItem picks the one to move.
                    this.selectedElement = ((PresentationNode) DiagramMode.findMinimumItem(items));

                    UPresentation pr = this.selectedElement.getWrapper().getPresentation();

                    // Only rectangular presentations can be moved here; for other hits no outline
                    // is built at this press.
                    if (!(pr instanceof RectPresentation)) {
                        return;
                    }

                    this.movedPresentation = ((RectPresentation) pr);

                    // The outline starts at the presentation's moved location with its current
                    // size, in model units.
                    Pnt2d mp = this.movedPresentation.getMovedLocation();
                    double w = this.movedPresentation.getWidth();
                    double h = this.movedPresentation.getHeight();

                    this.movedBounds = new RectFigure(mp.x, mp.y, w, h);
                    this.movedBounds.setLineStyle(3);
                    this.movedBounds.setFillMode(0);

                    // A message gets a single preview line and no connector previews.
                    if ((this.movedPresentation instanceof MessageCLPresentation)) {
                        ShapeFig line = new ShapeFig();
                        line.setLineStyle(3);
                        line.setFillMode(0);
                        line.setDashStyle(0);
                        line.setDashUnit(5);
                        line.setStyle(0, 0);
                        line.setStyle(1, 1);
                        this.messageLine = line;
                    } else {
                        // A new list for each press, so previews from an earlier drag are not
                        // reused.
                        this.connectorCommands = new Vector();

                        this.clientPresentations = new ArrayList(this.movedPresentation.getClients());

                        for (int i = 0; i < this.clientPresentations.size(); i++) {
                            Object obj = this.clientPresentations.get(i);

                            // Only binary relations get a preview; other clients are skipped.
                            if ((obj instanceof BinaryRelationPresentation)) {
                                BinaryRelationPresentation p = (BinaryRelationPresentation) obj;
                                JomtPresentation src = (JomtPresentation) p.getSourcePresentation();
                                JomtPresentation dest = (JomtPresentation) p.getTargetPresentation();
                                Pnt2d[] ss = p.getAllPoints();

                                // A relation whose source and target are the same element gets no
                                // preview line.
                                if (src != dest) {
                                    boolean shared = false;
                                    // For a shared generalization the preview keeps an elbow:
                                    // three points, where the second and third both start at the
                                    // bend ss[1].
                                    if ((p instanceof GeneralizationPresentation)) {
                                        GeneralizationPresentation gpre = (GeneralizationPresentation) p;
                                        shared = gpre.isShared();
                                    }

                                    // Source end: the preview is the first segment, with points[0]
                                    // at the moved element and points[1] at the next bend or at
                                    // the far end.
                                    if (src == this.movedPresentation) {
                                        PolylineFigure f = new PolylineFigure();
                                        Pnt2d[] points = null;

                                        if (shared) {
                                            points = new Pnt2d[3];
                                            points[0] = new Pnt2d(ss[0]);
                                            points[1] = new Pnt2d(ss[1]);
                                            points[2] = new Pnt2d(ss[1]);
                                        } else {
                                            points = new Pnt2d[2];
                                            points[0] = new Pnt2d(ss[0]);
                                            points[1] = new Pnt2d(ss[1]);
                                        }
                                        f.resetPoints(points);
                                        f.setLineStyle(3);
                                        f.setFillMode(0);

                                        this.connectorCommands.add(f);

                                        // Once a shared generalization's source line is added, the
                                        // scan over clients stops, so later clients of this
                                        // element get no preview.
                                        if (shared) {
                                            break;
                                        }

                                    }

                                    // Target end: the last segment is taken in reverse, so
                                    // points[0] is again the end at the moved element, the point
                                    // mouseDragged shifts.
                                    if (dest == this.movedPresentation) {
                                        PolylineFigure f = new PolylineFigure();
                                        Pnt2d[] points = null;

                                        if (shared) {
                                            points = new Pnt2d[3];
                                            points[0] = new Pnt2d(ss[(ss.length - 1)]);
                                            points[1] = new Pnt2d(ss[(ss.length - 2)]);
                                            points[2] = new Pnt2d(ss[(ss.length - 2)]);
                                        } else {
                                            points = new Pnt2d[2];
                                            points[0] = new Pnt2d(ss[(ss.length - 1)]);
                                            points[1] = new Pnt2d(ss[(ss.length - 2)]);
                                        }
                                        f.resetPoints(points);
                                        f.setLineStyle(3);
                                        f.setFillMode(0);

                                        this.connectorCommands.add(f);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
        // Acts only on a single left-button release that follows a press which built an outline.
        if (e.getClickCount() <= 1)
            if ((SwingUtilities.isLeftMouseButton(e)) && (this.selectedElement != null) &&
                    (this.movedBounds != null)) {
                // The movement is the total from press to release in model units, e.g. a press at
                // (100, 50) and a release at (130, 45) give (30, -5).
                double dx = this.selection.screenToModelX(e.getX()) - this.pressedPoint.x;
                double dy = this.selection.screenToModelY(e.getY()) - this.pressedPoint.y;

                Vec2d delta = new Vec2d(dx, dy);

                List targets = new ArrayList();

                // When the release falls on the press pixel no command is posted; reset still runs
                // below.
                if ((this.startPoint.x != e.getX()) || (this.startPoint.y != e.getY())) {
                    // The state branch is taken only when a drag event has run, the model is a
                    // Vertex or Partition, and the diagram is a DiagramKind; all else takes this
                    // branch, including a release with movement but no drag event.
                    if ((!this.modified) ||

                            (((!(this.movedPresentation.getModel() instanceof Vertex)) &&
                                    (!(this.movedPresentation.getModel() instanceof Partition))) || (!(editor
                            .getDiagram2() instanceof DiagramKind)))) {
                        // A message is moved with both the offset and the release point.
                        if ((this.movedPresentation instanceof MessageCLPresentation)) {
                            double x = this.selection.screenToModelX(e.getX());
                            double y = this.selection.screenToModelY(e.getY());

                            MoveMessageCLCommand command = new MoveMessageCLCommand();
                            command
                                    .setPresentation((MessageCLPresentation) this.movedPresentation);
                            command.setMovement(delta);
                            command.setLocation(new Pnt2d(x, y));

                            fireActionEvent(new RunnableActionEvent(e.getSource(), e.getID(), "MoveMessageCL", command, e
                                    .getModifiers()));
                        } else if (((this.movedPresentation instanceof PackagePresentation)) ||

                                ((this.movedPresentation instanceof ClassifierPresentation)) ||

                                ((this.movedPresentation instanceof InstancePresentation))) {
                            // Packages, classifiers and instances can be dropped into another
                            // element: targetRect from updateLayerHighlight is the new container,
                            // and it is null when no target was found or the diagram type is not
                            // one updateLayerHighlight handles.
                            double x = this.selection.screenToModelX(e.getPoint().x);
                            double y = this.selection.screenToModelY(e.getPoint().y);

                            targets.add(this.movedPresentation);

                            MoveCompositePatternCommand command = new MoveCompositePatternCommand();

                            List presentations = new Vector(1);
                            presentations.add(this.movedPresentation);

                            command.setPresentations(presentations);
                            command.setTargetContainer(this.targetRect);
                            command.setLocation(new Pnt2d(x, y));
                            command.setMovement(delta);

                            fireActionEvent(new RunnableActionEvent(e.getSource(), e.getID(), "MoveCompositePattern", command, e
                                    .getModifiers()));
                        } else if (this.selectedElement.intersectsLayers(FigureBase.lockedBits)
                                && this.movedPresentation instanceof LabelPresentation) {
                            // a relation's label (a locked text part) shifts from its place; notes and free text move
                            ShiftLocalMovementCommand command = new ShiftLocalMovementCommand();

                            // The label is shifted by the whole offset rather than placed at the
                            // release point.
                            LabelPresentation[] labels = new LabelPresentation[1];
                            labels[0] = ((LabelPresentation) this.movedPresentation);

                            command.setLabels(labels);
                            command.setOffset(delta);

                            fireActionEvent(new RunnableActionEvent(e.getSource(), e.getID(), "ShiftLocalMovement", command, e
                                    .getModifiers()));
                        } else if ((this.movedPresentation instanceof ActivationPresentation)) {
                            // Activations are not moved by this mode; mouseDragged also ignores
                            // them.
                            return;
                        }

                        else {
                            // Any other rectangle is moved by the offset.
                            postMoveCommand(e, delta);
                        }
                    } else {
                        // A swimlane moves only when the release x lies outside its own horizontal
                        // span; otherwise the pane is repainted and the lane stays where it was.
                        if ((this.movedPresentation.getModel() instanceof Partition)) {
                            if (isDraggedOutOfSwimlane(e)) {
                                MoveSwimlaneCommand cmd = new MoveSwimlaneCommand();
                                // The cast holds because isDraggedOutOfSwimlane returns true only
                                // for a SwimlanePresentation.
                                cmd.setSwimlane((SwimlanePresentation) this.movedPresentation);
                                Pnt2d point = new Pnt2d(selection.screenToModelX(e.getX()), selection
                                        .screenToModelY(e.getY()));
                                cmd.setLocation(point);

                                fireActionEvent(new RunnableActionEvent(e.getSource(), e
                                        .getID(), "MoveSwimlane", cmd, e
                                        .getModifiers()));
                            } else {
                                diagramPane.updateUI();
                            }
                        } else if (!isPseudostateAllowed(((StateVertexPresentation) this.movedPresentation), this.targetContainer)) {
                            ErrorHandler.log(ErrorHandler.WARNING, "HistoryOrInitialExists");
                            diagramPane.updateUI();
                        } else {
                            double x = this.selection.screenToModelX(e.getPoint().x);
                            double y = this.selection.screenToModelY(e.getPoint().y);

                            // The container found while dragging becomes the new parent, and the
                            // release point and offset give the new place.
                            MoveStateCommand command = new MoveStateCommand();

                            List presentations = new Vector(1);
                            presentations.add(this.movedPresentation);

                            command.setPresentations(presentations);
                            command.setTargetContainer(this.targetContainer);
                            command.setLocation(new Pnt2d(x, y));
                            command.setMoveDelta(delta);
                            fireActionEvent(new RunnableActionEvent(e.getSource(), e.getID(), "MoveState", command, e
                                    .getModifiers()));
                        }
                    }

                    // Every release with movement that reaches this point also posts a Depth
                    // command for the moved presentation, including the cases where no move was
                    // posted.
                    Vector pres = new Vector();
                    pres.add(this.movedPresentation);
                    DepthCommand newCommand = new DepthCommand();
                    newCommand.setPresentations(pres);
                    newCommand.setDiagram(editor.getDiagram2());
                    fireActionEvent(new RunnableActionEvent(e.getSource(), e.getID(), "Depth", newCommand, e
                            .getModifiers()));
                }

                // Runs after every release that passed the button and outline checks, moved or
                // not, so the next press starts fresh.
                reset();

                // Only a real move consumes the event, so a plain click is not consumed.
                if ((this.startPoint.x != e.getX()) || (this.startPoint.y != e.getY())) {
                    e.consume();
                }
            }
    }

    /**
     * Posts a plain MoveCommand for the one moved presentation; a classifier role keeps only the
     * horizontal part, matching its drag preview, and the given delta object is changed in place.
     */
    private void postMoveCommand(MouseEvent e, Vec2d delta) {
        UPresentation[] presentations = {this.movedPresentation};
        MoveCommand command = new MoveCommand();
        command.setPresentations(presentations);
        if ((this.movedPresentation instanceof ClassifierRolePresentation))
            delta.set(delta.x, 0.0D);
        command.setMoveVector(delta);
        fireActionEvent(new RunnableActionEvent(e.getSource(), e.getID(), "Move", command, e
                .getModifiers()));
    }

    public void mouseDragged(MouseEvent e) {
        // Drag events act only with the left button, after a press that built an outline, and
        // never for activations.
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        if (this.selectedElement == null) {
            return;
        }
        if (this.movedBounds == null) {
            return;
        }
        if ((this.movedPresentation instanceof ActivationPresentation)) {
            return;
        }
        // The pointer is converted to model units so it matches the outline and connector points.
        double x = this.selection.screenToModelX(e.getX());
        double y = this.selection.screenToModelY(e.getY());

        List presentations = new ArrayList();
        presentations.add(this.movedPresentation);

        // All three lookups write the same highlight rectangle and run in this order, so a later
        // one can replace what an earlier one set.
        updateContainerHighlight(presentations, x, y);
        updateLayerHighlight(presentations, x, y);
        updateSwimlaneHighlight(x, y);

        // On the first drag event only, the previews are added to the state context and modified
        // is set; mouseReleased reads modified to know that a drag happened.
        if (!this.modified) {
            this.stateContext.addFigure(this.movedBounds);
            this.stateContext.addFigure(this.highlightBounds);

            for (int i = 0; i < this.connectorCommands.size(); i++) {
                PolylineFigure it = (PolylineFigure) this.connectorCommands
                        .get(i);
                it.setLineStyle(3);
                this.stateContext.addFigure(it);
            }

            if ((this.movedPresentation instanceof MessageCLPresentation)) {
                this.stateContext.addFigure(this.messageLine);
            }

            this.modified = true;
        }

        // Classifier roles slide only horizontally.
        if ((this.movedPresentation instanceof ClassifierRolePresentation)) {
            this.delta.x = (x - this.lastPoint.x);
            this.delta.y = 0.0D;
        } else if ((this.movedPresentation instanceof TerminationPresentation)) {
            // A termination moves only vertically and stays put while its lifeline limit is
            // greater than the previous pointer y: with a limit of 200, a last y of 180 gives no
            // step, while a last y of 210 and a new y of 220 give a step of 10.
            double maxY = ((TerminationPresentation) this.movedPresentation).getFather().getMinLifelineMaxY();

            this.delta.x = 0.0D;

            if (maxY > this.lastPoint.y)
                this.delta.y = 0.0D;
            else
                this.delta.y = (y - this.lastPoint.y);
        } else {
            // The step is measured from the previous event, so the outline accumulates: after a
            // press at (100, 50), drags to (104, 52) then (110, 55) move it by (4, 2) then (6, 3),
            // (10, 5) in all.
            this.delta.x = (x - this.lastPoint.x);
            this.delta.y = (y - this.lastPoint.y);
        }

        if ((this.movedPresentation instanceof MessageCLPresentation)) {
            // A message redraws its line from getNewPoints for lastPoint, which still holds the
            // previous event's position here, and the outline is hidden by zeroing it.
            Pnt2d[] newPoints = ((MessageCLPresentation) this.movedPresentation)
                    .getNewPoints(this.lastPoint, 0.0D);

            this.messageLine.resetPoints(newPoints);

            this.movedBounds.setBounds(0.0D, 0.0D, 0.0D, 0.0D);
        } else {
            // Other elements shift the outline's corner by the step.
            this.offsetPoint.x = this.movedBounds.getX();
            this.offsetPoint.y = this.movedBounds.getY();
            this.offsetPoint.add(this.delta);
            this.movedBounds.setLocation(this.offsetPoint.x, this.offsetPoint.y);
        }

        // Each connector preview follows through its end at the element, points[0]; in a
        // three-point elbow the bend points[1] follows in x only, so its leg to the fixed
        // points[2] stays horizontal, e.g. a step of (10, 5) moves points[0] by (10, 5) and
        // points[1] by 10 in x. Other lengths are left alone.
        for (int i = 0; i < this.connectorCommands.size(); i++) {
            PolylineFigure pfig = (PolylineFigure) this.connectorCommands.get(i);
            Pnt2d[] points = pfig.getPoints();

            if (points.length == 2) {
                points[0].x += this.delta.x;
                points[0].y += this.delta.y;
            } else if (points.length == 3) {
                points[0].x += this.delta.x;
                points[0].y += this.delta.y;
                points[1].x += this.delta.x;
            } else {
                continue;
            }

            pfig.resetPoints(points);
        }

        this.diagramPane.clearCanvas();
        editor.repaintCanvas();

        // Stored last, after the step and the message line have used the previous position.
        this.lastPoint.x = x;
        this.lastPoint.y = y;

        e.consume();
    }

    /**
     * Ends a move: drops all press and drag state, hides the highlight, removes the preview
     * figures and repaints; clientPresentations is a list owned by this mode, so clearing it
     * leaves the presentation's own clients untouched.
     */
    private void reset() {
        this.modified = false;
        this.movedBounds = null;
        this.connectorCommands.clear();
        this.selectedElement = null;

        this.movedPresentation = null;
        this.clientPresentations.clear();
        this.targetContainer = null;
        this.targetRect = null;
        this.targetSwimlane = null;
        this.highlightBounds.setBounds(0.0D, 0.0D, 0.0D, 0.0D);

        this.stateContext.clearFigures();
        this.diagramPane.clearCanvas();
        editor.repaintCanvas();
        this.diagramPane.repaint();
    }

    /**
     * Only state vertices in a DiagramKind diagram get a container; the top state of the activity
     * graph or state machine is never highlighted, and the highlight is refreshed when no
     * container is remembered or the one under the pointer changed.
     */
    private void updateContainerHighlight(List presentations, double x,
                                          double y) {
        if ((!(this.editor.getDiagram2() instanceof DiagramKind)) ||
                (!(this.movedPresentation instanceof StateVertexPresentation))) return;

        DiagramKind arch = (DiagramKind) this.editor.getDiagram2();

        ActionState topState = null;

        if ((this.editor.getDiagram2() instanceof ActivityDiagram)) {
            ActivityDiagram ad = (ActivityDiagram) arch;
            topState = ad.getActivityGraph().getTop();
        } else {
            topState = arch.getStateMachine().getTop();
        }

        CompositeState target = null;

        // A stub state keeps its own container instead of one found under the pointer.
        if ((this.movedPresentation instanceof StubStatePresentation)) {
            StubState stub = (StubState) this.movedPresentation
                    .getModel();
            target = stub.getContainer();
        } else {
            // Looked up at the pointer, with the dragged presentations passed in.
            target = StateFinder.findStateAtExcluding(arch, presentations, new Pnt2d(x, y));
        }

        if ((this.targetContainer == null) ||
                (target != this.targetContainer)) {
            this.targetContainer = target;

            if ((this.targetContainer != null) && (this.targetContainer != topState)) {
                // The container's first presentation gives the highlight's location and size.
                StateVertexPresentation targetContainerPre = (StateVertexPresentation) this.targetContainer
                        .getPresentations().get(0);

                this.highlightBounds.setBounds(targetContainerPre
                        .getLocation().x, targetContainerPre
                        .getLocation().y, targetContainerPre
                        .getRect().width, targetContainerPre
                        .getRect().height);
            } else {
                this.highlightBounds.setBounds(0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    /**
     * In activity diagrams, tracks the swimlane under the pointer for a state vertex; the
     * highlight changes only when that swimlane changes and is hidden when there is none.
     */
    private void updateSwimlaneHighlight(double mx, double my) {
        if (!(this.editor.getDiagram2() instanceof ActivityDiagram)) {
            return;
        }
        if (!(this.movedPresentation instanceof StateVertexPresentation)) {
            return;
        }

        ActivityDiagram diagram = (ActivityDiagram) this.editor.getDiagram2();
        Pnt2d mpt = new Pnt2d(mx, my);

        SwimlanePresentation target = SwimlaneUtils.findSwimlaneAt(diagram,
                mpt);

        if (target != this.targetSwimlane) {
            this.targetSwimlane = target;

            if (this.targetSwimlane != null)
                this.highlightBounds.setBounds(this.targetSwimlane
                        .getLocation().x, this.targetSwimlane
                        .getLocation().y, this.targetSwimlane
                        .getRect().width, this.targetSwimlane
                        .getRect().height);
            else
                this.highlightBounds.setBounds(0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * For class, component and deployment diagrams, matched by type name, tracks the rectangle a
     * package, classifier or instance would be dropped into; the highlight is rewritten when no
     * target is remembered or the target changed.
     */
    private void updateLayerHighlight(List presentations, double x, double y) {
        Diagram hView = this.editor.getDiagram2();

        String type = hView.getDiagramType();

        if ((!type.equals("Class Diagram")) &&
                (!type.equals("Component Diagram")) &&
                (!type.equals("Deployment Diagram")))
            return;
        if (!containsClassifierLike(presentations)) return;
        RectPresentation target = PresentationUtils.findDropTarget(hView, presentations, new Pnt2d(x, y));
        if ((this.targetRect == null) || (target != this.targetRect)) {
            this.targetRect = target;

            if (this.targetRect != null) {
                this.highlightBounds.setBounds(this.targetRect.getLocation().x, this.targetRect.getLocation().y, this.targetRect.getRect().width, this.targetRect
                        .getRect().height);
            } else
                this.highlightBounds.setBounds(0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * True as soon as any entry is an instance, classifier or package; false for an empty list.
     */
    private boolean containsClassifierLike(List presentations) {
        for (int i = 0; i < presentations.size(); i++) {
            UPresentation presentation = (UPresentation) presentations.get(i);

            if (((presentation instanceof InstancePresentation)) ||
                    ((presentation instanceof ClassifierPresentation)) ||
                    ((presentation instanceof PackagePresentation))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the x coordinate counts: with a span of 100 to 300, a release at x 320 is outside and
     * one at 250 is inside, whatever its y; other diagrams and other presentations give false.
     */
    private boolean isDraggedOutOfSwimlane(MouseEvent e) {

        if (!(this.editor.getDiagram2() instanceof ActivityDiagram)) {
            return false;
        }
        if (!(this.movedPresentation instanceof SwimlanePresentation)) {
            return false;
        }

        double mx = this.selection.screenToModelX(e.getX());

        SwimlanePresentation swimlanePre = (SwimlanePresentation) this.movedPresentation;
        if ((mx < swimlanePre.getMinX()) || (mx > swimlanePre.getMaxX())) {
            return true;
        }

        return false;
    }
}
