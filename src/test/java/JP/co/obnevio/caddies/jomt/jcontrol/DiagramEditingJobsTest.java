/*
 * Drives an open class diagram editor the way a user would, by dispatching synthetic mouse and key
 * events on the Swing event thread and posting named commands through JudeApp, then checks the
 * model elements and their presentations. Each test first calls openClassDiagram, which stores the
 * editor in the shared field that every mouse helper reads. The low-level mouse helper feeds
 * click, drag and rightClick; select, create, relate and popupAction are built on those. create
 * and relate find their new presentation by comparing the diagram's presentation list before and
 * after the gesture. Colour tests start chooseColor before the command that opens the colour
 * dialog, so its background thread can answer that dialog.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import unnamed.AbstractTextNode;
import unnamed.AssociationEnd;
import unnamed.AttributeTable;
import unnamed.Attribute;
import unnamed.ConnectionOwner;
import unnamed.AppContext;
import unnamed.Classifier;
import unnamed.ColorChooserDialog;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.DiagramCanvas;
import unnamed.DiagramEditor;
import unnamed.JudeApp;
import unnamed.Messages;
import unnamed.ModelElement2;
import unnamed.PropertyTabPane;

/** Editing on an open class diagram. */
public class DiagramEditingJobsTest {

    /**
     * Holds the editor of the current test; mouse, create, relate, editName and paintCanvas all
     * read it, so it must be set before any of them is called.
     */
    DiagramEditor editor;

    /** Ctrl+F / Ctrl+M add features to the selected class; an attribute renamed in place; deleted from the popup. */
    @Test
    public void attributeAddedRenamedAndDeleted() throws Exception {
        editor = openClassDiagram();
        UPresentation c = create("CreateClassMode", 100, 100);
        Classifier cls = (Classifier) c.getModel();
        // The class was placed at (100,100), so (120,110) lies inside it; select clears the
        // selection first, which leaves this class as the only target of the feature commands.
        select(120, 110);
        // Each post adds one feature, giving the two attributes and one method counted below.
        JudeApp.post("CreateAttribute");
        JudeApp.post("CreateAttribute");
        JudeApp.post("CreateMethod");
        assertEquals(2, cls.getStructuralFeatures().size());
        assertEquals(1, cls.getBehavioralFeatures().size());

        // the first attribute row: a click selects it, a second click edits it, Enter commits
        select(120, 134);
        click(120, 134, 0);
        // Null here would mean the second click did not open an in-place editor, so the test stops
        // before typing.
        AbstractTextNode text = editor.getEditingElement();
        assertNotNull(text);
        // The single line carries visibility, name and type; the assertions below expect each one
        // to land in its own property of the attribute.
        text.getTextComponent().setText("+ price : double");
        // Enter commits the typed text to the model; the checks that follow read the model, not
        // the text field.
        JudeApp.post("DgmEditorPressedEnter");
        Attribute first = (Attribute) cls.getStructuralFeatures().get(0);
        assertEquals("price", first.getNameString());
        assertEquals(UVisibilityKind.PUBLIC, first.getVisibility());
        assertEquals("double", first.getType().getNameString());

        // the class popup's "Delete Attribute" submenu
        popupAction(120, 110, "DeleteFromModel%attribute0");
        assertEquals(1, cls.getStructuralFeatures().size());
        assertTrue(cls.getStructuralFeatures().indexOf(first) < 0);
    }

