/*
 * Tests for the property view of the project window, for the separate property windows opened from
 * it, and for search and replace of names. Each step is driven through panel fields, tabs, table
 * rows and buttons. The program starts once for the whole class, so each test first makes its own
 * project, through newProject or through UseCaseComponentDeploymentJobsTest.openNewDiagram. view()
 * finds the current PropertyTabPane anew on every call. tab, row, type and choose therefore act on
 * whichever window is active, including a property window opened by openWindow. Panel components
 * are reached by field name through reflection. User actions go through onScreen, which runs them
 * on the event thread, rethrows their checked exceptions on the test thread, then waits on
 * JudeApp.idle.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation;

import unnamed.ActionCommand;
import unnamed.AppContext;
import unnamed.Attribute;
import unnamed.BehavioralFeature;
import unnamed.Classifier;
import unnamed.CommunicationMessage;
import unnamed.Instance;
import unnamed.ConformingLink;
import unnamed.ConnectionOwner;
import unnamed.DiagramEditor;
import unnamed.DiagramKind;
import unnamed.JudeApp;
import unnamed.ModelElement2;
import unnamed.Operation;
import unnamed.PackageElement;
import unnamed.PropertyTabPane;
import unnamed.SearchPanel;
import unnamed.Subsystem;
import unnamed.Transition;

/**
 * The property view of the project window and search and replace of names, driven
 * through the view's fields, tabs and buttons as a user drives them.
 */
public class PropertyViewJobsTest {

    /**
     * There is no per-test reset; state left by one test remains until the next test replaces the
     * project.
     */
    @BeforeClass
    public static void startProgram() throws Exception {
        JudeApp.start();
    }

    /**
     * Set by newProject; read by newClass and by the subsystem test. It keeps the previous
     * project's package until newProject runs again.
     */
    private static ModelElement2 defaultPackage;

