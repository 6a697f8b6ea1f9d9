package JP.co.obnevio.caddies.doclets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Tag;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

import unnamed.DocFilter;
import unnamed.DocRegistry;
import unnamed.DocletBase;
import unnamed.FieldDocImpl;
import unnamed.MethodDocImpl;
import unnamed.PackageDocRegistry;
import unnamed.ParameterImpl;
import unnamed.PrimitiveType;

/**
 * The HTML and petal doclets run over a small doc model built by hand.
 */
public class UMLDocletTest {

    /**
     * Builds package a.b with an abstract class Shape and a class Circle of the default
     * package that extends it.
     */
    static class Builder extends DocletBase {
        public RootDoc getRootDoc(String[][] options, ArrayList filenames) {
            DocRegistry.init();
            PackageDocRegistry pkg = PackageDocRegistry.getPackageDocImpl("a.b");
            DocRegistry shape = new DocRegistry("Shape", Modifier.PUBLIC | Modifier.ABSTRACT,
                    false, pkg);
            shape.setRawCommentText("A shape.\n@author me");
            DocRegistry circle = new DocRegistry("Circle", Modifier.PUBLIC, false,
                    PackageDocRegistry.getPackageDocImpl(""));
            circle.setSuperClass(shape);
            circle.addMember(new FieldDocImpl("radius", Modifier.PRIVATE, PrimitiveType.DOUBLE,
                    circle));
            MethodDocImpl area = new MethodDocImpl("area", Modifier.PUBLIC,
                    new Parameter[] { new ParameterImpl(shape, "s") }, PrimitiveType.DOUBLE,
                    DocRegistry.noClasses, circle);
            area.setRawCommentText(" * Computes the area.\n * @param s the shape\n * @return the area");
            circle.addMember(area);
            return new DocFilter(options);
        }
    }

    private static File tempDir() throws IOException {
        return Files.createTempDirectory("doclet").toFile();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void commentIsSplitIntoTextAndTags() {
        new Builder().getRootDoc(new String[0][], new ArrayList());
        MethodDocImpl area = (MethodDocImpl) DocRegistry.getClassDocImpl("Circle").methods()[0];
        assertEquals("Computes the area.", area.commentText());
        assertEquals("s", area.paramTags()[0].parameterName());
        assertEquals("the shape", area.paramTags()[0].parameterComment());
        Tag[] returns = area.tags("return");
        assertEquals(1, returns.length);
        assertEquals("the area", returns[0].text());
    }

    @Test
    public void writesClassPagesAndUmlPages() throws IOException {
        File dir = tempDir();
        boolean ok = new Builder().start(new String[] { "-doclet",
                "JP.co.obnevio.caddies.doclets.UMLDoclet", "-d", dir.getPath(), "-private",
                "-header", "<b>HEADER</b>", "JUDE" });
        assertTrue(ok);
        String circle = read(new File(dir, "Circle.html"));
        assertTrue(circle.indexOf("<b>HEADER</b>") >= 0);
        assertTrue(circle.indexOf("<A HREF=\"a/b/Shape.html\">Shape</A>") >= 0);
        assertTrue(circle.indexOf("Computes the area.") >= 0);
        String uml = read(new File(dir, "uml-Circle.html"));
        assertTrue(uml.indexOf("-radius : double") >= 0);
        assertTrue(uml.indexOf("+area(s : ") >= 0);
        assertTrue(new File(dir, "a/b/uml-Shape.html").isFile());
        assertTrue(new File(dir, "index.html").isFile());
    }

    @Test
    public void privateMembersNeedThePrivateOption() {
        new Builder().getRootDoc(new String[0][], new ArrayList());
        new DocFilter(new String[][] { { "-public" } });
        FieldDocImpl radius = (FieldDocImpl) DocRegistry.getClassDocImpl("Circle").fields()[0];
        assertTrue(!DocFilter.isIncluded(radius));
        new DocFilter(new String[][] { { "-private" } });
        assertTrue(DocFilter.isIncluded(radius));
    }

    @Test
    public void writesABalancedPetalFile() throws IOException {
        File dir = tempDir();
        boolean ok = new Builder().start(new String[] { "-doclet",
                "JP.co.obnevio.caddies.doclets.RedDoclet", "-d", dir.getPath(), "-private" });
        assertTrue(ok);
        String petal = read(new File(dir, "model.red"));
        assertTrue(petal.startsWith("(object Petal"));
        assertTrue(petal.indexOf("(object Class_Category \"a.b\"") >= 0);
        assertTrue(petal.indexOf("supplier\t\"Logical View::a.b::Shape\"") >= 0);
        int depth = 0;
        boolean inString = false;
        for (int i = 0; i < petal.length(); i++) {
            char c = petal.charAt(i);
            if (c == '"' && petal.charAt(i - 1) != '\\') {
                inString = !inString;
            } else if (!inString && c == '(') {
                depth++;
            } else if (!inString && c == ')') {
                depth--;
                assertTrue(depth >= 0);
            }
        }
        assertEquals(0, depth);
    }
}
