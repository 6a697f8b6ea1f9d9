/*
 * Tests that drive the program through the commands its menus post, then check the model, the
 * files written or the images drawn. Each test starts from a fresh project with an empty message
 * log, so `lastMessage` reflects only that test. A command that opens a modal dialog is posted
 * from a background thread by `postInBackground`. Meanwhile the test thread polls
 * `Window.getWindows` for the dialog, presses its controls on the event thread through `onEdt` and
 * then calls `join`. Model checks scan the current document's `entityIterator`. Printing swaps the
 * printer job for subclasses that render each page into an image.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import org.junit.Before;
import org.junit.Test;

import unnamed.AppContext;
import unnamed.Attribute;
import unnamed.BoundsHelper;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.DiagramCanvas;
import unnamed.DiagramEditor;
import unnamed.ItemSelectionDialog;
import unnamed.ModelElement2;
import unnamed.TextViewerDialog;
import unnamed.AttributeReader;
import unnamed.Classifier;
import unnamed.ClassEditor;
import unnamed.Generalization;
import unnamed.InterfaceCreator;
import unnamed.MultiSelectDialog;
import unnamed.JavaParameterEditor;
import unnamed.Operation;
import unnamed.OperationView;
import unnamed.PackageElement;
import unnamed.PackageEditor;
import unnamed.ConnectionOwner;
import unnamed.JudeApp;
import unnamed.ProgressDialog;
import unnamed.U;

/**
 * Java import and generation, petal import, image, HTML and text export and printing, run from
 * the program's own commands as its menus post them.
 */
public class CodeAndExportJobsTest {

    /**
     * `NO_OPTION` is handed to `JudeApp.answer` before the new-project command, the same reply
     * `ClassDiagramJobsTest` gives when the open project is modified. Clearing `messages`
     * afterwards drops whatever earlier tests or startup logged.
     */
    @Before
    public void newProject() throws Exception {
        JudeApp.start();
        JudeApp.answer(JOptionPane.NO_OPTION);
        JudeApp.post("CreateNewPrjSeq");
        JudeApp.messages.clear();
    }

    // ------------------------------------------------------------------ helpers

    static File tempDir() throws IOException {
        // Each call makes a new directory with the prefix "jobs", so tests never read one
        // another's output. Nothing here deletes it.
        return Files.createTempDirectory("jobs").toFile();
    }

    static File write(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        // Creating the parent directories lets a name such as "shop/X.java" be written into a
        // subfolder. `FileWriter` uses the platform's default charset and overwrites an existing
        // file.
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
        return file;
    }

