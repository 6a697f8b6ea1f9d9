package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Reads a petal model file (".ptl", Rose ".mdl") into the current project's document: its
 * categories become packages, its classes classes or interfaces with their attributes,
 * operations and parameters, and its inheritance, realization and association relations the
 * matching model relations. Diagrams and views are skipped.
 *
 * The file is a sequence of "(object Type "name" key value ...)" forms whose values are
 * strings, words (numbers, TRUE, FALSE, names), "|" text lines, nested objects,
 * "(list type item ...)" lists and "(a, b)" tuples.
 */
public class PtlParser {

    /**
     * A "(object Type names... key value ...)" form.
     */
    public static class PetalObject {
        public String type;
        public List names = new ArrayList();
        /**
         * keys and values are parallel lists: the value of keys[i] is values[i].
         */
        public List keys = new ArrayList();
        public List values = new ArrayList();

        public String getName() {
            // A form without a quoted name gives "".
            return names.isEmpty() ? "" : (String) names.get(0);
        }

        /**
         * The value of the first attribute with this key, or null.
         */
        public Object get(String key) {
            int i = keys.indexOf(key);
            // With duplicate keys, the first one wins.
            return (i < 0) ? null : values.get(i);
        }

        public String getString(String key) {
            Object value = get(key);
            return (value instanceof String) ? (String) value : null;
        }

        public boolean isTrue(String key) {
            // A missing key or a non-string value counts as false.
            return "TRUE".equalsIgnoreCase(getString(key));
        }

        /**
         * The items of a list attribute; empty when there is none.
         */
        public List getItems(String key) {
            Object value = get(key);
            // A value that is not a list also gives an empty list. It is a new list on each call,
            // so changing it does not change the form.
            return (value instanceof PetalList) ? ((PetalList) value).items : new ArrayList();
        }
    }

    /**
     * A "(list type items...)" form or a "(a, b)" tuple (with no type).
     */
    public static class PetalList {
        public String type;
        public List items = new ArrayList();
    }

    // Token kinds of the reader.
    private static final int EOF = 0;
    private static final int LPAREN = 1;
    private static final int RPAREN = 2;
    private static final int COMMA = 3;
    private static final int STRING = 4;
    private static final int TEXT = 5;
    private static final int WORD = 6;

    private PushbackReader input;
    /**
     * Counts from 1 and is used only in error messages.
     */
    private int line = 1;

    /**
     * -1 until the first call to next(). From then on, kind and image hold the token not yet
     * consumed.
     */
    private int kind = -1;
    private String image;

    private U doc;
    private PackageElement defaultPackage;

    /**
     * Packages made or found by their dotted path, e.g. "a.b".
     */
    private Hashtable packages = new Hashtable();

    /**
     * Classes by their dotted path ("a.b.C"), and by their simple name.
     */
    private Hashtable classesByPath = new Hashtable();
    private Hashtable classesByName = new Hashtable();

    /**
     * The class forms read, with the classifier made of each, for the second pass.
     */
    private List classForms = new ArrayList();
    private List classifiers = new ArrayList();
    private List associations = new ArrayList();

    public PtlParser(InputStreamReader reader) {
        // Each unread puts back one character that the next read takes, so at most one character
        // is pending.
        input = new PushbackReader(new BufferedReader(reader), 2);
    }

