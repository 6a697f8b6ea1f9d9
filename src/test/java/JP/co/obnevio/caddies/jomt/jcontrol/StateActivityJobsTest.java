/*
 * Draws statechart and activity diagrams by posting toolbar modes to JudeApp and clicking or
 * dragging in the editor, then checks the model elements behind the presentations. The click,
 * drag, model, presentations, inked and openNewDiagram helpers come from
 * UseCaseComponentDeploymentJobsTest. Commands built directly go through perform, which runs them
 * on the Swing event thread and then calls JudeApp.idle before any assertion reads the model;
 * rename and drop build on it. Refusals are checked by comparing JudeApp.lastMessage with the
 * rule's warning text. The drawing tests probe small regions of a created shape's bounds with
 * inked.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static JP.co.obnevio.caddies.jomt.jcontrol.UseCaseComponentDeploymentJobsTest.click;
import static JP.co.obnevio.caddies.jomt.jcontrol.UseCaseComponentDeploymentJobsTest.drag;
import static JP.co.obnevio.caddies.jomt.jcontrol.UseCaseComponentDeploymentJobsTest.inked;
import static JP.co.obnevio.caddies.jomt.jcontrol.UseCaseComponentDeploymentJobsTest.model;
import static JP.co.obnevio.caddies.jomt.jcontrol.UseCaseComponentDeploymentJobsTest.openNewDiagram;
import static JP.co.obnevio.caddies.jomt.jcontrol.UseCaseComponentDeploymentJobsTest.presentations;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.Test;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubmachineStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionPresentation;

import unnamed.ActionState;
import unnamed.AppContext;
import unnamed.Camera;
import unnamed.Command;
import unnamed.ObjectFlowStatePropTabPane;
import unnamed.CompositeState;
import unnamed.DiagramEditor;
import unnamed.DiagramKind;
import unnamed.JudeApp;
import unnamed.ModelElement2;
import unnamed.ObjectType;
import unnamed.OperationSignature;
import unnamed.PseudoState;
import unnamed.StateMachineController;
import unnamed.StateMachineModel;
import unnamed.SubmachineOwner;
import unnamed.Transition;
import unnamed.Vertex;

/**
 * Statechart and activity diagrams drawn through the toolbar modes (helpers shared with
 * UseCaseComponentDeploymentJobsTest).
 */
public class StateActivityJobsTest {

