/*
 * Checks that a model built in one transaction is still there after saveAs and load. It also
 * checks that a link end returns the qualifier value added to it, that a cloned residence holds
 * objects other than its source's component and resident, and that loading a plain text file
 * throws StreamCorruptedException. The save test builds a package, class, attribute, operation,
 * diagram and two presentations with editing helpers that each take doc, commits, saves to a temp
 * file, loads it into a fresh U and looks the elements up again. findByName does the lookup by
 * scanning entityIterator.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.Iterator;

import org.junit.Test;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLinkImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEndImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponentImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidenceImp;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

/**
 * The UML document: a model built with the program's own editing helpers survives saveAs and load.
 */
public class ModelDocumentTest {

    /**
     * Returns the first entity that is of the given type and has the given name. fail throws an
     * AssertionError when nothing matches, so the final return null is never reached and only
     * satisfies the compiler.
     */
    static Object findByName(U doc, String name, Class type) {
        for (Iterator i = doc.entityIterator(); i.hasNext();) {
            Object o = i.next();
            // The isInstance check comes before the cast, so entities of other types never reach
            // the cast.
            if (type.isInstance(o) && name.equals(((ModelElement2) o).getNameString())) {
                return o;
            }
        }
        fail("no " + type.getName() + " named " + name);
        return null;
    }

    @Test
    public void projectSurvivesSaveAndLoad() throws Exception {
        U doc = new U();
        // The default model provides the DefaultPackage and DefaultClassDiagram entries this test
        // reads.
        doc.initDefaultModel();
        PackageElement root = (PackageElement) doc.getEntry("DefaultPackage");

        // All edits sit in one transaction, committed before saving.
        doc.startTransaction();
        PackageElement shop = new PackageEditor(doc).createNamedPackageIn(root, "shop");
        Classifier order = new ClassEditor(doc).createNamedElement(shop, "Order");
        new AttributeReader(doc).createTypedAttribute(order, JUPrimitive.INT, "quantity");
        OperationView operations = new OperationView(doc);
        // setName names the operation just created on order; the loaded class must report it as
        // total.
        operations.createOperation(order);
        operations.setName("total");
        DiagramBuilder diagrams = new DiagramBuilder(doc);
        // As with operations, the name and type set next apply to the diagram just created.
        diagrams.createDiagram(shop);
        diagrams.setName("Shop Diagram");
        diagrams.setDiagramType("Class Diagram");
        // a component and a node shown with their namespace path
        ComponentPresentation component = new ComponentPresentation();
        // The values 1 and 2 differ so that the sum after loading, 3, covers both presentations in
        // one check.
        component.setPathVisibility(1);
        doc.addEntity(component);
        NodePresentation node = new NodePresentation();
        node.setPathVisibility(2);
        doc.addEntity(node);
        doc.commitTransaction();

        File file = File.createTempFile("model", ".jude");
        file.deleteOnExit();
        // The model is written to the temp file's path and read back below into a separate, fresh
        // instance.
        doc.saveAs(file.getPath());

        U loaded = new U();
        loaded.load(file.getPath());
        Classifier c = (Classifier) loaded.findElementsByName("Order").next();
        assertEquals("shop", c.getNamespace().getNameString());
        Attribute quantity = (Attribute) c.getStructuralFeatures().get(0);
        assertEquals("quantity", quantity.getNameString());
        // assertSame requires the loaded attribute's type to be the shared JUPrimitive.INT
        // instance, not an equal copy.
        assertSame(JUPrimitive.INT, quantity.getType());
        assertEquals("total", ((Operation) c.getBehavioralFeatures().get(0)).getNameString());
        Diagram d = (Diagram) findByName(loaded, "Shop Diagram", Diagram.class);
        assertEquals("Class Diagram", d.getDiagramType());
        assertNotNull(loaded.getEntry("DefaultClassDiagram"));
        int paths = 0;
        for (Iterator i = loaded.entityIterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof ComponentPresentation || o instanceof NodePresentation) {
                paths += ((ClassifierPresentation) o).getPathVisibility();
            }
        }
        // 1 from the component plus 2 from the node gives 3.
        assertEquals(3, paths);
    }

    /** A link end gives back the qualifier value added to it. */
    @Test
    public void linkEndGivesBackItsQualifierValue() {
        ULinkEndImp end = new ULinkEndImp();
        UAttributeLinkImp value = new UAttributeLinkImp();
        end.addQualifierValue(value);
        assertSame(value, end.getQualifierValue(0));
    }

    /** A residence as link makes it, without a visibility, clones with copies of its component and resident. */
    @Test
    public void residenceClones() {
        UComponentImp component = new UComponentImp();
        UClassifierImp resident = new UClassifierImp();
        U doc = new U();
        doc.startTransaction();
        // The link is made inside a transaction on doc, like the other model edits.
        ElementResidence residence = new ElementResidenceEditor(doc).link(resident, component);
        doc.commitTransaction();
        ElementResidence copy = (ElementResidence) ((UElementResidenceImp) residence).clone();
        // The copy's container and resident must be objects other than the originals.
        assertNotSame(component, copy.getContainer());
        assertNotSame(resident, copy.getResident());
    }

    @Test
    public void loadingAFileThatIsNoProjectFails() throws Exception {
        // The temp file is deleted when the JVM exits.
        File file = File.createTempFile("notes", ".jude");
        file.deleteOnExit();
        FileWriter w = new FileWriter(file);
        w.write("this is no project\n");
        w.close();
        try {
            // A StreamCorruptedException passes the test, any other exception propagates and fails
            // it, and a load that returns reaches fail.
            new U().load(file.getPath());
            fail("loaded a text file");
        } catch (StreamCorruptedException expected) {
        }
    }
}