    /**
     * Reads the whole file, then builds the model in the document of the current project.
     */
    public void parse() throws IOException, ParseException {
        List forms = new ArrayList();
        next();
        while (kind != EOF) {
            forms.add(readValue());
        }
        // The whole file is read before the document is touched, so a syntax error leaves the
        // model unchanged.
        doc = AppContext.application.getProject().doc;
        defaultPackage = (PackageElement) doc.getEntry("DefaultPackage");
        for (int i = 0; i < forms.size(); i++) {
            // Top-level values that are not objects are skipped.
            if (!(forms.get(i) instanceof PetalObject)) {
                continue;
            }
            PetalObject form = (PetalObject) forms.get(i);
            if (form.type.equals("Design")) {
                Object root = form.get("root_category");
                if (root instanceof PetalObject) {
                    // The root category starts at path "", so "Logical View" maps onto the default
                    // package.
                    readCategory((PetalObject) root, "");
                }
            } else if (form.type.equals("Class_Category")) {
                readCategory(form, "");
            }
        }
        // Every class exists before any relation or type refers to one.
        for (int i = 0; i < classForms.size(); i++) {
            buildMembers((PetalObject) classForms.get(i), (Classifier) classifiers.get(i));
        }
        // Associations come last, after every class and its members exist.
        for (int i = 0; i < associations.size(); i++) {
            buildAssociation((PetalObject) associations.get(i));
        }
    }

    // ---------------------------------------------------------------- reader

    /**
     * Reads the next token into kind and image.
     */
    private void next() throws IOException {
        int c = input.read();
        while (c != -1 && Character.isWhitespace((char) c)) {
            if (c == '\n') {
                line++;
            }
            c = input.read();
        }
        image = null;
        if (c == -1) {
            kind = EOF;
        } else if (c == '(') {
            kind = LPAREN;
        } else if (c == ')') {
            kind = RPAREN;
        } else if (c == ',') {
            kind = COMMA;
        } else if (c == '"') {
            kind = STRING;
            image = readString();
        } else if (c == '|') {
            kind = TEXT;
            image = readText();
        } else {
            kind = WORD;
            StringBuffer word = new StringBuffer();
            // A word ends at whitespace or at any delimiter, which is pushed back to become the
            // next token. For example, "TRUE)" gives the word TRUE and then RPAREN.
            while (c != -1 && !Character.isWhitespace((char) c) && c != '(' && c != ')'
                    && c != ',' && c != '"' && c != '|') {
                word.append((char) c);
                c = input.read();
            }
            // At end of file there is nothing to push back.
            if (c != -1) {
                input.unread(c);
            }
            image = word.toString();
        }
    }

    /**
     * Reads a quoted string after its opening quote; a backslash escapes the next character.
     */
    private String readString() throws IOException {
        int startLine = line;
        StringBuffer text = new StringBuffer();
        while (true) {
            int c = input.read();
            // A string must close on its own line; a raw line break is an error.
            if (c == -1 || c == '\n') {
                throw new TokenException("Unclosed string", startLine, 0);
            }
            if (c == '"') {
                return text.toString();
            }
            // The escaped character is kept as it is. \" gives ", \\ gives \, and \n gives the
            // letter n.
            if (c == '\\') {
                c = input.read();
                if (c == -1) {
                    throw new TokenException("Unclosed string", startLine, 0);
                }
            }
            text.append((char) c);
        }
    }

    /**
     * Reads "|" text lines after the first '|': each runs to its line end, and the following
     * lines that start with '|' belong to the same text.
     */
    private String readText() throws IOException {
        StringBuffer text = new StringBuffer();
        while (true) {
            int c = input.read();
            while (c != -1 && c != '\n') {
                // Carriage returns are dropped, so CRLF and LF files give the same text.
                if (c != '\r') {
                    text.append((char) c);
                }
                c = input.read();
            }
            if (c == -1) {
                return text.toString();
            }
            line++;
            // A continuation line must have '|' in its first column. Any other first character,
            // including a blank, ends the text.
            int first = input.read();
            if (first != '|') {
                if (first != -1) {
                    input.unread(first);
                }
                return text.toString();
            }
            // Lines are joined with '\n', with none at the end. For example, "|a" followed by "|b"
            // gives "a\nb".
            text.append('\n');
        }
    }

    private ParseException error(String message) {
        // Parentheses and commas leave image null, so the message then shows only the line.
        return new ParseException(message + " at line " + line
                + (image != null ? " near \"" + image + "\"" : ""));
    }

