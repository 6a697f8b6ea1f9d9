/*
 * Stand-in for the outside API com.sun.tools.doclets.standard.Standard (the standard HTML doclet
 * of the JDK 1.4 tools.jar, which Java 17 no longer ships). Only the members this project calls
 * are declared: a small working doclet writing one HTML page per class and package and an
 * index page.
 */
package com.sun.tools.doclets.standard;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.Doc;
import com.sun.javadoc.ExecutableMemberDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Tag;
import com.sun.javadoc.ThrowsTag;
import com.sun.javadoc.Type;
import com.sun.tools.doclets.DocletAbortException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

/**
 * The standard HTML doclet.
 */
public class Standard {

    /** Output directory (-d). */
    protected static String destDir = ".";

    /** HTML put at the top of each class page (-header). */
    protected static String header = "";

    /** HTML put at the bottom of each page (-footer). */
    protected static String footer = "";

    /** Title of the index page (-doctitle or -windowtitle). */
    protected static String docTitle = "API Documentation";

    /** The classes that have pages of their own; links are made only to these. */
    protected static Set documented = new HashSet();

    /**
     * Number of words each option takes, the option included; 0 for an unknown option.
     */
    public static int optionLength(String option) {
        // Only these five options, each with one argument, are known here; the JDK 1.4 standard
        // doclet also accepts others, such as -author (length 1) or -bottom and -link (length 2).
        // Those get 0 here, so javadoc rejects them as invalid flags.
        if (option.equals("-d") || option.equals("-header") || option.equals("-footer")
                || option.equals("-doctitle") || option.equals("-windowtitle")) {
            return 2;
        }
        return 0;
    }

    /**
     * Writes the pages of every package and class of the root.
     */
    public static boolean start(RootDoc root) {
        readOptions(root.options());
        try {
            ClassDoc[] classes = root.classes();
            documented.clear();
            for (int i = 0; i < classes.length; i++) {
                documented.add(classes[i]);
            }
            PackageDoc[] packages = root.specifiedPackages();
            for (int i = 0; i < packages.length; i++) {
                writePackagePage(packages[i]);
            }
            for (int i = 0; i < classes.length; i++) {
                writeClassPage(classes[i]);
            }
            // Only package pages, class pages and one plain index page are written; the JDK doclet
            // also writes a frameset index, frame lists, and tree, deprecated and help pages.
            writeIndexPage(packages, classes);
            return true;
        } catch (IOException e) {
            root.printError(e.toString());
            throw new DocletAbortException(e.toString());
        }
    }

    protected static void readOptions(String[][] options) {
        destDir = ".";
        header = "";
        footer = "";
        docTitle = "API Documentation";
        for (int i = 0; i < options.length; i++) {
            String[] option = options[i];
            if (option[0].equals("-d")) {
                destDir = option[1];
            } else if (option[0].equals("-header")) {
                header = option[1];
            } else if (option[0].equals("-footer")) {
                footer = option[1];
            } else if (option[0].equals("-doctitle") || option[0].equals("-windowtitle")) {
                docTitle = option[1];
            }
        }
    }

