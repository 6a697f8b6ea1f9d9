/*
 * Turns a property table into a dependency in the owner package. The values stored under the alias
 * and kind keys become the client and supplier. The label, path and title fields, when set, supply
 * the name, definition and stereotype, and each child view then draws the new dependency.
 */
package unnamed;

import java.util.Hashtable;

public class RelationCreator extends DiagramItem {

    ///
    /// constructors
    ///

    /**
     *  create RelationCreator object
     */
    public RelationCreator(PackageElement owner) {
        this.fwLane = owner;
    }


    ///
    /// operations
    ///

    /**
     *  apply properties
     */
    public void applyProperties(Hashtable hashtable) {

        // if there is no ALIAS, do nothing
        if (!hashtable.containsKey(alias)) {
            // Without the alias key nothing is created; a missing kind key only yields a null
            // supplier.
            return;
        }

        ModelElement2 client = (ModelElement2)hashtable.get(alias);
        ModelElement2 supplier = (ModelElement2)hashtable.get(kind);

        U doc = AppContext.application.getProject().doc;

        DependencyLinkHelper helper = new DependencyLinkHelper(doc);
        Dependency dependency = helper.createDependency(fwLane, supplier, client);
        if (label != null) helper.setName(label);
        if (path != null) helper.setDefinition(path);

        if (title != null) {
            StereotypeCreator stereotypeCreator = new StereotypeCreator(doc);
            stereotypeCreator.createStereotype(dependency);
            stereotypeCreator.setName(title);
        }

        int size = children.size();
        for (int i = 0; i < size; i++) {
            // Every child is cast to DependencyView, and each draws the single dependency created
            // above.
            DependencyView view = (DependencyView)children.get(i);
            view.createDependency(dependency);
        }

    }

} // -- RelationCreator --//