    /**
     * Reads a value starting at the current token and moves past it.
     */
    private Object readValue() throws IOException, ParseException {
        // Numbers and TRUE/FALSE stay strings; callers compare the text.
        if (kind == STRING || kind == TEXT || kind == WORD) {
            String value = image;
            next();
            return value;
        }
        if (kind != LPAREN) {
            throw error("Unexpected token");
        }
        next();
        if (kind == WORD && image.equals("object")) {
            next();
            return readObject();
        }
        if (kind == WORD && image.equals("list")) {
            next();
            PetalList list = new PetalList();
            // A word right after "list" is taken as the list type.
            if (kind == WORD) {
                list.type = image;
                next();
            }
            // Commas are not allowed here: readValue rejects a COMMA token as an unexpected token.
            while (kind != RPAREN) {
                if (kind == EOF) {
                    throw error("Unclosed list");
                }
                list.items.add(readValue());
            }
            next();
            return list;
        }
        PetalList tuple = new PetalList();
        while (kind != RPAREN) {
            if (kind == EOF) {
                throw error("Unclosed form");
            }
            // Commas only separate tuple items and are dropped. For example, "(1, 2)" gives the
            // items "1" and "2".
            if (kind == COMMA) {
                next();
                continue;
            }
            tuple.items.add(readValue());
        }
        next();
        return tuple;
    }

    /**
     * Reads an object after "(object": its type, its names (strings and "@n" ids), then its
     * key and value pairs up to the closing parenthesis.
     */
    private PetalObject readObject() throws IOException, ParseException {
        if (kind != WORD) {
            throw error("Object type expected");
        }
        PetalObject object = new PetalObject();
        object.type = image;
        next();
        // Quoted names are kept in order and "@n" ids are skipped, so getName is the first quoted
        // name.
        while (kind == STRING || (kind == WORD && image.startsWith("@"))) {
            if (kind == STRING) {
                object.names.add(image);
            }
            next();
        }
        while (kind != RPAREN) {
            if (kind != WORD) {
                throw error(kind == EOF ? "Unclosed object" : "Attribute name expected");
            }
            String key = image;
            next();
            // A key right before ")" or the end of the file has no value and is an error.
            if (kind == RPAREN || kind == EOF) {
                throw error("Value of " + key + " expected");
            }
            object.keys.add(key);
            object.values.add(readValue());
        }
        next();
        return object;
    }

    // ---------------------------------------------------------------- model

    /**
     * Reads a category whose package path is given ("" for the logical view itself). A dotted
     * category name stands for nested packages.
     */
    private void readCategory(PetalObject category, String parentPath) {
        String path = parentPath;
        String name = category.getName();
        // "Logical View" directly under the root, and any nameless category, add no package and
        // keep the parent path. For example, parent "a" and name "b" give "a.b".
        if (!(parentPath.length() == 0 && name.equals("Logical View")) && name.length() > 0) {
            path = (parentPath.length() == 0) ? name : parentPath + "." + name;
            PackageElement pkg = findOrCreatePackage(path);
            if (category.getString("documentation") != null) {
                PackageEditor view = new PackageEditor(doc, pkg);
                view.setDefinition(category.getString("documentation"));
            }
        }
        List models = category.getItems("logical_models");
        for (int i = 0; i < models.size(); i++) {
            if (!(models.get(i) instanceof PetalObject)) {
                continue;
            }
            PetalObject item = (PetalObject) models.get(i);
            if (item.type.equals("Class_Category")) {
                readCategory(item, path);
            } else if (item.type.equals("Association")) {
                // Associations are kept for the second pass, since their ends may name classes not
                // read yet.
                associations.add(item);
            } else if (item.type.endsWith("Class") || item.type.endsWith("Class_Utility")
                    || item.type.equals("Metaclass")) {
                createClass(item, path);
            }
        }
    }

