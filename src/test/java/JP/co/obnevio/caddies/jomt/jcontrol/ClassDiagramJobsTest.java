package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.junit.Before;
import org.junit.Test;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.Comment;
import unnamed.AppContext;
import unnamed.Camera;
import unnamed.Classifier;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.DiagramCanvas;
import unnamed.DiagramEditor;
import unnamed.Generalization;
import unnamed.JudeApp;
import unnamed.Messages;
import unnamed.ModelElement2;
import unnamed.PresentationWrapper;

/** Class diagram modes, annotations, dropping a tree element on a diagram. */
public class ClassDiagramJobsTest {

    DiagramEditor editor;

    @Before
    public void openClassDiagram() throws Exception {
        // A new project and editor for every test, so presentations from earlier tests never
        // count.
        editor = openDiagram("Class Diagram");
    }

    /** Class, interface and a generalization between them; a second one is refused. */
    @Test
    public void classInterfaceAndGeneralization() throws Exception {
        // The class lies below the interface: y 200 against y 50.
        UPresentation cls = create(editor, "CreateClassMode", 100, 200);
        UPresentation itf = create(editor, "CreateInterfaceMode", 100, 50);
        assertTrue(cls.getModel() instanceof Classifier);
        assertNull(cls.getModel().getStereotype());
        assertEquals("interface", itf.getModel().getStereotype().getNameString());
        assertTrue(inTree(cls.getModel()));
        assertTrue(inTree(itf.getModel()));

        // the first end of a generalization is the supertype
        UPresentation gen = relate(editor, "CreateGeneralizationMode", itf, cls);
        Generalization g = (Generalization) gen.getModel();
        assertSame(itf.getModel(), g.getSupertype());
        assertSame(cls.getModel(), g.getSubtype());
        assertEquals(1, ((Classifier) cls.getModel()).getGeneralizations().size());

        // A second generalization between the same pair adds no presentation, so relate returns
        // null. The program reports GeneralExists and the count stays 1.
        assertNull(relate(editor, "CreateGeneralizationMode", itf, cls));
        assertEquals(Messages.getInstance().getMessage(Messages.defaultKey, "GeneralExists"), JudeApp.lastMessage());
        assertEquals(1, ((Classifier) cls.getModel()).getGeneralizations().size());
    }

    /** At the main window's first size every button of the class tool bar lies inside the editor. */
    @Test
    public void toolBarFitsTheEditor() throws Exception {
        JToolBar bar = editor.getToolBar();
        // On failure, the message shows both widths.
        assertTrue(bar.getPreferredSize().width + " > " + bar.getWidth(), bar.getPreferredSize().width <= bar.getWidth());
    }

    /** The Control tool draws its class as the control icon, as the Boundary and Entity tools do. */
    @Test
    public void controlClassInIconNotation() throws Exception {
        UPresentation ctrl = create(editor, "CreateControlClassMode", 100, 100);
        assertTrue(((ClassifierPresentation) ctrl).isIconNotation());
    }

