/*
 * Javadoc doclet that turns the documented classes into one petal text file. The static start
 * entry reads -d and -ptlfile into the shared Configuration. A fresh instance then writes the file
 * in one pass: a fixed header, the root category, then the classes grouped by sorted package name,
 * with each named package wrapped by the category hooks. Every object gets a quid from newQuid,
 * built from a base fixed per instance plus a counter; each class keeps one quid in the quids
 * table, so relations point at it whether written before or after it. Output is nested
 * parenthesised lists, opened by one write and closed by a later one, so the order of writes must
 * be kept.
 */
package JP.co.obnevio.caddies.doclets;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Type;
import com.sun.tools.doclets.DocletAbortException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Doclet writing the classes of a RootDoc as a petal model file (the format PtlParser reads):
 * one Class_Category per package, holding its classes with their attributes, operations,
 * superclasses and realized interfaces. Subclasses may change how a package is written as
 * categories through the category header and footer hooks.
 */
public class RedDoclet {

    /**
     * Options of a run: the output folder (-d) and the file name (-ptlfile).
     */
    public static class Configuration {
        /**
         * Default output folder, the working directory, kept when no -d option is given.
         */
        public String destDir = ".";
        /**
         * Default file name inside destDir, kept when no -ptlfile option is given.
         */
        public String fileName = "model.red";

        /**
         * Reads the options of the root; an output folder that does not exist aborts the run.
         */
        public void setOptions(RootDoc root) {
            // Each row is one option followed by its values; optionLength declares one value for
            // both options handled here, so that value sits at index 1.
            String[][] options = root.options();
            for (int i = 0; i < options.length; i++) {
                // Rows are read in order, so a repeated option keeps its last value; every other
                // option is ignored.
                if (options[i][0].equals("-d")) {
                    destDir = options[i][1];
                } else if (options[i][0].equals("-ptlfile")) {
                    fileName = options[i][1];
                }
            }
            // Checked after the loop, so the default "." is tested too when -d is absent.
            if (!new File(destDir).isDirectory()) {
                root.printError("destination directory not found: " + destDir);
                // start catches this abort and returns false, so no file is written.
                throw new DocletAbortException(destDir);
            }
        }

        public File getOutputFile() {
            return new File(destDir, fileName);
        }
    }

    /**
     * A single static instance: setOptions only overwrites the options it finds, so values from an
     * earlier run in the same VM remain when a later run omits them.
     */
    private static Configuration configuration = new Configuration();

    /**
     * Quid of each class by qualified name, so references use the quid of their target.
     */
    protected Hashtable quids = new Hashtable();

    /**
     * Counter that newQuid appends to quidBase and increments on every call, which keeps the quids
     * of one instance distinct.
     */
    private int quidCount = 0;

    /**
     * Seconds since the epoch in upper-case hex, taken once per instance; every quid this instance
     * writes starts with it.
     */
    private String quidBase = Long.toHexString(System.currentTimeMillis() / 1000).toUpperCase();

    public static Configuration configuration() {
        return configuration;
    }

