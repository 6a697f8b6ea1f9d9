package JP.co.obnevio.caddies.doclets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import unnamed.AttributeReader;
import unnamed.Classifier;
import unnamed.Dependency;
import unnamed.ClassEditor;
import unnamed.InterfaceCreator;
import unnamed.JudeApp;
import unnamed.JudeRootDocBuilder;
import unnamed.ModelElement2;
import unnamed.JavaParameterEditor;
import unnamed.Operation;
import unnamed.OperationView;
import unnamed.PackageElement;
import unnamed.PackageEditor;
import unnamed.U;
import unnamed.UsageEditor;

/**
 * The doclets run as the README's example runs them: JudeRootDocBuilder plays javadoc's part,
 * building the RootDoc from a .jude file and calling the doclet's start. What they write is then
 * opened by the program.
 */
public class DocletJobsTest {

    /**
     * Every test starts from a new project. The No answer is given before the post so that a save
     * question raised by the new-project command is answered without a dialog. Messages are
     * cleared so that assertModelOpened's failure text shows only what the later open reported.
     */
    @Before
    public void startProgram() throws Exception {
        JudeApp.start();
        JudeApp.answer(JOptionPane.NO_OPTION);
        JudeApp.post("CreateNewPrjSeq");
        JudeApp.messages.clear();
    }

    /**
     * Saves a model with class Base in package JP.co.obnevio.caddies and packages
     * JP.co.obnevio.caddies.alpha (class Order, with an attribute and an operation returning a
     * Priced, realizing interface Priced) and JP.co.obnevio.caddies.beta (class Item, interface
     * Priced, whose operation takes a java.lang.String).
     */
    static File saveModel(File dir) throws Exception {
        U doc = new U();
        doc.initDefaultModel();
        // All model edits run inside one transaction, and saveAs comes only after the commit.
        doc.startTransaction();
        PackageEditor packages = new PackageEditor(doc);
        PackageElement p = (PackageElement) doc.getEntry("DefaultPackage");
        String[] path = { "JP", "co", "obnevio", "caddies" };
        // Each segment is created inside the previous package, so p ends as caddies, which holds
        // Base, alpha and beta.
        for (int i = 0; i < path.length; i++) {
            p = packages.createNamedPackageIn(p, path[i]);
        }
        // a class directly in the base package
        new ClassEditor(doc).createNamedElement(p, "Base");
        PackageElement alpha = packages.createNamedPackageIn(p, "alpha");
        PackageElement beta = packages.createNamedPackageIn(p, "beta");
        Classifier order = new ClassEditor(doc).createNamedElement(alpha, "Order");
        new AttributeReader(doc).createTypedAttribute(order, JUPrimitive.INT, "quantity");
        new ClassEditor(doc).createNamedElement(beta, "Item");
        Classifier priced = new InterfaceCreator(doc).createNamedInterface(beta, "Priced");
        // java.lang hangs from DefaultPackage, not from caddies, so the parameter type below is
        // java.lang.String.
        PackageElement lang = packages.createNamedPackageIn(packages.createNamedPackageIn(
                (PackageElement) doc.getEntry("DefaultPackage"), "java"), "lang");
        Operation price = new OperationView(doc).createNamedOperation(priced, "price");
        JavaParameterEditor parameters = new JavaParameterEditor(doc);
        parameters.createParameterWithKind(price, JUPrimitive.VOID, "price", UParameterDirectionKind.RETURN);
        parameters.createParameterWithKind(price, new ClassEditor(doc).createNamedElement(lang, "String"),
                "currency", UParameterDirectionKind.IN);
        // Order is the client and Priced the supplier. assertModelOpened expects this to be
        // Order's only client dependency after the round trip.
        new UsageEditor(doc).createUsage(order, priced);
        // a return type naming the interface, met before the interface's own package
        parameters.createParameterWithKind(new OperationView(doc).createNamedOperation(order, "pricing"), priced,
                "pricing", UParameterDirectionKind.RETURN);
        doc.commitTransaction();
        File file = new File(dir, "in.jude");
        doc.saveAs(file.getPath());
        return file;
    }

    static Classifier findClass(String name) {
        // Searches the project open in the program, not the saved model. The first classifier with
        // the name wins, and null means none.
        for (Iterator it = JudeApp.project().doc.entityIterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof Classifier && name.equals(((Classifier) o).getNameString())) {
                return (Classifier) o;
            }
        }
        return null;
    }

    static void assertModelOpened() {
        Classifier order = findClass("Order");
        assertNotNull(JudeApp.messages.toString(), order);
        assertNotNull(findClass("Item"));
        assertEquals("alpha", order.getNamespace().getNameString());
        // The one structural feature is the attribute quantity.
        assertEquals(1, order.getStructuralFeatures().size());
        // the realization: the class is the client, the interface the supplier
        assertEquals(1, order.getClientDependencys().size());
        Dependency realization = (Dependency) order.getClientDependencys().get(0);
        assertEquals("Priced", ((Classifier) realization.getSupplier().get(0)).getNameString());
    }

    /** The JavaToJudeDoclet writes a .jude file that the program opens. */
    @Test
    public void javaToJudeDocletWritesAProject() throws Exception {
        File dir = Files.createTempDirectory("doclet").toFile();
        File in = saveModel(dir);
        File out = new File(dir, "out.jude");
        // Options come first and the input .jude file last, as on a javadoc command line.
        JudeRootDocBuilder.main(new String[] { "-doclet",
                "JP.co.obnevio.caddies.doclets.JavaToJudeDoclet", "-judefile", out.getPath(),
                in.getPath() });
        assertTrue(out.isFile());
        JudeApp.post("OpenPrjSeq%" + out.getPath());
        assertModelOpened();
        // the interface's operation once; the doclet's helper classes of java.lang stay out
        assertEquals(1, findClass("Priced").getBehavioralFeatures().size());
        assertEquals("interface", ((ModelElement2) findClass("Priced").getStereotype()).getNameString());
        assertNull(findClass("Exception"));
    }

    /** The JomtRedDoclet writes a petal file that the program opens. */
    @Test
    public void jomtRedDocletWritesAPetalFile() throws Exception {
        File dir = Files.createTempDirectory("doclet").toFile();
        File in = saveModel(dir);
        JudeRootDocBuilder.main(new String[] { "-doclet",
                "JP.co.obnevio.caddies.doclets.JomtRedDoclet", "-d", dir.getPath(), in.getPath() });
        // With -d, the output is expected as model.red in that directory.
        File out = new File(dir, "model.red");
        assertTrue(out.isFile());
        JudeApp.post("OpenPrjSeq%" + out.getPath());
        assertModelOpened();
        // Base sits directly in the base package and must come through too.
        assertNotNull(findClass("Base"));
    }
}