    /** A package is drawn with its outline, not as bare fill. */
    @Test
    public void packageOutlined() throws Exception {
        create(editor, "CreatePackageMode", 100, 100);
        final DiagramCanvas canvas = editor.getCanvas();
        // The canvas is painted into an image of its own size on the event thread.
        final BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                canvas.paint(image.getGraphics());
            }
        });
        // ink on the body's left edge, below the tab
        assertTrue(CodeAndExportJobsTest.darkPixels(image.getSubimage(97, 130, 6, 20)) > 0);
    }

    /** The Inheritance tab turned from a class's supertypes to its subtypes by the tree popup's item. */
    @Test
    public void inheritanceTabTurnedToSubtypes() throws Exception {
        UPresentation shape = create(editor, "CreateClassMode", 100, 100);
        UPresentation square = create(editor, "CreateClassMode", 100, 300);
        // the first end is the supertype
        relate(editor, "CreateGeneralizationMode", shape, square);
        clickOn(editor, shape);
        TreeModel tree = AppContext.currentProject.getProjectBrowser().getPresenter().getModel();
        // The selected class is the tree's first node under the root. With supertypes shown it has
        // no children, since shape has none. With subtypes shown it has one, square.
        assertEquals(0, tree.getChildCount(tree.getChild(tree.getRoot(), 0)));
        treePopupItem("ClassPopup", "SetInhiretanceSubType");
        assertEquals(1, tree.getChildCount(tree.getChild(tree.getRoot(), 0)));
        treePopupItem("ClassPopup", "SetInhiretanceSuperType");
        assertEquals(0, tree.getChildCount(tree.getChild(tree.getRoot(), 0)));
    }

    /** Chooses the item of the project tree's popup that runs the action. */
    static void treePopupItem(String popup, String action) throws Exception {
        // getSubElements returns only menu elements, so separators never reach the cast below.
        MenuElement[] items = AppContext.currentProject.getProjectBrowser().getPopupMenu(popup).getSubElements();
        for (int i = 0; i < items.length; i++) {
            final JMenuItem item = (JMenuItem) items[i];
            if (action.equals(item.getActionCommand())) {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        item.doClick();
                    }
                });
                JudeApp.idle();
                return;
            }
        }
        // Fails the test when no item of the popup runs the action.
        throw new AssertionError("no " + action + " in " + popup);
    }

    /** A note anchored to a class. */
    @Test
    public void noteAnchoredToClass() throws Exception {
        UPresentation cls = create(editor, "CreateClassMode", 100, 200);
        UPresentation note = create(editor, "CreateNoteMode", 300, 50);
        assertTrue(note instanceof NotePresentation);
        // The note is the first end, so it becomes the source and the class the target.
        NoteAnchorPresentation anchor = (NoteAnchorPresentation) relate(editor, "CreateNoteAnchorMode", note, cls);
        assertSame(note, anchor.getSourcePresentation());
        assertSame(cls, anchor.getTargetPresentation());
    }

    /** A class dropped from the tree gets a second presentation of the same model element. */
    @Test
    public void dragFromTreeAddsPresentation() throws Exception {
        final UPresentation cls = create(editor, "CreateClassMode", 100, 200);
        final DropTarget target = editor.getCanvas().getDropTarget();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The drop carries no data of its own; the element placed is the one selected in
                // the tree.
                AppContext.currentProject.getProjectBrowser().selectElement(cls.getModel());
                // Drops at (400, 300) as a move, with the source offering copy or move.
                target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(400, 300),
                        DnDConstants.ACTION_MOVE, DnDConstants.ACTION_COPY_OR_MOVE));
            }
        });
        JudeApp.idle();
        List presentations = editor.getDiagram2().getPresentations();
        assertEquals(2, presentations.size());
        // Takes whichever of the two presentations is not cls.
        UPresentation dropped = (UPresentation) presentations.get(presentations.indexOf(cls) == 0 ? 1 : 0);
        assertSame(cls.getModel(), dropped.getModel());
        // The model element knows both of its presentations.
        assertEquals(2, cls.getModel().getPresentations().size());
    }

    // ---- helpers driving the program as a user does ----

    /** A new project, with its default diagram of the type opened in an editor. */
    static DiagramEditor openDiagram(String type) throws Exception {
        JudeApp.start();
        // No is queued only when a modified project would ask about saving.
        if (JudeApp.project() != null && JudeApp.project().doc.isModified()) {
            JudeApp.answer(JOptionPane.NO_OPTION);
        }
        JudeApp.post("CreateNewPrjSeq");
        List diagrams = DiagramBuilder.collectDiagramsFromModel(JudeApp.project().doc, new ArrayList());
        for (Iterator it = diagrams.iterator(); it.hasNext();) {
            Diagram d = (Diagram) it.next();
            if (type.equals(d.getDiagramType())) {
                // The command names the diagram by its hashCode, so d must be the object the
                // project holds.
                JudeApp.post("OpenDiagramEditor%" + d.hashCode());
                DiagramEditor e = AppContext.currentProject.getActiveEditor();
                assertSame(d, e.getDiagram2());
                return e;
            }
        }
        throw new AssertionError("no " + type);
    }

    /** Picks the mode as its toolbar button does, clicks at the point and returns the new presentation. */
    static UPresentation create(DiagramEditor editor, String mode, int x, int y) throws Exception {
        // Copies are taken before and after, so removeAll leaves exactly the presentations the
        // click made. Exactly one is required, with the mode as the failure text.
        List before = new ArrayList(editor.getDiagram2().getPresentations());
        JudeApp.post("SetMode%" + mode);
        click(editor, x, y);
        List after = new ArrayList(editor.getDiagram2().getPresentations());
        after.removeAll(before);
        assertEquals(mode, 1, after.size());
        return (UPresentation) after.get(0);
    }

    /** Clicks on the first end, then on the second, as a relation mode takes them; null if nothing was made. */
    static UPresentation relate(DiagramEditor editor, String mode, UPresentation from, UPresentation to)
            throws Exception {
        List before = new ArrayList(editor.getDiagram2().getPresentations());
        JudeApp.post("SetMode%" + mode);
        clickOn(editor, from);
        clickOn(editor, to);
        List after = new ArrayList(editor.getDiagram2().getPresentations());
        after.removeAll(before);
        // Null when the clicks made no presentation, and also when they made more than one.
        return after.size() == 1 ? (UPresentation) after.get(0) : null;
    }

    static void clickOn(DiagramEditor editor, UPresentation p) throws Exception {
        Rectangle2D r = ((JomtPresentation) p).getBoundsRect();
        Camera camera = editor.getCamera();
        // The bounds are in model coordinates; the camera turns the centre into screen coordinates
        // for the mouse event.
        click(editor, camera.modelToScreenX(r.getCenterX()), camera.modelToScreenY(r.getCenterY()));
    }

    static void click(DiagramEditor editor, int x, int y) throws Exception {
        // The full moved, pressed, released, clicked sequence, then idle so that work queued by
        // the click is done.
        mouse(editor, MouseEvent.MOUSE_MOVED, x, y, 0, MouseEvent.NOBUTTON);
        mouse(editor, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        mouse(editor, MouseEvent.MOUSE_RELEASED, x, y, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        mouse(editor, MouseEvent.MOUSE_CLICKED, x, y, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        JudeApp.idle();
    }

    /** A mouse event on the editor's canvas, as the canvas gets it from the window. */
    static void mouse(DiagramEditor editor, final int id, final int x, final int y, final int mods, final int button)
            throws Exception {
        final DiagramCanvas canvas = editor.getCanvas();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // One click, not a popup trigger, dispatched on the event thread as the window
                // would.
                canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), mods, x, y, 1, false,
                        button));
            }
        });
    }

    /** Whether the project tree shows a node for the element. */
    static boolean inTree(ModelElement2 element) {
        JTree tree = AppContext.currentProject.getProjectBrowser().getPackageTree();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            Object user = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
            // Matches by identity of the model element, anywhere in the tree.
            if (user instanceof PresentationWrapper && ((PresentationWrapper) user).getModel() == element) {
                return true;
            }
        }
        return false;
    }

    /** A class is still made when the user has given another class the next default name. */
    @Test
    public void classMadeWhenDefaultNameTaken() throws Exception {
        final UPresentation first = create(editor, "CreateClassMode", 100, 200);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JudeApp.project().doc.startTransaction();
                // Takes the name built from classNum, which the next class would get by default.
                // The rename runs in a transaction on the event thread.
                first.getModel().setNameString("Class" + JudeApp.project().classNum);
                JudeApp.project().doc.commitTransaction();
            }
        });
        UPresentation second = create(editor, "CreateClassMode", 300, 200);
        assertTrue(!first.getModel().getNameString().equals(second.getModel().getNameString()));
    }

    /** A class dragged out of its package onto the bare diagram leaves the package in the model too. */
    @Test
    public void classDraggedOutOfPackageLeavesIt() throws Exception {
        UPresentation pkg = create(editor, "CreatePackageMode", 100, 100);
        Rectangle2D r = ((JomtPresentation) pkg).getBoundsRect();
        // Ten pixels inside the package's left edge at its vertical centre, so the class is made
        // inside the package.
        UPresentation cls = create(editor, "CreateClassMode", (int) r.getX() + 10, (int) r.getCenterY());
        assertSame(pkg.getModel(), cls.getModel().getNamespace());
        JudeApp.post("SetMode%DefaultSelectionMode");
        clickOn(editor, cls);
        Rectangle2D c = ((JomtPresentation) cls).getBoundsRect();
        // Grabs the class eight pixels below its top edge, at its horizontal centre.
        int x = (int) c.getCenterX(), y = (int) c.getY() + 8;
        mouse(editor, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        for (int i = 1; i <= 4; i++) {
            // Four steps of (100, 80) end at (+400, +320), the point of release.
            mouse(editor, MouseEvent.MOUSE_DRAGGED, x + 100 * i, y + 80 * i, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
        }
        mouse(editor, MouseEvent.MOUSE_RELEASED, x + 400, y + 320, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        JudeApp.idle();
        // The class now starts to the right of the package's right edge.
        assertTrue(((JomtPresentation) cls).getBoundsRect().getX() > r.getMaxX());
        // Its namespace becomes the package's own namespace.
        assertSame(pkg.getModel().getNamespace(), cls.getModel().getNamespace());
    }

    /** Deleting one anchor of a note keeps the note's link to the other anchored class. */
    @Test
    public void deletingOneNoteAnchorKeepsTheOther() throws Exception {
        UPresentation a = create(editor, "CreateClassMode", 100, 200);
        UPresentation b = create(editor, "CreateClassMode", 500, 200);
        UPresentation note = create(editor, "CreateNoteMode", 300, 50);
        UPresentation toA = relate(editor, "CreateNoteAnchorMode", note, a);
        relate(editor, "CreateNoteAnchorMode", note, b);
        Comment comment = (Comment) note.getModel();
        assertEquals(2, comment.getAnnotatedElement().size());
        JudeApp.post("SetMode%DefaultSelectionMode");
        // Selects the anchor to a, so the delete acts on that anchor alone.
        clickOn(editor, toA);
        JudeApp.post("DeleteFromModel");
        assertTrue(!editor.getDiagram2().getPresentations().contains(toA));
        assertEquals(1, comment.getAnnotatedElement().size());
        assertSame(b.getModel(), comment.getAnnotatedElement().get(0));
    }
}
