package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.Doc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.javadoc.RootDoc;

import java.util.ArrayList;
import java.util.List;

/**
 * The RootDoc of a run over the doc registries. The access option (-public, -protected,
 * -package, -private; -protected when none is given) decides which classes are included.
 */
public class DocFilter extends DocContext implements RootDoc {

    public static final int PUBLIC = 0;
    public static final int PROTECTED = 1;
    public static final int PACKAGE = 2;
    public static final int PRIVATE = 3;

    /**
     * Access level of the current run; isIncluded reads it.
     */
    public static int accessLevel = PROTECTED;

    public String[][] options;

    public ClassDoc[] classDocs;

    public PackageDoc[] packageDocs;

    /**
     * Reads the access option and builds the arrays of every registered class and package.
     */
    public DocFilter(String[][] options) {
        super(new JavadocErrorReporter(), "");
        this.options = options;
        // The level is reset first so an earlier run does not carry over. When several options are
        // given, the last one wins.
        accessLevel = PROTECTED;
        for (int i = 0; i < options.length; i++) {
            // Only the first entry of each option row is read. Option arguments are ignored.
            String option = options[i][0];
            if (option.equals("-public")) {
                accessLevel = PUBLIC;
            } else if (option.equals("-protected")) {
                accessLevel = PROTECTED;
            } else if (option.equals("-package")) {
                accessLevel = PACKAGE;
            } else if (option.equals("-private")) {
                accessLevel = PRIVATE;
            }
        }

        // Classes must be ready before their packages sort them by kind.
        DocRegistry[] all = DocRegistry.classes();
        List included = new ArrayList();
        for (int i = 0; i < all.length; i++) {
            all[i].ready();
            // The two base classes only mark the kinds of the others; they are no model classes.
            if (all[i] == DocRegistry.errorClass || all[i] == DocRegistry.exceptionClass) {
                continue;
            }
            if (isIncluded(all[i])) {
                included.add(all[i]);
            }
        }
        classDocs = (ClassDoc[]) included.toArray(new ClassDoc[included.size()]);

        PackageDocRegistry[] packages = PackageDocRegistry.packages();
        List usedPackages = new ArrayList();
        for (int i = 0; i < packages.length; i++) {
            packages[i].ready();
            ClassDoc[] classes = packages[i].allClasses();
            for (int j = 0; j < classes.length; j++) {
                // A package is specified only if it holds at least one included class, and the
                // break adds it once.
                if (included.contains(classes[j])) {
                    usedPackages.add(packages[i]);
                    break;
                }
            }
        }
        packageDocs = (PackageDoc[]) usedPackages.toArray(new PackageDoc[usedPackages.size()]);
    }

    /**
     * Whether a class or member is documented at the current access level; a package always
     * is.
     */
    public static boolean isIncluded(Doc doc) {
        if (!(doc instanceof ProgramElementDoc)) {
            return true;
        }
        ProgramElementDoc element = (ProgramElementDoc) doc;
        if (element.isPublic()) {
            return true;
        }
        if (element.isProtected()) {
            return accessLevel >= PROTECTED;
        }
        if (element.isPrivate()) {
            return accessLevel >= PRIVATE;
        }
        // With -package (2), protected (1) and package-private (2) members are included, but
        // private ones (3) are not.
        return accessLevel >= PACKAGE;
    }

    public boolean isIncluded() {
        return true;
    }

    public String[][] options() {
        return options;
    }

    public ClassDoc[] classes() {
        return classDocs;
    }

    public PackageDoc[] specifiedPackages() {
        return packageDocs;
    }

    /**
     * The classes named on their own, as javadoc gives them: those outside the specified
     * packages, so that a doclet walking both does not visit a class twice.
     */
    public ClassDoc[] specifiedClasses() {
        List packages = java.util.Arrays.asList(packageDocs);
        List classes = new ArrayList();
        for (int i = 0; i < classDocs.length; i++) {
            if (!packages.contains(classDocs[i].containingPackage())) {
                classes.add(classDocs[i]);
            }
        }
        return (ClassDoc[]) classes.toArray(new ClassDoc[classes.size()]);
    }

    public void printError(String msg) {
        reporter.printError(msg);
    }
}
