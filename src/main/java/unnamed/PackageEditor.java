package unnamed;

import JP.co.obnevio.caddies.uml.ModelManagement.UPackageImp;

import java.util.List;

/**
 * The view of package(s).
 * @see unnamed.ModelElement
 */
public class PackageEditor extends NamespaceEditor {
    /**
     * Holds the model only while it is a PackageElement; other models leave it unchanged.
     */
    private PackageElement packageModel;

    public PackageEditor() {
        super();
    }

    /**
     * Set up the view with the specified store.
     * No model is created.
     *
     */
    public PackageEditor(EntityStore store) {
        super(store);
    }

    public PackageEditor(EntityStore store, PackageElement packageElement) {
        super(store);
        setModel(packageElement);
    }

    /**
     * Set the model of this view.
     * This method is usually unnecessary because creation invokes this.
     *
     * @see #createPackageIn
     * @see #createNamedPackageIn
     */
    public void setModel(ModelElement model) {
        if (model instanceof PackageElement) {
            packageModel = (PackageElement) model;
        }
        super.setElement(model);
    }

    /**
     * ComponentRegistry binds its handlers through setElement: the typed model is set as well.
     */
    public void setElement(ModelElement element) {
        setModel(element);
    }

    /**
     * Create a package which does not belong to any package.
     */
    public PackageElement createPackage() {
        UPackageImp p = new UPackageImp();
        // The package enters the store before it becomes the model or gets a namespace.
        store.addEntity(p);
        setModel(p);
        // Returns the field set by setModel, which is the new package only while UPackageImp is a
        // PackageElement.
        return packageModel;
    }

    /**
     * Create a package which belongs to the specified package.
     *
     * @see #createNamedPackageIn
     */
    public PackageElement createPackageIn(PackageElement in) {
        UPackageImp p = new UPackageImp();
        store.addEntity(p);
        // The package joins its parent before it becomes this view's model.
        setNamespace(in, p);
        setModel(p);
        // Returns the new package itself, whatever setModel did with the typed field.
        return p;
    }

    /**
     * Create a package with the specified name within the specified package.
     *
     */
    public PackageElement createNamedPackageIn(PackageElement in, String name) {
        PackageElement p = createPackageIn(in);
        // setName acts on the model just set by createPackageIn, so the order of these two calls
        // matters.
        setName(name);

        return p;
    }

    /**
     * Needs a package model. On a view whose model was never a PackageElement, packageModel is
     * null and this method fails on it.
     */
    public void delete() {

        // The store is bound before adapters are looked up so lookups use this view's store.
        ComponentRegistry.setModel(store);

        EntityStore.notifyEntityModified(packageModel);

        List list = null;
        Object[] obs;

        list = packageModel.getGeneralizations();
        // The lists are copied to arrays first so deleting adapters cannot change what is being
        // iterated.
        obs = list.toArray();

        for (int i = 0; i < obs.length; i++) {
            Object[] params = new Object[1];
            params[0] = obs[i];
            {
                // Each related generalization is removed through its own editor. Where
                // createHandler returns null, that element is skipped.
                ElementEditor related = ComponentRegistry.createHandler(
                    (ModelElement2) params[0]);
                if (related != null) {
                    related.delete();
                }
            }
        }

        list = packageModel.getSpecializations();
        obs = list.toArray();

        for (int i = 0; i < obs.length; i++) {
            Object[] params = new Object[1];
            params[0] = obs[i];
            {
                ElementEditor related = ComponentRegistry.createHandler(
                    (ModelElement2) params[0]);
                if (related != null) {
                    related.delete();
                }
            }
        }

        // The view itself is removed only after related generalization and specialization
        // presentations.
        super.delete();
    }
}
