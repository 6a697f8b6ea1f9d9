/*
 * Turns a type reference, given as name segments, into a classifier in the model and stores it
 * with an array dimension count in this table under the key "t2". resolveQualifiedName maps the
 * segments to a package path by probing the imports held in the importer, class-path source
 * directories and classes this class's loader can load. findOrCreateNamespace then finds or
 * creates the packages and child namespaces along that path, and resolveClassifier finds or
 * creates the named classifier inside it. The caller passes in the list of created top-level
 * packages and keeps it across calls, so repeated references reuse the same packages. bind runs
 * the prepare hook and then hands the filled table to the handler registered for the owner.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ClassifierResolver extends Hashtable {

    /**
     * Element being typed; its enclosing namespaces serve for the self-reference check in
     * resolveClassifier and as the fallback package in findModel.
     */
    private ModelElement2 owner;
    /**
     * Loader that loaded this class; loadClass on it serves only as an existence probe for
     * candidate names, and a ClassNotFoundException means the next source is tried.
     */
    private ClassLoader classLoader;

    /**
     * Import source: getEntries yields package paths that get a name appended and are tried as
     * on-demand imports, and getItems yields full class paths matched by their last segment.
     */
    protected StringArrayStore importer;

    public ClassifierResolver(ModelElement2 owner, StringArrayStore importer) {
        this.owner = owner;
        this.importer = importer;
        classLoader = getClass().getClassLoader();
    }

    /**
     * prepare is an empty hook here; because it runs first, whatever a subclass puts into the
     * table there is seen by applyProperties.
     */
    public void bind(U dom, List created) {
        prepare(dom, created);
        ComponentRegistry.createHandler(owner).applyProperties(this);
    }

    public ModelElement2 getOwner() {
        return owner;
    }

    public void prepare(U dom, List created) {
    }

    /**
     * Every call writes the same "t2" key, so only the last resolved reference stays in the table.
     * A single-segment name that JUPrimitive recognises skips namespace lookup; any other name
     * goes through path, then namespace, then a classifier named by the last segment.
     */
    protected void addTypeRef(U dom, List created,
                                     String[] qualifiedName, int dimensions) {
        if (qualifiedName.length == 1) {
            UPrimitive p = JUPrimitive.getPrimitive(qualifiedName[0]);
            if (p != null) {
                put("t2",
                    new ClassifierMultiplicity(p, dimensions));
                return;
            }
        }
        // A null path makes findOrCreateNamespace fall back to the owner's nearest enclosing
        // package.
        String[] ns = resolveQualifiedName(qualifiedName);
        Namespace space = findOrCreateNamespace(dom, created, ns);
        String name = qualifiedName[qualifiedName.length - 1];
        Classifier type = resolveClassifier(dom, space, name);
        put("t2",
            new ClassifierMultiplicity(type, dimensions));
    }

    /**
     * Looks first among classifiers the namespace already owns, then returns the owner's enclosing
     * classifier when its name matches, and only then creates a new classifier through
     * ClassifierEditor.
     */
    protected Classifier resolveClassifier(U dom,
                                                  Namespace space, String name) {
        Classifier result = findOwnedClassifier(space, name);
        if (result != null) {
            return result;
        }
        // XXX: 自分を問題に参照することがある
        if (owner.getNamespace() instanceof Classifier
            && owner.getNamespace().getNameString().equals(name)) {
            return (Classifier) owner.getNamespace();
        }
        ClassifierEditor func
            = new ClassifierEditor(dom);
        return func.createNamedClassifier(space, name);
    }

    /**
     * Same lookup order as resolveClassifier, except that an unknown name is created through
     * InterfaceCreator.
     */
    protected Classifier resolveClassifierAlt(U dom,
                                                     Namespace space, String name) {
        Classifier result = findOwnedClassifier(space, name);
        if (result != null) {
            return result;
        }
        // XXX: 自分を問題に参照することがある
        if (owner.getNamespace() instanceof Classifier
            && owner.getNamespace().getNameString().equals(name)) {
            return (Classifier) owner.getNamespace();
        }
        InterfaceCreator func
            = new InterfaceCreator(dom);
        return func.createNamedInterface(space, name);
    }

    /**
     * Linear scan that skips non-classifiers and returns the first classifier whose name equals
     * the argument exactly (case-sensitive), or null when none matches.
     */
    private Classifier findOwnedClassifier(Namespace space, String name) {
        List list = space.getAllOwnedElements();
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (!(obj instanceof Classifier)) {
                continue;
            }
            Classifier classifier = (Classifier) obj;
            String cls = classifier.getNameString();
            if (cls.equals(name)) {
                return classifier;
            }
        }

        return null;
    }

    /**
     * Returns a package path, or null when nothing matches. A single name is tried against
     * on-demand imports, then single-type imports, then java.lang. A dotted name is tried against
     * class-path source directories, then as a loadable class, then as a nested class under
     * on-demand imports, then under a single-type import of its first segment.
     */
    public String[] resolveQualifiedName(String[] qualifiedName) {
        if (qualifiedName.length == 1) {
            // The first on-demand package under which "package.Name" loads is returned as the
            // path.
            String[][] packs = importer.getEntries();
            if (packs != null) {
                String[] result = matchQualified(packs, qualifiedName, false);
                if (result != null) {
                    return result;
                }
            }
            String[][] classes = importer.getItems();
            if (classes != null) {
                // A single-type import ending in the name gives its package:
                // {"java","util","List"} becomes {"java","util"}.
                String[] result = findBySimpleName(classes, qualifiedName[0]);
                if (result != null) {
                    return removeSegment(
                            result, result.length - 1);
                }
            }
            try {
                // Implicit java.lang import: "String" loads as java.lang.String and yields
                // {"java","lang"}.
                classLoader.loadClass("java.lang." + qualifiedName[0]);
                return new String[] { "java", "lang" };
            } catch (ClassNotFoundException ignore) {
                return null;
            }
        } else {
            // A directory path matching every segment on the class path returns the whole name;
            // a .java file at the end returns the name without its last segment.
            File entry = findInEntries(getClassPathEntries(), qualifiedName);
            if (entry != null) {
                if (entry.isFile()) {
                    return removeSegment(
                            qualifiedName, qualifiedName.length - 1);
                }
                return qualifiedName;
            }
            // For example {"java","util","Map"} joins to "java.util.Map"; if that loads,
            // {"java","util"} is returned.
            String qualified = qualifiedName[0];
            for (int i = 1; i < qualifiedName.length; i++) {
                qualified += "." + qualifiedName[i];
            }
            try {
                Class environment = classLoader.loadClass(qualified);
                if (environment != null) {
                    return removeSegment(
                            qualifiedName, qualifiedName.length - 1);
                }
            } catch (ClassNotFoundException e) {
            }

            String[] result = null;
            String[][] packs = importer.getEntries();
            if (packs != null) {
                // Nested form: {"Map","Entry"} with on-demand import {"java","util"} probes
                // java.util.Map$Entry and, if it loads, returns {"java","util","Map$"}.
                result = matchQualified(packs, qualifiedName, true);
                if (result != null) {
                    return result;
                }
            }
            // Here the whole import path is returned, class name included, e.g.
            // {"java","util","Map"} for the reference {"Map","Entry"}; the result is null when no
            // import's last segment equals the first segment.
            String[][] classes = importer.getItems();
            if (classes != null) {
                // the last matching import wins
                for (int i = 0; i < classes.length; i++) {
                    String[] className = classes[i];
                    String name = className[className.length - 1];
                    if (name.equals(qualifiedName[0])) {
                        name += "$";
                        result = className;
                    }
                }
                return result;
            }
            return result;
        }
    }

    /**
     * Tries each package in order, appending the reference joined by "." (plain) or "$" (nested),
     * and returns on the first name that loads; the result is null when none loads.
     */
    private String[] matchQualified(String[][] packs,
                                           String[] qualifiedName,
                                           boolean nested) {
        String[] frags = null;
        for (int i = 0; i < packs.length; i++) {
            String[] element = packs[i];
            String name = element[0];
            for (int j = 1; j < element.length; j++) {
                name += "." + element[j];
            }
            String sep = ".";
            if (nested) {
                sep = "$";
            }
            String sym = qualifiedName[0];
            for (int j = 1; j < qualifiedName.length; j++) {
                sym += sep + qualifiedName[j];
            }
            name += "." + sym;
            try {
                Class environment = classLoader.loadClass(name);
                if (environment != null) {
                    if (!nested) {
                        return element;
                    } else {
                        // For a nested hit, each outer segment is appended with a "$" suffix and
                        // the innermost name is left off, because addTypeRef takes that last
                        // segment as the classifier name.
                        String[] result = element;
                        for (int j = 0; j < qualifiedName.length - 1; j++) {
                            String key = qualifiedName[j];
                            result = appendSegment(
                                            result, key + "$");
                        }
                        return result;
                    }
                }
            } catch (ClassNotFoundException e) {
            }
        }

        return frags;
    }

    /**
     * Returns the first entry, in array order, whose last segment equals the name, or null.
     */
    private static String[] findBySimpleName(
            String[][] classes, String name) {
        for (int j = 0; j < classes.length; j++) {
            String[] className = classes[j];
            String simpleName = className[className.length - 1];
            if (simpleName.equals(name)) {
                return className;
            }
        }

        return null;
    }

    /**
     * Splits the class path on the platform path separator; each token becomes a File, whether or
     * not it exists.
     */
    public static File[] getClassPathEntries() {
        Vector result = new Vector();
        String paths =
                System.getProperty("java.class.path");
        StringTokenizer st = new StringTokenizer(paths, File.pathSeparator);
        while (st.hasMoreTokens()) {
            Object entry = st.nextElement();
            File file = new File((String) entry);
            result.add(file);
        }
        return (File[]) result.
                toArray(new File[result.size()]);
    }

    /**
     * Class-path entries are tried in order and the first complete match wins, so an earlier entry
     * shadows later ones.
     */
    private static File findInEntries(File[] files, String[] qualifiedName) {
        for (int i = 0; i < files.length; i++) {
            File result = findPath(files[i], qualifiedName);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Walks one child per segment from the entry; a missing child sets p to null and stops the
     * walk, so only a walk that matches every segment returns non-null. A .java file can match
     * only at the last segment, since findChild returns null for anything that is not a directory.
     */
    private static File findPath(File file, String[] qualifiedName) {
        File p = null;
        File c = file;
        for (int i = 0; i < qualifiedName.length; i++) {
            p = findChild(c, qualifiedName[i]);
            if (p == null) {
                break;
            } else {
                c = p;
            }
        }
        return p;
    }

    /**
     * Non-directories, such as jar files on the class path, are never searched.
     */
    private static File findChild(File parent, final String name) {
        if (parent.isDirectory()) {
            File[] children = parent.listFiles();
            for (int i = 0; i < children.length; i++) {
                File child = children[i];
                if (matchesEntry(child, name)) {
                    return child;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Directories match by exact name; files match only as the name plus ".java", so "Foo" matches
     * Foo.java but not Foo.class.
     */
    private static boolean matchesEntry(File child, String name) {
        String childName = child.getName();
        if (child.isFile()) {
            if (childName.endsWith(".java")) {
                String ext = "." + "java";
                return childName.equals(name + ext);
            } else {
                return false;
            }
        } else {
            return childName.equals(name);
        }
    }

    /**
     * The first segment is matched by name against the caller's created list, whose elements must
     * all be PackageElement. When none matches, a new package is appended to that list so later
     * calls reuse it; the remaining segments go through getNamespaceChild.
     */
    protected Namespace findOrCreateNamespace(U dom,
                                                           List created,
                                                           String[] ns) {
        if (ns == null) {
            return findModel();
        }

        PackageElement base = null;
        for (int i = 0; i < created.size(); i++) {
            PackageElement element = (PackageElement) created.get(i);
            if (element.getNameString().equals(ns[0])) {
                base = element;
                break;
            }
        }
        if (base == null) {
            PackageEditor func = new PackageEditor(dom);
            base = func.createPackage();
            func.setName(ns[0]);
            created.add(base);
        }
        Namespace result = base;
        // For {"java","util","Map$"}: "java" comes from the created list, then "util" and "Map$"
        // are each looked up or created as children.
        for (int i = 1; i < ns.length; i++) {
            result = getNamespaceChild(dom, result, ns[i]);
        }
        return result;
    }

    /**
     * Walks outward through the owner's namespaces to the nearest PackageElement; null when the
     * chain ends without one.
     */
    private PackageElement findModel() {
        Namespace namespace = owner.getNamespace();
        while (namespace != null) {
            if (namespace instanceof PackageElement) {
                break;
            }
            namespace = namespace.getNamespace();
        }
        return (PackageElement) namespace;
    }

    /**
     * 親ネームスペースに対してその子ネームスペースを開始します。
     * <p>
     * オーバライドすることで、別の作法に基づくネームスペースの組み立ても可能
     * となります。
     *
     * @param dom 生成要求情報
     * @param space 親ネームスペース
     * @param name ネームスペース名
     * @return 子ネームスペース
     */
    public Namespace getNamespaceChild(U dom,
                                                    Namespace space,
                                                    String name) {
        return JavaParser.findOrCreateClassifier(dom, space, name);
    }

    /**
     * Returns a new array one longer, with sym last; the input array is not modified.
     */
    private static String[] appendSegment(String[] array, String sym) {
        String[] result = new String[array.length + 1];
        for (int j = 0; j < result.length; j++) {
            if (j < array.length) {
                result[j] = array[j];
            } else {
                result[j] = sym;
            }
        }
        return result;
    }

    /**
     * Every caller passes the last index, for which the result is a new array of the first
     * length-1 elements, e.g. {"a","b","C"} gives {"a","b"}.
     */
    private static String[] removeSegment(
            String[] className, int index) {
        String[] result = new String[className.length - 1];
        for (int j = 0; j < result.length; j++) {
            if (j < index) {
                result[j] = className[j];
            } else if (j != index) {
                result[j - 1] = className[j];
            }
        }
        return result;
    }

}