    /**
     * 2 means the option plus one value; 0 tells javadoc the option is not one of this doclet's.
     */
    public static int optionLength(String option) {
        if (option.equals("-d") || option.equals("-ptlfile")) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns false only when the options abort the run; an IOException from writing propagates to
     * javadoc.
     */
    public static boolean start(RootDoc root) throws IOException {
        try {
            configuration().setOptions(root);
            RedDoclet doclet = new RedDoclet();
            doclet.startGeneration(root);
            return true;
        } catch (DocletAbortException ex) {
            return false;
        }
    }

    /**
     * Writes the file: the petal header, then the logical view with a category per package.
     */
    public void startGeneration(RootDoc root) throws IOException {
        File file = configuration().getOutputFile();
        // The platform charset, as OpenPtlCommand reads these files with it.
        PrintWriter out = new PrintWriter(new FileWriter(file));
        out.println("(object Petal");
        out.println("\tversion\t42");
        out.println("\t_written\t\"RedDoclet\"");
        out.println("\tcharSet\t0)");
        out.println();
        out.println("(object Design \"Logical View\"");
        out.println("\tis_unit\tTRUE");
        out.println("\tis_loaded\tTRUE");
        out.println("\troot_category\t(object Class_Category \"Logical View\"");
        // The root category takes the first quid of the instance, made from counter value 0.
        out.println("\t\tquid\t\"" + newQuid() + "\"");
        out.println("\t\texportControl\t\"Public\"");
        out.println("\t\tglobal\tTRUE");
        // print, not println: the list stays open, each category and class starts with its own
        // println, and the ")" written after the loop closes it.
        out.print("\t\tlogical_models\t(list unit_reference_list");

        // Classes are grouped by package, in the order of the package names.
        ClassDoc[] classes = root.classes();
        // byPackage maps a package name to its classes in root order; packageNames records each
        // name once, when first seen.
        Hashtable byPackage = new Hashtable();
        List packageNames = new ArrayList();
        for (int i = 0; i < classes.length; i++) {
            PackageDoc pkg = classes[i].containingPackage();
            // A class with no package is filed under the empty name.
            String name = (pkg == null) ? "" : pkg.name();
            List members = (List) byPackage.get(name);
            if (members == null) {
                members = new ArrayList();
                byPackage.put(name, members);
                packageNames.add(name);
            }
            members.add(classes[i]);
        }
        // In String order the empty name sorts first, so default-package classes come before every
        // category.
        Collections.sort(packageNames);
        for (int i = 0; i < packageNames.size(); i++) {
            String name = (String) packageNames.get(i);
            List members = (List) byPackage.get(name);
            // Classes of the default package stay directly in the logical view.
            if (name.length() > 0) {
                // Each startClassCategory is matched by endClassCategory after the package's
                // classes, so overrides must keep their opening and closing parentheses balanced.
                startClassCategory(out, name);
            }
            for (int j = 0; j < members.size(); j++) {
                writeClass(out, (ClassDoc) members.get(j));
            }
            if (name.length() > 0) {
                endClassCategory(out, name);
            }
        }
        // Closes the logical_models list opened in the root category.
        out.println(")");
        // Closes the root category; the next line closes the Design object.
        out.println("\t\tlogical_presentations\t(list unit_reference_list))");
        out.println("\t)");
        // PrintWriter throws no IOException; close flushes, and checkError then reveals any failed
        // write, which is turned into an IOException for the caller.
        out.close();
        if (out.checkError()) {
            throw new IOException("cannot write " + file);
        }
    }

    /**
     * Hook called before a package's classes; the default writes the standard header, and a
     * subclass may override it to write the category another way.
     */
    protected void startClassCategory(PrintWriter out, String category) {
        writeCategoryHeader(out, category);
    }

    /**
     * Opens a category and its list of contents; writeCategoryFooter closes both.
     */
    protected void writeCategoryHeader(PrintWriter out, String category) {
        out.println();
        out.println("\t(object Class_Category " + quote(category));
        out.println("\t\tquid\t\"" + newQuid() + "\"");
        out.println("\t\texportControl\t\"Public\"");
        // The list is left open, with no newline, so the classes written next fall inside it.
        out.print("\t\tlogical_models\t(list unit_reference_list");
    }

    /**
     * Hook called after a package's classes, with the same name that startClassCategory received.
     */
    protected void endClassCategory(PrintWriter out, String category) {
        writeCategoryFooter(out);
    }

    protected void writeCategoryFooter(PrintWriter out) {
        // Closes the logical_models list and then the Class_Category object.
        out.print("\t))");
    }

    /**
     * Writes one class with its relations, attributes and operations.
     */
    protected void writeClass(PrintWriter out, ClassDoc cd) {
        // Starts a new line, because the previous write ended with print.
        out.println();
        out.println("\t(object Class " + quote(cd.name()));
        // quidOf, not newQuid: a relation to this class written earlier already took this quid
        // from the table.
        out.println("\t\tquid\t\"" + quidOf(cd) + "\"");
        writeDocumentation(out, "\t\t", cd.commentText());
        if (cd.isInterface()) {
            out.println("\t\tstereotype\t\"Interface\"");
        }
        // Javadoc gives no superclass for interfaces or java.lang.Object, so those get no
        // superclasses list here.
        if (cd.superclass() != null) {
            out.println("\t\tsuperclasses\t(list inheritance_relationship_list");
            writeRelationship(out, "Inheritance_Relationship", cd.superclass());
            out.println(")");
        }
        ClassDoc[] interfaces = cd.interfaces();
        if (interfaces.length > 0) {
            // An interface extends its interfaces; a class realizes them.
            if (cd.isInterface()) {
                out.println("\t\tsuperclasses\t(list inheritance_relationship_list");
            } else {
                out.println("\t\trealized_interfaces\t(list realize_rel_list");
            }
            for (int i = 0; i < interfaces.length; i++) {
                writeRelationship(out, cd.isInterface() ? "Inheritance_Relationship"
                        : "Realize_Relationship", interfaces[i]);
            }
            out.println(")");
        }
        MethodDoc[] methods = cd.methods();
        if (methods.length > 0) {
            out.println("\t\toperations\t(list Operations");
            for (int i = 0; i < methods.length; i++) {
                writeOperation(out, methods[i]);
            }
            out.println(")");
        }
        FieldDoc[] fields = cd.fields();
        if (fields.length > 0) {
            out.println("\t\tclass_attributes\t(list class_attribute_list");
            for (int i = 0; i < fields.length; i++) {
                writeAttribute(out, fields[i]);
            }
            out.println(")");
        }
        // Javadoc reports interfaces as abstract, so they are excluded here and keep only the
        // Interface stereotype.
        if (cd.isAbstract() && !cd.isInterface()) {
            out.println("\t\tabstract\tTRUE");
        }
        // Closes the Class object without a newline; the next class or the list's closing
        // parenthesis follows it.
        out.print("\t\tlanguage\t\"Java\")");
    }

    /**
     * Writes one relation object: supplier is the target's path from referenceName and quidu its
     * quid from the table. For example, a class extending a.b.C gets supplier "Logical
     * View::a.b::C" and the same quid as C's own entry; a target outside the run still gets a quid
     * from the table.
     */
    protected void writeRelationship(PrintWriter out, String kind, ClassDoc supplier) {
        out.println("\t\t\t(object " + kind);
        out.println("\t\t\t\tquid\t\"" + newQuid() + "\"");
        out.println("\t\t\t\tsupplier\t" + quote(referenceName(supplier)));
        // Closes the relation object; the caller closes the surrounding list.
        out.print("\t\t\t\tquidu\t\"" + quidOf(supplier) + "\")");
    }

    protected void writeOperation(PrintWriter out, MethodDoc method) {
        out.println("\t\t\t(object Operation " + quote(method.name()));
        out.println("\t\t\t\tquid\t\"" + newQuid() + "\"");
        writeDocumentation(out, "\t\t\t\t", method.commentText());
        Parameter[] parameters = method.parameters();
        if (parameters.length > 0) {
            out.println("\t\t\t\tparameters\t(list Parameters");
            for (int i = 0; i < parameters.length; i++) {
                out.println("\t\t\t\t\t(object Parameter " + quote(parameters[i].name()));
                out.println("\t\t\t\t\t\ttype\t" + quote(typeName(parameters[i].type())) + ")");
            }
            // Closes the Parameters list.
            out.println("\t\t\t\t\t)");
        }
        // A constructor has no return type and gets no result.
        if (method.returnType() != null) {
            out.println("\t\t\t\tresult\t" + quote(typeName(method.returnType())));
        }
        // Synchronized methods are written as Synchronous and all others as Sequential.
        out.println("\t\t\t\tconcurrency\t"
                + (method.isSynchronized() ? "\"Synchronous\"" : "\"Sequential\""));
        if (method.isAbstract()) {
            out.println("\t\t\t\tabstract\tTRUE");
        }
        if (method.isStatic()) {
            out.println("\t\t\t\tstatic\tTRUE");
        }
        out.println("\t\t\t\topExportControl\t" + quote(exportControl(method)));
        // Closes the Operation object; writeClass writes the closing parenthesis of the list.
        out.print("\t\t\t\tuid\t0)");
    }

    protected void writeAttribute(PrintWriter out, FieldDoc field) {
        out.println("\t\t\t(object ClassAttribute " + quote(field.name()));
        out.println("\t\t\t\tquid\t\"" + newQuid() + "\"");
        writeDocumentation(out, "\t\t\t\t", field.commentText());
        out.println("\t\t\t\ttype\t" + quote(typeName(field.type())));
        if (field.isStatic()) {
            out.println("\t\t\t\tstatic\tTRUE");
        }
        // Closes the attribute object without a newline.
        out.print("\t\t\t\texportControl\t" + quote(exportControl(field)) + ")");
    }

    /**
     * A text with line breaks or quotes is written as "|" lines.
     */
    protected void writeDocumentation(PrintWriter out, String indent, String text) {
        // A null or empty comment writes no documentation entry at all.
        if (text == null || text.length() == 0) {
            return;
        }
        // Only one-line text with no quote is written as a quoted string, e.g. Adds two values
        // becomes documentation "Adds two values".
        if (text.indexOf('\n') < 0 && text.indexOf('"') < 0 && text.indexOf('\r') < 0) {
            out.println(indent + "documentation\t" + quote(text));
            return;
        }
        // The key ends the line, and the text follows as lines that start with "|" at column 0.
        out.println(indent + "documentation\t");
        // CRLF is tried before CR and LF alone, so it counts as one break; split drops trailing
        // empty strings, so "a\r\nb\n" gives just the lines |a and |b.
        String[] lines = text.split("\r\n|\r|\n");
        for (int i = 0; i < lines.length; i++) {
            out.println("|" + lines[i]);
        }
    }

    /**
     * Maps Java access to petal export control; a package-private member matches none of the three
     * tests and becomes Implementation.
     */
    protected String exportControl(ProgramElementDoc doc) {
        if (doc.isPublic()) {
            return "Public";
        } else if (doc.isProtected()) {
            return "Protected";
        } else if (doc.isPrivate()) {
            return "Private";
        }
        return "Implementation";
    }

    /**
     * The qualified name of a type with its array brackets, e.g. "java.lang.String[]".
     */
    protected String typeName(Type type) {
        // dimension adds one "[]" per array level, e.g. an int[][] parameter gives "int[][]".
        return type.qualifiedTypeName() + type.dimension();
    }

    /**
     * The path of a class in the logical view, e.g. "Logical View::a.b::C".
     */
    protected String referenceName(ClassDoc cd) {
        // A class with a null or empty package name gets no package segment: "Logical View::C".
        PackageDoc pkg = cd.containingPackage();
        if (pkg == null || pkg.name().length() == 0) {
            return "Logical View::" + cd.name();
        }
        return "Logical View::" + pkg.name() + "::" + cd.name();
    }

    protected String quidOf(ClassDoc cd) {
        // Keyed by qualified name, so classes with the same simple name in different packages get
        // distinct quids.
        String quid = (String) quids.get(cd.qualifiedName());
        if (quid == null) {
            // The first request for a class, whether as a target or as the class itself, fixes its
            // quid for the rest of the run.
            quid = newQuid();
            quids.put(cd.qualifiedName(), quid);
        }
        return quid;
    }

    /**
     * A new 12 digit hexadecimal id.
     */
    protected String newQuid() {
        // Takes the current counter in upper-case hex, then increments it.
        String count = Integer.toHexString(quidCount++).toUpperCase();
        StringBuffer quid = new StringBuffer(quidBase);
        // Zeros go between base and count until the total reaches 12, e.g. an 8-digit base and
        // count 31 ("1F") give base + "00" + "1F"; when base and count already reach 12, nothing
        // is added.
        while (quid.length() + count.length() < 12) {
            quid.append('0');
        }
        quid.append(count);
        return quid.toString();
    }

    /**
     * A quoted petal string; a backslash and a quote are escaped by a backslash.
     */
    protected String quote(String text) {
        // Escapes each backslash and quote, e.g. a"b becomes "a\"b"; every other character, line
        // breaks included, is copied unchanged.
        StringBuffer result = new StringBuffer("\"");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '"') {
                result.append('\\');
            }
            result.append(c);
        }
        result.append('"');
        return result.toString();
    }
}
