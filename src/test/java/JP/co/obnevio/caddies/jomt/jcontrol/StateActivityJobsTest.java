package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.ActionState;
import unnamed.AppContext;
import unnamed.CompositeState;
import unnamed.PseudoState;
import unnamed.Transition;
import unnamed.Vertex;
import unnamed.ComponentInstance;
import unnamed.DiagramCanvas;
import unnamed.DiagramEditor;
import unnamed.ExtensibleElement2;
import unnamed.UseCaseInclude;
import unnamed.JudeApp;
import unnamed.ModelElement2;

/**
 * J28, J29: statechart and activity diagrams drawn through the toolbar modes.
 */
public class StateActivityJobsTest {

    /** A new project, its root package selected in the tree, and a new diagram opened by the given tree command. */
    static DiagramEditor openNewDiagram(String command) throws Exception {
        JudeApp.start();
        if (JudeApp.project() != null && JudeApp.project().doc.isModified()) {
            JudeApp.answer(JOptionPane.NO_OPTION);
        }
        JudeApp.post("CreateNewPrjSeq");
        final ModelElement2 root = (ModelElement2) JudeApp.project().doc.getEntry("DefaultPackage");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AppContext.getCurrentProject().getActiveSelection().selectElement(root);
            }
        });
        JudeApp.post(command);
        DiagramEditor editor = AppContext.getCurrentProject().getActiveEditor();
        assertNotNull(editor);
        return editor;
    }

    /** Presses the left button at (x1, y1), drags to (x2, y2) and releases; a click when both are the same. */
    static void drag(DiagramEditor editor, int x1, int y1, int x2, int y2) throws Exception {
        final DiagramCanvas canvas = editor.getCanvas();
        final MouseEvent[] events = new MouseEvent[] {
            mouse(canvas, MouseEvent.MOUSE_MOVED, x1, y1, 0),
            mouse(canvas, MouseEvent.MOUSE_PRESSED, x1, y1, InputEvent.BUTTON1_MASK),
            mouse(canvas, MouseEvent.MOUSE_DRAGGED, x2, y2, InputEvent.BUTTON1_MASK),
            mouse(canvas, MouseEvent.MOUSE_RELEASED, x2, y2, InputEvent.BUTTON1_MASK),
            mouse(canvas, MouseEvent.MOUSE_CLICKED, x2, y2, InputEvent.BUTTON1_MASK)};
        for (int i = 0; i < events.length; i++) {
            final MouseEvent e = events[i];
            if ((e.getID() == MouseEvent.MOUSE_DRAGGED) == (x1 == x2 && y1 == y2) && e.getID() != MouseEvent.MOUSE_MOVED
                    && e.getID() != MouseEvent.MOUSE_PRESSED && e.getID() != MouseEvent.MOUSE_RELEASED) {
                continue;
            }
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    canvas.dispatchEvent(e);
                }
            });
        }
        JudeApp.idle();
    }

    static MouseEvent mouse(DiagramCanvas canvas, int id, int x, int y, int mods) {
        return new MouseEvent(canvas, id, System.currentTimeMillis(), mods, x, y, 1, false,
                mods == 0 ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1);
    }

    static void click(DiagramEditor editor, int x, int y) throws Exception {
        drag(editor, x, y, x, y);
    }

    /** The presentations of the editor's diagram that are instances of the given class, in creation order. */
    static List presentations(DiagramEditor editor, Class type) {
        List result = new ArrayList();
        List all = editor.getDiagram2().getPresentations();
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                result.add(all.get(i));
            }
        }
        return result;
    }

    static UPresentation named(DiagramEditor editor, String name) {
        List all = editor.getDiagram2().getPresentations();
        for (int i = 0; i < all.size(); i++) {
            UPresentation p = (UPresentation) all.get(i);
            if (p.getModel() != null && name.equals(p.getModel().getNameString())) {
                return p;
            }
        }
        throw new AssertionError("no presentation of " + name);
    }

    static ModelElement2 model(DiagramEditor editor, Class type, int index) {
        return ((UPresentation) presentations(editor, type).get(index)).getModel();
    }

    static void shot(String name) throws Exception {
        Thread.sleep(300);
        Runtime.getRuntime().exec(new String[] {"import", "-window", "root", "/tmp/behave/" + name + ".png"}).waitFor();
    }

    /** Renames a model element as the editor does when a label has been edited in place. */
    static void rename(ModelElement2 element, String text) throws Exception {
        final ModifyNameCommand command = new ModifyNameCommand();
        command.setElement(element);
        command.setNewName(text);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                command.perform();
            }
        });
        JudeApp.idle();
    }

    /** J28: initial state -> state with an entry action -> composite state holding a final state, guarded. */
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
        click(editor, 330, 80);
        JudeApp.post("SetMode%CreateTransitionMode");
        click(editor, 35, 65);
        click(editor, 140, 60);
        JudeApp.post("SetMode%CreateTransitionMode");
        click(editor, 150, 65);
        click(editor, 310, 50);
        JudeApp.post("DefaultSelectionMode");
        click(editor, 140, 60);
        JudeApp.post("AddEntryToState");

        Vertex initial = (Vertex) model(editor, InitialStatePresentation.class, 0);
        ActionState simple = (ActionState) model(editor, SimpleStatePresentation.class, 0);
        CompositeState composite = (CompositeState) model(editor, CompositeStatePresentation.class, 0);
        Vertex last = (Vertex) model(editor, FinalStatePresentation.class, 0);
        assertNotNull(simple.getEntry());
        assertSame(composite, last.getContainer());
        Transition first = (Transition) initial.getOutgoings().get(0);
        assertSame(simple, first.getTarget());
        Transition guarded = (Transition) ((Vertex) simple).getOutgoings().get(0);
        assertSame(composite, guarded.getTarget());
        rename(guarded, "[ready]");
        assertEquals("ready", guarded.getGuard().getNameString());
        assertNull(guarded.getTrigger());
        shot("sc");
    }

    /** J28 rules: one initial state per container (InitialStateExists); no trigger out of a fork. */
    @Test
    public void statechartRulesRefuse() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateStateChartDiagramFromPrj");
        JudeApp.post("SetMode%CreateInitialStateMode");
        click(editor, 30, 60);
        JudeApp.post("SetMode%CreateInitialStateMode");
        click(editor, 30, 160);
        assertEquals(1, presentations(editor, InitialStatePresentation.class).size());
        assertEquals("InitialState Exists.", JudeApp.lastMessage());

        JudeApp.post("SetMode%CreateForkMode");
        click(editor, 100, 250);
        JudeApp.post("SetMode%CreateSimpleStateMode");
        click(editor, 250, 250);
        JudeApp.post("SetMode%CreateTransitionMode");
        click(editor, 102, 252);
        click(editor, 270, 260);
        dump(editor);
        Transition out = (Transition) model(editor, TransitionPresentation.class, 0);
        assertTrue(out.getSource() instanceof PseudoState);
        rename(out, "tick");
        assertNull(out.getTrigger());
    }

    /** J29: two swimlanes with an action state each and a transition between them. */
    @Test
    public void activityDiagram() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateActivityDiagramFromPrj");
        JudeApp.post("SetMode%CreateSwimlaneMode");
        click(editor, 50, 50);
        JudeApp.post("SetMode%CreateSwimlaneMode");
        click(editor, 300, 50);
        JudeApp.post("SetMode%CreateActionStateMode");
        click(editor, 20, 120);
        JudeApp.post("SetMode%CreateActionStateMode");
        click(editor, 260, 220);
        JudeApp.post("SetMode%CreateTransitionMode");
        click(editor, 30, 130);
        click(editor, 270, 230);

        SwimlanePresentation left = (SwimlanePresentation) presentations(editor, SwimlanePresentation.class).get(0);
        SwimlanePresentation right = (SwimlanePresentation) presentations(editor, SwimlanePresentation.class).get(1);
        Vertex first = (Vertex) model(editor, ActionStatePresentation.class, 0);
        Vertex second = (Vertex) model(editor, ActionStatePresentation.class, 1);
        dump(editor);
        System.out.println("PART " + left.getPartition().getContents() + " / " + right.getPartition().getContents());
        assertTrue(left.getPartition().getContents().contains(first));
        assertTrue(right.getPartition().getContents().contains(second));
        Transition flow = (Transition) model(editor, TransitionPresentation.class, 0);
        assertSame(first, flow.getSource());
        assertSame(second, flow.getTarget());
        shot("act");
    }

    @Test
    public void explore() throws Exception {
        DiagramEditor other = openNewDiagram("CreateStateChartDiagramFromPrj");
        final ModelElement2 root = (ModelElement2) JudeApp.project().doc.getEntry("DefaultPackage");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AppContext.getCurrentProject().getActiveSelection().selectElement(root);
            }
        });
        JudeApp.post("CreateStateChartDiagramFromPrj");
        DiagramEditor editor = AppContext.getCurrentProject().getActiveEditor();
        System.out.println("EDITORS " + (editor != other));
        final CreateSubmachineStateCommand sub = new CreateSubmachineStateCommand();
        java.util.Set set = new java.util.HashSet();
        set.add(other.getDiagram2());
        sub.setElements(set);
        sub.setDiagram(editor.getDiagram2());
        sub.setOrigin(new JP.co.obnevio.caddies.golf.geom2D.Pnt2d(300, 50));
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { sub.perform(); } });
        JudeApp.idle();
        JudeApp.post("SetMode%CreateStubStateMode");
        click(editor, 320, 70);
        JudeApp.post("SetMode%CreateShallowHistoryMode");
        click(editor, 30, 300);
        JudeApp.post("SetMode%CreateDeepHistoryMode");
        click(editor, 80, 300);
        JudeApp.post("SetMode%CreateDecisionMode");
        click(editor, 130, 300);
        JudeApp.post("SetMode%CreateMergeMode");
        click(editor, 180, 300);
        JudeApp.post("SetMode%CreateJoinMode");
        click(editor, 230, 300);
        JudeApp.post("SetMode%CreateSimpleStateMode");
        click(editor, 50, 50);
        JudeApp.post("SetMode%CreateSimpleStateMode");
        click(editor, 50, 150);
        JudeApp.post("DefaultSelectionMode");
        click(editor, 70, 60);
        JudeApp.post("AddDoToState");
        JudeApp.post("AddExitToState");
        JudeApp.post("AddInternalTransitionToState");
        dump(editor);
        click(editor, 70, 160);
        drag(editor, 70, 160, 75, 70);
        dump(editor);
        shot("explore1");
        DiagramEditor act = openNewDiagram("CreateActivityDiagramFromPrj");
        JudeApp.post("SetMode%CreateSwimlaneMode");
        click(act, 50, 50);
        JudeApp.post("SetMode%CreateObjectFlowStateMode");
        click(act, 30, 100);
        JudeApp.post("SetMode%CreateInitialStateMode");
        click(act, 30, 200);
        JudeApp.post("DefaultSelectionMode");
        click(act, 40, 110);
        JudeApp.post("AddStateToObjectFlowState");
        dump(act);
        shot("explore2");
    }

    static void dump(DiagramEditor editor) {
        java.util.List ps = editor.getDiagram2().getPresentations();
        for (int i = 0; i < ps.size(); i++) {
            UPresentation p = (UPresentation) ps.get(i);
            String b = "";
            if (p instanceof JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation) {
                JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation l = (JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation) p;
                b = l.getLocation() + " " + l.getWidth() + "x" + l.getHeight();
            }
            System.out.println(p.getClass().getName() + " " + b + " -> " + p.getModel()
                + (p.getModel() == null ? "" : " in " + p.getModel().getNamespace()));
        }
        System.out.println("messages " + JudeApp.messages);
    }
}
