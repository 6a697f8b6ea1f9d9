/*
 * Tests for opening, saving, merging and closing projects, for the project tree and for the
 * diagram windows, driven through the program's own action commands. Before each test, newProject
 * starts the program, closes every diagram editor, declines the save prompt of a modified project
 * and creates a fresh project, so names such as Class0 and window counts start from known values.
 * Actions run on the event thread through onEventThread, which blocks in invokeAndWait and then
 * calls JudeApp.idle. A file dialog blocks that call, so chooseFile must be armed before the
 * action that opens the dialog. It answers the dialog from a separate polling thread. The model is
 * read back through doc(), whose entities find scans by name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.Test;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import unnamed.ActionCommand;
import unnamed.AppContext;
import unnamed.Classifier;
import unnamed.Diagram;
import unnamed.EditorManager;
import unnamed.Command;
import unnamed.JudeApp;
import unnamed.ModelElement2;
import unnamed.PackageElement;
import unnamed.PresentationWrapper;
import unnamed.RunnableActionEvent;
import unnamed.U;
import unnamed.WindowManager;

/**
 * Projects, the project tree and the diagram windows, driven as the menus and
 * the tree popups of the running program drive them.
 */
public class ProjectJobsTest {

    /**
     * Runs before each test. JudeApp.start is called every time, so the program may already be
     * running when this runs.
     */
    @Before
    public void newProject() throws Exception {
        JudeApp.start();
        // Diagram windows left by an earlier test are closed first. Later assertions count them
        // exactly, for example 10 after the diagram-kind test and 1 after a single open.
        post("CloseAllDiagramEditor");
        // The project can be null here, as closeAsksToSaveAModifiedProject ends with it closed.
        // The NO reply is set before CreateNewPrjSeq so the save prompt that the new project
        // triggers is declined.
        if (JudeApp.project() != null && JudeApp.project().doc.isModified()) {
            JudeApp.answer(JOptionPane.NO_OPTION);
        }
        post("CreateNewPrjSeq");
    }

    /**
     * Posts the action on the event thread, as a menu item of the program does, and waits. Modal
     * dialogs the commands open are then shown from the event thread too.
     */
    static void post(final String action) throws Exception {
        // invokeAndWait returns only after actionPerformed does. A modal dialog opened by the
        // command therefore keeps this call blocked until it is answered, either by a reply set
        // earlier through JudeApp.answer or by the chooseFile thread.
        onEventThread(new Runnable() {
            public void run() {
                new ActionCommand(action).actionPerformed(new ActionEvent(
                        AppContext.application.getMainWindow().getFrame(), ActionEvent.ACTION_PERFORMED, action));
            }
        });
    }

    /** Fires a command as the drag and drop mode of the project tree does. */
    static void fire(final String name, final Command command) throws Exception {
        // The prepared command goes to EditorManager.onFeatureChanged inside a RunnableActionEvent
        // whose source is the package tree, as the tree's drag and drop passes it.
        onEventThread(new Runnable() {
            public void run() {
                JTree tree = WindowManager.getInstance().getProjectTreeWindow().getPackageTree();
                EditorManager.getInstance().onFeatureChanged(new RunnableActionEvent(tree, 0, name, command, 0));
            }
        });
    }

    static void onEventThread(Runnable r) throws Exception {
        // Every caller through here also waits on JudeApp.idle after the runnable finishes. select
        // below skips that step.
        SwingUtilities.invokeAndWait(r);
        JudeApp.idle();
    }

    static U doc() {
        return JudeApp.project().doc;
    }

    static PackageElement root() {
        // The lookup uses the document entry key "DefaultPackage", not the display name "Default
        // Package" that find would need.
        return (PackageElement) doc().getEntry("DefaultPackage");
    }