    /** A new project; returns its Default Package. */
    private static ModelElement2 newProject() throws Exception {
        JudeApp.post("CreateNewPrjSeq");
        // No break, so the last matching package in entity order is kept. If none matches, the
        // previous value is left unchanged.
        for (Iterator it = JudeApp.project().doc.entityIterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof PackageElement
                    && "Default Package".equals(((ModelElement2) o).getNameString())) {
                defaultPackage = (ModelElement2) o;
            }
        }
        return defaultPackage;
    }

    /** A new class in the Default Package, made from the tree, shown in the property view. */
    private static Classifier newClass() throws Exception {
        // The new class is found by difference. The list after creation is copied so removeAll
        // changes only the copy, and the first remaining element is taken. If the command created
        // no class, get(0) throws.
        List before = JudeApp.project().doc.getClassifiers();
        select(defaultPackage);
        JudeApp.post("CreateClassFromPrj");
        List after = new ArrayList(JudeApp.project().doc.getClassifiers());
        after.removeAll(before);
        Classifier c = (Classifier) after.get(0);
        select(c);
        return c;
    }

    /** Selects the element in the project tree; the property view follows the selection. */
    private static void select(final ModelElement2 element) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Selection goes through the project's active selection rather than the tree
                // widget. The idle call afterwards lets the property view show the element before
                // the test reads it.
                AppContext.getCurrentProject().getActiveSelection().selectElement(element);
            }
        });
        JudeApp.idle();
    }

    /** The panes of the property view in use: the project window's, or a property window of its own. */
    private static PropertyTabPane view() {
        // Evaluated fresh on every call, so after openWindow it returns the new window's panes and
        // after close it returns the project window's again.
        return AppContext.currentProject.getActiveWindow().getEditor().getCurrentPanel();
    }

    /** A Property button's window: modal, so its command is not waited for; returns the window. */
    private static Window openWindow(final String action) throws Exception {
        // invokeLater is used because the window is modal: an invokeAndWait would not return until
        // the window closed. Once the program is idle, the view is that window's, and its ancestor
        // window is returned for close.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new ActionCommand(action).actionPerformed(new ActionEvent(view(), ActionEvent.ACTION_PERFORMED, action));
            }
        });
        JudeApp.idle();
        return SwingUtilities.getWindowAncestor(view());
    }

    /** Closes the window by its close box. */
    private static void close(final Window window) throws Exception {
        // A WINDOW_CLOSING event goes through the window's own closing handling, as a click on the
        // close box does.
        onScreen(new Action() {
            public void run() {
                window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            }
        });
    }

    /** A component of a panel by its field name, as the user finds it on the screen. */
    private static Object field(Object owner, String name) throws Exception {
        // Searches declared fields from the runtime class up through each superclass, so fields of
        // a base panel class are found too; the first match wins. setAccessible opens private
        // fields. NoSuchFieldException is thrown only after every class has been tried.
        for (Class k = owner.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Runs a user action on the event thread and waits for the commands it posts. */
    private static void onScreen(final Action action) throws Exception {
        // Exceptions thrown by the action on the event thread are kept here and rethrown on the
        // test thread. Errors such as failed assertions are not caught; invokeAndWait reports them
        // wrapped in an InvocationTargetException.
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    action.run();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        JudeApp.idle();
    }

    /**
     * Unlike Runnable, run may throw checked exceptions, such as those from field.
     */
    private interface Action {
        void run() throws Exception;
    }

    private static void tab(final String title) throws Exception {
        onScreen(new Action() {
            public void run() {
                view().setSelectedIndex(view().indexOfTab(title));
            }
        });
    }

    /** Selects a row of the list on the current tab. */
    private static void row(final int row) throws Exception {
        onScreen(new Action() {
            public void run() throws Exception {
                // The list lives in the "table" field of the selected tab's component; a single
                // row is selected.
                JTable table = (JTable) field(view().getSelectedComponent(), "table");
                table.setRowSelectionInterval(row, row);
            }
        });
    }

    private static void type(final String fieldName, final String text) throws Exception {
        onScreen(new Action() {
            public void run() throws Exception {
                // postActionEvent notifies the field's action listeners as pressing Enter does,
                // which is when the typed text is applied to the model.
                JTextField f = (JTextField) field(view().getCurrentPanel(), fieldName);
                f.setText(text);
                // Enter in the field
                f.postActionEvent();
            }
        });
    }

    private static void choose(final String comboName, final String item) throws Exception {
        onScreen(new Action() {
            public void run() throws Exception {
                // Items are compared by their string form. If several match, the last one stays
                // selected; if none matches, the selection is left as it was.
                JComboBox combo = (JComboBox) field(view().getCurrentPanel(), comboName);
                for (int i = 0; i < combo.getItemCount(); i++) {
                    if (String.valueOf(combo.getItemAt(i)).equals(item)) {
                        combo.setSelectedIndex(i);
                    }
                }
            }
        });
    }

    private static List names(List elements) {
        List result = new ArrayList();
        for (Iterator it = elements.iterator(); it.hasNext();) {
            result.add(((ModelElement2) it.next()).getNameString());
        }
        return result;
    }

    @Test
    public void attributeTypeAndVisibilityChangedInThePropertyView() throws Exception {
        newProject();
        Classifier c = newClass();
        tab("Attribute");
        // Both attributes are created on the class shown, with the Attribute tab selected.
        JudeApp.post("CreateAttributeFromPropView");
        JudeApp.post("CreateAttributeFromPropView");
        assertEquals("[attribute0, attribute1]", names(c.getStructuralFeatures()).toString());

        Attribute first = (Attribute) c.getStructuralFeatures().get(0);
        select(first);
        choose("typeCombo", "boolean");
        choose("visibilityCombo", "private");
        assertEquals("boolean", first.getType().getNameString());
        assertEquals(UVisibilityKind.PRIVATE, first.getVisibility());

        // a name its class already has is refused, and the attribute keeps its own
        type("nameField", "attribute1");
        assertEquals("Same name is forbidden in one Namespace.", JudeApp.lastMessage());
        assertEquals("attribute0", first.getNameString());
        type("nameField", "flag");
        assertEquals("flag", first.getNameString());
    }

    @Test
    public void operationGetsAParameterAndMovesUp() throws Exception {
        newProject();
        Classifier c = newClass();
        tab("Operation");
        JudeApp.post("CreateMethodFromPropView");
        JudeApp.post("CreateMethodFromPropView");
        // With row 1 (method1) selected, Up moves it before method0.
        row(1);
        JudeApp.post("UpMethodFromPropView");
        assertEquals("[method1, method0]", names(c.getBehavioralFeatures()).toString());

        Operation op = (Operation) c.getBehavioralFeatures().get(0);
        select(op);
        tab("Parameter");
        JudeApp.post("CreateParameterFromPropView");
        JudeApp.post("CreateParameterFromPropView");
        // the list shows the two parameters, not the return parameter
        assertEquals(2, ((JTable) field(view().getSelectedComponent(), "table")).getRowCount());
        row(1);
        JudeApp.post("UpParameterFromPropView");
        List params = names(((BehavioralFeature) op).getParameters());
        // Relative positions are compared rather than the whole list, because the list also
        // contains the return parameter.
        assertTrue(params.toString(), params.indexOf("param1") < params.indexOf("param0"));
    }

    /** An operation's own property window renames it, adds parameters to it and moves them. */
    @Test
    public void operationEditedInItsOwnWindow() throws Exception {
        newProject();
        Classifier c = newClass();
        tab("Operation");
        JudeApp.post("CreateMethodFromPropView");
        row(0);
        // From here on, type, tab and row act on the opened operation window, since view() follows
        // the active window.
        Window window = openWindow("OpenMethodPropertyView");
        Operation op = (Operation) c.getBehavioralFeatures().get(0);
        type("nameField", "total");
        assertEquals("total", op.getNameString());
        tab("Parameter");
        JudeApp.post("CreateParameterFromPropView");
        // the return parameter, then the new one
        assertEquals("[, param0]", names(op.getParameters()).toString());
        // Down moves a parameter in that window's list
        JudeApp.post("CreateParameterFromPropView");
        // Row 0 of the window's list is param0, because the return parameter is not listed. Down
        // puts it after param1.
        row(0);
        JudeApp.post("DownParameterFromPropView");
        assertEquals("[, param1, param0]", names(op.getParameters()).toString());
        close(window);
    }

    /** Once a property window is closed, the project window's property view follows the tree again. */
    @Test
    public void propertyViewFollowsTreeAfterItsWindowCloses() throws Exception {
        newProject();
        newClass();
        tab("Attribute");
        JudeApp.post("CreateAttributeFromPropView");
        row(0);
        // A property window is opened and closed. The class made next must then be the element of
        // the project window's editor.
        close(openWindow("OpenAttributePropertyView"));
        Classifier c = newClass();
        assertSame(c, AppContext.currentProject.getEditorModel().getEditor().getElement());
    }

    /** The Instantiable choice of a subsystem's property view reaches the subsystem. */
    @Test
    public void subsystemMadeNotInstantiableInThePropertyView() throws Exception {
        newProject();
        select(defaultPackage);
        JudeApp.post("CreateSubsystemFromPrj");
        Subsystem s = null;
        for (Iterator it = JudeApp.project().doc.entityIterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof Subsystem) {
                s = (Subsystem) o;
            }
        }
        select(s);
        // The combo item "false" is chosen by its string form.
        choose("instantiableBox", "false");
        assertFalse(s.isInstantiable());
    }

    /**
     * An association's and a link's ends are named on their Role tabs; a new project then
     * replaces the one whose property view holds a Role tab never shown.
     */
    @Test
    public void associationAndLinkEndsNamedOnTheirRoleTabs() throws Exception {
        DiagramEditor editor = UseCaseComponentDeploymentJobsTest.openNewDiagram("CreateClassDiagramFromPrj");
        // Each draw of an element is one click; each line takes two clicks, from the first element
        // to the second.
        draw(editor, "CreateClassMode", 100, 100);
        draw(editor, "CreateClassMode", 400, 100);
        draw(editor, "CreateAssociationMode", 120, 110, 420, 110);
        draw(editor, "CreateObjectMode", 100, 300);
        draw(editor, "CreateObjectMode", 400, 300);
        draw(editor, "CreateLinkObjectMode", 120, 310, 420, 310);
        JudeApp.post("DefaultSelectionMode");

        clickLine(editor, ObjectLinkPresentation.class);
        tab("Role");
        // On the link's Role tab, nameField names the link's first connection.
        type("nameField", "left");
        ConformingLink link = (ConformingLink) UseCaseComponentDeploymentJobsTest.model(editor, ObjectLinkPresentation.class, 0);
        assertEquals("left", ((ModelElement2) link.getConnections().get(0)).getNameString());

        clickLine(editor, AssociationPresentation.class);
        onScreen(new Action() {
            public void run() {
                // The association's third tab is selected by position. The name typed there lands
                // on the association's second end, at connection 1.
                view().setSelectedIndex(2);
            }
        });
        type("nameField", "item");
        ConnectionOwner association = (ConnectionOwner) UseCaseComponentDeploymentJobsTest.model(editor, AssociationPresentation.class, 0);
        assertEquals("item", association.getConnection(1).getNameString());

        // the association's pane is left on its Base tab
        tab("Base");
        // The association's pane is left on its Base tab before the project is replaced. The NO
        // reply declines saving the modified project.
        Object before = JudeApp.project();
        JudeApp.answer(JOptionPane.NO_OPTION);
        JudeApp.post("CreateNewPrjSeq");
        assertNotSame(before, JudeApp.project());
        // the old project was closed to the end
        assertFalse(AppContext.projectManager.projects.contains(before));
    }

    /** A sequence message gets a new operation of its receiver's class from its property view. */
    @Test
    public void messageGetsANewOperationFromItsPropertyView() throws Exception {
        newProject();
        Classifier c = newClass();
        // newClass left the class selected when this diagram is created.
        JudeApp.post("CreateSequenceDiagramFromPrj");
        DiagramEditor editor = AppContext.getCurrentProject().getActiveEditor();
        draw(editor, "CreateClassifierRoleMode", 100, 100);
        draw(editor, "CreateClassifierRoleMode", 300, 100);
        JudeApp.post("DefaultSelectionMode");
        UseCaseComponentDeploymentJobsTest.click(editor, 320, 40);
        // The base class is chosen by the class's current name, for the element selected by the
        // click.
        choose("baseClassCombo", c.getNameString());
        List roles = UseCaseComponentDeploymentJobsTest.presentations(editor, ClassifierRolePresentation.class);
        // Lifeline x positions are truncated to int, so the message's two clicks at y 150 land on
        // the two lifelines. The midpoint click below then selects the message.
        int from = (int) ((ClassifierRolePresentation) roles.get(0)).getLifelineLocX();
        int to = (int) ((ClassifierRolePresentation) roles.get(1)).getLifelineLocX();
        draw(editor, "CreateMessageMode", from, 150, to, 150);
        JudeApp.post("DefaultSelectionMode");
        UseCaseComponentDeploymentJobsTest.click(editor, (from + to) / 2, 150);
        type("argumentField", "x");

        // The window opened for a new operation is closed at once. The operation created, method0
        // on the base class, becomes the message's operation, and its label shows the typed
        // argument as "1: method0(x)".
        close(openWindow("OpenNewMethodPropertyView"));
        CommunicationMessage message = (CommunicationMessage) UseCaseComponentDeploymentJobsTest.model(editor, MessagePresentation.class, 0);
        assertEquals(1, c.getBehavioralFeatures().size());
        assertSame(c.getBehavioralFeatures().get(0), message.getAction().getOperation());
        assertEquals("1: method0(x)", ((MessagePresentation) UseCaseComponentDeploymentJobsTest.presentations(editor, MessagePresentation.class).get(0)).getName());
    }

    /** An include is renamed in its own pane after the diagram's pane was shown. */
    @Test
    public void includeRenamedAfterTheDiagramWasShown() throws Exception {
        DiagramEditor editor = UseCaseComponentDeploymentJobsTest.openNewDiagram("CreateUseCaseDiagramFromPrj");
        draw(editor, "CreateUseCaseMode", 250, 100);
        draw(editor, "CreateUseCaseMode", 250, 300);
        draw(editor, "CreateIncludeMode", 290, 115, 290, 315);
        JudeApp.post("DefaultSelectionMode");
        // A click on an empty spot shows the diagram's pane before the include line is clicked.
        UseCaseComponentDeploymentJobsTest.click(editor, 500, 450);
        clickLine(editor, IncludePresentation.class);
        type("nameField", "adds");
        assertEquals("adds", UseCaseComponentDeploymentJobsTest.model(editor, IncludePresentation.class, 0).getNameString());
    }

    /** An object is given its class, and a transition its event, guard and action, in their property views. */
    @Test
    public void objectClassAndTransitionLabelSetInThePropertyView() throws Exception {
        DiagramEditor editor = UseCaseComponentDeploymentJobsTest.openNewDiagram("CreateClassDiagramFromPrj");
        draw(editor, "CreateClassMode", 100, 100);
        draw(editor, "CreateObjectMode", 100, 300);
        JudeApp.post("DefaultSelectionMode");
        UseCaseComponentDeploymentJobsTest.click(editor, 110, 310);
        choose("baseClassCombo", "Class0");
        Instance object = (Instance) UseCaseComponentDeploymentJobsTest.model(editor, ObjectClassPresentation.class, 0);
        assertEquals("[Class0]", names(object.getAllClassifiers()).toString());

        editor = UseCaseComponentDeploymentJobsTest.openNewDiagram("CreateStateChartDiagramFromPrj");
        draw(editor, "CreateSimpleStateMode", 100, 50);
        draw(editor, "CreateSimpleStateMode", 300, 50);
        draw(editor, "CreateTransitionMode", 120, 60, 320, 60);
        JudeApp.post("DefaultSelectionMode");
        clickLine(editor, TransitionPresentation.class);
        type("eventField", "go");
        type("guardField", "ready");
        type("actionField", "run");
        Transition transition = (Transition) UseCaseComponentDeploymentJobsTest.model(editor, TransitionPresentation.class, 0);
        assertEquals("go", transition.getTrigger().getNameString());
        assertEquals("ready", transition.getGuard().getNameString());
        assertEquals("run", transition.getEffect().getNameString());
    }

    /** A statechart diagram and its state machine renamed on the diagram's two tabs. */
    @Test
    public void statechartAndItsStateMachineRenamed() throws Exception {
        DiagramEditor editor = UseCaseComponentDeploymentJobsTest.openNewDiagram("CreateStateChartDiagramFromPrj");
        JudeApp.post("DefaultSelectionMode");
        // The empty-spot click shows the diagram's pane. nameField on its first tab renames the
        // diagram; on the State Machine tab, it renames the diagram's state machine.
        UseCaseComponentDeploymentJobsTest.click(editor, 300, 300);
        type("nameField", "Life");
        tab("State Machine");
        type("nameField", "Lifecycle");
        DiagramKind diagram = (DiagramKind) editor.getDiagram2();
        assertEquals("Life", diagram.getNameString());
        assertEquals("Lifecycle", diagram.getStateMachine().getNameString());
    }

    /** Picks the tool and clicks with it: once for an element, on both ends for a line. */
    private static void draw(DiagramEditor editor, String mode, int... points) throws Exception {
        // Selects the tool, then clicks once per coordinate pair. For example, four values give
        // two clicks, from (x1, y1) to (x2, y2); an odd count throws on the last pair.
        JudeApp.post("SetMode%" + mode);
        for (int i = 0; i < points.length; i += 2) {
            UseCaseComponentDeploymentJobsTest.click(editor, points[i], points[i + 1]);
        }
    }

    /** Clicks the middle of the first line of the given presentation class. */
    private static void clickLine(DiagramEditor editor, Class type) throws Exception {
        // Clicks the midpoint of the first two points of the first presentation of the type. For
        // example, ends (120,110) and (420,110) give a click at (270,110). The sum is truncated to
        // int before the integer division.
        List lines = UseCaseComponentDeploymentJobsTest.presentations(editor, type);
        Pnt2d[] ends = ((BinaryRelationPresentation) lines.get(0)).getAllPoints();
        UseCaseComponentDeploymentJobsTest.click(editor, (int) (ends[0].x + ends[1].x) / 2, (int) (ends[0].y + ends[1].y) / 2);
    }

    private static void search(final String text, final boolean caseSensitive, final String replace,
            final String button) throws Exception {
        // All steps run in one event-thread action: set the search text and case box, search, fill
        // the replace field, then click the given button. A null button only searches.
        final SearchPanel panel = AppContext.currentProject.getProjectBrowser().getSearchPanel();
        onScreen(new Action() {
            public void run() throws Exception {
                ((JTextField) field(panel, "nameSearchField")).setText(text);
                ((AbstractButton) field(panel, "caseSensitiveBox")).setSelected(caseSensitive);
                ((AbstractButton) field(panel, "searchButton")).doClick();
                ((JTextField) field(panel, "replaceField")).setText(replace);
                if (button != null) {
                    ((AbstractButton) field(panel, button)).doClick();
                }
            }
        });
    }

    @Test
    public void replaceOneAndReplaceAll() throws Exception {
        // Three classes are made, named Class0, Class1 and Class2.
        newProject();
        newClass();
        newClass();
        newClass();
        SearchPanel panel = AppContext.currentProject.getProjectBrowser().getSearchPanel();

        // one: the selected result only
        search("Class2", true, "Other", "replaceButton");
        List classes = names(JudeApp.project().doc.getSortedClassifiers());
        assertEquals("[Class0, Class1, Other]", classes.toString());

        // case-sensitive finds nothing; without it, replace-all renames every class holding it
        search("class", true, "Shape", null);
        assertEquals(0, panel.getResults().size());
        search("class", false, "Shape", "replaceAllButton");
        classes = names(JudeApp.project().doc.getSortedClassifiers());
        assertEquals("[Other, Shape0, Shape1]", classes.toString());
    }
}
