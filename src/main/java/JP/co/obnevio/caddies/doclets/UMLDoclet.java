/*
 * Extends the standard HTML doclet: start first lets the standard doclet write its pages, then
 * writes one UML page for each class of the root. Each page links back to the class's Javadoc page
 * and to the index. It then shows a three-row table (name, attributes, operations) and lists
 * generalizations and realizations, linking each supertype whose UML page belongs to this run.
 */
package JP.co.obnevio.caddies.doclets;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.javadoc.RootDoc;
import com.sun.tools.doclets.DocletAbortException;
import com.sun.tools.doclets.standard.Standard;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Doclet writing the standard HTML pages and, beside each class page "C.html", a page
 * "uml-C.html" that shows the class as a UML class box with its attributes, operations and
 * relations. The "[UML]" link of the page header leads there.
 */
public class UMLDoclet extends Standard {

    /**
     * The options are those of the standard doclet.
     */
    public static int optionLength(String option) {
        // Adds no options of its own, so exactly the standard ones are accepted.
        return Standard.optionLength(option);
    }

    public static boolean start(RootDoc root) {
        // When the standard pages fail, no UML page is written.
        if (!Standard.start(root)) {
            return false;
        }
        ClassDoc[] classes = root.classes();
        try {
            for (int i = 0; i < classes.length; i++) {
                writeUmlPage(classes[i]);
            }
        } catch (IOException e) {
            // The error is reported first, then the run is aborted; the exception is not caught
            // inside start.
            root.printError(e.toString());
            throw new DocletAbortException(e.toString());
        }
        return true;
    }

    /**
     * Writes "uml-C.html" in the folder of the class page "C.html".
     */
    protected static void writeUmlPage(ClassDoc cd) throws IOException {
        // Relative prefix from the class's folder back to the output root, used for the index link
        // and for links across packages.
        String root = pathToRoot(cd.containingPackage());
        PrintWriter out = openPage(packagePath(cd.containingPackage()) + "uml-" + cd.name() + ".html",
                cd.name() + " (UML)");
        // The class page sits in the same folder, so its plain file name is enough as a link.
        out.println("<P><A HREF=\"" + cd.name() + ".html\">[Javadoc]</A> | <A HREF=\"" + root
                + "index.html\">Index</A>");
        out.println("<HR>");
        out.println("<TABLE BORDER=\"1\" CELLPADDING=\"4\" CELLSPACING=\"0\">");

        // Name compartment.
        out.print("<TR><TD ALIGN=\"center\" BGCOLOR=\"#FFFFCC\">");
        if (cd.isInterface()) {
            out.print("&laquo;interface&raquo;<BR>");
        }
        String name = escape(cd.name());
        // Abstract classes are set in italics; interfaces get the stereotype line instead.
        if (cd.isAbstract() && !cd.isInterface()) {
            name = "<I>" + name + "</I>";
        }
        out.println("<B>" + name + "</B></TD></TR>");

        // Attribute compartment.
        out.println("<TR><TD><CODE>");
        FieldDoc[] fields = cd.fields();
        for (int i = 0; i < fields.length; i++) {
            // Each attribute is written as visibility, name and type, e.g. a private static field
            // count gives "-count : " plus the type from typeLink, all underlined.
            String line = visibility(fields[i]) + escape(fields[i].name()) + " : "
                    + typeLink(fields[i].type(), root);
            out.println(underlineStatic(fields[i], line) + "<BR>");
        }
        out.println("</CODE></TD></TR>");

        // Operation compartment.
        out.println("<TR><TD><CODE>");
        MethodDoc[] methods = cd.methods();
        for (int i = 0; i < methods.length; i++) {
            // Built as "+name(p : T, q : U) : R", with parameters separated by commas and the
            // result part written only when a return type is present.
            StringBuffer line = new StringBuffer();
            line.append(visibility(methods[i]));
            line.append(escape(methods[i].name()));
            line.append('(');
            Parameter[] parameters = methods[i].parameters();
            for (int j = 0; j < parameters.length; j++) {
                if (j > 0) {
                    line.append(", ");
                }
                line.append(escape(parameters[j].name()));
                line.append(" : ");
                line.append(typeLink(parameters[j].type(), root));
            }
            line.append(')');
            if (methods[i].returnType() != null) {
                line.append(" : ");
                line.append(typeLink(methods[i].returnType(), root));
            }
            String text = underlineStatic(methods[i], line.toString());
            // Italics wrap the underline, so an abstract static member gets both.
            if (methods[i].isAbstract()) {
                text = "<I>" + text + "</I>";
            }
            out.println(text + "<BR>");
        }
        out.println("</CODE></TD></TR>");
        out.println("</TABLE>");

        // Relations to the supertypes.
        if (cd.superclass() != null) {
            out.println("<P>Generalization: " + umlLink(cd.superclass(), root));
        }
        ClassDoc[] interfaces = cd.interfaces();
        for (int i = 0; i < interfaces.length; i++) {
            // An interface's super-interfaces are listed as generalizations, while a class
            // realizes its interfaces.
            out.println("<P>" + (cd.isInterface() ? "Generalization: " : "Realization: ")
                    + umlLink(interfaces[i], root));
        }
        closePage(out);
    }

    /**
     * The UML visibility mark of a member.
     */
    protected static String visibility(ProgramElementDoc doc) {
        // Package-private members match none of the three tests and get "~".
        if (doc.isPublic()) {
            return "+";
        } else if (doc.isProtected()) {
            return "#";
        } else if (doc.isPrivate()) {
            return "-";
        }
        return "~";
    }

    /**
     * Class-scope members are underlined, as UML shows them.
     */
    protected static String underlineStatic(ProgramElementDoc doc, String text) {
        return doc.isStatic() ? "<U>" + text + "</U>" : text;
    }

    /**
     * A link to the UML page of a documented class, or its plain name.
     */
    protected static String umlLink(ClassDoc cd, String root) {
        // Only a class held in documented becomes a link to its UML page through root; any other
        // class shows its escaped qualified name as plain text.
        if (documented.contains(cd)) {
            return "<A HREF=\"" + root + packagePath(cd.containingPackage()) + "uml-" + cd.name()
                    + ".html\">" + escape(cd.qualifiedName()) + "</A>";
        }
        return escape(cd.qualifiedName());
    }
}