    /**
     * The package of a dotted path, made with its parents when missing; "" is the default
     * package.
     */
    private PackageElement findOrCreatePackage(String path) {
        if (path.length() == 0) {
            return defaultPackage;
        }
        PackageElement pkg = (PackageElement) packages.get(path);
        if (pkg != null) {
            return pkg;
        }
        // Parents are made first by recursion. For example, "a.b.c" makes "a", then "a.b", then
        // "a.b.c", and each is cached under its path.
        int dot = path.lastIndexOf('.');
        String name = path.substring(dot + 1);
        PackageEditor view = new PackageEditor(doc);
        if (dot < 0) {
            pkg = view.createPackage();
            view.setName(name);
        } else {
            pkg = view.createNamedPackageIn(findOrCreatePackage(path.substring(0, dot)), name);
        }
        // The cache makes a path that is met again reuse the same package.
        packages.put(path, pkg);
        return pkg;
    }

    /**
     * Makes the classifier of a class form (an interface for the "Interface" stereotype) and
     * registers it by path and name; its members come in the second pass.
     */
    private void createClass(PetalObject form, String path) {
        String name = form.getName();
        Namespace owner = findOrCreatePackage(path);
        String stereotype = form.getString("stereotype");
        Classifier classifier;
        // The Interface stereotype (any case) makes an interface and is not also set as a
        // stereotype.
        if ("Interface".equalsIgnoreCase(stereotype)) {
            classifier = new InterfaceCreator(doc).createNamedInterface(owner, name);
        } else {
            classifier = new ClassEditor(doc).createNamedElement(owner, name);
        }
        ClassifierEditor view = new ClassifierEditor(doc, classifier);
        if (stereotype != null && !"Interface".equalsIgnoreCase(stereotype)) {
            view.setStereotype(stereotype);
        }
        if (form.getString("documentation") != null) {
            view.setDefinition(form.getString("documentation"));
        }
        if (form.isTrue("abstract")) {
            view.setAbstract(true);
        }
        // A class at path "" is registered under its bare name.
        classesByPath.put((path.length() == 0) ? name : path + "." + name, classifier);
        // The first class with a simple name wins. Later classes with the same name can be found
        // only by their path.
        if (!classesByName.containsKey(name)) {
            classesByName.put(name, classifier);
        }
        classForms.add(form);
        classifiers.add(classifier);
    }