    /** Renames a model element as the editor does when a label has been edited in place. */
    /** Runs a command on the event thread, as the editor manager does. */
    static void perform(final Command command) throws Exception {
        // invokeAndWait blocks until perform has returned on the event thread, and an exception
        // thrown there reaches the caller wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                command.perform();
            }
        });
        JudeApp.idle();
    }

    /**
     * The whole label text goes in unsplit; statechartDiagram expects "go [ready]" to end up as
     * trigger go and guard ready.
     */
    static void rename(ModelElement2 element, String text) throws Exception {
        ModifyNameCommand command = new ModifyNameCommand();
        command.setElement(element);
        command.setNewName(text);
        perform(command);
    }

    /** Initial state -> state with an entry action -> composite state holding a final state, guarded. */
    @Test
    public void statechartDiagram() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateStateChartDiagramFromPrj");
        JudeApp.post("SetMode%CreateInitialStateMode");
        click(editor, 30, 60);
        JudeApp.post("SetMode%CreateSimpleStateMode");
        click(editor, 120, 50);
        JudeApp.post("SetMode%CreateCompositeStateMode");
        click(editor, 300, 40);
        JudeApp.post("SetMode%CreateFinalStateMode");
        // (330, 80) lies inside the composite state placed at (300, 40), so the final state is
        // expected to belong to that composite.
        click(editor, 330, 80);
        JudeApp.post("SetMode%CreateTransitionMode");
        // Each transition is made with a source click and a target click a few units right of and
        // below where those shapes were placed: (35, 65) for the initial state at (30, 60) and
        // (140, 60) for the simple state at (120, 50).
        click(editor, 35, 65);
        click(editor, 140, 60);
        JudeApp.post("SetMode%CreateTransitionMode");
        click(editor, 150, 65);
        click(editor, 310, 50);
        JudeApp.post("DefaultSelectionMode");
        // The state is selected first so that AddEntryToState acts on it.
        click(editor, 140, 60);
        JudeApp.post("AddEntryToState");

        // model(editor, type, i) reads the model of the i-th presentation of that type; index 0 is
        // the only one of each type made here.
        Vertex initial = (Vertex) model(editor, InitialStatePresentation.class, 0);
        ActionState simple = (ActionState) model(editor, SimpleStatePresentation.class, 0);
        CompositeState composite = (CompositeState) model(editor, CompositeStatePresentation.class, 0);
        Vertex last = (Vertex) model(editor, FinalStatePresentation.class, 0);
        assertNotNull(simple.getEntry());
        assertSame(composite, last.getContainer());
        // Each vertex here has exactly one outgoing transition, so get(0) is it.
        Transition first = (Transition) initial.getOutgoings().get(0);
        assertSame(simple, first.getTarget());
        Transition guarded = (Transition) ((Vertex) simple).getOutgoings().get(0);
        assertSame(composite, guarded.getTarget());
        rename(guarded, "go [ready]");
        assertEquals("ready", guarded.getGuard().getNameString());
        assertEquals("go", guarded.getTrigger().getNameString());

        // the state machine's properties, read and applied back, keep its name
        final StateMachineModel machine = ((DiagramKind) editor.getDiagram2()).getStateMachine();
        String name = machine.getNameString();
        // The controller work runs on the event thread, with applyProperties placed between
        // startTransaction and commitTransaction like the other model edits in these tests.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                StateMachineController controller = new StateMachineController(JudeApp.project().doc, machine);
                JudeApp.project().doc.startTransaction();
                controller.applyProperties(controller.getProperties());
                JudeApp.project().doc.commitTransaction();
            }
        });
        // The name read before the round trip must come back unchanged after applying the
        // properties read from the controller.
        assertEquals(name, machine.getNameString());
    }

    /** A state put into a composite state by the container command; the composite then fitted to its contents. */
    @Test
    public void stateMovedIntoACompositeStateThatIsFitted() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateStateChartDiagramFromPrj");
        JudeApp.post("SetMode%CreateCompositeStateMode");
        click(editor, 300, 40);
        JudeApp.post("SetMode%CreateSimpleStateMode");
        click(editor, 40, 200);
        CompositeStatePresentation box = (CompositeStatePresentation) presentations(editor, CompositeStatePresentation.class).get(0);
        CompositeState composite = (CompositeState) box.getModel();
        Vertex state = (Vertex) model(editor, SimpleStatePresentation.class, 0);
        ChangeContainerStateCommand move = new ChangeContainerStateCommand();
        move.setVertex(state);
        // The old container is read before perform, while state still reports its first container.
        move.setOldContainer(state.getContainer());
        move.setNewContainer(composite);
        perform(move);
        assertSame(composite, state.getContainer());
        assertTrue(composite.getSubvertexes().contains(state));

        // the state placed beyond the composite's right edge; the fitted composite takes it in
        box.setAutoResize(false);
        JomtPresentation inner = (JomtPresentation) presentations(editor, SimpleStatePresentation.class).get(0);
        // Puts the state 50 units beyond the box's right edge and 40 below its top.
        inner.setLocation(new Pnt2d(box.getMaxX() + 50, box.getMinY() + 40));
        assertTrue(!box.getBoundsRect().contains(inner.getBoundsRect()));
        // The fit command is given the box both as its vertex and as its one-element selection.
        ResizeContainerCommand fit = new ResizeContainerCommand();
        fit.setVertex(box);
        fit.setSelection(Collections.singletonList(box));
        perform(fit);
        assertTrue(box.getBoundsRect().contains(inner.getBoundsRect()));
    }

    /** A state's entry action, do activity and exit action taken away again from its popup. */
    @Test
    public void stateActionsRemovedFromThePopup() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateStateChartDiagramFromPrj");
        JudeApp.post("SetMode%CreateSimpleStateMode");
        click(editor, 120, 50);
        JudeApp.post("DefaultSelectionMode");
        click(editor, 140, 60);
        JudeApp.post("AddEntryToState");
        JudeApp.post("AddDoToState");
        JudeApp.post("AddExitToState");
        ActionState state = (ActionState) model(editor, SimpleStatePresentation.class, 0);
        // Each popup is opened at the same point used to select the state, so every item acts on
        // that one state.
        InteractionJobsTest.popupItem(editor, 140, 60, "RemoveEntryFromState");
        InteractionJobsTest.popupItem(editor, 140, 60, "RemoveDoFromState");
        InteractionJobsTest.popupItem(editor, 140, 60, "RemoveExitFromState");
        assertNull(state.getEntry());
        assertNull(state.getDoActivity());
        assertNull(state.getExit());
    }

    /** Rules: one initial state per container (InitialStateExists); no trigger out of a fork. */
    @Test
    public void statechartRulesRefuse() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateStateChartDiagramFromPrj");
        JudeApp.post("SetMode%CreateInitialStateMode");
        click(editor, 30, 60);
        JudeApp.post("SetMode%CreateInitialStateMode");
        click(editor, 30, 160);
        // The second initial state in the same container is refused, so the count stays 1 and the
        // rule's message is left behind.
        assertEquals(1, presentations(editor, InitialStatePresentation.class).size());
        assertEquals("InitialState Exists.", JudeApp.lastMessage());

        JudeApp.post("SetMode%CreateForkMode");
        click(editor, 100, 250);
        JudeApp.post("SetMode%CreateSimpleStateMode");
        click(editor, 250, 250);
        JudeApp.post("SetMode%CreateTransitionMode");
        // (102, 252) lies just inside the fork placed at (100, 250); (270, 260) is within the
        // simple state placed at (250, 250).
        click(editor, 102, 252);
        click(editor, 270, 260);
        Transition out = (Transition) model(editor, TransitionPresentation.class, 0);
        // The fork's model is a PseudoState, which is what makes the trigger rule apply.
        assertTrue(out.getSource() instanceof PseudoState);
        rename(out, "tick");
        // The refused rename leaves the transition without a trigger.
        assertNull(out.getTrigger());
        assertEquals("Transitions outgoing Forks may not have an event.", JudeApp.lastMessage());
    }

    /**
     * Another statechart dropped on the diagram becomes a submachine state holding a stub state;
     * the diagram itself is refused; a state moved into a composite state belongs to it.
     */
    @Test
    public void submachineAndNesting() throws Exception {
        // This first diagram's state machine is the one later dropped in as a submachine.
        DiagramEditor other = openNewDiagram("CreateStateChartDiagramFromPrj");
        final ModelElement2 root = (ModelElement2) JudeApp.project().doc.getEntry("DefaultPackage");
        // The root package is selected on the event thread before the second diagram is created
        // from the project.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AppContext.getCurrentProject().getActiveSelection().selectElement(root);
            }
        });
        JudeApp.post("CreateStateChartDiagramFromPrj");
        // After the post the active editor is the newly created diagram.
        DiagramEditor editor = AppContext.getCurrentProject().getActiveEditor();
        // Dropping the editor's own diagram is refused and creates no submachine state.
        drop(editor, editor.getDiagram2(), 300, 200);
        assertEquals(0, presentations(editor, SubmachineStatePresentation.class).size());
        assertEquals("SubmachineState should be created on another StateChart diagram.", JudeApp.lastMessage());
        drop(editor, other.getDiagram2(), 300, 50);
        SubmachineOwner submachine = (SubmachineOwner) model(editor, SubmachineStatePresentation.class, 0);
        assertSame(((DiagramKind) other.getDiagram2()).getStateMachine(), submachine.getSubmachine());
        JudeApp.post("SetMode%CreateStubStateMode");
        // (320, 70) lies inside the submachine state dropped at (300, 50), so the stub is expected
        // to belong to it.
        click(editor, 320, 70);
        Vertex stub = (Vertex) model(editor, StubStatePresentation.class, 0);
        assertSame(submachine, stub.getContainer());
        assertTrue(submachine.getSubvertexes().contains(stub));

        JudeApp.post("SetMode%CreateCompositeStateMode");
        click(editor, 40, 40);
        JudeApp.post("SetMode%CreateSimpleStateMode");
        click(editor, 40, 200);
        JudeApp.post("DefaultSelectionMode");
        // The click selects the simple state placed at (40, 200), and the drag moves it from (60,
        // 210) to (50, 55), inside the composite placed at (40, 40).
        click(editor, 60, 210);
        drag(editor, 60, 210, 50, 55);
        Vertex moved = (Vertex) model(editor, SimpleStatePresentation.class, 0);
        // the submachine state presentation is a composite state presentation too
        assertSame(model(editor, CompositeStatePresentation.class, 1), moved.getContainer());
    }

    /** Posts the command that StateChartDiagramDnDMode posts for elements dropped from the project tree. */
    static void drop(DiagramEditor editor, Object element, int x, int y) throws Exception {
        CreateSubmachineStateCommand command = new CreateSubmachineStateCommand();
        Set elements = new HashSet();
        elements.add(element);
        command.setElements(elements);
        command.setDiagram(editor.getDiagram2());
        command.setOrigin(new Pnt2d(x, y));
        perform(command);
    }

    /** An object flow state's in-state added and removed from its popup; its property view edits the State. */
    @Test
    public void objectFlowStateInStateFromPopup() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateActivityDiagramFromPrj");
        JudeApp.post("SetMode%CreateObjectFlowStateMode");
        click(editor, 20, 300);
        JudeApp.post("DefaultSelectionMode");
        // The object flow state's model is read as an OperationSignature, and its type is the
        // ObjectType whose in-states are checked.
        ObjectType type = (ObjectType) ((OperationSignature) model(editor, ObjectFlowStatePresentation.class, 0)).getType();
        // The popup at (30, 310) falls on the object flow state placed at (20, 300).
        InteractionJobsTest.popupItem(editor, 30, 310, "AddStateToObjectFlowState");
        assertEquals(1, type.getInStates().size());
        ActionState inState = (ActionState) type.getInStates().get(0);
        // Adding sets both sides: the type lists the state, and the state's inverse list holds one
        // entry.
        assertEquals(1, inState.getInStatesInv().size());
        // Adding the in-state is expected to leave the object flow state's property tab pane in
        // the editor.
        assertTrue(AppContext.currentProject.getEditorModel().getEditor().getCurrentPanel() instanceof ObjectFlowStatePropTabPane);
        InteractionJobsTest.popupItem(editor, 30, 310, "RemoveStateFromObjectFlowState");
        // Removing clears both sides of the link again.
        assertEquals(0, type.getInStates().size());
        assertEquals(0, inState.getInStatesInv().size());
    }

    /** Two swimlanes with an action state each and a transition between them; an object flow state in a state. */
    @Test
    public void activityDiagram() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateActivityDiagramFromPrj");
        JudeApp.post("SetMode%CreateSwimlaneMode");
        click(editor, 50, 50);
        JudeApp.post("SetMode%CreateSwimlaneMode");
        click(editor, 300, 50);
        JudeApp.post("SetMode%CreateActionStateMode");
        // The action state at x=20 falls in the lane placed at x=50, and the one at x=260 in the
        // lane at x=300, which the partition checks below rely on.
        click(editor, 20, 120);
        JudeApp.post("SetMode%CreateActionStateMode");
        click(editor, 260, 220);
        JudeApp.post("SetMode%CreateTransitionMode");
        // The transition runs from just inside the first action state to just inside the second,
        // crossing between the lanes.
        click(editor, 30, 130);
        click(editor, 270, 230);
        JudeApp.post("SetMode%CreateObjectFlowStateMode");
        click(editor, 20, 300);
        JudeApp.post("DefaultSelectionMode");
        click(editor, 30, 310);
        JudeApp.post("AddStateToObjectFlowState");

        SwimlanePresentation left = (SwimlanePresentation) presentations(editor, SwimlanePresentation.class).get(0);
        SwimlanePresentation right = (SwimlanePresentation) presentations(editor, SwimlanePresentation.class).get(1);
        Vertex first = (Vertex) model(editor, ActionStatePresentation.class, 0);
        Vertex second = (Vertex) model(editor, ActionStatePresentation.class, 1);
        assertTrue(left.getPartition().getContents().contains(first));
        assertTrue(right.getPartition().getContents().contains(second));
        Transition flow = (Transition) model(editor, TransitionPresentation.class, 0);
        assertSame(first, flow.getSource());
        assertSame(second, flow.getTarget());
        OperationSignature objectFlow = (OperationSignature) model(editor, ObjectFlowStatePresentation.class, 0);
        // The object flow state placed at x=20 is expected in the left lane's partition.
        assertTrue(left.getPartition().getContents().contains(objectFlow));
        assertEquals(1, ((ObjectType) objectFlow.getType()).getInStates().size());
    }

    /** A swimlane dragged by the lower end of its right line keeps at least its first width. */
    @Test
    public void swimlaneDraggedByTheLowerEndKeepsItsWidth() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateActivityDiagramFromPrj");
        JudeApp.post("SetMode%CreateSwimlaneMode");
        click(editor, 50, 50);
        JudeApp.post("DefaultSelectionMode");
        SwimlanePresentation lane = (SwimlanePresentation) presentations(editor, SwimlanePresentation.class).get(0);
        // click and drag take screen coordinates, so the lane's model bounds are converted through
        // the camera.
        Camera camera = editor.getCamera();
        int right = camera.modelToScreenX(lane.getMaxX());
        int bottom = camera.modelToScreenY(lane.getMaxY());
        // A click at mid-height on the lane's right line selects the lane before the drag.
        click(editor, right, camera.modelToScreenY((lane.getMinY() + lane.getMaxY()) / 2));
        // Drags the lower end of the right line to 40 pixels left of the lane's left edge, which
        // would make the width negative if not held back.
        drag(editor, right, bottom, camera.modelToScreenX(lane.getMinX()) - 40, bottom);
        assertTrue(lane.getWidth() + " < " + lane.getDefaultWidth(), lane.getWidth() >= lane.getDefaultWidth());
    }

    /** The bounds of the presentation a mode makes with a click at (x, y). */
    static Rectangle2d created(DiagramEditor editor, String mode, int x, int y) throws Exception {
        // Creates through ClassDiagramJobsTest.create with the given mode and returns the new
        // presentation's bounds.
        return ((JomtPresentation) ClassDiagramJobsTest.create(editor, mode, x, y)).getBoundsRect();
    }

    /** The Fork tool's bar is drawn, filled. */
    @Test
    public void forkBarDrawn() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateStateChartDiagramFromPrj");
        Rectangle2d bar = created(editor, "CreateForkMode", 100, 100);
        // Probes a strip 10 wide starting 20 in from the left, kept one unit inside the top and
        // bottom edges, so ink there means the bar's inside is filled.
        assertTrue(inked(editor, bar.x + 20, bar.y + 1, 10, bar.height - 2));
    }

    /** The shallow history shows the H inside its circle. */
    @Test
    public void shallowHistoryShowsH() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateStateChartDiagramFromPrj");
        Rectangle2d circle = created(editor, "CreateShallowHistoryMode", 100, 100);
        // A 4 by 2 region around the circle's center, where the letter is expected to leave ink.
        assertTrue(inked(editor, circle.getCenterX() - 2, circle.getCenterY() - 1, 4, 2));
    }

    /** The object flow state is drawn as a box around its text. */
    @Test
    public void objectFlowStateBoxed() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateActivityDiagramFromPrj");
        Rectangle2d box = created(editor, "CreateObjectFlowStateMode", 100, 100);
        // A column 3 wide straddling the box's left edge at mid-height, where the outline is
        // drawn.
        assertTrue(inked(editor, box.x - 1, box.getCenterY(), 3, 1));
    }

}
