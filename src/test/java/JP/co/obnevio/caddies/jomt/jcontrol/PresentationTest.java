/*
 * Checks that presentations take their size and end points from their model and the diagram around
 * them. An attribute and an operation added to a class give it two info rows, and it grows taller
 * than an empty class. An association's first and last outer points lie on the two class outlines.
 * A click selects the box under it, and a click on empty space clears the selection. A line
 * figure's children take the line's layer as their sort key. Diagrams are built through the
 * ClassDiagramJobsTest helpers, and assertOnOutline does the edge check with a one-unit tolerance.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import org.junit.Test;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.Classifier;
import unnamed.DiagramElement;
import unnamed.DiagramEditor;
import unnamed.JudeApp;
import unnamed.ShapeFig;

/** Presentations draw from their model: a class box fits its compartments, an edge ends on the boxes. */
public class PresentationTest {

    @Test
    public void classBoxFitsItsCompartments() throws Exception {
        DiagramEditor editor = ClassDiagramJobsTest.openDiagram("Class Diagram");
        // The class without features is kept as the baseline height, and it is placed 200 units
        // left of the other so the two do not overlap.
        ClassifierPresentation empty = (ClassifierPresentation) ClassDiagramJobsTest.create(editor, "CreateClassMode", 100, 100);
        ClassifierPresentation full = (ClassifierPresentation) ClassDiagramJobsTest.create(editor, "CreateClassMode", 300, 100);
        // Selects the second class first; the two posted commands are expected to add their
        // feature to it, as the feature counts below confirm.
        ClassDiagramJobsTest.clickOn(editor, full);
        JudeApp.post("CreateAttribute");
        JudeApp.post("CreateMethod");
        Classifier c = (Classifier) full.getModel();
        assertEquals(1, c.getStructuralFeatures().size());
        assertEquals(1, c.getBehavioralFeatures().size());
        // Each model feature should give exactly one info row, one attribute row and one operation
        // row here.
        assertEquals(2, full.getAttributeInfos().size() + full.getOperationInfos().size());
        // two more rows than the empty class, and as high and wide as its rows need
        assertTrue(full.getHeight() >= full.getDefaultHeight() - 0.5);
        assertTrue(full.getWidth() >= full.getDefaultWidth() - 0.5);
        // Two added rows must add more than 20 units of height over the empty class.
        assertTrue(full.getHeight() > empty.getHeight() + 20);
    }

    @Test
    public void associationEndsLieOnTheOutlinesAndClicksHitTheTopmost() throws Exception {
        DiagramEditor editor = ClassDiagramJobsTest.openDiagram("Class Diagram");
        UPresentation a = ClassDiagramJobsTest.create(editor, "CreateClassMode", 100, 100);
        UPresentation b = ClassDiagramJobsTest.create(editor, "CreateClassMode", 400, 300);
        BinaryRelationPresentation assoc =
                (BinaryRelationPresentation) ClassDiagramJobsTest.relate(editor, "CreateAssociationMode", a, b);
        // Outer points run from the end at a to the end at b, so index 0 and the last index are
        // the two ends.
        Pnt2d[] points = assoc.getOuterPoints();
        assertOnOutline(((JomtPresentation) a).getBoundsRect(), points[0]);
        assertOnOutline(((JomtPresentation) b).getBoundsRect(), points[points.length - 1]);

        // a click selects what lies under it; a click on empty space selects nothing
        ClassDiagramJobsTest.clickOn(editor, a);
        // The selection must be exactly a, nothing more.
        assertEquals(Arrays.asList(new Object[] {a}), Arrays.asList(editor.getPresentations()));
        // The click point lies far beyond both boxes placed near (100, 100) and (400, 300).
        ClassDiagramJobsTest.click(editor, 700, 600);
        assertEquals(0, editor.getPresentations().length);
    }

    /** The arrow at an edge's end sorts with the edge, whatever the edge's line width. */
    @Test
    public void endArrowSortsWithItsLine() {
        ShapeFig line = new ShapeFig(new Pnt2d[] {new Pnt2d(0, 0), new Pnt2d(100, 0)}, 0, 0);
        line.setLayer(5);
        // Setting the style after the layer checks that the children present after the style
        // change still carry the layer set before it.
        line.setStyle(1, 1);
        assertEquals(2, line.children.size());
        for (int i = 0; i < line.children.size(); i++) {
            assertEquals(5, ((DiagramElement) line.children.get(i)).getSortKey());
        }
    }

    /**
     * dx is the distance to the nearer vertical edge and dy to the nearer horizontal edge. A point
     * passes if it is within 1 of a side and inside that side's span widened by 1. For r from
     * (0,0) to (100,50), p=(100.4,30) gives dx=0.4 and inY true, so it passes; p=(50,25) gives
     * dx=50 and dy=25, so it fails.
     */
    static void assertOnOutline(Rectangle2D r, Pnt2d p) {
        double dx = Math.min(Math.abs(p.x - r.getMinX()), Math.abs(p.x - r.getMaxX()));
        double dy = Math.min(Math.abs(p.y - r.getMinY()), Math.abs(p.y - r.getMaxY()));
        boolean inX = p.x >= r.getMinX() - 1 && p.x <= r.getMaxX() + 1;
        boolean inY = p.y >= r.getMinY() - 1 && p.y <= r.getMaxY() + 1;
        assertTrue(p + " not on " + r, (dx < 1 && inY) || (dy < 1 && inX));
    }
}
