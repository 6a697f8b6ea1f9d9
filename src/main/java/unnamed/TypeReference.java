/*
 * Resolves a type name to a UML classifier. It strips array brackets and returns a primitive if
 * JUPrimitive knows the name. Otherwise it searches referenceMap, which maps a name to a Vector of
 * same-named classifiers, climbing from the namespace field outwards. It then falls back to a
 * package-level match, and failing that creates a new classifier under root and registers it in
 * the map. Subclasses supply resolve.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.util.Hashtable;
import java.util.Vector;

//---------------------------------------------------------------------------
public abstract class TypeReference
{
    public abstract void resolve(Hashtable referenceMap, PackageElement root);

    public Classifier resolveType(Hashtable referenceMap, PackageElement root)
    {
        // For example "int[][]" is looked up as "int"; getDimensions recovers the bracket count
        // separately.
        int pos = name.indexOf('[');
        String key = (pos == -1) ? name : name.substring(0, pos);

        UPrimitive primitive = JUPrimitive.getPrimitive(key);
        if (primitive != null) return primitive;

        if (referenceMap.containsKey(key))
        {
            Vector everything = (Vector)referenceMap.get(key);

            // search the enclosing classifiers from the innermost outwards
            GeneralizableElement tmp = namespace;
            // The climb continues while the owner is a classifier; the first owner that is not one
            // is tried once after the loop.
            while (tmp instanceof Classifier)
            {
                Classifier c = findTypeInNamespace(everything, tmp);
                if (c != null) return c;

                tmp = (GeneralizableElement)(tmp.getNamespaceOwnership().getNamespace());
            }

            Classifier c2 = findTypeInNamespace(everything, tmp);
            if (c2 != null) return c2;

            // With no enclosing match, the first entry owned directly by a package wins.
            int size2 = everything.size();
            for (int i = 0; i < size2; i++)
            {
                Classifier cl = (Classifier)everything.get(i);
                if (cl.getNamespaceOwnership().getNamespace() instanceof PackageElement) {
                    return cl;
                }
            }
        }

        // No match anywhere creates the classifier under root and appends it to the map entry, so
        // later lookups of the same name can find it.
        U analyzer = (AppContext.application.getCurrentProject()).doc;
        Classifier result = new ClassEditor(analyzer).createNamedElement(root, key);

        Vector everything2 = (Vector)referenceMap.get(key);
        if (everything2 == null) everything2 = new Vector();
        everything2.add(result);
        referenceMap.put(key, everything2);

        return result;
    }

    public int getDimensions()
    {
        int result = 0;
        // Counts opening brackets; for example "String[][]" gives 2.
        for (int i = 0, n = name.length(); i < n; i++) {
            if (name.charAt(i) == '[') result++;
        }
        return result;
    }

    public Classifier findTypeInNamespace(Vector classifiers, GeneralizableElement namespace)
    {
        int size = classifiers.size();
        for (int i = 0; i < size; i++)
        {
            Classifier classifier = (Classifier)classifiers.get(i);
            // Ownership is compared by reference, and the first classifier in vector order owned
            // by that namespace wins.
            if (classifier.getNamespaceOwnership().getNamespace() == namespace) {
                return classifier;
            }
        }

        return null;
    }

    public String name;
    public Classifier namespace;
}
