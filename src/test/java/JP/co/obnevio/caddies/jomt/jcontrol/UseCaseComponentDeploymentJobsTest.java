/*
 * Drives the running editor the way a user would and then checks the resulting model and
 * presentations. Every test opens a fresh diagram with openNewDiagram, switches toolbar modes by
 * posting commands through JudeApp, and clicks or drags on the canvas with synthetic mouse events
 * sent on the event thread. After each gesture, JudeApp.idle lets the queue settle before any
 * assertion reads the diagram. Most creation gestures depend on coordinates: a later click lands
 * inside a figure placed by an earlier one, so the new element is nested in it or connected to it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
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
import unnamed.Component2;
import unnamed.ComponentInstance;
import unnamed.DiagramCanvas;
import unnamed.DiagramEditor;
import unnamed.DiagramElement;
import unnamed.ExtensibleElement2;
import unnamed.IncludeFigure;
import unnamed.JudeApp;
import unnamed.ModelElement2;
import unnamed.ShapeFig;
import unnamed.UseCaseInclude;

/**
 * Use case, component and deployment diagrams drawn through the toolbar modes.
 */
public class UseCaseComponentDeploymentJobsTest {

    /** A new project, its root package selected in the tree, and a new diagram opened by the given tree command. */
    static DiagramEditor openNewDiagram(String command) throws Exception {
        JudeApp.start();
        // Creating a new project over a modified one raises a save confirmation, so a NO_OPTION is
        // queued only then; the option-pane watcher pops it and answers that dialog with No.
        if (JudeApp.project() != null && JudeApp.project().doc.isModified()) {
            JudeApp.answer(JOptionPane.NO_OPTION);
        }
        JudeApp.post("CreateNewPrjSeq");
        final ModelElement2 root = (ModelElement2) JudeApp.project().doc.getEntry("DefaultPackage");
        // The root package is selected on the event thread and finished before the diagram command
        // is posted, so that command sees it as the active selection.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AppContext.getCurrentProject().getActiveSelection().selectElement(root);
            }
        });
        JudeApp.post(command);
        // post has already idled, so the editor for the new diagram is active by this point.
        DiagramEditor editor = AppContext.getCurrentProject().getActiveEditor();
        assertNotNull(editor);
        return editor;
    }

    /** Presses the left button at (x1, y1), drags to (x2, y2) and releases there; a click when both are the same. */
    static void drag(DiagramEditor editor, int x1, int y1, int x2, int y2) throws Exception {
        DiagramCanvas canvas = editor.getCanvas();
        // Equal endpoints make a click, which sends no drag event and adds a CLICKED after the
        // release; for example, click at (50,100) yields MOVED, PRESSED, RELEASED and CLICKED, all
        // at (50,100).
        boolean click = x1 == x2 && y1 == y2;
        // A button-less move comes before the press, as a real pointer reaching the spot would
        // produce.
        dispatch(canvas, MouseEvent.MOUSE_MOVED, x1, y1);
        dispatch(canvas, MouseEvent.MOUSE_PRESSED, x1, y1);
        if (!click) {
            dispatch(canvas, MouseEvent.MOUSE_DRAGGED, x2, y2);
        }
        dispatch(canvas, MouseEvent.MOUSE_RELEASED, x2, y2);
        if (click) {
            dispatch(canvas, MouseEvent.MOUSE_CLICKED, x2, y2);
        }
        // Waits three rounds of a 150 ms sleep plus an empty invokeAndWait, so work started by the
        // gesture can finish.
        JudeApp.idle();
    }

    static void dispatch(final DiagramCanvas canvas, int id, int x, int y) throws Exception {
        // Only the move carries no modifiers and NOBUTTON; every other event carries BUTTON1_MASK
        // and BUTTON1, with a click count of 1 and no popup trigger.
        int mods = id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_MASK;
        final MouseEvent e = new MouseEvent(canvas, id, System.currentTimeMillis(), mods, x, y, 1, false,
                mods == 0 ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1);
        // Each event is handled on the event thread, and the handling finishes before the next one
        // is built, which keeps the press, drag and release order intact.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                canvas.dispatchEvent(e);
            }
        });
    }

    static void click(DiagramEditor editor, int x, int y) throws Exception {
        drag(editor, x, y, x, y);
    }

    /** The presentations of the editor's diagram that are instances of the given class, in creation order. */
    static List presentations(DiagramEditor editor, Class type) {
        // isInstance also matches subclasses; the diagram's order is kept, and the result is empty
        // when nothing matches.
        List result = new ArrayList();
        List all = editor.getDiagram2().getPresentations();
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                result.add(all.get(i));
            }
        }
        return result;
    }

    /**
     * Returns the first presentation whose model name equals the given one and skips presentations
     * without a model; when none matches, the AssertionError fails the test.
     */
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

    /**
     * The index counts only presentations of the given class, so index 1 of UseCasePresentation is
     * the second use case created.
     */
    static ModelElement2 model(DiagramEditor editor, Class type, int index) {
        return ((UPresentation) presentations(editor, type).get(index)).getModel();
    }

    /** Whether the canvas, as it paints itself, shows a dark pixel in the rectangle. */
    static boolean inked(DiagramEditor editor, double x, double y, double w, double h) throws Exception {
        final DiagramCanvas canvas = editor.getCanvas();
        final BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                canvas.paint(image.getGraphics());
            }
        });
        // Scans columns from the truncated x while i < x + w, and rows the same way;
        // x=0,w=1,y=0,h=1 checks only pixel (0,0).
        for (int i = (int) x; i < x + w; i++) {
            for (int j = (int) y; j < y + h; j++) {
                Color c = new Color(image.getRGB(i, j));
                // A pixel counts as dark when its channels sum below 200: (60,60,60) sums to 180
                // and counts, while (70,70,70) sums to 210 and does not. The scan returns at the
                // first dark pixel.
                if (c.getRed() + c.getGreen() + c.getBlue() < 200) {
                    return true;
                }
            }
        }
        return false;
    }

    /** An actor associated with a use case that includes another; an extension point; icon and oval toggles. */
    @Test
    public void useCaseDiagram() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateUseCaseDiagramFromPrj");
        JudeApp.post("SetMode%CreateActorMode");
        click(editor, 50, 100);
        JudeApp.post("SetMode%CreateUseCaseMode");
        click(editor, 250, 100);
        JudeApp.post("SetMode%CreateUseCaseMode");
        click(editor, 250, 300);
        JudeApp.post("SetMode%CreateAssociationMode");
        // Each end of the association is clicked a little right of and below the point where its
        // figure was placed: (70,120) for the actor at (50,100) and (290,115) for the use case at
        // (250,100).
        click(editor, 70, 120);
        click(editor, 290, 115);
        JudeApp.post("SetMode%CreateIncludeMode");
        // The include runs from the use case placed at (250,100) to the one at (250,300), so the
        // first becomes the base and the second the addition.
        click(editor, 290, 115);
        click(editor, 290, 315);

        // The actor is the first ClassifierPresentation in creation order, and its default name is
        // expected to be Actor0.
        ModelElement2 actor = model(editor, ClassifierPresentation.class, 0);
        ExtensibleElement2 base = (ExtensibleElement2) model(editor, UseCasePresentation.class, 0);
        ExtensibleElement2 addition = (ExtensibleElement2) model(editor, UseCasePresentation.class, 1);
        assertEquals("Actor0", actor.getNameString());
        AssociationPresentation association = (AssociationPresentation) presentations(editor, AssociationPresentation.class).get(0);
        assertSame(actor, association.getSourcePresentation().getModel());
        assertSame(base, association.getTargetPresentation().getModel());
        assertNotNull(association.getModel());
        UseCaseInclude include = (UseCaseInclude) model(editor, IncludePresentation.class, 0);
        assertSame(base, include.getBase());
        assertSame(addition, include.getAddition());

        JudeApp.post("DefaultSelectionMode");
        // (270,110) lies inside the base use case, so the extension point and oval commands that
        // follow act on it.
        click(editor, 270, 110);
        JudeApp.post("CreateExtensionPoint");
        assertEquals(1, base.getExtensionPoints().size());
        UseCasePresentation oval = (UseCasePresentation) presentations(editor, UseCasePresentation.class).get(0);
        JudeApp.post("SetUseCaseNameInOval");
        // A single post of the oval command is expected to leave the name outside the oval.
        assertFalse(oval.isWithinOvalName());
        // (60,110) selects the actor, so ModIcon%false switches it off icon notation.
        click(editor, 60, 110);
        JudeApp.post("ModIcon%false");
        assertFalse(((ClassifierPresentation) presentations(editor, ClassifierPresentation.class).get(0)).isIconNotation());
    }

    /** Rule: an include needs two use cases; from an actor it is refused with IncludeInvalid. */
    @Test
    public void includeFromActorRefused() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateUseCaseDiagramFromPrj");
        JudeApp.post("SetMode%CreateActorMode");
        click(editor, 50, 100);
        JudeApp.post("SetMode%CreateUseCaseMode");
        click(editor, 250, 100);
        JudeApp.post("SetMode%CreateIncludeMode");
        // The include starts on the actor, so no IncludePresentation may appear and the refusal is
        // read back from the option pane the watcher closed.
        click(editor, 70, 120);
        click(editor, 290, 115);
        assertEquals(0, presentations(editor, IncludePresentation.class).size());
        assertEquals("Invalid Include Relation", JudeApp.lastMessage());
    }

    /** A component holding a class, realizing an interface; a component instance's name hidden. */
    @Test
    public void componentDiagram() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateComponentDiagramFromPrj");
        JudeApp.post("SetMode%CreateComponentMode");
        click(editor, 40, 40);
        JudeApp.post("SetMode%CreateClassMode");
        // (60,60) falls inside the component placed at (40,40), so the class is expected to get
        // the component as its namespace.
        click(editor, 60, 60);
        JudeApp.post("SetMode%CreateInterfaceMode");
        click(editor, 400, 60);
        JudeApp.post("SetMode%CreateRealizationMode");
        click(editor, 420, 80);
        // (45,45) is inside the component but above and left of the class at (60,60), so the
        // realization ends on the component and not on the class.
        click(editor, 45, 45);
        JudeApp.post("SetMode%CreateComponentInstanceMode");
        click(editor, 100, 300);

        ComponentPresentation component = (ComponentPresentation) named(editor, "Component0");
        UPresentation type = named(editor, "Class0");
        UPresentation face = named(editor, "Interface0");
        assertSame(component.getModel(), type.getModel().getNamespace());
        assertTrue(component.getAllSubElements().contains(type));
        // The realization is presented as a UsagePresentation with the interface as source, the
        // component as target and one supplier dependency on the interface.
        UsagePresentation realization = (UsagePresentation) presentations(editor, UsagePresentation.class).get(0);
        assertSame(face, realization.getSourcePresentation());
        assertSame(component, realization.getTargetPresentation());
        assertEquals(1, face.getModel().getSupplierDependencys().size());

        ComponentInstancePresentation instance = (ComponentInstancePresentation) presentations(editor, ComponentInstancePresentation.class).get(0);
        // The instance name starts visible; one post of the visibility command after selecting the
        // instance at (150,320) must hide it.
        assertTrue(instance.getInstanceNameVisibility());
        JudeApp.post("DefaultSelectionMode");
        click(editor, 150, 320);
        JudeApp.post("SetComponentInstanceNameVisibility");
        assertFalse(instance.getInstanceNameVisibility());
    }

    /** A node instance holding a component instance, linked to another node instance; type hidden. */
    @Test
    public void deploymentDiagram() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateDeploymentDiagramFromPrj");
        JudeApp.post("SetMode%CreateNodeInstanceMode");
        click(editor, 40, 40);
        JudeApp.post("SetMode%CreateComponentInstanceMode");
        // (50,50) lies inside the node instance at (40,40), so the component instance is expected
        // to reside on that node.
        click(editor, 50, 50);
        JudeApp.post("SetMode%CreateNodeInstanceMode");
        click(editor, 400, 60);
        JudeApp.post("SetMode%CreateLinkObjectMode");
        // The link starts at (40,105) in the first node instance and ends at (420,80) in the
        // second one, placed at (400,60).
        click(editor, 40, 105);
        click(editor, 420, 80);

        NodeInstancePresentation node = (NodeInstancePresentation) presentations(editor, NodeInstancePresentation.class).get(0);
        NodeInstancePresentation other = (NodeInstancePresentation) presentations(editor, NodeInstancePresentation.class).get(1);
        ComponentInstancePresentation resident = (ComponentInstancePresentation) presentations(editor, ComponentInstancePresentation.class).get(0);
        assertTrue(node.getAllSubElements().contains(resident));
        assertSame(node.getModel(), ((ComponentInstance) resident.getModel()).getNodeInstance());
        ObjectLinkPresentation link = (ObjectLinkPresentation) presentations(editor, ObjectLinkPresentation.class).get(0);
        assertSame(node, link.getSourcePresentation());
        assertSame(other, link.getTargetPresentation());

        assertTrue(other.getInstanceTypeVisibility());
        JudeApp.post("DefaultSelectionMode");
        // (450,100) selects the second node instance, whose type is shown at first and hidden
        // after the command.
        click(editor, 450, 100);
        JudeApp.post("SetNodeInstanceTypeVisibility");
        assertFalse(other.getInstanceTypeVisibility());
    }

    /** An include keeps its one line figure however often the canvas paints. */
    @Test
    public void includeDrawnByOneLine() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateUseCaseDiagramFromPrj");
        UPresentation base = ClassDiagramJobsTest.create(editor, "CreateUseCaseMode", 250, 100);
        UPresentation addition = ClassDiagramJobsTest.create(editor, "CreateUseCaseMode", 250, 300);
        ClassDiagramJobsTest.relate(editor, "CreateIncludeMode", base, addition);
        // The canvas is painted twice only to trigger painting; the pixel results are not used.
        inked(editor, 0, 0, 1, 1);
        inked(editor, 0, 0, 1, 1);
        int lines = 0;
        List figures = editor.getDiagramView().getDiagram().children;
        for (int i = 0; i < figures.size(); i++) {
            DiagramElement f = (DiagramElement) figures.get(i);
            // The instanceof test sits in the loop condition, so only IncludeFigure children are
            // counted, and exactly one ShapeFig must remain after both paints.
            for (int j = 0; f instanceof IncludeFigure && j < f.children.size(); j++) {
                lines += f.children.get(j) instanceof ShapeFig ? 1 : 0;
            }
        }
        assertEquals(1, lines);
    }

    /** "Class in Component" makes a class inside the component, not another component. */
    @Test
    public void classInComponent() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateComponentDiagramFromPrj");
        UPresentation component = ClassDiagramJobsTest.create(editor, "CreateComponentMode", 40, 40);
        // (60,60) is inside the component at (40,40); the mode must give a non-component element
        // owned by that component.
        UPresentation inner = ClassDiagramJobsTest.create(editor, "CreateClassifierComponentMode", 60, 60);
        assertSame(component.getModel(), inner.getModel().getNamespace());
        assertFalse(inner.getModel() instanceof Component2);
    }

    /** A node is picked by the mouse, so an association is drawn between two nodes. */
    @Test
    public void associationBetweenNodes() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateDeploymentDiagramFromPrj");
        UPresentation node = ClassDiagramJobsTest.create(editor, "CreateNodeMode", 40, 40);
        UPresentation other = ClassDiagramJobsTest.create(editor, "CreateNodeMode", 300, 40);
        // relate must return a non-null result, which shows the association mode accepted both
        // nodes as ends.
        assertNotNull(ClassDiagramJobsTest.relate(editor, "CreateAssociationMode", node, other));
    }

    /** An artifact drawn in a component diagram is renamed in the property view. */
    @Test
    public void artifactRenamedInThePropertyView() throws Exception {
        DiagramEditor editor = openNewDiagram("CreateComponentDiagramFromPrj");
        final ModelElement2 artifact = ClassDiagramJobsTest.create(editor, "CreateArtifactMode", 40, 40).getModel();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AppContext.getCurrentProject().getActiveSelection().selectElement(artifact);
            }
        });
        // Waits so the property view can show the newly selected artifact before its panel is
        // read.
        JudeApp.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    Object panel = AppContext.currentProject.getActiveWindow().getEditor().getCurrentPanel().getCurrentPanel();
                    java.lang.reflect.Field f = null;
                    // getDeclaredField only sees fields of the exact class, so the search climbs
                    // through superclasses until one declares nameField.
                    for (Class k = panel.getClass(); f == null && k != null; k = k.getSuperclass()) {
                        try {
                            f = k.getDeclaredField("nameField");
                        } catch (NoSuchFieldException e) {
                        }
                    }
                    // The field is read reflectively, so access checks are lifted first.
                    f.setAccessible(true);
                    javax.swing.JTextField field = (javax.swing.JTextField) f.get(panel);
                    field.setText("app.jar");
                    // postActionEvent fires the field's action listeners as pressing Enter would,
                    // committing the new name.
                    field.postActionEvent();
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        JudeApp.idle();
        // The rename is checked on the model element itself after the queue settles.
        assertEquals("app.jar", artifact.getNameString());
    }

}
