/*
 * Ties a parsed type name to a JavaParameterEditor: resolve sets the resolved type on the editor
 * and adds one unlimited multiplicity range for each dimension.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

import java.util.Hashtable;

public class MultiplicityTypeReference extends TypeReference {
    public JavaParameterEditor multiplicity;

    public MultiplicityTypeReference(String typeName, Operation op,
                                     JavaParameterEditor ma) {
        this.name = typeName;
        // The namespace is the operation's owner, which must be a Classifier or the cast fails.
        this.namespace = (Classifier) op.getNamespaceOwnership().getNamespace();
        this.multiplicity = ma;
    }

    public void resolve(Hashtable importTable, PackageElement context) {
        this.multiplicity.setType(this.resolveType(importTable, context));
        int dims = this.getDimensions();
        // Example: two dimensions give addRange(0, UNLIMITED) and addRange(1, UNLIMITED); zero
        // dimensions add no range.
        for (int i = 0; i < dims; i++) {
            this.multiplicity.addRange(i,
                    UMultiplicityRange.UNLIMITED);
        }
    }
}
