/*
 * Implements the javadoc PackageDoc for one package and keeps a static registry of instances by
 * qualified name. Classes are queued with addClass and become visible through allClasses,
 * interfaces, errors, exceptions, ordinaryClasses and findClass only after ready sorts the queue
 * into arrays; before that those arrays are null. The registry starts empty in the static
 * initializer, init replaces it with a new empty map, getPackageDocImpl creates entries on demand,
 * and getPackageDoc only looks them up.
 */
package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.PackageDoc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Package documentation, with a registry of all packages by name.
 */
public class PackageDocRegistry extends DocContext implements PackageDoc {

    /**
     * Shared by all instances; init replaces it, dropping every registered package.
     */
    public static Map packageMap;


    public List pendingClasses = new ArrayList();
    public ClassDoc[] allClassesArray;
    public ClassDoc[] errorClassesArray;
    public ClassDoc[] exceptionClassesArray;
    public ClassDoc[] interfaceClassesArray;
    public ClassDoc[] ordinaryClassesArray;

    public static PackageDoc[] emptyPackages;
    public static PackageDocRegistry defaultPackage;

    static {
        init();
        emptyPackages = new PackageDoc[0];
        // Created after the map but not put into it; the first getPackageDocImpl call with the
        // empty name registers it.
        defaultPackage = new PackageDocRegistry("");
    }

    public static void init() {
        packageMap = new HashMap();
    }

    /**
     * Looks up or creates; the empty name maps to the shared default package rather than a new
     * instance.
     */
    public static PackageDocRegistry getPackageDocImpl(String name) {
        PackageDocRegistry existing = (PackageDocRegistry) packageMap.get(name);
        if (existing == null) {
            if (name.length() == 0) {
                existing = defaultPackage;
            } else {
                existing = new PackageDocRegistry(name);
            }
            packageMap.put(name, existing);
        }
        return existing;
    }

    /**
     * Returns null for any name not yet registered through getPackageDocImpl.
     */
    public static PackageDocRegistry getPackageDoc(String name) {
        PackageDocRegistry existing = (PackageDocRegistry) packageMap.get(name);
        return existing;
    }


    /**
     * Copies the registered packages into an array in the map's iteration order, which HashMap
     * leaves unspecified.
     */
    public static PackageDocRegistry[] packages() {
        return (PackageDocRegistry[]) packageMap.values().toArray(new PackageDocRegistry[packageMap.size()]);
    }

    private PackageDocRegistry(String qualifiedName) {
        super(null, qualifiedName);
    }

    // Construction Helpers -------------------------

    public void addClass(ClassDoc classDoc) {
        pendingClasses.add(classDoc);
    }

    /**
     * Two passes: the first counts each kind to size the arrays exactly, and the second fills them
     * in queue order. Kinds are tested interface, error, exception, ordinary in that order, so
     * each class lands in at most one kind array but always in allClassesArray. The queue is then
     * cleared, so calling ready again with no new classes leaves every array empty.
     */
    public void ready() {
        int allClasses = 0;
        int errClasses = 0;
        int exceptionClasses = 0;
        int iclasses = 0;
        int oclasses = 0;
        for (Iterator iter = pendingClasses.iterator();
             iter.hasNext();) {
            ClassDoc classDoc = (ClassDoc) iter.next();
            allClasses++;
            if (classDoc.isInterface()) {
                iclasses++;
            } else if (classDoc.isError()) {
                errClasses++;
            } else if (classDoc.isException()) {
                exceptionClasses++;
            } else if (classDoc.isOrdinaryClass()) {
                oclasses++;
            }
        }
        allClassesArray = new ClassDoc[allClasses];
        errorClassesArray = new ClassDoc[errClasses];
        exceptionClassesArray = new ClassDoc[exceptionClasses];
        interfaceClassesArray = new ClassDoc[iclasses];
        ordinaryClassesArray = new ClassDoc[oclasses];
        int ai = 0;
        int ei = 0;
        int ei2 = 0;
        int ii = 0;
        int oi = 0;
        for (Iterator iter = pendingClasses.iterator();
             iter.hasNext();) {
            ClassDoc classDoc = (ClassDoc) iter.next();

            allClassesArray[ai++] = classDoc;
            if (classDoc.isInterface()) {
                interfaceClassesArray[ii++] = classDoc;
            } else if (classDoc.isError()) {
                errorClassesArray[ei++] = classDoc;
            } else if (classDoc.isException()) {
                exceptionClassesArray[ei2++] = classDoc;
            } else if (classDoc.isOrdinaryClass()) {
                ordinaryClassesArray[oi++] = classDoc;
            }
        }
        pendingClasses.clear();
    }

    public boolean isIncluded() {
        return DocFilter.isIncluded(this);
    }


    // Interface: PackageDoc ---------------------------------------------
    //

    public ClassDoc[] allClasses() {
        return allClassesArray;
    }

    public ClassDoc[] allClasses(boolean filter) {
        return null;
    }

    public ClassDoc[] errors() {
        return errorClassesArray;
    }

    public ClassDoc[] exceptions() {
        return exceptionClassesArray;
    }

    public ClassDoc[] interfaces() {
        return interfaceClassesArray;
    }

    public ClassDoc[] ordinaryClasses() {
        return ordinaryClassesArray;
    }

    /**
     * Compares against name(), not the qualified name, and returns the first match in queue order;
     * ready must have run first.
     */
    public ClassDoc findClass(String string) {
        for (int i = 0; i < allClassesArray.length; i++) {
            if (allClassesArray[i].name().equals(string)) {
                return allClassesArray[i];
            }
        }
        return null;
    }

    /**
     * The base was constructed with the full qualified name, so name() already holds it.
     */
    public String qualifiedName() {
        return name();
    }

}
