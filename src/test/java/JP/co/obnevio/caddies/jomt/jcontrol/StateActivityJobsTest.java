package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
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
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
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
        dump(editor);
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
        System.out.println("SEL " + java.util.Arrays.asList(editor.getPresentations()));
        JudeApp.post("AddEntryToState");
        dump(editor);
        shot("sc");
    }

    /** J29: two swimlanes with an action state each and a transition between them. */
    @Test
    public void activityDiagram() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateActivityDiagramFromPrj");
        JudeApp.post("SetMode%CreateSwimlaneMode");
        click(editor, 50, 50);
        JudeApp.post("SetMode%CreateSwimlaneMode");
        click(editor, 300, 50);
        dump(editor);
        JudeApp.post("SetMode%CreateActionStateMode");
        click(editor, 80, 120);
        JudeApp.post("SetMode%CreateActionStateMode");
        click(editor, 330, 120);
        JudeApp.post("SetMode%CreateTransitionMode");
        click(editor, 90, 130);
        click(editor, 340, 130);
        dump(editor);
        shot("act");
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
