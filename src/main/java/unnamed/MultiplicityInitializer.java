/*
 * Resolves a named type against the classifier table and stores it in an AttributeReader, setting
 * each dimension's multiplicity range to UNLIMITED.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

import java.util.Hashtable;

public class MultiplicityInitializer extends TypeReference {
    public MultiplicityInitializer(String name, Classifier owner, AttributeReader multiplicityEditor) {
        super.name = name;
        namespace = owner;
        this.multiplicityEditor = multiplicityEditor;
    }

    public void resolve(Hashtable classifiers, PackageElement currentElement) {
        multiplicityEditor.setType(resolveType(classifiers, currentElement));
        int dim = getDimensions();
        // Two dimensions set ranges 0 and 1; zero sets none.
        for (int i = 0; i < dim; i++) {
            multiplicityEditor.setMultiplicityRange(i, UMultiplicityRange.UNLIMITED);
        }
    }

    public AttributeReader multiplicityEditor;
}
