/*
 * Runs editing commands in the running program against a class diagram and checks what they did.
 * Each test posts named commands through JudeApp.post, then reads the diagram's presentations, the
 * project tree, the main window's actions, the camera's scale or the list of shown messages. A
 * diagram named Class Diagram is opened through ClassDiagramJobsTest before each test and kept in
 * the editor field. That class also supplies the helpers that create, relate, click on and look up
 * elements.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import JP.co.obnevio.caddies.jomt.jmodel.InitialStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.DiagramViewPanel;
import unnamed.DiagramWindowAdapter;
import unnamed.JudeApp;
import unnamed.Messages;
import unnamed.ModelElement2;

/** Clipboard, undo and redo, zoom and fit, map window. */
public class EditJobsTest {

    /**
     * Editor of the diagram opened before each test; the tests and scale() read it.
     */
    DiagramEditor editor;

    @Before
    public void openClassDiagram() throws Exception {
        editor = ClassDiagramJobsTest.openDiagram("Class Diagram");
    }

    /** A copied class is pasted as a second presentation of the same class; copy also puts an image out. */
    @Test
    public void copyAndPaste() throws Exception {
        UPresentation cls = ClassDiagramJobsTest.create(editor, "CreateClassMode", 100, 200);
        select(editor, cls);
        JudeApp.post("Copy");
        // Reads the platform's system clipboard, so Copy is checked by the image flavor it leaves
        // there.
        assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor));
        JudeApp.post("Paste");
        List presentations = editor.getDiagram2().getPresentations();
        assertEquals(2, presentations.size());
        // The order of the two presentations is not assumed: if cls is at index 0 the pasted one
        // is at 1, otherwise at 0.
        UPresentation pasted = (UPresentation) presentations.get(presentations.indexOf(cls) == 0 ? 1 : 0);
        assertNotSame(cls, pasted);
        // Two distinct presentation objects share one model element, so Paste added a view and not
        // a new class.
        assertSame(cls.getModel(), pasted.getModel());
    }

    /** Error path: a second initial state in a statechart is refused. */
    @Test
    public void initialStateCopyForbidden() throws Exception {
        // The namespace is selected in the project browser on the event thread, so the statechart
        // command below is posted with it selected.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AppContext.currentProject.getProjectBrowser().selectElement(editor.getDiagram2().getNamespace());
            }
        });
        JudeApp.post("CreateStateChartDiagramFromPrj");
        // The new statechart is read back as the project's active editor after the command.
        DiagramEditor statechart = AppContext.currentProject.getActiveEditor();
        UPresentation initial = ClassDiagramJobsTest.create(statechart, "CreateInitialStateMode", 100, 100);
        assertTrue(initial instanceof InitialStatePresentation);
        select(statechart, initial);
        JudeApp.post("Copy");
        JudeApp.post("Paste");
        // The refusal shows up as the last message the program showed, matched against the text
        // stored under that key, and the statechart still holds only the one initial state.
        assertEquals(Messages.getInstance().getMessage(Messages.defaultKey, "InitialStateCopyForbidden"),
                JudeApp.lastMessage());
        assertEquals(1, statechart.getDiagram2().getPresentations().size());
    }

    /** Undo of a class creation removes it, redo brings it back; the menu items follow. */
    @Test
    public void undoAndRedo() throws Exception {
        Action undo = AppContext.application.getMainWindow().getAction("Undo");
        Action redo = AppContext.application.getMainWindow().getAction("Redo");
        // Undo starts disabled, so the opened diagram has no undoable step yet; creating the class
        // enables it.
        assertFalse(undo.isEnabled());
        UPresentation cls = ClassDiagramJobsTest.create(editor, "CreateClassMode", 100, 200);
        // The model is kept before Undo so that Redo can be checked to give back the same model
        // object.
        ModelElement2 model = cls.getModel();
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        JudeApp.post("Undo");
        assertEquals(0, editor.getDiagram2().getPresentations().size());
        // Undo removes the presentation from the project document and the model from the tree, not
        // just from the diagram.
        assertFalse(JudeApp.project().doc.contains(cls));
        assertFalse(ClassDiagramJobsTest.inTree(model));
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());

        JudeApp.post("Redo");
        assertEquals(1, editor.getDiagram2().getPresentations().size());
        assertSame(model, cls.getModel());
        assertTrue(ClassDiagramJobsTest.inTree(model));
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());
    }

    /** Undo of an association's creation removes it, redo brings it back, both without an error. */
    @Test
    public void undoAndRedoOfAssociation() throws Exception {
        UPresentation a = ClassDiagramJobsTest.create(editor, "CreateClassMode", 100, 200);
        UPresentation b = ClassDiagramJobsTest.create(editor, "CreateClassMode", 400, 200);
        UPresentation assoc = ClassDiagramJobsTest.relate(editor, "CreateAssociationMode", a, b);
        // The message count is taken before Undo; the same count after Redo means neither step
        // reported anything.
        int alerts = JudeApp.messages.size();
        JudeApp.post("Undo");
        assertFalse(editor.getDiagram2().getPresentations().contains(assoc));
        JudeApp.post("Redo");
        assertTrue(editor.getDiagram2().getPresentations().contains(assoc));
        assertEquals(alerts, JudeApp.messages.size());
    }

    /** Zoom steps stay within 0.05-4.0, 100% restores 1.0, fit shrinks a wide diagram into the window. */
    @Test
    public void zoomAndFit() throws Exception {
        JudeApp.post("ZoomInView");
        // Trace: one ZoomIn from 1.0 gives 1.25; ten more are held at the 4.0 cap, twenty ZoomOuts
        // stop at the 0.05 floor, and ZoomView resets to 1.0.
        assertEquals(1.25, scale(), 1e-9);
        for (int i = 0; i < 10; i++) {
            JudeApp.post("ZoomInView");
        }
        assertEquals(4.0, scale(), 1e-9);
        for (int i = 0; i < 20; i++) {
            JudeApp.post("ZoomOutView");
        }
        assertEquals(0.05, scale(), 1e-9);
        JudeApp.post("ZoomView");
        assertEquals(1.0, scale(), 1e-9);

        ClassDiagramJobsTest.create(editor, "CreateClassMode", 10, 10);
        // Classes at (10,10) and (2000,1500) span a wide area, so after zooming in, FitWindow must
        // bring the scale below 1.0 but keep it above the floor.
        ClassDiagramJobsTest.create(editor, "CreateClassMode", 2000, 1500);
        JudeApp.post("ZoomInView");
        JudeApp.post("FitWindow");
        assertTrue(scale() < 1.0);
        assertTrue(scale() > 0.05);
    }

    /** The map window shows the editor's visible area and follows its zoom. */
    @Test
    public void mapFollowsView() throws Exception {
        JudeApp.post("OpenMapWindow");
        DiagramWindowAdapter window = AppContext.currentProject.getMapWindow();
        try {
            DiagramViewPanel map = window.getDiagram();
            assertSame(editor, map.getDiagram());
            int width = editor.getCanvas().getWidth();
            // Before any zoom, the overlay for the visible area is as wide as the canvas. At 1.25
            // it covers width / 1.25, so 1000 pixels become 800, and its left edge matches the
            // model x of the canvas's left edge.
            assertEquals(width, map.getOverlay().getWidth(), 1e-6);
            JudeApp.post("ZoomInView");
            assertEquals(width / 1.25, map.getOverlay().getWidth(), 1e-6);
            assertEquals(editor.getCamera().screenToModelX(0), map.getOverlay().getX(), 1e-6);
        } finally {
            // The map window is closed in finally on the event thread, so it is closed even when
            // an assertion above fails.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    AppContext.currentProject.closeMapWindow();
                }
            });
        }
        // closing the project's map window takes the window off the screen; later zooms raise no error
        assertFalse(window.getDialog().isShowing());
        int alerts = JudeApp.messages.size();
        JudeApp.post("ZoomInView");
        assertEquals(alerts, JudeApp.messages.size());
    }

    /**
     * Current zoom factor of the editor's camera, 1.0 at normal size.
     */
    double scale() {
        return editor.getCamera().getScale();
    }

    /** Selects a presentation by clicking on it in the selection mode. */
    static void select(DiagramEditor editor, UPresentation p) throws Exception {
        // Selection mode is set first so the click selects instead of using whatever tool was
        // active. The checks then require p to be the only selection.
        JudeApp.post("SetMode%DefaultSelectionMode");
        ClassDiagramJobsTest.clickOn(editor, p);
        assertEquals(1, editor.getPresentations().length);
        assertSame(p, editor.getPresentations()[0]);
    }
}