    /**
     * Opens a page below the output directory, creating its folders, and writes its head.
     */
    public static PrintWriter openPage(String path, String title) throws IOException {
        File file = new File(destDir, path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create directory " + dir);
        }
        PrintWriter out = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(file), "UTF-8"));
        out.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
        out.println("<HTML>");
        out.println("<HEAD>");
        out.println("<META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
        out.println("<TITLE>" + escape(title) + "</TITLE>");
        out.println("</HEAD>");
        out.println("<BODY BGCOLOR=\"white\">");
        return out;
    }

    public static void closePage(PrintWriter out) throws IOException {
        if (footer.length() > 0) {
            out.println("<HR>");
            out.println(footer);
        }
        out.println("</BODY>");
        out.println("</HTML>");
        out.close();
        if (out.checkError()) {
            throw new IOException("cannot write page");
        }
    }

    /**
     * The folder of a package below the output directory, e.g. "a/b/", or "" for the default
     * package.
     */
    public static String packagePath(PackageDoc pkg) {
        if (pkg == null || pkg.name().length() == 0) {
            return "";
        }
        return pkg.name().replace('.', '/') + "/";
    }

    /**
     * The way back from a package's folder to the output directory, e.g. "../../".
     */
    public static String pathToRoot(PackageDoc pkg) {
        StringBuffer up = new StringBuffer();
        String path = packagePath(pkg);
        for (int i = 0; i < path.length(); i++) {
            if (path.charAt(i) == '/') {
                up.append("../");
            }
        }
        return up.toString();
    }

    /**
     * The page of a class relative to the output directory, e.g. "a/b/C.html".
     */
    public static String classPage(ClassDoc cd) {
        return packagePath(cd.containingPackage()) + cd.name() + ".html";
    }

    protected static void writeIndexPage(PackageDoc[] packages, ClassDoc[] classes)
            throws IOException {
        PrintWriter out = openPage("index.html", docTitle);
        out.println("<H1>" + escape(docTitle) + "</H1>");
        out.println("<H2>Packages</H2>");
        out.println("<UL>");
        for (int i = 0; i < packages.length; i++) {
            String name = packages[i].name().length() == 0 ? "(default package)"
                    : packages[i].name();
            out.println("<LI><A HREF=\"" + packagePath(packages[i]) + "package-summary.html\">"
                    + escape(name) + "</A>");
        }
        out.println("</UL>");
        out.println("<H2>All Classes</H2>");
        out.println("<UL>");
        for (int i = 0; i < classes.length; i++) {
            out.println("<LI><A HREF=\"" + classPage(classes[i]) + "\">"
                    + escape(classes[i].qualifiedName()) + "</A>");
        }
        out.println("</UL>");
        closePage(out);
    }

    protected static void writePackagePage(PackageDoc pkg) throws IOException {
        String name = pkg.name().length() == 0 ? "(default package)" : pkg.name();
        PrintWriter out = openPage(packagePath(pkg) + "package-summary.html", name);
        out.println("<H2>Package " + escape(name) + "</H2>");
        out.println(pkg.commentText());
        writeTags(out, pkg);
        out.println("<TABLE BORDER=\"1\" CELLPADDING=\"3\" CELLSPACING=\"0\" WIDTH=\"100%\">");
        out.println("<TR BGCOLOR=\"#CCCCFF\"><TH ALIGN=\"left\" COLSPAN=\"2\">Class Summary</TH></TR>");
        ClassDoc[] classes = pkg.allClasses();
        for (int i = 0; i < classes.length; i++) {
            if (!documented.contains(classes[i])) {
                continue;
            }
            out.println("<TR><TD><A HREF=\"" + classes[i].name() + ".html\">"
                    + escape(classes[i].name()) + "</A></TD><TD>"
                    + firstSentence(classes[i].commentText()) + "</TD></TR>");
        }
        out.println("</TABLE>");
        out.println("<P><A HREF=\"" + pathToRoot(pkg) + "index.html\">Index</A>");
        closePage(out);
    }

    protected static void writeClassPage(ClassDoc cd) throws IOException {
        PackageDoc pkg = cd.containingPackage();
        String root = pathToRoot(pkg);
        PrintWriter out = openPage(classPage(cd), cd.name());
        // The header is written on class pages only, not on package or index pages, whereas the
        // JDK doclet places -header on every page beside the upper navigation bar.
        if (header.length() > 0) {
            out.println(header);
        }
        out.println("<P><A HREF=\"" + root + "index.html\">Index</A> | <A HREF=\"package-summary.html\">Package</A>");
        out.println("<HR>");
        if (pkg != null && pkg.name().length() > 0) {
            out.println("<FONT SIZE=\"-1\">" + escape(pkg.name()) + "</FONT><BR>");
        }
        out.println("<H2>" + (cd.isInterface() ? "Interface " : "Class ") + escape(cd.name()) + "</H2>");
        out.println("<DL><DT><CODE>" + escape(cd.modifiers()) + " "
                + (cd.isInterface() ? "interface " : "class ") + "<B>" + escape(cd.name()) + "</B>");
        if (cd.superclass() != null) {
            out.println("<DT>extends " + typeLink(cd.superclass(), root));
        }
        ClassDoc[] interfaces = cd.interfaces();
        if (interfaces.length > 0) {
            out.print(cd.isInterface() ? "<DT>extends " : "<DT>implements ");
            for (int i = 0; i < interfaces.length; i++) {
                out.print((i > 0 ? ", " : "") + typeLink(interfaces[i], root));
            }
            out.println();
        }
        out.println("</CODE></DL>");
        out.println("<P>" + cd.commentText());
        writeTags(out, cd);
        out.println("<HR>");

        FieldDoc[] fields = cd.fields();
        if (fields.length > 0) {
            out.println("<H3>Field Summary</H3>");
            out.println("<TABLE BORDER=\"1\" CELLPADDING=\"3\" CELLSPACING=\"0\" WIDTH=\"100%\">");
            for (int i = 0; i < fields.length; i++) {
                out.println("<TR><TD ALIGN=\"right\" VALIGN=\"top\"><CODE>" + escape(fields[i].modifiers())
                        + " " + typeLink(fields[i].type(), root) + "</CODE></TD><TD><CODE><B>"
                        + escape(fields[i].name()) + "</B></CODE><BR>"
                        + fields[i].commentText() + "</TD></TR>");
            }
            out.println("</TABLE>");
        }
        ConstructorDoc[] constructors = cd.constructors();
        if (constructors.length > 0) {
            out.println("<H3>Constructor Detail</H3>");
            for (int i = 0; i < constructors.length; i++) {
                writeExecutable(out, constructors[i], null, root);
            }
        }
        MethodDoc[] methods = cd.methods();
        if (methods.length > 0) {
            out.println("<H3>Method Detail</H3>");
            for (int i = 0; i < methods.length; i++) {
                writeExecutable(out, methods[i], methods[i].returnType(), root);
            }
        }
        closePage(out);
    }

    /**
     * Writes the signature, comment and parameter, return and exception tags of a method or
     * constructor.
     */
    protected static void writeExecutable(PrintWriter out, ExecutableMemberDoc member,
            Type returnType, String root) {
        out.println("<A NAME=\"" + escape(member.name() + member.signature()) + "\"></A>");
        out.println("<H4>" + escape(member.name()) + "</H4>");
        out.print("<PRE>" + escape(member.modifiers()) + " ");
        if (returnType != null) {
            out.print(typeLink(returnType, root) + " ");
        }
        out.print("<B>" + escape(member.name()) + "</B>(");
        Parameter[] parameters = member.parameters();
        for (int i = 0; i < parameters.length; i++) {
            out.print((i > 0 ? ", " : "") + typeLink(parameters[i].type(), root) + " "
                    + escape(parameters[i].name()));
        }
        out.println(")</PRE>");
        out.println("<DL><DD>" + member.commentText());
        ParamTag[] params = member.paramTags();
        if (params.length > 0) {
            out.println("<DT><B>Parameters:</B>");
            for (int i = 0; i < params.length; i++) {
                out.println("<DD><CODE>" + escape(params[i].parameterName()) + "</CODE> - "
                        + params[i].parameterComment());
            }
        }
        Tag[] returns = member.tags("return");
        if (returns.length > 0) {
            out.println("<DT><B>Returns:</B><DD>" + returns[0].text());
        }
        ThrowsTag[] throwsTags = member.throwsTags();
        if (throwsTags.length > 0) {
            out.println("<DT><B>Throws:</B>");
            for (int i = 0; i < throwsTags.length; i++) {
                out.println("<DD><CODE>" + escape(throwsTags[i].exceptionName()) + "</CODE> - "
                        + throwsTags[i].exceptionComment());
            }
        }
        out.println("</DL><HR>");
    }

    /**
     * Writes the tags that have no section of their own, such as @author and @see.
     */
    protected static void writeTags(PrintWriter out, Doc doc) {
        Tag[] tags = doc.tags();
        for (int i = 0; i < tags.length; i++) {
            String kind = tags[i].kind();
            if (kind.equals("@param") || kind.equals("@return") || kind.equals("@throws")) {
                continue;
            }
            out.println("<DL><DT><B>" + escape(tags[i].name().substring(1)) + ":</B><DD>"
                    + tags[i].text() + "</DL>");
        }
    }

    /**
     * The name of a type with its dimensions, linked to its page when it has one.
     */
    public static String typeLink(Type type, String root) {
        if (type == null) {
            return "void";
        }
        ClassDoc cd = type.asClassDoc();
        String text = escape(type.typeName()) + type.dimension();
        if (cd != null && documented.contains(cd)) {
            return "<A HREF=\"" + root + classPage(cd) + "\">" + text + "</A>";
        }
        return text;
    }

    public static String firstSentence(String text) {
        // The sentence ends only at a period followed by a space, so a period followed by a tab or
        // line break is passed over. Javadoc also ends the first sentence there, or at the first
        // block tag.
        int end = text.indexOf(". ");
        return (end < 0) ? text : text.substring(0, end + 1);
    }

    public static String escape(String text) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<') {
                result.append("&lt;");
            } else if (c == '>') {
                result.append("&gt;");
            } else if (c == '&') {
                result.append("&amp;");
            } else if (c == '"') {
                result.append("&quot;");
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