    /** An association end made composite with multiplicity 0..* and a role name, from the association's popup; the labels of a vertical end apart. */
    @Test
    public void compositeEndWithMultiplicity() throws Exception {
        editor = openClassDiagram();
        UPresentation whole = create("CreateClassMode", 100, 100);
        create("CreateClassMode", 100, 300);
        UPresentation assoc = relate("CreateAssociationMode", 120, 110, 120, 310);
        ConnectionOwner model = (ConnectionOwner) assoc.getModel();
        // Connection order is not assumed, so the end is picked by comparing its type with the
        // class created first, at the top.
        AssociationEnd near = model.getConnection(0).getType() == whole.getModel() ? model.getConnection(0) : model.getConnection(1);
        AssociationEnd far = near == model.getConnection(0) ? model.getConnection(1) : model.getConnection(0);

        Pnt2d[] ends = ((BinaryRelationPresentation) assoc).getOuterPoints();
        // x is on the vertical line and y is 20 pixels above its middle: with outer points at y
        // 150 and 300, y is 225/2... (int)(450)/2 - 20 = 205. The assertions below expect the
        // popup's end commands to act on near, the end at the upper class.
        int x = (int) ends[0].x, y = (int) (ends[0].y + ends[1].y) / 2 - 20;
        select(x, y);
        popupAction(x, y, "AggregationComposite");
        popupAction(x, y, "SetMultiplicity%0..*");
        popupAction(x, y, "SetAssociationRole");
        // Recorded before ModifyNavigable, because that command flips the flag and the assertion
        // compares against the old value.
        boolean navigable = near.isNavigable();
        popupAction(x, y, "ModifyNavigable");
        popupAction(x, y, "AddQualifier");
        popupAction(x, y, "SetAssociationNameDirectionReverse");
        assertEquals(!navigable, near.isNavigable());
        assertEquals(1, near.getQualifiers().size());
        assertEquals(AssociationPresentation.RIGHT, ((AssociationPresentation) assoc).getNameDirectionReverse());
        assertEquals(UAggregationKind.COMPOSITE, near.getAggregation());
        assertEquals(UAggregationKind.NONE, far.getAggregation());
        assertEquals("0..*", near.getMultiplicity().toString());
        // Compares the role name with the class name from the second character on, so the first
        // character of each is ignored.
        assertEquals(whole.getModel().getNameString().substring(1), near.getNameString().substring(1));
        AssociationPresentation drawn = (AssociationPresentation) assoc;
        // On a vertical association the role label and multiplicity label of each end must not
        // overlap.
        assertTrue(!drawn.getRoleAPresentation().getBoundsRect().intersects(drawn.getMultiplicityAPresentation().getBoundsRect()));
        assertTrue(!drawn.getRoleBPresentation().getBoundsRect().intersects(drawn.getMultiplicityBPresentation().getBoundsRect()));

        // the popup marks the end's own aggregation alone
        popupAction(x, y, "AggregationNone");
        // The popup is opened again only to read the state of its aggregation items, after the end
        // was reset to None.
        JPopupMenu popup = rightClick(x, y);
        assertTrue(menuItem(popup, "AggregationNone").isSelected());
        assertTrue(!menuItem(popup, "AggregationComposite").isSelected());
        // rightClick leaves the popup showing, so it is hidden here by hand.
        popup.setVisible(false);
    }

