package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.Test;

import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.DiagramCanvas;
import unnamed.DiagramEditor;
import unnamed.JudeApp;

/** J24, J32, J33: class diagram modes, annotations and dropping a tree element on a diagram. */
public class ClassDiagramJobsTest {

    DiagramEditor editor;

    @Before
    public void openClassDiagram() throws Exception {
        editor = openDiagram("Class Diagram");
    }

    @Test
    public void classInterfaceAndGeneralization() throws Exception {
        UPresentation cls = create("CreateClassMode", 100, 200);
        UPresentation itf = create("CreateInterfaceMode", 100, 50);
        UPresentation gen = relate("CreateGeneralizationMode", itf, cls);
        System.out.println(cls.getClass() + " " + cls.getModel().getClass() + " " + itf + " " + gen.getClass()+" "+gen.getModel());
        System.out.println(editor.getDiagram2().getPresentations());
        dump();
    }

    @Test
    public void noteAnchoredToClass() throws Exception {
        UPresentation cls = create("CreateClassMode", 100, 200);
        UPresentation note = create("CreateNoteMode", 300, 50);
        UPresentation anchor = relate("CreateNoteAnchorMode", note, cls);
        System.out.println("anchor " + anchor + " " + JudeApp.lastMessage());
    }

    // ---- helpers driving the editor as a user does ----

    static DiagramEditor openDiagram(String type) throws Exception {
        JudeApp.start();
        if (JudeApp.project() != null && JudeApp.project().doc.isModified()) {
            JudeApp.answer(JOptionPane.NO_OPTION);
        }
        JudeApp.post("CreateNewPrjSeq");
        List diagrams = DiagramBuilder.collectDiagramsFromModel(JudeApp.project().doc, new ArrayList());
        for (Iterator it = diagrams.iterator(); it.hasNext();) {
            Diagram d = (Diagram) it.next();
            if (type.equals(d.getDiagramType())) {
                JudeApp.post("OpenDiagramEditor%" + d.hashCode());
                DiagramEditor e = AppContext.currentProject.getActiveEditor();
                assertEquals(d, e.getDiagram2());
                return e;
            }
        }
        throw new AssertionError("no " + type);
    }

    /** Picks the mode as its toolbar button does, clicks at the point, and returns the new presentation. */
    UPresentation create(String mode, int x, int y) throws Exception {
        List before = new ArrayList(editor.getDiagram2().getPresentations());
        JudeApp.post("SetMode%" + mode);
        click(x, y);
        List after = new ArrayList(editor.getDiagram2().getPresentations());
        after.removeAll(before);
        assertEquals(mode, 1, after.size());
        return (UPresentation) after.get(0);
    }

    /** Clicks on the first end, then on the second, as a relation mode takes them. */
    UPresentation relate(String mode, UPresentation from, UPresentation to) throws Exception {
        List before = new ArrayList(editor.getDiagram2().getPresentations());
        JudeApp.post("SetMode%" + mode);
        clickOn(from);
        clickOn(to);
        List after = new ArrayList(editor.getDiagram2().getPresentations());
        after.removeAll(before);
        return after.size() == 1 ? (UPresentation) after.get(0) : null;
    }

    void clickOn(UPresentation p) throws Exception {
        java.awt.geom.Rectangle2D r = ((JomtPresentation) p).getBoundsRect();
        System.out.println("bounds " + r);
        unnamed.Camera camera = editor.getCamera();
        click(camera.modelToScreenX(r.getCenterX()), camera.modelToScreenY(r.getCenterY()));
    }

    void click(int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, x, y, 0);
        mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, InputEvent.BUTTON1_DOWN_MASK);
        mouse(MouseEvent.MOUSE_CLICKED, x, y, InputEvent.BUTTON1_DOWN_MASK);
        JudeApp.idle();
    }

    void mouse(final int id, final int x, final int y, final int mods) throws Exception {
        final DiagramCanvas canvas = editor.getCanvas();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), mods, x, y, 1, false,
                        id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
            }
        });
    }

    void dump() {
        JTree tree = AppContext.currentProject.getProjectTreeWindow().getPackageTree();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            Object u = n.getUserObject();
            System.out.println("node " + n + " : " + (u == null ? null : u.getClass()));
        }
    }
}