    static ModelElement2 find(String name) {
        // Linear scan in the document's entity order; the first ModelElement2 whose name matches
        // wins. With duplicates, such as the two Class0 after AddModel, the result is whichever
        // one iterates first. Absent names return null, which the deletion and merge checks rely
        // on.
        for (Iterator i = doc().entityIterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof ModelElement2 && name.equals(((ModelElement2) o).getNameString())) {
                return (ModelElement2) o;
            }
        }
        return null;
    }

    /** Selects the element in the project tree, as a click on its node does. */
    static void select(final ModelElement2 element) throws Exception {
        // Unlike post, this does not call JudeApp.idle afterwards; a test that needs it calls it
        // explicitly.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                WindowManager.getInstance().getProjectTreeWindow().selectElement(element);
            }
        });
    }

    /** Runs a popup item of the project tree on the element. */
    static void postOn(ModelElement2 element, String action) throws Exception {
        // The selection must come first, because the popup command acts on the tree's current
        // selection.
        select(element);
        post(action);
    }

    /** Answers the next file chooser the program opens with the file. */
    static void chooseFile(final File file) {
        // Polls up to 100 times, 100 ms apart, so for about ten seconds. Each round scans the open
        // windows on the event thread for the first showing JDialog that contains a JFileChooser,
        // sets the file and approves it. The thread ends after the first success; exceptions are
        // swallowed and the polling goes on.
        Thread t = new Thread() {
            public void run() {
                for (int n = 0; n < 100; n++) {
                    try {
                        Thread.sleep(100);
                        // One-element array so the event-thread runnable can hand the found
                        // chooser back to this polling thread.
                        final JFileChooser[] fc = new JFileChooser[1];
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                Window[] w = Window.getWindows();
                                for (int i = 0; i < w.length; i++) {
                                    // The fc[0] == null test keeps the first chooser found when
                                    // several dialogs are showing.
                                    if (w[i] instanceof JDialog && w[i].isShowing() && fc[0] == null) {
                                        fc[0] = findChooser((JDialog) w[i]);
                                    }
                                }
                                if (fc[0] != null) {
                                    fc[0].setSelectedFile(file);
                                    fc[0].approveSelection();
                                }
                            }
                        });
                        if (fc[0] != null) {
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        // Daemon, so a chooser that never appears does not keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Depth-first search over the component tree in child order; returns the first JFileChooser
     * found, or null if there is none.
     */
    static JFileChooser findChooser(Container c) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JFileChooser) {
                return (JFileChooser) children[i];
            }
            if (children[i] instanceof Container) {
                JFileChooser f = findChooser((Container) children[i]);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first search for a JTextField; the rename test uses it to reach the tree's active
     * cell editor.
     */
    static JTextField findTextField(Container c) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JTextField) {
                return (JTextField) children[i];
            }
            if (children[i] instanceof Container) {
                JTextField f = findTextField((Container) children[i]);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static File tempFile(String suffix) throws Exception {
        // The file is created in JudeApp.home only to reserve a unique name, then deleted at once.
        // Tests can thus check file.exists() after a save, and opening it without saving gives a
        // path with no file. deleteOnExit removes whatever a save writes there.
        File f = File.createTempFile("prj", suffix, JudeApp.home);
        f.delete();
        f.deleteOnExit();
        return f;
    }

    /** Saves the current project as the file, as the save prompts of Quit do. */
    static void saveAs(File file) throws Exception {
        // Configured with the file and no overwrite confirmation, so finish writes without opening
        // a chooser or a prompt.
        final SaveAsPrjCommand save = new SaveAsPrjCommand();
        save.setProjectFile(file);
        save.setConfirmOverwrite(false);
        onEventThread(new Runnable() {
            public void run() {
                save.finish();
            }
        });
    }

    @Test
    public void newProjectHoldsTheDefaultPackageAndDiagrams() throws Exception {
        // newProject has already created one project; this posts a second one and checks that
        // project's contents.
        post("CreateNewPrjSeq");
        PackageElement root = root();
        assertEquals("Default Package", root.getNameString());
        Diagram cd = (Diagram) doc().getEntry("DefaultClassDiagram");
        assertEquals("Default Class Diagram", cd.getNameString());
        assertSame(root, cd.getNamespace());
        assertEquals("Default UseCase Diagram", find("Default UseCase Diagram").getNameString());
        assertFalse(doc().isModified());
        assertEquals("no_title", doc().getDocumentName());
        assertNotNull(WindowManager.getInstance().getProjectTreeWindow());
        // browsing the new tree shows the property view and no message
        int before = JudeApp.messages.size();
        select(root());
        select(cd);
        select(root());
        // select does not idle on its own, so the wait is done here before counting.
        JudeApp.idle();
        assertEquals(before, JudeApp.messages.size());
    }

    @Test
    public void saveThenOpenGivesBackTheElements() throws Exception {
        // In the project created by newProject, the class made from the tree is expected to be
        // named Class0, as the later find assumes.
        postOn(root(), "CreateClassFromPrj");
        File file = tempFile(".jude");
        // Armed before SavePrjSeq because the untitled project makes the save ask for a file, and
        // post blocks until it is answered.
        chooseFile(file);
        post("SavePrjSeq");
        assertTrue(file.exists());
        assertEquals(file.getAbsolutePath(), doc().getDocumentName());
        assertFalse(doc().isModified());

        // a second save keeps the former file as .bak
        postOn(root(), "CreateInterfaceFromPrj");
        // The project now has a name, so this save writes straight to that file without a chooser.
        post("SavePrjSeq");
        assertTrue(new File(file.getPath() + ".bak").exists());
        new File(file.getPath() + ".bak").deleteOnExit();
        // the temporary JOMT*.jmt file was renamed into place
        String[] left = new File(System.getProperty("user.dir")).list();
        for (int i = 0; i < left.length; i++) {
            assertFalse(left[i], left[i].endsWith(".jmt"));
        }

        // The action string carries the file path after a percent sign.
        post("OpenPrjSeq%" + file.getPath());
        Project opened = JudeApp.project();
        assertEquals(file.getAbsolutePath(), opened.doc.getDocumentName());
        Classifier c = (Classifier) find("Class0");
        assertNotNull(c);
        assertEquals("Default Package", c.getNamespace().getNameString());
        assertNotNull(find("Interface0"));
        assertEquals(file.getAbsolutePath(), AppContext.application.getRecentFiles().get(0));
    }

    @Test
    public void closeAsksToSaveAModifiedProject() throws Exception {
        // The CANCEL reply leaves the project open, and the prompt text is read back with
        // JudeApp.lastMessage. The NO reply then closes it without saving.
        postOn(root(), "CreateClassFromPrj");
        JudeApp.answer(JOptionPane.CANCEL_OPTION);
        post("ClosePrjSeq");
        assertEquals("This project has been modified. Do you want to save?", JudeApp.lastMessage());
        assertNotNull(JudeApp.project());
        JudeApp.answer(JOptionPane.NO_OPTION);
        post("ClosePrjSeq");
        assertNull(JudeApp.project());

        // yes saves the untitled project under a chosen name before closing
        post("CreateNewPrjSeq");
        postOn(root(), "CreateClassFromPrj");
        File file = tempFile(".jude");
        // Both replies are set before the close: YES for the save prompt, then the file for the
        // chooser that the untitled project opens.
        JudeApp.answer(JOptionPane.YES_OPTION);
        chooseFile(file);
        post("ClosePrjSeq");
        assertTrue(file.exists());
        assertNull(JudeApp.project());
    }

    @Test
    public void mergeAddsTheClassesOfTheOtherFile() throws Exception {
        postOn(root(), "CreateClassFromPrj");
        File other = tempFile(".jude");
        // saveAs writes the other file directly; the current project keeps its own document.
        saveAs(other);
        post("CreateNewPrjSeq");
        assertNull(find("Class0"));
        chooseFile(other);
        // ImportModel merges the other file's Class0 into this project's Default Package.
        post("ImportModel");
        Classifier merged = (Classifier) find("Class0");
        assertNotNull(merged);
        assertEquals("Default Package", merged.getNamespace().getNameString());

        // adding keeps the other file's package apart, under a new name
        chooseFile(other);
        // AddModel brings in the other file's package as a separate package named "Default
        // Package_imported0", so Class0 now exists twice.
        post("AddModel");
        PackageElement added = (PackageElement) find("Default Package_imported0");
        assertNotNull(added);
        int classes = 0;
        // The iterator advances in the update clause, so each element found by findElementsByName
        // counts once.
        for (Iterator i = doc().findElementsByName("Class0"); i.hasNext(); i.next()) {
            classes++;
        }
        assertEquals(2, classes);
    }

    @Test
    public void elementsCreatedFromTheTreeGoUnderTheirPackage() throws Exception {
        postOn(root(), "CreatePackageFromPrj");
        PackageElement pkg = (PackageElement) find("Package0");
        assertSame(root(), pkg.getNamespace());
        // Eight kinds are created under the package. Seven are expected to stay there, because the
        // Model is refused under a plain package.
        String[] kinds = { "Class", "Interface", "Actor", "UseCase", "Component", "Node", "Subsystem", "Model" };
        for (int i = 0; i < kinds.length; i++) {
            postOn(pkg, "Create" + kinds[i] + "FromPrj");
        }
        // a model goes only under a model or a subsystem
        assertEquals(kinds.length - 1, pkg.getAllOwnedElements().size());
        postOn(find("Subsystem0"), "CreateModelFromPrj");
        assertSame(find("Subsystem0"), find("Model0").getNamespace());
        // the project node makes top-level models
        post("CreateRootModel");
        assertNull(find("Model1").getNamespace());
        Classifier c = (Classifier) find("Class0");
        assertSame(pkg, c.getNamespace());
        postOn(c, "CreateAttributeFromPrj");
        postOn(c, "CreateMethodFromPrj");
        assertEquals(1, c.getStructuralFeatures().size());
        assertEquals(1, c.getBehavioralFeatures().size());

        // Deleting the package also removes Model0, which sits under Subsystem0 inside it.
        postOn(c, "DeleteModelFromPrj");
        assertNull(find("Class0"));
        postOn(pkg, "DeleteModelFromPrj");
        assertNull(find("Package0"));
        assertNull(find("Model0"));
    }

    /** The element of the tree node above the element's node in the project tree. */
    static Object treeParentOf(ModelElement2 element) throws Exception {
        // Selects the element, checks that the selected node wraps it, and returns the model
        // wrapped by the parent node. This assumes both user objects are PresentationWrapper
        // instances.
        select(element);
        JTree tree = WindowManager.getInstance().getProjectTreeWindow().getPackageTree();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
        assertSame(element, ((PresentationWrapper) node.getUserObject()).getModel());
        Object parent = ((DefaultMutableTreeNode) node.getParent()).getUserObject();
        return ((PresentationWrapper) parent).getModel();
    }

    @Test
    public void diagramOfEachKindIsCreatedUnderItsOwner() throws Exception {
        postOn(root(), "CreateClassFromPrj");
        Classifier c = (Classifier) find("Class0");
        String[] onPackage = { "Class", "UseCase", "Component", "Deployment", "StateChart", "Activity" };
        String[] onClass = { "Sequence", "Collaboration", "StateChart", "Activity" };
        // Ten iterations: i from 0 to 5 creates onPackage[i] on the Default Package, and i from 6
        // to 9 creates onClass[i - 6] on Class0. For example, i = 7 makes a Collaboration Diagram
        // owned by Class0. Each new diagram becomes the active window checked below.
        for (int i = 0; i < onPackage.length + onClass.length; i++) {
            ModelElement2 owner = i < onPackage.length ? (ModelElement2) root() : c;
            String kind = i < onPackage.length ? onPackage[i] : onClass[i - onPackage.length];
            postOn(owner, "Create" + kind + "DiagramFromPrj");
            Diagram d = WindowManager.getInstance().getActiveDiagramWindow().getDiagram2();
            assertEquals(kind + " Diagram", d.getDiagramType());
            assertSame(kind, owner, treeParentOf(d));
        }
        // 6 + 4 = 10 windows, since newProject closed all earlier ones.
        assertEquals(10, WindowManager.getInstance().getDiagramWindows().size());
    }

    @Test
    public void openingAFileThatIsNoProjectTellsSo() throws Exception {
        // A .jude file with text content is expected to fail with "Could not open the file.". A
        // .txt path that was never written fails with "Bad contents of file.". Each attempt adds
        // exactly one message.
        File text = tempFile(".jude");
        FileWriter w = new FileWriter(text);
        w.write("no project\n");
        w.close();
        int before = JudeApp.messages.size();
        post("OpenPrjSeq%" + text.getPath());
        assertEquals(before + 1, JudeApp.messages.size());
        assertEquals("Could not open the file.", JudeApp.lastMessage());

        File other = tempFile(".txt");
        post("OpenPrjSeq%" + other.getPath());
        assertEquals(before + 2, JudeApp.messages.size());
        assertEquals("Bad contents of file.", JudeApp.lastMessage());
    }

    @Test
    public void treeRenamesReordersAndMovesElements() throws Exception {
        postOn(root(), "CreatePackageFromPrj");
        postOn(root(), "CreateClassFromPrj");
        final Classifier c = (Classifier) find("Class0");
        postOn(c, "CreateAttributeFromPrj");
        postOn(c, "CreateAttributeFromPrj");
        ModelElement2 first = (ModelElement2) c.getStructuralFeatures().get(0);
        ModelElement2 second = (ModelElement2) c.getStructuralFeatures().get(1);

        // rename in place: the tree's cell editor, then Enter; the tree has the focus and hands it
        // to its editor
        onEventThread(new Runnable() {
            public void run() {
                WindowManager.getInstance().getProjectTreeWindow().getPackageTree().requestFocus();
            }
        });
        assertTrue(WindowManager.getInstance().getProjectTreeWindow().getPackageTree().isFocusOwner());
        postOn(c, "EditingName");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTree tree = WindowManager.getInstance().getProjectTreeWindow().getPackageTree();
                assertTrue(tree.isEditing());
                // While editing, the first JTextField inside the tree is the cell editor's field.
                // stopEditing commits its text as the new name.
                findTextField(tree).setText("Order");
                tree.stopEditing();
            }
        });
        // invokeAndWait above does not idle, so the wait happens here before the name is read.
        JudeApp.idle();
        assertEquals("Order", c.getNameString());

        // drag the second attribute onto the first, then the class onto the package
        ChangeOrderCommand order = new ChangeOrderCommand();
        order.setTarget(first);
        order.setElements(new ModelElement2[] { second });
        fire("ChangeOrder", order);
        assertSame(second, c.getStructuralFeatures().get(0));

        ChangeParentCommand move = new ChangeParentCommand();
        move.setNewParent(find("Package0"));
        move.setElements(new ModelElement2[] { c });
        fire("ChangeParent", move);
        assertSame(find("Package0"), c.getNamespace());

        // the tree of the saved and opened file lists the attributes in their new order
        File file = tempFile(".jude");
        saveAs(file);
        post("OpenPrjSeq%" + file.getPath());
        JTree tree = WindowManager.getInstance().getProjectTreeWindow().getPackageTree();
        select(find(second.getNameString()));
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
        assertEquals(0, node.getParent().getIndex(node));
    }

    @Test
    public void diagramEditorsOpenSwitchAndClose() throws Exception {
        Diagram cd = (Diagram) doc().getEntry("DefaultClassDiagram");
        postOn(cd, "OpenDiagramEditorFromPrj");
        assertEquals(1, WindowManager.getInstance().getDiagramWindows().size());
        // Only the Default UseCase Diagram is not open yet, so opening all diagrams brings the
        // count from 1 to 2.
        postOn(root(), "OpenAllDiagramEditorFromPrj");
        assertEquals(2, WindowManager.getInstance().getDiagramWindows().size());
        // a diagram already open is brought to the front, not opened twice
        postOn(cd, "OpenDiagramEditorFromPrj");
        assertEquals(2, WindowManager.getInstance().getDiagramWindows().size());
        assertSame(cd, WindowManager.getInstance().getActiveDiagramWindow().getDiagram2());
        post("CloseAllDiagramEditor");
        assertEquals(0, WindowManager.getInstance().getDiagramWindows().size());

        postOn(root(), "CreateClassFromPrj");
        // With one class in the package, the diagram made automatically is expected to hold
        // exactly one presentation.
        postOn(root(), "AutoCreateClassDiagram");
        Diagram auto = WindowManager.getInstance().getActiveDiagramWindow().getDiagram2();
        assertSame(root(), auto.getNamespace());
        assertEquals(1, auto.getPresentations().size());
    }
}