    /** A second qualifier added from the popup of the end's qualifier box. */
    @Test
    public void qualifierAddedFromItsBox() throws Exception {
        editor = openClassDiagram();
        create("CreateClassMode", 100, 100);
        create("CreateClassMode", 100, 300);
        AssociationPresentation assoc = (AssociationPresentation) relate("CreateAssociationMode", 120, 110, 120, 310);
        Pnt2d[] ends = assoc.getOuterPoints();
        int x = (int) ends[0].x, y = (int) (ends[0].y + ends[1].y) / 2 - 20;
        select(x, y);
        popupAction(x, y, "AddQualifier");
        // the box stands at the end that has the qualifier
        boolean a = assoc.getDefaultQualifierBoxAWidth() > 0;
        Pnt2d at = a ? assoc.getQualifierBoxALocation() : assoc.getQualifierBoxBLocation();
        ConnectionOwner model = (ConnectionOwner) assoc.getModel();
        // The same choice made on the model: the end whose qualifier list is not empty.
        AssociationEnd end = model.getConnection(0).getQualifiers().isEmpty() ? model.getConnection(1) : model.getConnection(0);
        // near its left side, away from the line through its middle
        int bx = (int) at.x + 4;
        // The point is 4 pixels right of the box's left edge and halfway down: a box at (110,150)
        // with height 20 gives (114,160).
        int by = (int) (at.y + (a ? assoc.getDefaultQualifierBoxAHeight() : assoc.getDefaultQualifierBoxBHeight()) / 2);
        select(bx, by);
        popupAction(bx, by, "AddQualifierFromQualifierBox");
        assertEquals(2, end.getQualifiers().size());

        // the box shows its end in the property view, whose Qualifier tab adds a third
        select(bx, by);
        // The property view of the current editor, which after the select shows the end the
        // qualifier box belongs to.
        final PropertyTabPane view = AppContext.currentProject.getEditorModel().getEditor().getCurrentPanel();
        // The tab is switched on the event thread, as Swing components require, and invokeAndWait
        // returns only once it has run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                view.setSelectedIndex(view.indexOfTab("Qualifier"));
            }
        });
        // Lets the tab switch settle before the command that reads the selected tab is posted.
        JudeApp.idle();
        JudeApp.post("AddQualifierFromPropView");
        assertEquals(3, end.getQualifiers().size());
        // The Qualifier tab's table has one row for each qualifier of the end.
        assertEquals(3, ((AttributeTable) view.getCurrentPanel()).getTable().getRowCount());
    }

    /** Picks the relation mode, clicks on both ends and returns the new relation. */
    UPresentation relate(String mode, int x1, int y1, int x2, int y2) throws Exception {
        // A copy taken before the gesture; removeAll on the copy made after leaves only the
        // presentations the gesture added.
        List before = new ArrayList(editor.getDiagram2().getPresentations());
        JudeApp.post("SetMode%" + mode);
        click(x1, y1, 0);
        click(x2, y2, 0);
        List after = new ArrayList(editor.getDiagram2().getPresentations());
        after.removeAll(before);
        // Exactly one new presentation is required; the mode name is the failure message.
        assertEquals(mode, 1, after.size());
        return (UPresentation) after.get(0);
    }

    /** Right-clicks at the point and chooses the popup item with the given action. */
    void popupAction(int x, int y, String action) throws Exception {
        // The popup is built for whatever lies under the point, so the caller selects that element
        // first where the command needs a selection.
        JPopupMenu popup = rightClick(x, y);
        JMenuItem item = menuItem(popup, action);
        // A missing item fails with the action command as its message instead of a later
        // NullPointerException.
        assertNotNull(action, item);
        item.doClick();
        // doClick runs the action but leaves the popup up, so it is hidden before idle lets the
        // command finish.
        popup.setVisible(false);
        JudeApp.idle();
    }

    /** Click, rubber band and select all; one class moved, two moved together; a class resized by its corner. */
    @Test
    public void selectMoveAndResize() throws Exception {
        editor = openClassDiagram();
        RectPresentation a = (RectPresentation) create("CreateClassMode", 100, 100);
        RectPresentation b = (RectPresentation) create("CreateClassMode", 300, 100);
        select(120, 110);
        assertEquals(1, editor.getItems().length);
        // (700,500) is empty canvas in every test here, so this click clears the selection before
        // the rubber band.
        click(700, 500, 0);
        // The band from (50,50) to (450,250) encloses both classes, at x 100 and 300, y 100.
        drag(50, 50, 450, 250);
        assertEquals(2, editor.getItems().length);
        click(700, 500, 0);
        JudeApp.post("SelectAll");
        assertEquals(2, editor.getItems().length);

        select(120, 110);
        // A drag by (20,50) on the selected class moves a from (100,100) to (120,150) and leaves b
        // at x 300.
        drag(120, 110, 140, 160);
        assertEquals(120.0, a.getLocation().x, 0.5);
        assertEquals(150.0, a.getLocation().y, 0.5);
        assertEquals(300.0, b.getLocation().x, 0.5);

        JudeApp.post("SelectAll");
        // With both selected, dragging b by (10,20) moves both: a's x goes 120 to 130, b goes from
        // (300,100) to (310,120).
        drag(320, 110, 330, 130);
        assertEquals(130.0, a.getLocation().x, 0.5);
        assertEquals(310.0, b.getLocation().x, 0.5);
        assertEquals(120.0, b.getLocation().y, 0.5);

        double w = b.getWidth(), h = b.getHeight();
        // Selects b by a point on its left edge halfway down.
        select((int) b.getLocation().x, (int) (b.getLocation().y + h / 2));
        // The bottom-right corner; a drag by (40,30) from there should grow b by exactly 40 wide
        // and 30 high.
        int cx = (int) (b.getLocation().x + w), cy = (int) (b.getLocation().y + h);
        drag(cx, cy, cx + 40, cy + 30);
        assertEquals(w + 40, b.getWidth(), 0.5);
        assertEquals(h + 30, b.getHeight(), 0.5);
    }

    /** Two classes picked by Shift-click on their names are dragged together and coloured together from the plural popup. */
    @Test
    public void shiftClickedNamesMovedAndColouredTogether() throws Exception {
        editor = openClassDiagram();
        RectPresentation a = (RectPresentation) create("CreateClassMode", 100, 100);
        RectPresentation b = (RectPresentation) create("CreateClassMode", 300, 100);
        select(120, 110);
        // The Shift mask adds b to the selection instead of replacing a.
        click(320, 110, InputEvent.SHIFT_DOWN_MASK);
        // A drag by (30,50) on b's name moves both: a to (130,150) and b's x from 300 to 330.
        drag(320, 110, 350, 160);
        assertEquals(130.0, a.getLocation().x, 0.5);
        assertEquals(150.0, a.getLocation().y, 0.5);
        assertEquals(330.0, b.getLocation().x, 0.5);
        Color pink = new Color(255, 200, 220);
        // Started before the popup command, because its thread waits for the colour dialog that
        // SetColor opens.
        chooseColor(pink);
        // (350,160) is where b's name now lies after the drag.
        popupAction(350, 160, "SetColor");
        assertEquals(pink, a.getBodyColor());
        assertEquals(pink, b.getBodyColor());
    }

    /** Presses at the first point, drags in steps and releases at the second. */
    void drag(int x1, int y1, int x2, int y2) throws Exception {
        // The move comes first so the canvas sees the pointer at the start point before the press.
        mouse(MouseEvent.MOUSE_MOVED, x1, y1, 0, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        // Four steps at quarter points, with integer division: from 120 to 140 the drag events
        // fall at 125, 130, 135 and 140.
        for (int i = 1; i <= 4; i++) {
            mouse(MouseEvent.MOUSE_DRAGGED, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
        }
        // The release carries BUTTON1_DOWN_MASK as the press and drag events do.
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        JudeApp.idle();
    }

    /** Three classes aligned left, then spaced evenly from top to bottom, from the Alignment menu's commands. */
    @Test
    public void alignLeftThenSpaceEvenly() throws Exception {
        editor = openClassDiagram();
        RectPresentation a = (RectPresentation) create("CreateClassMode", 100, 60);
        RectPresentation b = (RectPresentation) create("CreateClassMode", 250, 120);
        RectPresentation c = (RectPresentation) create("CreateClassMode", 180, 300);
        JudeApp.post("SelectAll");
        // The leftmost class is a at x 100, and the assertions expect all three to take that x.
        JudeApp.post("AlignLeft");
        assertEquals(100.0, a.getLocation().x, 0.01);
        assertEquals(100.0, b.getLocation().x, 0.01);
        assertEquals(100.0, c.getLocation().x, 0.01);
        // The assertions expect the top of a (y 60) and the top of c (y 300) to stay put while the
        // two gaps between boxes become equal.
        JudeApp.post("AlignVerticalEven");
        double gap1 = b.getLocation().y - (a.getLocation().y + a.getHeight());
        double gap2 = c.getLocation().y - (b.getLocation().y + b.getHeight());
        assertEquals(gap1, gap2, 0.01);
        assertEquals(60.0, a.getLocation().y, 0.01);
        assertEquals(300.0, c.getLocation().y, 0.01);
    }

    /** A drag on an association's line adds a bend; dragging the bend moves it. */
    @Test
    public void bendAddedToAssociation() throws Exception {
        editor = openClassDiagram();
        create("CreateClassMode", 100, 100);
        create("CreateClassMode", 300, 100);
        // Both ends lie at y 110, so the association is a straight horizontal line with only its
        // two end points.
        BinaryRelationPresentation assoc = (BinaryRelationPresentation) relate("CreateAssociationMode", 120, 110, 320, 110);
        Pnt2d[] ends = assoc.getAllPoints();
        assertEquals(2, ends.length);
        // The middle of the line; dragging it down by 80 should insert a bend as the middle of
        // three points.
        int mx = (int) (ends[0].x + ends[1].x) / 2, my = (int) (ends[0].y + ends[1].y) / 2;
        select(mx, my);
        drag(mx, my, mx, my + 80);
        Pnt2d[] points = assoc.getAllPoints();
        assertEquals(3, points.length);
        assertEquals(my + 80, points[1].y, 0.5);
        // Dragging the bend itself by (20,20) moves it and must not add a fourth point.
        drag(mx, my + 80, mx + 20, my + 100);
        assertEquals(3, assoc.getAllPoints().length);
        assertEquals(mx + 20, assoc.getAllPoints()[1].x, 0.5);
    }

    /** A class renamed in place; a rename to another class's name is refused with SameNameForbidden. */
    @Test
    public void renameInPlaceAndSameNameRefused() throws Exception {
        editor = openClassDiagram();
        UPresentation a = create("CreateClassMode", 100, 100);
        UPresentation b = create("CreateClassMode", 300, 100);
        editName(120, 110, "Order");
        assertEquals("Order", a.getModel().getNameString());

        String before = b.getModel().getNameString();
        // The message count before the refused rename; exactly one message must be added.
        int shown = JudeApp.messages.size();
        editName(320, 110, "Order");
        assertEquals(before, b.getModel().getNameString());
        assertEquals(shown + 1, JudeApp.messages.size());
        // The shown text must equal the SameNameForbidden text under the default key.
        assertEquals(Messages.getInstance().getMessage(Messages.defaultKey, "SameNameForbidden"), JudeApp.lastMessage());
    }

    /** After a refused rename, a longer name typed key by key into the class's field is kept whole. */
    @Test
    public void longerNameTypedAfterRefusal() throws Exception {
        editor = openClassDiagram();
        UPresentation a = create("CreateClassMode", 100, 100);
        UPresentation b = create("CreateClassMode", 300, 100);
        // b is renamed to a's name first, so the typing below starts after a refused rename.
        editName(320, 110, a.getModel().getNameString());
        select(320, 110);
        click(320, 110, 0);
        // The field of the in-place editor opened by the second click on b's name.
        final JTextComponent field = editor.getEditingElement().getTextComponent();
        String name = "CustomerAccount";
        for (int i = 0; i < name.length(); i++) {
            final char c = name.charAt(i);
            final boolean first = i == 0;
            // Each key is dispatched as a KEY_TYPED event on the event thread; the first one runs
            // after selectAll, so it replaces the old text.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if (first) {
                        field.selectAll();
                    }
                    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
                }
            });
            // Each key is allowed to take effect before the next is sent.
            JudeApp.idle();
        }
        JudeApp.post("DgmEditorPressedEnter");
        assertEquals(name, b.getModel().getNameString());
    }

    /** A name changed elsewhere while its in-place editor is open is not put back by that editor. */
    @Test
    public void renamedElsewhereWhileEditedInPlace() throws Exception {
        editor = openClassDiagram();
        UPresentation a = create("CreateClassMode", 100, 100);
        select(120, 110);
        click(120, 110, 0);
        // The model is renamed through the other test's helper while the in-place editor is still
        // open; the Enter after it must not write the editor's old text back.
        StateActivityJobsTest.rename(a.getModel(), "OrderLine");
        JudeApp.post("DgmEditorPressedEnter");
        assertEquals("OrderLine", a.getModel().getNameString());
    }

    /** Selects the name at the point, clicks it again to edit it in place, types the text and presses Enter. */
    void editName(int x, int y, String text) throws Exception {
        select(x, y);
        click(x, y, 0);
        AbstractTextNode node = editor.getEditingElement();
        assertNotNull(node);
        node.getTextComponent().setText(text);
        JudeApp.post("DgmEditorPressedEnter");
    }

    /** A selected note clicked again is edited in place; the text becomes the note's body. */
    @Test
    public void noteTextEditedInPlace() throws Exception {
        editor = openClassDiagram();
        NotePresentation note = (NotePresentation) create("CreateNoteMode", 100, 100);
        // (150,120) lies inside the note placed at (100,100).
        select(150, 120);
        click(150, 120, 0);
        AbstractTextNode text = editor.getEditingElement();
        assertNotNull(text);
        text.getTextComponent().setText("Check\nthe ends");
        // Clicking empty canvas ends the edit instead of Enter; the text, line break included,
        // must reach the note.
        click(500, 400, 0);
        assertEquals("Check\nthe ends", note.getNoteString());
        // drawn inside the note, none of it above its top edge
        BufferedImage shot = paintCanvas();
        // A strip 100 wide and 12 high from (104,86) lies just above the note's top at y 100 and
        // must have no dark pixels; the strip from (104,102) lies inside and must have some.
        assertEquals(0, CodeAndExportJobsTest.darkPixels(shot.getSubimage(104, 86, 100, 12)));
        assertTrue(CodeAndExportJobsTest.darkPixels(shot.getSubimage(104, 102, 100, 12)) > 0);
    }

    /** A selected free text clicked again is edited in place. */
    @Test
    public void freeTextEditedInPlace() throws Exception {
        editor = openClassDiagram();
        TextPresentation text = (TextPresentation) create("CreateTextMode", 100, 100);
        select(120, 110);
        click(120, 110, 0);
        assertNotNull(editor.getEditingElement());
        editor.getEditingElement().getTextComponent().setText("Remark");
        // Clicking empty canvas commits the free text edit.
        click(500, 400, 0);
        assertEquals("Remark", text.getText());
    }

    /** A note dragged by the mouse moves. */
    @Test
    public void noteDragged() throws Exception {
        editor = openClassDiagram();
        NotePresentation note = (NotePresentation) create("CreateNoteMode", 100, 100);
        select(150, 120);
        // A drag by (100,50) moves the note from (100,100) to (200,150).
        drag(150, 120, 250, 170);
        assertEquals(200.0, note.getLocation().x, 0.5);
        assertEquals(150.0, note.getLocation().y, 0.5);
    }

    /** The canvas as it paints itself. */
    BufferedImage paintCanvas() throws Exception {
        final DiagramCanvas canvas = editor.getCanvas();
        // The image has the canvas's current size, so it follows any resize of the editor.
        final BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Painting runs on the event thread, and invokeAndWait returns only after the image is
        // filled.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                canvas.paint(image.getGraphics());
            }
        });
        return image;
    }

    /** A colour chosen for a class is saved and loaded with the project. */
    @Test
    public void colourSavedAndLoaded() throws Exception {
        editor = openClassDiagram();
        RectPresentation c = (RectPresentation) create("CreateClassMode", 100, 100);
        select(120, 110);
        Color pink = new Color(255, 200, 220);
        chooseColor(pink);
        // Posted directly, SetColor acts on the selected class and opens the colour dialog that
        // chooseColor's thread answers.
        JudeApp.post("SetColor");
        assertEquals(pink, c.getBodyColor());

        // createTempFile already creates the file, which is why overwrite confirmation is turned
        // off below.
        File file = File.createTempFile("colour", ".jude");
        file.deleteOnExit();
        new File(file.getPath() + ".bak").deleteOnExit();
        SaveAsPrjCommand save = new SaveAsPrjCommand();
        save.setProjectFile(file);
        save.setConfirmOverwrite(false);
        save.finish();
        JudeApp.idle();
        // A new project first, so the opened file yields fresh presentation objects rather than
        // the ones still in memory.
        JudeApp.post("CreateNewPrjSeq");
        JudeApp.post("OpenPrjSeq%" + file.getPath());
        RectPresentation loaded = null;
        List diagrams = DiagramBuilder.collectDiagramsFromModel(JudeApp.project().doc, new ArrayList());
        for (Iterator it = diagrams.iterator(); it.hasNext();) {
            List ps = ((Diagram) it.next()).getPresentations();
            for (int i = 0; i < ps.size(); i++) {
                UPresentation p = (UPresentation) ps.get(i);
                // Matched by the model's name; if several presentations match, the last one found
                // is kept.
                if (p.getModel() != null && c.getModel().getNameString().equals(p.getModel().getNameString())) {
                    loaded = (RectPresentation) p;
                }
            }
        }
        assertNotNull(loaded);
        // A different object proves the colour came from the file, not from the presentation
        // coloured above.
        assertTrue(loaded != c);
        assertEquals(pink, loaded.getBodyColor());
    }

    /** Answers the next colour chooser with the colour and OK, as the user does. */
    static void chooseColor(final Color color) {
        Thread t = new Thread() {
            public void run() {
                try {
                    // Polls every 100 ms, at most 100 times, so it gives up after about ten
                    // seconds without any failure of its own.
                    for (int i = 0; i < 100; i++) {
                        Thread.sleep(100);
                        Window[] windows = Window.getWindows();
                        for (int j = 0; j < windows.length; j++) {
                            final JDialog dialog = windows[j] instanceof JDialog ? (JDialog) windows[j] : null;
                            // Only a showing JDialog with the title "Color Chooser" is answered.
                            if (dialog != null && dialog.isShowing() && "Color Chooser".equals(dialog.getTitle())) {
                                SwingUtilities.invokeAndWait(new Runnable() {
                                    public void run() {
                                        // Colour and OK click happen on the event thread; the OK
                                        // button is found by the look and feel's OK text for the
                                        // colour chooser.
                                        ColorChooserDialog.getInstance().chooser.setColor(color);
                                        button(dialog, UIManager.getString("ColorChooser.okText")).doClick();
                                    }
                                });
                                // Only the first matching dialog is answered, then the thread
                                // ends.
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors are only printed; the test sees a failure only through its own colour
                    // assertions.
                    e.printStackTrace();
                }
            }
        };
        // A daemon thread, so a dialog that never appears does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Depth-first search of the container's tree for the first JButton with the given text;
     * returns null if none matches.
     */
    static JButton button(Container c, String text) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JButton && text.equals(((JButton) children[i]).getText())) {
                return (JButton) children[i];
            }
            if (children[i] instanceof Container) {
                JButton b = button((Container) children[i], text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Two generalizations to one supertype drawn in shared style, separated and joined again from the plural popup; an association made right-angled. */
    @Test
    public void sharedStyleAndRightAngles() throws Exception {
        editor = openClassDiagram();
        create("CreateClassMode", 250, 60);
        create("CreateClassMode", 100, 250);
        create("CreateClassMode", 400, 250);
        // Both generalizations begin with a click on the class at (250,60), so both should share
        // one supertype presentation.
        GeneralizationPresentation g1 = (GeneralizationPresentation) relate("CreateGeneralizationMode", 270, 70, 120, 260);
        GeneralizationPresentation g2 = (GeneralizationPresentation) relate("CreateGeneralizationMode", 280, 70, 420, 260);
        assertEquals(g1.getSuperPresentation(), g2.getSuperPresentation());

        click(700, 500, 0);
        // With nothing selected, SharedStyle must add exactly one generalNotSelected message and
        // change nothing.
        int shown = JudeApp.messages.size();
        JudeApp.post("SharedStyle");
        assertEquals(shown + 1, JudeApp.messages.size());
        assertEquals(Messages.getInstance().getMessage(Messages.exceptionKey, "generalNotSelected"), JudeApp.lastMessage());
        assertTrue(!g1.isShared());

        JudeApp.post("SelectAll");
        JudeApp.post("SharedStyle");
        assertTrue(g1.isShared());
        assertTrue(g2.isShared());
        JudeApp.post("SelectAll");
        JudeApp.post("SeparateStyle");
        assertTrue(!g1.isShared());
        assertTrue(!g2.isShared());
        // the two picked by a click and a Shift-click are joined from the plural popup
        Pnt2d[] p = g2.getAllPoints();
        // The middle of g2's first segment; g1 is selected at its own middle and g2 then added
        // with Shift.
        int x = (int) (p[0].x + p[1].x) / 2, y = (int) (p[0].y + p[1].y) / 2;
        p = g1.getAllPoints();
        select((int) (p[0].x + p[1].x) / 2, (int) (p[0].y + p[1].y) / 2);
        click(x, y, InputEvent.SHIFT_DOWN_MASK);
        popupAction(x, y, "SharedStyle");
        assertTrue(g1.isShared());
        assertSame(g1.getSharedGroup(), g2.getSharedGroup());

        // The ends differ in y (260 and 275), so the line is slanted before the right-angle
        // constraint is set.
        BinaryRelationPresentation assoc = (BinaryRelationPresentation) relate("CreateAssociationMode", 120, 260, 420, 275);
        Pnt2d[] ends = assoc.getAllPoints();
        select((int) (ends[0].x + ends[1].x) / 2, (int) (ends[0].y + ends[1].y) / 2);
        JudeApp.post("SetRightAngleConstraint%true");
        assertTrue(assoc.isRightAngleConstraint());
        Pnt2d[] points = assoc.getAllPoints();
        // Each consecutive pair of points shares an x or a y, so every segment is horizontal or
        // vertical.
        for (int i = 1; i < points.length; i++) {
            assertTrue(points[i].x == points[i - 1].x || points[i].y == points[i - 1].y);
        }
    }

    /** An interface shown as a box goes back to its icon; a class's attributes and path shown from its popup. */
    @Test
    public void classPopupNotationCompartmentsAndPath() throws Exception {
        editor = openClassDiagram();
        ClassifierPresentation itf = (ClassifierPresentation) create("CreateInterfaceMode", 100, 100);
        // Two passes, each choosing the command from the current notation, switch the interface to
        // the other notation and back.
        for (int i = 0; i < 2; i++) {
            boolean icon = itf.isIconNotation();
            popupAction((int) (itf.getLocation().x + itf.getWidth() / 2), (int) (itf.getLocation().y + itf.getHeight() / 2),
                    icon ? "ModIcon%false" : "ModIcon%true");
            assertEquals(!icon, itf.isIconNotation());
        }

        ClassifierPresentation c = (ClassifierPresentation) create("CreateClassMode", 300, 100);
        boolean shown = c.getAllAttributeVisibility();
        popupAction(320, 110, "SetAttributeVisible");
        assertEquals(!shown, c.getAllAttributeVisibility());
        // After ShowPathFull the class's path visibility is expected to be 2.
        popupAction(320, 110, "ShowPathFull");
        assertEquals(2, c.getPathVisibility());
    }

    /**
     * Starts the application, opens a new project and returns the editor of its first diagram of
     * type "Class Diagram", or fails if there is none.
     */
    static DiagramEditor openClassDiagram() throws Exception {
        JudeApp.start();
        // A modified project would raise a save prompt on CreateNewPrjSeq, so a No answer is
        // queued first.
        if (JudeApp.project() != null && JudeApp.project().doc.isModified()) {
            JudeApp.answer(JOptionPane.NO_OPTION);
        }
        JudeApp.post("CreateNewPrjSeq");
        List diagrams = DiagramBuilder.collectDiagramsFromModel(JudeApp.project().doc, new ArrayList());
        for (Iterator it = diagrams.iterator(); it.hasNext();) {
            Diagram d = (Diagram) it.next();
            if ("Class Diagram".equals(d.getDiagramType())) {
                // The diagram is named to the command by its hashCode.
                JudeApp.post("OpenDiagramEditor%" + d.hashCode());
                return AppContext.currentProject.getActiveEditor();
            }
        }
        throw new AssertionError("no class diagram");
    }

    /**
     * Picks the mode, clicks once at the point and returns the single presentation that click
     * added, failing otherwise.
     */
    UPresentation create(String mode, int x, int y) throws Exception {
        List before = new ArrayList(editor.getDiagram2().getPresentations());
        JudeApp.post("SetMode%" + mode);
        click(x, y, 0);
        List after = new ArrayList(editor.getDiagram2().getPresentations());
        after.removeAll(before);
        assertEquals(mode, 1, after.size());
        return (UPresentation) after.get(0);
    }

    /** A click on empty canvas, then on the point. */
    void select(int x, int y) throws Exception {
        // (700,500) is empty canvas in these tests, so this click clears any selection before the
        // real click.
        click(700, 500, 0);
        click(x, y, 0);
    }

    /** A right click as the popup mode takes it; returns the popup shown. */
    JPopupMenu rightClick(int x, int y) throws Exception {
        // Only the release carries the popup-trigger flag (see mouse), which is the event that
        // opens the popup.
        mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
        mouse(MouseEvent.MOUSE_CLICKED, x, y, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
        JudeApp.idle();
        // The shown popup is found on the menu selection manager's selected path; the caller hides
        // it when done.
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        for (int i = 0; i < path.length; i++) {
            if (path[i] instanceof JPopupMenu) {
                return (JPopupMenu) path[i];
            }
        }
        throw new AssertionError("no popup");
    }

    /**
     * Recursive search through submenus for the first JMenuItem whose action command equals the
     * given one; returns null if none matches.
     */
    static JMenuItem menuItem(MenuElement menu, String action) {
        MenuElement[] sub = menu.getSubElements();
        for (int i = 0; i < sub.length; i++) {
            if (sub[i] instanceof JMenuItem && action.equals(((JMenuItem) sub[i]).getActionCommand())) {
                return (JMenuItem) sub[i];
            }
            JMenuItem found = menuItem(sub[i], action);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Modifiers such as Shift are kept on every event and the button-one mask is added to press,
     * release and click.
     */
    void click(int x, int y, int mods) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, x, y, mods, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_PRESSED, x, y, mods | InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, mods | InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_CLICKED, x, y, mods | InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        // Lets queued work from the click finish before the next step reads state.
        JudeApp.idle();
    }

    void mouse(final int id, final int x, final int y, final int mods, final int button) throws Exception {
        final DiagramCanvas canvas = editor.getCanvas();
        // invokeAndWait makes the canvas handle each event on the event thread before the next one
        // is built.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Every event has a click count of 1, and only a button-three release is flagged
                // as a popup trigger.
                canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), mods, x, y, 1,
                        button == MouseEvent.BUTTON3 && id == MouseEvent.MOUSE_RELEASED, button));
            }
        });
    }

    /** A class deleted from the diagram takes its association along; the other class stays. */
    @Test
    public void deleteFromDiagramTakesConnectedAssociation() throws Exception {
        editor = openClassDiagram();
        create("CreateClassMode", 100, 100);
        UPresentation kept = create("CreateClassMode", 100, 300);
        relate("CreateAssociationMode", 120, 110, 120, 310);
        select(120, 110);
        // The association connected to the deleted class leaves with it, so only the other class
        // remains on the diagram.
        JudeApp.post("DeleteFromDgm");
        List left = editor.getDiagram2().getPresentations();
        assertEquals(1, left.size());
        assertSame(kept, left.get(0));
    }
}