    /** Waits until a window of the type shows, and returns it. */
    static Window waitForWindow(Class type) throws Exception {
        // Polls up to 100 times with 100 ms sleeps, so it gives up after about ten seconds. A
        // window of the type that exists but is hidden is not returned.
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (type.isInstance(windows[j]) && windows[j].isShowing()) {
                    return windows[j];
                }
            }
            Thread.sleep(100);
        }
        // `fail` throws, so the `return null` after it only satisfies the compiler.
        fail("no " + type.getName() + " shown");
        return null;
    }

    /** Waits until a showing window holds a component of the type, and returns it. */
    static Component waitForComponent(Class type) throws Exception {
        // Same ten-second polling as `waitForWindow`, but it searches inside every showing window.
        // It returns the first match, taking windows in `getWindows` order.
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j].isShowing()) {
                    Component c = find(windows[j], type);
                    if (c != null) {
                        return c;
                    }
                }
            }
            Thread.sleep(100);
        }
        fail("no " + type.getName() + " shown");
        return null;
    }

    /**
     * Depth-first search over the descendants of `c`, never `c` itself. It returns the first
     * component that is an instance of the type, or null when there is none.
     */
    static Component find(Container c, Class type) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component found = find((Container) children[i], type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void onEdt(Runnable r) throws Exception {
        // `invokeAndWait` blocks until `r` has finished on the event thread, and an exception
        // thrown by `r` comes back wrapped. `idle` then lets the program finish whatever `r` set
        // off before the caller asserts.
        SwingUtilities.invokeAndWait(r);
        JudeApp.idle();
    }

    /** Chooses the files in the file chooser of the window shown next, and approves. */
    static void choose(final File[] files) throws Exception {
        final JFileChooser chooser = (JFileChooser) waitForComponent(JFileChooser.class);
        onEdt(new Runnable() {
            public void run() {
                // A one-element array goes through `setSelectedFile`, which serves a
                // single-selection chooser. `approveSelection` closes the chooser as if OK were
                // pressed, so the background command can carry on.
                if (files.length == 1) {
                    chooser.setSelectedFile(files[0]);
                } else {
                    chooser.setSelectedFiles(files);
                }
                chooser.approveSelection();
            }
        });
    }

    /**
     * Posts an action that opens a modal dialog: the command runs on the posting thread, so it is
     * posted from another one; join it when the dialog is answered.
     */
    static Thread postInBackground(final String action) {
        // An exception from the command is only printed, not rethrown. A failed command shows up
        // through the test's later assertions, or through `join` timing out.
        Thread t = new Thread() {
            public void run() {
                try {
                    JudeApp.post(action);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
        return t;
    }

    static void join(Thread t) throws Exception {
        // Waits at most 20 seconds. If the command is still running, the failure lists its stack
        // so the message shows where it is blocked, for instance on a dialog the test never
        // answered.
        t.join(20000);
        if (t.isAlive()) {
            StackTraceElement[] st = t.getStackTrace();
            StringBuffer b = new StringBuffer("command still running:");
            for (int i = 0; i < st.length; i++) {
                b.append("\n  " + st[i]);
            }
            fail(b.toString());
        }
        JudeApp.idle();
    }

    /** Presses Start in the progress dialog shown next, waits for the task, then presses Close. */
    static void runProgressDialog() throws Exception {
        // Start is pressed on the event thread. The loop then polls `isRunning` up to 200 times at
        // 100 ms, about 20 seconds, and Close is pressed whether or not the task finished by then.
        final ProgressDialog dialog = (ProgressDialog) waitForWindow(ProgressDialog.class);
        onEdt(new Runnable() {
            public void run() {
                button(dialog, "Start").doClick();
            }
        });
        for (int i = 0; i < 200 && ProgressDialog.isRunning(dialog); i++) {
            Thread.sleep(100);
        }
        onEdt(new Runnable() {
            public void run() {
                ProgressDialog.getCloseButton(dialog).doClick();
            }
        });
    }

    /**
     * Depth-first like `find`, but it matches a `JButton` by its exact text and returns the first
     * such button, or null.
     */
    static JButton button(Container c, String text) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JButton && text.equals(((JButton) children[i]).getText())) {
                return (JButton) children[i];
            }
            if (children[i] instanceof Container) {
                JButton found = button((Container) children[i], text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static U doc() {
        // Relies on `JudeApp.project()`, which the `@Before` method sets up by creating a new
        // project.
        return JudeApp.project().doc;
    }

    static Classifier findClass(String name) {
        // A linear scan of every entity in the document, returning the first classifier with that
        // exact name, or null. A classifier with a null name never matches, because the comparison
        // is made on `name`.
        for (Iterator it = doc().entityIterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof Classifier && name.equals(((Classifier) o).getNameString())) {
                return (Classifier) o;
            }
        }
        return null;
    }

    /**
     * Counts the entities that are instances of the type, so `count(Object.class)` gives the size
     * of the whole model and works as a before/after snapshot.
     */
    static int count(Class type) {
        int n = 0;
        for (Iterator it = doc().entityIterator(); it.hasNext();) {
            if (type.isInstance(it.next())) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ Java import

    @Test
    public void importJavaSources() throws Exception {
        File dir = tempDir();
        // `Shape` has one field and one method; `Square` extends it and holds a `Shape` field.
        // `Machine` is a second top-level class in the same file with no `extends` clause.
        File shape = write(dir, "Shape.java", "package geo;\n"
                + "public class Shape {\n    protected int x;\n    public void move(int dx, int dy) { x += dx; }\n}\n");
        File square = write(dir, "Square.java", "package geo;\n"
                + "public class Square extends Shape {\n    private Shape next;\n}\nclass Machine { }\n");
        // Import shows a file chooser and then a progress dialog, so the command runs on its own
        // thread while this thread answers both dialogs in that order.
        Thread t = postInBackground("ImportJavaFile");
        choose(new File[] { shape, square });
        runProgressDialog();
        join(t);

        Classifier s = findClass("Shape");
        Classifier q = findClass("Square");
        assertNotNull(s);
        assertNotNull(q);
        assertEquals("geo", s.getNamespace().getNameString());
        assertEquals(1, q.getGeneralizations().size());
        // The count is taken over the whole model, so exactly one `ConnectionOwner` exists after
        // the import.
        assertEquals(1, count(ConnectionOwner.class));
        // the attribute of a model class became the association
        assertEquals(0, q.getStructuralFeatures().size());
        assertEquals(1, s.getStructuralFeatures().size());
        assertEquals(1, s.getBehavioralFeatures().size());
        // a class without clauses takes none of the class before it
        assertEquals(0, findClass("Machine").getGeneralizations().size());
    }

    @Test
    public void javaSyntaxErrorLeavesModelUnchanged() throws Exception {
        // Snapshot of every entity before the import. The source below has an empty initializer
        // and no closing brace for the class.
        int before = count(Object.class);
        File bad = write(tempDir(), "Bad.java", "public class Bad { int x = ; \n");
        Thread t = postInBackground("ImportJavaFile");
        choose(new File[] { bad });
        runProgressDialog();
        join(t);
        // Equal totals mean the failed import left the entity count unchanged, not merely that
        // `Bad` itself is absent.
        assertEquals(before, count(Object.class));
        assertNull(findClass("Bad"));
        assertTrue(JudeApp.messages.toString(), JudeApp.lastMessage().indexOf("could not be imported") >= 0);
    }

    // ------------------------------------------------------------------ Java generation

    @Test
    public void generateJavaSource() throws Exception {
        // The model is built in one transaction: package `shop` under `DefaultPackage`, class
        // `Order` with an int attribute and an operation `total`, and interface `Priced` with an
        // operation `price`.
        U doc = doc();
        doc.startTransaction();
        PackageElement shop = new PackageEditor(doc).createNamedPackageIn(
                (PackageElement) doc.getEntry("DefaultPackage"), "shop");
        Classifier order = new ClassEditor(doc).createNamedElement(shop, "Order");
        new AttributeReader(doc).createTypedAttribute(order, JUPrimitive.INT, "quantity");
        Operation total = new OperationView(doc).createNamedOperation(order, "total");
        // a void return parameter, as the program's CreateMethod gives each new operation
        JavaParameterEditor returns = new JavaParameterEditor(doc);
        returns.createParameter(total, JUPrimitive.VOID);
        returns.setDirectionKind(UParameterDirectionKind.RETURN);
        Classifier priced = new InterfaceCreator(doc).createNamedInterface(shop, "Priced");
        returns.createParameter(new OperationView(doc).createNamedOperation(priced, "price"), JUPrimitive.INT);
        returns.setDirectionKind(UParameterDirectionKind.RETURN);
        doc.commitTransaction();

        // `JudeToJava` first asks for the output directory through a file chooser, then shows a
        // `MultiSelectDialog` listing what to generate.
        File dir = tempDir();
        Thread t = postInBackground("JudeToJava");
        choose(new File[] { dir });
        final MultiSelectDialog dialog = (MultiSelectDialog) waitForWindow(MultiSelectDialog.class);
        final JTree tree = (JTree) find(dialog, JTree.class);
        onEdt(new Runnable() {
            public void run() {
                // the user checks the project's root, which checks all below it
                Rectangle r = tree.getRowBounds(0);
                // A single `MOUSE_CLICKED` with no modifiers, five pixels into row 0 and at its
                // vertical middle, is sent straight to the tree with no press or release before
                // it.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0,
                        r.x + 5, r.y + r.height / 2, 1, false));
                button(dialog, "OK").doClick();
            }
        });
        join(t);
        assertTrue(JudeApp.messages.toString(), JudeApp.lastMessage().indexOf("exported") >= 0);

        // The generated file lies under a folder named after its package, so `shop.Order` becomes
        // `shop/Order.java` inside the chosen directory.
        File source = new File(dir, "shop/Order.java");
        String text = new String(Files.readAllBytes(source.toPath()));
        assertTrue(text, text.indexOf("package shop;") >= 0);
        assertTrue(text, text.indexOf("int quantity") >= 0);
        assertTrue(text, text.indexOf("void total()") >= 0);
        // Both generated files are compiled together into another temporary directory, so
        // `Order.java` and `Priced.java` must each be valid Java. A return value of 0 means the
        // compiler succeeded.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-d", tempDir().getPath(), source.getPath(), new File(dir, "shop/Priced.java").getPath()));
    }

    // ------------------------------------------------------------------ petal import

    static final String PETAL = "(object Petal\n\tversion\t42\n\tcharSet\t0)\n\n"
            + "(object Design \"Logical View\"\n"
            + "\troot_category\t(object Class_Category \"Logical View\"\n"
            + "\t\tlogical_models\t(list unit_reference_list\n"
            + "\t\t\t(object Class_Category \"shop\"\n"
            + "\t\t\t\tlogical_models\t(list unit_reference_list\n"
            + "\t\t\t\t\t(object Class \"Base\")\n"
            + "\t\t\t\t\t(object Class \"Order\"\n"
            + "\t\t\t\t\t\tsuperclasses\t(list inheritance_relationship_list\n"
            + "\t\t\t\t\t\t\t(object Inheritance_Relationship\n"
            + "\t\t\t\t\t\t\t\tsupplier\t\"Logical View::shop::Base\"))\n"
            + "\t\t\t\t\t\toperations\t(list Operations\n"
            + "\t\t\t\t\t\t\t(object Operation \"total\" result \"int\"))\n"
            + "\t\t\t\t\t\tclass_attributes\t(list class_attribute_list\n"
            + "\t\t\t\t\t\t\t(object ClassAttribute \"id\" type \"long\"))))))))\n";

    @Test
    public void openPetalFile() throws Exception {
        File file = write(tempDir(), "shop.mdl", PETAL);
        // Opening the project by path shows no dialog, so the command is posted on the test thread
        // directly.
        JudeApp.post("OpenPrjSeq%" + file.getPath());
        Classifier order = findClass("Order");
        assertNotNull(order);
        assertEquals("shop", order.getNamespace().getNameString());
        assertEquals("Base", ((Classifier) ((Generalization) order.getGeneralizations().get(0)).getSupertype()).getNameString());
        assertEquals("id", ((Attribute) order.getStructuralFeatures().get(0)).getNameString());
        assertEquals("total", ((Operation) order.getBehavioralFeatures().get(0)).getNameString());
        // The opened petal model takes a document name ending in `shop.jude`, the `.mdl` file's
        // base name with the program's extension.
        assertTrue(doc().getDocumentName().endsWith("shop.jude"));
    }

    @Test
    public void truncatedPetalFileIsBadContent() throws Exception {
        // Keeping only the first half leaves the parentheses unbalanced. The open must then report
        // bad contents and add none of the classes.
        File file = write(tempDir(), "shop.mdl", PETAL.substring(0, PETAL.length() / 2));
        JudeApp.post("OpenPrjSeq%" + file.getPath());
        assertTrue(JudeApp.messages.toString(), JudeApp.lastMessage().indexOf("Bad contents") >= 0);
        assertNull(findClass("Base"));
    }

    // ------------------------------------------------------------------ HTML export

    @Test
    public void exportHtml() throws Exception {
        U doc = doc();
        doc.startTransaction();
        // Same class as in `generateJavaSource`, but placed directly in `DefaultPackage` with no
        // package of its own.
        Classifier order = new ClassEditor(doc).createNamedElement(
                (PackageElement) doc.getEntry("DefaultPackage"), "Order");
        new AttributeReader(doc).createTypedAttribute(order, JUPrimitive.INT, "quantity");
        Operation total = new OperationView(doc).createNamedOperation(order, "total");
        JavaParameterEditor returns = new JavaParameterEditor(doc);
        returns.createParameter(total, JUPrimitive.VOID);
        returns.setDirectionKind(UParameterDirectionKind.RETURN);
        doc.commitTransaction();

        File dir = tempDir();
        // HTML export asks only for the output directory, so choosing it is the one step needed
        // before `join`.
        Thread t = postInBackground("JudeToHtml");
        choose(new File[] { dir });
        join(t);
        assertTrue(JudeApp.messages.toString(), JudeApp.lastMessage().indexOf("exported") >= 0);
        assertTrue(new File(dir, "index.html").isFile());
        File folder = dir;
        // Each class gets its own page named after it, next to `index.html` in the chosen
        // directory, plus a matching `uml-` page.
        String page = new String(Files.readAllBytes(new File(folder, "Order.html").toPath()));
        assertTrue(page, page.indexOf("quantity") >= 0);
        assertTrue(page, page.indexOf("total") >= 0);
        // the header script links each page to its UML page
        assertTrue(page, page.indexOf("uml-") >= 0);
        String uml = new String(Files.readAllBytes(new File(folder, "uml-Order.html").toPath()));
        assertTrue(uml, uml.indexOf("quantity : int") >= 0);
    }

    // ------------------------------------------------------------------ image export

    @Test
    public void exportDiagramAsJpegAndPng() throws Exception {
        // Uses this class's `openDiagram` and `create`, which act on the project the `@Before`
        // method already made.
        DiagramEditor editor = openDiagram("Class Diagram");
        create(editor, "CreateClassMode", 100, 100);
        create(editor, "CreateClassMode", 400, 250);
        // The combined bounds of every presentation on the diagram, which the exported image's
        // size is checked against.
        Rectangle2D bounds = BoundsHelper.getBounds((UPresentation[])
                editor.getDiagram2().getPresentations().toArray(new UPresentation[0]));
        File dir = tempDir();
        String[] actions = { "JudeToJpeg", "JudeToPng" };
        String[] names = { "shot.jpg", "shot.png" };
        for (int i = 0; i < actions.length; i++) {
            Thread t = postInBackground(actions[i]);
            // The chooser is given "shot" with no extension. The command adds `.jpg` or `.png`, as
            // the `names` array expects.
            choose(new File[] { new File(dir, "shot") });
            join(t);
            BufferedImage image = ImageIO.read(new File(dir, names[i]));
            // The image is the diagram's bounds plus 20 pixels in each direction. For example,
            // bounds 380.4 wide round to 380, so the image must be 400 wide. `Math.round` returns
            // a `long`, and the int width is widened to match.
            assertEquals(Math.round(bounds.getWidth()) + 20, image.getWidth());
            assertEquals(Math.round(bounds.getHeight()) + 20, image.getHeight());
            assertTrue(names[i], darkPixels(image) > 100);
        }
    }

    /**
     * A pixel counts as dark when its alpha is above 128 and its lowest (blue) byte is below 128.
     * Opaque black `0xFF000000` counts and white `0xFFFFFFFF` does not. Opaque yellow `0xFFFFFF00`
     * counts too, because only blue is tested. A `TYPE_INT_RGB` image reports alpha 255 for every
     * pixel. `ClassDiagramJobsTest` uses this check as well.
     */
    static int darkPixels(BufferedImage image) {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int rgb = image.getRGB(x, y);
                if ((rgb >>> 24) > 128 && (rgb & 0xff) < 128) {
                    n++;
                }
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ text view

    @Test
    public void classDiagramAsText() throws Exception {
        DiagramEditor editor = openDiagram("Class Diagram");
        UPresentation p = create(editor, "CreateClassMode", 100, 100);
        String name = ((ModelElement2) p.getModel()).getNameString();
        JudeApp.post("OutputDgmInText");
        TextViewerDialog viewer = AppContext.currentProject.getTextViewer();
        assertNotNull(viewer);
        String ascii = TextViewerDialog.getAsciiText(viewer);
        String[] lines = ascii.split("\n");
        // The loop does not stop at the first hit, so `row` ends at the last line holding the
        // name. `row > 0` checks that it was found below the top line, where the box's upper
        // border must be.
        int row = -1;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].indexOf(name) >= 0) {
                row = i;
            }
        }
        assertTrue(ascii, row > 0);
        // the name in a box
        assertTrue(ascii, lines[row].matches("\\s*\\| " + name + "\\s*\\|\\s*"));
        assertTrue(ascii, ascii.indexOf("+-------") >= 0);
        assertTrue(TextViewerDialog.getJisText(viewer).indexOf(name) >= 0);
        onEdt(new Runnable() {
            public void run() {
                AppContext.currentProject.getTextViewer().getDialogWindow().setVisible(false);
            }
        });
    }

    /** A line whose end leaves sideways goes around a class standing between its ends, not through it. */
    @Test
    public void textLineGoesAroundAClassBetweenItsEnds() throws Exception {
        DiagramEditor editor = openDiagram("Class Diagram");
        // Three classes are placed right, middle and lower left. The association below runs from a
        // point inside the right class to one inside the lower-left class, with the middle class
        // lying across its path.
        create(editor, "CreateClassMode", 520, 100);
        UPresentation between = create(editor, "CreateClassMode", 300, 95);
        create(editor, "CreateClassMode", 60, 200);
        JudeApp.post("SetMode%CreateAssociationMode");
        UseCaseComponentDeploymentJobsTest.click(editor, 540, 115);
        UseCaseComponentDeploymentJobsTest.click(editor, 80, 215);
        String name = ((ModelElement2) between.getModel()).getNameString();
        JudeApp.post("OutputDgmInText");
        String ascii = TextViewerDialog.getAsciiText(AppContext.currentProject.getTextViewer());
        String[] lines = ascii.split("\n");
        int row = 0;
        // Finds the first line holding "| name". If the name were absent, the loop would run past
        // the end of the array.
        while (lines[row].indexOf("| " + name) < 0) {
            row++;
        }
        int col = lines[row].indexOf("| " + name);
        // The box's width is taken from its top border two lines above: from `col` to the next
        // '+', inclusive. For example, `col` 10 with '+' at 22 gives 22 + 1 - 10 = 13 characters.
        int width = lines[row - 2].indexOf('+', col + 1) + 1 - col;
        // the rows inside the box hold its name and blanks only
        for (int r = row - 1; r <= row + 1; r++) {
            // The rows just above, at and just below the name must hold only the bars, blanks and
            // the name, so any character of the association line inside the box fails the test.
            assertTrue(ascii, lines[r].substring(col, col + width).matches("\\|( " + name + ")? *\\|"));
        }
        onEdt(new Runnable() {
            public void run() {
                AppContext.currentProject.getTextViewer().getDialogWindow().setVisible(false);
            }
        });
    }

    @Test
    public void useCaseDiagramIsRefusedAsText() throws Exception {
        // A use-case diagram is opened instead of a class diagram, and the text output must refuse
        // it with a message.
        openDiagram("UseCase Diagram");
        JudeApp.post("OutputDgmInText");
        assertTrue(JudeApp.messages.toString(), JudeApp.lastMessage().indexOf("does not support this diagram") >= 0);
    }

    // ------------------------------------------------------------------ printing

    /** The print command with its printer job replaced: each page is printed into an image. */
    static class PrintToImages extends PrintCommand {
        /**
         * `pages` holds one rendered image per printable, in the order `addPrintable` received
         * them.
         */
        List pages = new ArrayList();
        List printables = new ArrayList();

        /**
         * Each printable is recorded and then passed on to the parent, so the parent's own
         * handling is kept.
         */
        protected void addPrintable(Printable printable) {
            printables.add(printable);
            super.addPrintable(printable);
        }

        /**
         * The `PrinterJob` is ignored. Each recorded printable is drawn on the test's thread into
         * a landscape page built from a default `PageFormat`.
         */
        protected void runPrintJob(PrinterJob printJob) {
            PageFormat format = new PageFormat();
            format.setOrientation(PageFormat.LANDSCAPE);
            for (int i = 0; i < printables.size(); i++) {
                pages.add(printPage((Printable) printables.get(i), format));
            }
        }
    }

    static class PrintMultiToImages extends PrintMultiCommand {
        List pages = new ArrayList();
        List printables = new ArrayList();

        protected void addPrintable(Printable printable) {
            printables.add(printable);
            super.addPrintable(printable);
        }

        /** The pages are printed on the event thread, which also paints the hidden windows. */
        protected void runPrintJob(PrinterJob printJob) {
            // `runPrintJob` as shown declares no checked exceptions, so a failure from
            // `invokeAndWait` is rethrown wrapped in a `RuntimeException`.
            final PageFormat format = new PageFormat();
            format.setOrientation(PageFormat.LANDSCAPE);
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        for (int i = 0; i < printables.size(); i++) {
                            pages.add(printPage((Printable) printables.get(i), format));
                        }
                    }
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The page image is sized from the format in points, truncated to int. A default `Paper` is US
     * Letter, so in landscape the image is 792 by 612. It starts white with black as the pen. Only
     * page index 0 is printed, and it must report `PAGE_EXISTS`.
     */
    static BufferedImage printPage(Printable printable, PageFormat format) {
        BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, page.getWidth(), page.getHeight());
        g.setColor(Color.BLACK);
        try {
            assertEquals(Printable.PAGE_EXISTS, printable.print(g, format, 0));
        } catch (PrinterException e) {
            throw new RuntimeException(e);
        }
        g.dispose();
        return page;
    }

    @Test
    public void printOneAndSeveralDiagrams() throws Exception {
        DiagramEditor editor = openDiagram("Class Diagram");
        create(editor, "CreateClassMode", 100, 100);
        // With a diagram editor open, `finish` prints from the test thread with no dialog and
        // yields a single page.
        PrintToImages print = new PrintToImages();
        print.finish();
        assertEquals(1, print.pages.size());
        int one = darkPixels((BufferedImage) print.pages.get(0));
        assertTrue(one > 100);

        // a diagram with no open editor is printed through a hidden window
        JudeApp.post("CloseAllDiagramEditor");
        final PrintMultiToImages multi = new PrintMultiToImages();
        // `finish` shows a modal `ItemSelectionDialog`, so it runs on its own thread while this
        // one selects all and presses OK.
        Thread t = new Thread() {
            public void run() {
                multi.finish();
            }
        };
        t.start();
        final ItemSelectionDialog dialog = (ItemSelectionDialog) waitForWindow(ItemSelectionDialog.class);
        JudeApp.idle();
        onEdt(new Runnable() {
            public void run() {
                button(dialog, "Select All").doClick();
                button(dialog, "OK").doClick();
            }
        });
        join(t);
        // Every diagram in the new project was selected, so there must be one page per diagram,
        // and the project must hold more than one.
        int diagrams = DiagramBuilder.collectDiagramsFromModel(doc(), new ArrayList()).size();
        assertTrue(diagrams > 1);
        assertEquals(diagrams, multi.pages.size());
        for (int i = 0; i < diagrams; i++) {
            // each page has at least its header
            assertTrue(darkPixels((BufferedImage) multi.pages.get(i)) > 0);
        }
    }

    // ------------------------------------------------------------------ diagram helpers

    static DiagramEditor openDiagram(String type) throws Exception {
        // Takes the first diagram of the requested type and opens it by posting its `hashCode`.
        // Unlike the helper in `ClassDiagramJobsTest`, it neither starts a new project nor checks
        // that the active editor shows that diagram.
        List diagrams = DiagramBuilder.collectDiagramsFromModel(doc(), new ArrayList());
        for (Iterator it = diagrams.iterator(); it.hasNext();) {
            Diagram d = (Diagram) it.next();
            if (type.equals(d.getDiagramType())) {
                JudeApp.post("OpenDiagramEditor%" + d.hashCode());
                return AppContext.currentProject.getActiveEditor();
            }
        }
        throw new AssertionError("no " + type);
    }

    /** Picks the mode as its toolbar button does and clicks on the canvas. */
    static UPresentation create(DiagramEditor editor, String mode, int x, int y) throws Exception {
        // The presentations are copied before the mode is set, so the difference afterwards is
        // exactly what the click made.
        List before = new ArrayList(editor.getDiagram2().getPresentations());
        JudeApp.post("SetMode%" + mode);
        final DiagramCanvas canvas = editor.getCanvas();
        int[] ids = { MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED,
                MouseEvent.MOUSE_CLICKED };
        for (int i = 0; i < ids.length; i++) {
            // The first event, the move, carries no button or modifiers. The press, release and
            // click carry button 1. Each is dispatched in its own `invokeAndWait`, and `idle` runs
            // once after all four.
            final MouseEvent e = new MouseEvent(canvas, ids[i], System.currentTimeMillis(),
                    i == 0 ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                    i == 0 ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    canvas.dispatchEvent(e);
                }
            });
        }
        JudeApp.idle();
        List after = new ArrayList(editor.getDiagram2().getPresentations());
        after.removeAll(before);
        // Exactly one new presentation must appear, and the mode name is the failure message.
        assertEquals(mode, 1, after.size());
        return (UPresentation) after.get(0);
    }

    @Test
    public void importJavaFieldWithChainedAssignment() throws Exception {
        // `y` is initialised by the chained assignment `x = 3`. Both `x` and `y` must still become
        // attributes, giving two structural features.
        File counter = write(tempDir(), "Counter.java", "package geo;\n"
                + "public class Counter {\n    int x;\n    int y = x = 3;\n}\n");
        Thread t = postInBackground("ImportJavaFile");
        choose(new File[] { counter });
        runProgressDialog();
        join(t);
        Classifier c = findClass("Counter");
        // The message log is the failure text, so a rejected import shows why `Counter` is
        // missing.
        assertNotNull(JudeApp.messages.toString(), c);
        assertEquals(2, c.getStructuralFeatures().size());
    }
}