    /**
     * Adds the attributes, operations, superclasses and realized interfaces of a class.
     */
    private void buildMembers(PetalObject form, Classifier classifier) {
        List attributes = form.getItems("class_attributes");
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i) instanceof PetalObject) {
                buildAttribute((PetalObject) attributes.get(i), classifier);
            }
        }
        List operations = form.getItems("operations");
        for (int i = 0; i < operations.size(); i++) {
            if (operations.get(i) instanceof PetalObject) {
                buildOperation((PetalObject) operations.get(i), classifier);
            }
        }
        List supers = form.getItems("superclasses");
        for (int i = 0; i < supers.size(); i++) {
            if (supers.get(i) instanceof PetalObject) {
                String supplier = ((PetalObject) supers.get(i)).getString("supplier");
                if (supplier != null) {
                    // The supplier is the parent and this class the child. A supplier not in the
                    // file is made in the default package.
                    new GeneralizationController(doc).createGeneralization(
                            (GeneralizableElement) resolveClass(supplier),
                            (GeneralizableElement) classifier);
                }
            }
        }
        // A realized interface becomes a usage of it by the class, as the Java import
        // (ElementImporter) makes it.
        List realized = form.getItems("realized_interfaces");
        for (int i = 0; i < realized.size(); i++) {
            if (realized.get(i) instanceof PetalObject) {
                String supplier = ((PetalObject) realized.get(i)).getString("supplier");
                if (supplier != null) {
                    new UsageEditor(doc).createUsage(classifier, resolveClass(supplier));
                }
            }
        }
    }

    private void buildAttribute(PetalObject form, Classifier owner) {
        String typeName = form.getString("type");
        // An attribute without a type gets int, like a new attribute in the editor.
        Classifier type = (typeName == null || typeName.length() == 0) ? JUPrimitive.INT
                : resolveType(typeName);
        AttributeReader reader = new AttributeReader(doc);
        reader.createTypedAttribute(owner, type, form.getName());
        // One call per '['. For example, "int[][]" gives two calls, and no type gives none.
        for (int i = dimensions(typeName); i > 0; i--) {
            reader.setExactMultiplicity(UMultiplicityRange.UNDEFINED);
        }
        if (form.getString("initv") != null) {
            reader.setInitialValue(form.getString("initv"));
        }
        if (form.getString("documentation") != null) {
            reader.setDefinition(form.getString("documentation"));
        }
        // Rose takes attributes as private when nothing is said.
        UVisibilityKind visibility = visibility(form.getString("exportControl"));
        reader.setVisibility(visibility != null ? visibility : UVisibilityKind.PRIVATE);
        if (form.isTrue("static")) {
            reader.setOwnerScope(UScopeKind.CLASSIFIER);
        }
    }

    private void buildOperation(PetalObject form, Classifier owner) {
        OperationView view = new OperationView(doc);
        Operation operation = view.createNamedOperation(owner, form.getName());
        if (form.getString("documentation") != null) {
            view.setDefinition(form.getString("documentation"));
        }
        UVisibilityKind visibility = visibility(form.getString("opExportControl"));
        // Operations default to public, attributes to private.
        view.setVisibility(visibility != null ? visibility : UVisibilityKind.PUBLIC);
        String concurrency = form.getString("concurrency");
        // Any value other than "Sequential" (any case) makes the operation concurrent.
        if (concurrency != null && !concurrency.equalsIgnoreCase("Sequential")) {
            view.setConcurrency(UCallConcurrencyKind.CONCURRENT);
        } else {
            view.setConcurrency(UCallConcurrencyKind.SEQUENTIAL);
        }
        if (form.isTrue("abstract")) {
            view.setAbstract(true);
        }
        if (form.isTrue("static")) {
            view.setOwnerScope(UScopeKind.CLASSIFIER);
        }
        List parameters = form.getItems("parameters");
        for (int i = 0; i < parameters.size(); i++) {
            if (parameters.get(i) instanceof PetalObject) {
                PetalObject parameter = (PetalObject) parameters.get(i);
                String typeName = parameter.getString("type");
                Classifier type = (typeName == null || typeName.length() == 0) ? JUPrimitive.INT
                        : resolveType(typeName);
                JavaParameterEditor action = new JavaParameterEditor(doc);
                action.createParameter(operation, type);
                action.setName(parameter.getName());
                // Every parameter is IN; the file's direction is not read.
                action.setDirectionKind(UParameterDirectionKind.IN);
                action.addUndefinedRanges(dimensions(typeName));
            }
        }
        String result = form.getString("result");
        // An empty or missing result adds no return parameter.
        if (result != null && result.length() > 0) {
            JavaParameterEditor action = new JavaParameterEditor(doc);
            action.createParameter(operation, resolveType(result));
            // The return parameter takes the operation's name.
            action.setName(form.getName());
            action.setDirectionKind(UParameterDirectionKind.RETURN);
            action.addUndefinedRanges(dimensions(result));
        }
    }

    /**
     * Makes an association of the suppliers of its two roles; each end takes the role's name
     * and navigability.
     */
    private void buildAssociation(PetalObject form) {
        List roles = form.getItems("roles");
        List ends = new ArrayList();
        for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i) instanceof PetalObject
                    && ((PetalObject) roles.get(i)).getString("supplier") != null) {
                ends.add(roles.get(i));
            }
        }
        // Exactly two roles with a supplier are needed. Otherwise the association is skipped
        // silently, three such roles included.
        if (ends.size() != 2) {
            return;
        }
        Classifier[] members = new Classifier[2];
        for (int i = 0; i < 2; i++) {
            members[i] = resolveClass(((PetalObject) ends.get(i)).getString("supplier"));
        }
        ConnectionOwner association = new AssociationEditor(doc).createAssociation(members);
        // Rose names unnamed elements "$UNNAMED$n".
        if (form.getName().length() > 0 && !form.getName().startsWith("$")) {
            association.setNameString(form.getName());
        }
        // End i is taken as the end of role i, in the order the roles appear in the file.
        for (int i = 0; i < 2; i++) {
            PetalObject role = (PetalObject) ends.get(i);
            AssociationEnd end = association.getConnection(i);
            if (role.getName().length() > 0 && !role.getName().startsWith("$")) {
                end.setNameString(role.getName());
            }
            // A missing is_navigable makes the end not navigable.
            end.setNavigable(role.isTrue("is_navigable"));
        }
    }

    /**
     * The classifier of a type name: a primitive, a class of the file, or else a new class in
     * the default package. Array brackets are left out.
     */
    private Classifier resolveType(String typeName) {
        int bracket = typeName.indexOf('[');
        // For example, "String[]" gives "String" and "int [ ]" gives "int".
        String base = (bracket < 0) ? typeName.trim() : typeName.substring(0, bracket).trim();
        // Primitives are tried first, so a class named like a primitive is never used as a type
        // here.
        UPrimitive primitive = JUPrimitive.getPrimitive(base);
        if (primitive != null) {
            return primitive;
        }
        return resolveClass(base);
    }

    /**
     * The class named by a reference such as "Logical View::a::b::C" or "a.b.C": first by its
     * path, then by its simple name; a class not in the file is made in the default package.
     */
    private Classifier resolveClass(String reference) {
        StringBuffer path = new StringBuffer();
        String name = reference;
        // ':' and '.' both split, and StringTokenizer yields no empty tokens between them. For
        // example, "Logical View::a::b::C" gives path "a.b.C" and name "C".
        StringTokenizer tokens = new StringTokenizer(reference, ":.");
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken().trim();
            // "Logical View" is dropped wherever it appears in the reference.
            if (token.equals("Logical View") || token.length() == 0) {
                continue;
            }
            if (path.length() > 0) {
                path.append('.');
            }
            path.append(token);
            name = token;
        }
        Classifier found = (Classifier) classesByPath.get(path.toString());
        if (found == null) {
            found = (Classifier) classesByName.get(name);
        }
        if (found == null) {
            // The new class is registered under both keys, so later references reuse it. This
            // holds even though it lives in the default package while its path key may be "a.b.C".
            found = new ClassEditor(doc).createNamedElement(defaultPackage, name);
            classesByPath.put(path.toString(), found);
            classesByName.put(name, found);
        }
        return found;
    }

    /**
     * The number of "[]" pairs of a type name.
     */
    private static int dimensions(String typeName) {
        // Counts '[' only. For example, "int[]" gives 1 and "int[3][4]" gives 2.
        int count = 0;
        if (typeName != null) {
            for (int i = 0; i < typeName.length(); i++) {
                if (typeName.charAt(i) == '[') {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The visibility of a Rose export control, or null when none is given.
     */
    private static UVisibilityKind visibility(String exportControl) {
        if (exportControl == null) {
            return null;
        } else if (exportControl.equalsIgnoreCase("Public")) {
            return UVisibilityKind.PUBLIC;
        } else if (exportControl.equalsIgnoreCase("Protected")) {
            return UVisibilityKind.PROTECTED;
        } else if (exportControl.equalsIgnoreCase("Private")) {
            return UVisibilityKind.PRIVATE;
        }
        // Any other non-null text gives package-private.
        return UVisibilityKind.PACKAGE_PRIVATE;
    }
}
