package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.EditorManager;
import unnamed.JudeApp;
import unnamed.InteractionDiagramPropertyPanel;
import unnamed.ModelElement2;
import unnamed.PackageElement;
import unnamed.RunnableActionEvent;

/**
 * Sequence diagram and collaboration diagram, driven through the editor's tool modes as
 * the toolbar and the mouse drive them.
 */
public class InteractionJobsTest {

    /**
     * Set by openDiagramOfNewClass; every canvas helper reads it, so each test opens a diagram
     * before it clicks.
     */
    private DiagramEditor editor;

    /**
     * The program is started once for the whole class; each test then opens a new project of its
     * own.
     */
    @BeforeClass
    public static void startProgram() throws Exception {
        JudeApp.start();
    }

    /** A new project with a class, and a diagram of the given kind made for it from the tree. */
    private void openDiagramOfNewClass(final String command) throws Exception {
        JudeApp.post("CreateNewPrjSeq");
        ModelElement2 pkg = null;
        // Keeps the last package named "Default Package"; pkg stays null if there is none.
        for (Iterator it = JudeApp.project().doc.entityIterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof PackageElement
                    && "Default Package".equals(((ModelElement2) o).getNameString())) {
                pkg = (ModelElement2) o;
            }
        }
        // The class is made under the element selected when CreateClassFromPrj is posted.
        select(pkg);
        JudeApp.post("CreateClassFromPrj");
        // The first classifier of the new project is the one the diagram command then works on.
        select((ModelElement2) JudeApp.project().doc.getClassifiers().get(0));
        JudeApp.post(command);
        // Read after the command, so it is the editor of the diagram just made.
        editor = AppContext.getCurrentProject().getActiveEditor();
    }

    private static void select(final ModelElement2 element) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AppContext.getCurrentProject().getActiveSelection().selectElement(element);
            }
        });
    }

    /** A left click on the canvas as the mouse gives it: move, press, release. */
    private void click(int x, int y) throws Exception {
        // The move comes first so the tool has the pointer position before the press.
        mouse(MouseEvent.MOUSE_MOVED, x, y);
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
        // Lets the work the click set off finish before the caller asserts on the diagram.
        JudeApp.idle();
    }

    private void mouse(final int id, final int x, final int y) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Component c = editor.getCanvas();
                // Moves carry no button, modifier 0 and click count 0; the other events carry
                // button 1 and click count 1.
                boolean button = id != MouseEvent.MOUSE_MOVED;
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                        button ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, button ? 1 : 0, false,
                        button ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON));
            }
        });
    }

    /** A left drag on the canvas: press, two moves with the button down, release. */
    private void drag(int x1, int y1, int x2, int y2) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, x1, y1);
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
        // The first drag goes straight down to the halfway point, e.g. 260 to 270 for a drag from
        // y 260 to 280.
        mouse(MouseEvent.MOUSE_DRAGGED, x1, (y1 + y2) / 2);
        mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
        JudeApp.idle();
    }

    /** Picks a tool of the toolbar and clicks once or twice with it. */
    private void tool(String mode, int x1, int y1) throws Exception {
        JudeApp.post("SetMode%" + mode);
        click(x1, y1);
    }

    private void tool(String mode, int x1, int y1, int x2, int y2) throws Exception {
        // The second click relies on the tool staying active after the first.
        tool(mode, x1, y1);
        click(x2, y2);
    }

    /**
     * In the diagram's own order; the tests pick items by index, so that order is creation order.
     */
    private List presentations(Class kind) {
        List result = new ArrayList();
        for (Iterator it = editor.getDiagram2().getPresentations().iterator(); it.hasNext();) {
            Object p = it.next();
            if (kind.isInstance(p)) {
                result.add(p);
            }
        }
        return result;
    }

    private List messageLabels() {
        List result = new ArrayList();
        for (Iterator it = presentations(MessagePresentation.class).iterator(); it.hasNext();) {
            result.add(((MessagePresentation) it.next()).getName());
        }
        return result;
    }

    /** Two lifelines (heads at x 100 and 300, pinned at y 30, 67 wide), lifelines at x 133. */
    private void twoLifelines() throws Exception {
        tool("CreateClassifierRoleMode", 100, 100);
        tool("CreateClassifierRoleMode", 300, 100);
        assertEquals(2, presentations(ClassifierRolePresentation.class).size());
    }

    @Test
    public void sequenceCallNestedCallAndReturn() throws Exception {
        openDiagramOfNewClass("CreateSequenceDiagramFromPrj");
        twoLifelines();
        ClassifierRolePresentation a = (ClassifierRolePresentation)
                presentations(ClassifierRolePresentation.class).get(0);
        assertEquals(30.0, a.getLocation().y, 0.0);

        // a call from the first lifeline to the second: an activation on each
        tool("CreateMessageMode", 133, 150, 333, 150);
        assertEquals(2, presentations(ActivationPresentation.class).size());
        // the callee calls back from its activation: a nested activation on the first lifeline
        tool("CreateMessageMode", 333, 165, 133, 165);
        List activations = presentations(ActivationPresentation.class);
        assertEquals(3, activations.size());
        ActivationPresentation nested = (ActivationPresentation) activations.get(2);
        assertEquals(a, nested.getFather());
        // The nested activation is activated by the model of the second message.
        assertEquals(((MessagePresentation) presentations(MessagePresentation.class).get(1)).getModel(),
                nested.getActivator());
        assertEquals("[1: message0(), 1.1: message1()]", messageLabels().toString());

        // one click on the nested activation returns to its caller
        tool("CreateReturnMessageMode", 143, 185);
        List messages = presentations(MessagePresentation.class);
        assertEquals(3, messages.size());
        MessagePresentation ret = (MessagePresentation) messages.get(2);
        assertTrue(ret.isReturnMsgPresentation());
        assertEquals(nested, ret.getSourcePresentation());

        // a later call from the first lifeline is numbered after the first one
        tool("CreateMessageMode", 133, 260, 333, 260);
        // Index 3, because the return message is the third entry.
        assertEquals("2: message2()", messageLabels().get(3));

        // dragging that message down with the selection tool takes its activations along
        JudeApp.post("DefaultSelectionMode");
        // x 230 lies between the lifelines at 133 and 333, so the press takes the message line and
        // not a lifeline.
        drag(230, 260, 230, 280);
        MessagePresentation last = (MessagePresentation) presentations(MessagePresentation.class).get(3);
        assertEquals(280.0, last.getAllPoints()[0].y, 0.0);
        assertEquals(280.0, ((ActivationPresentation) last.getTargetPresentation()).getLocation().y, 0.0);
    }

    /** The sequence diagram's property view numbers its messages flat. */
    @Test
    public void messagesNumberedFlatFromTheDiagramsPropertyView() throws Exception {
        openDiagramOfNewClass("CreateSequenceDiagramFromPrj");
        twoLifelines();
        tool("CreateMessageMode", 133, 150, 333, 150);
        tool("CreateMessageMode", 333, 165, 133, 165);
        // a click on the empty canvas shows the diagram itself in the property view
        JudeApp.post("DefaultSelectionMode");
        click(500, 400);
        // The private field is read by its name; if the panel has no field of that name,
        // getDeclaredField throws NoSuchFieldException.
        Field flat = InteractionDiagramPropertyPanel.class.getDeclaredField("flatIndex");
        flat.setAccessible(true);
        final AbstractButton box = (AbstractButton) flat.get(
                AppContext.currentProject.getEditorModel().getEditor().getCurrentPanel().getCurrentPanel());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Clicked on the event thread, as a user click would be; the nested "1.1" becomes
                // "2".
                box.doClick();
            }
        });
        JudeApp.idle();
        assertEquals("[1: message0(), 2: message1()]", messageLabels().toString());
    }

    /** A branch message drawn from an existing message, started from the message's popup. */
    @Test
    public void branchMessageFromPopup() throws Exception {
        openDiagramOfNewClass("CreateSequenceDiagramFromPrj");
        twoLifelines();
        tool("CreateMessageMode", 133, 150, 333, 150);
        JudeApp.post("DefaultSelectionMode");
        // x 230 and y 150 lie on the message line, so the popup is the message's popup.
        popupItem(editor, 230, 150, "CreateBranchMessageMode");
        // Ends the branch on the second lifeline, below the first message.
        click(333, 220);
        assertEquals(2, presentations(MessagePresentation.class).size());
    }

    /** Right-clicks at the point as the popup mode takes it, and runs the popup's item with the action. */
    static void popupItem(final DiagramEditor editor, final int x, final int y, String action) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Component c = editor.getCanvas();
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON3));
            }
        });
        JudeApp.idle();
        // If no popup opened, the path is empty and indexing it throws.
        JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        JMenuItem item = DiagramEditingJobsTest.menuItem(popup, action);
        // The action name is the failure message, so a missing item is named.
        assertNotNull(action, item);
        item.doClick();
        // Hidden so that the open menu does not carry over into later popups.
        popup.setVisible(false);
        JudeApp.idle();
    }

    @Test
    public void sequenceFlatNumbers() throws Exception {
        // The diagram keeps the numbering it was made with: the messages below are numbered flat
        // after the property is gone. The finally removes the property even if creating the
        // diagram fails.
        AppContext.mainFrame.setProperty("basic.sequence_flat_index", "true");
        try {
            openDiagramOfNewClass("CreateSequenceDiagramFromPrj");
        } finally {
            AppContext.mainFrame.remove("basic.sequence_flat_index");
        }
        twoLifelines();
        tool("CreateMessageMode", 133, 150, 333, 150);
        tool("CreateMessageMode", 333, 165, 133, 165);
        assertEquals("[1: message0(), 2: message1()]", messageLabels().toString());
    }

    @Test
    public void sequenceRulesRefuse() throws Exception {
        openDiagramOfNewClass("CreateSequenceDiagramFromPrj");
        twoLifelines();
        tool("CreateMessageMode", 133, 150, 333, 150);

        // the caller's activation was activated by no message: it has nothing to return to
        int before = JudeApp.messages.size();
        // 10 below the call at y 150, on the caller's activation.
        tool("CreateReturnMessageMode", 133, 160);
        // Exactly one new message: the refusal.
        assertEquals(before + 1, JudeApp.messages.size());
        assertEquals("ReturnMessage cannot be created on activation with no activator.",
                JudeApp.lastMessage());
        assertEquals(1, presentations(MessagePresentation.class).size());

        // a termination ends the first lifeline; it sends no message below that point
        tool("CreateTerminationMode", 133, 250);
        TerminationPresentation end = (TerminationPresentation)
                presentations(TerminationPresentation.class).get(0);
        // 5 below the top of the termination, so both points lie past it.
        double below = end.getMinY() + 5;
        List roles = presentations(ClassifierRolePresentation.class);
        CreateMessageCommand command = new CreateMessageCommand();
        command.setMessage(new MessagePresentation());
        command.setSource((ClassifierRolePresentation) roles.get(0));
        command.setTarget((ClassifierRolePresentation) roles.get(1));
        command.setDiagram(editor.getDiagram2());
        List points = new ArrayList();
        points.add(new Pnt2d(133, below));
        points.add(new Pnt2d(333, below));
        command.setPoints(points);
        // handed on as the message tool hands on the command it builds
        EditorManager.getInstance().onFeatureChanged(new RunnableActionEvent(editor.getCanvas(),
                MouseEvent.MOUSE_RELEASED, "CreateMessageCommand", command, 0));
        JudeApp.idle();
        assertEquals("Message cannot be created below Termination.", JudeApp.lastMessage());
        // Still only the first call: the command was refused.
        assertEquals(1, presentations(MessagePresentation.class).size());
    }

    @Test
    public void collaborationMessagesOnALinkAreNumberedInOrder() throws Exception {
        openDiagramOfNewClass("CreateCollaborationDiagramFromPrj");
        // In a collaboration diagram this tool makes object presentations.
        tool("CreateClassifierRoleMode", 100, 100);
        tool("CreateClassifierRoleMode", 300, 100);
        List roles = presentations(ObjectPresentation.class);
        assertEquals(2, roles.size());
        assertEquals("object0", ((ObjectPresentation) roles.get(0)).getLabel());

        // Both ends lie inside the objects at 100 and 300.
        tool("CreateLinkMode", 120, 110, 320, 110);
        assertEquals(1, presentations(LinkPresentation.class).size());

        // a message is placed on the link by two clicks: on the link, then beside it
        tool("CreateMessageCLMode", 220, 111, 230, 90);
        tool("CreateMessageCLMode", 260, 111, 270, 90);
        List messages = presentations(MessageCLPresentation.class);
        assertEquals(2, messages.size());
        MessageCLPresentation first = (MessageCLPresentation) messages.get(0);
        MessageCLPresentation second = (MessageCLPresentation) messages.get(1);
        // Indices are strings, given in creation order along the link.
        assertEquals("1", first.getMessage().getIndex());
        assertEquals("2", second.getMessage().getIndex());
        assertEquals("2: message1()", second.getName());
        assertNotNull(first.getMessage().getSender());
        // Sender and receiver are the two different ends of the link.
        assertFalse(first.getMessage().getReceiver() == first.getMessage().getSender());
    }
}
