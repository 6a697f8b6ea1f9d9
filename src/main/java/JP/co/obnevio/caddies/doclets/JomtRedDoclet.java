/*
 * Changes the inherited RedDoclet output so that class categories under the base package are
 * written as nested headers, one per package segment, each closed later by its own footer. Javadoc
 * calls the static start, which applies the command-line options to the shared configuration
 * before generating; a DocletAbortException makes it return false.
 */
package JP.co.obnevio.caddies.doclets;

import com.sun.javadoc.RootDoc;
import com.sun.tools.doclets.DocletAbortException;

import java.io.IOException;
import java.io.PrintWriter;

public class JomtRedDoclet extends RedDoclet {

    protected final String basePackage = "JP.co.obnevio.caddies";

    /**
     * The configuration must take root's options before the doclet is built and generation starts.
     */
    public static boolean start(RootDoc root) throws IOException {
        try {
            configuration().setOptions(root);
            JomtRedDoclet doclet = new JomtRedDoclet();
            doclet.startGeneration(root);
            return true;
        } catch (DocletAbortException ex) {
            return false;
        }
    }

    // @override
    protected void startClassCategory(PrintWriter out, String category) {
        // "JP.co.obnevio.caddies.uml.java" gives headers "JP.co.obnevio.caddies", "uml" and "java". After
        // 10 split segments the rest is written as one header. A category that does not extend
        // past the base with a dot gets a single header.
        if (category.startsWith(basePackage + ".")) {
            // Special group
            writeCategoryHeader(out, basePackage);
            category = category.substring(basePackage.length() + 1);
            int level = 0;
            while (level < 10 && category.indexOf(".") >= 0) {
                String subCategory =
                    category.substring(0, category.indexOf("."));
                writeCategoryHeader(out, subCategory);
                category =
                    category.substring(subCategory.length() + 1);
                level++;
            }
            writeCategoryHeader(out, category);
        } else {
            writeCategoryHeader(out, category);
        }
    }

    // @override
    protected void writeCategoryHeader(PrintWriter out, String category) {
        // Each call opens one category, which writeCategoryFooter closes.
        super.writeCategoryHeader(out, category);
    }

    // @override
    protected void endClassCategory(PrintWriter out, String category) {
        // Footers must balance the headers written by startClassCategory, so the same splitting
        // runs with the same counts: one for the base, one per loop segment, one for the rest, so
        // "JP.co.obnevio.caddies.uml.java" gives three.
        if (category.startsWith(basePackage + ".")) {
            writeCategoryFooter(out);
            // Special group
            category = category.substring(basePackage.length() + 1);
            int level = 0;
            while (level < 10 && category.indexOf(".") >= 0) {
                String subCategory =
                    category.substring(0, category.indexOf("."));
                writeCategoryFooter(out);
                category =
                    category.substring(subCategory.length() + 1);
                level++;
            }
            writeCategoryFooter(out);
        } else {
            writeCategoryFooter(out);
        }
    }

    // @override
    protected void writeCategoryFooter(PrintWriter out) {
        // Writes only a tab and two closing parentheses, with no line break.
        out.print("\t))");
    }
}
