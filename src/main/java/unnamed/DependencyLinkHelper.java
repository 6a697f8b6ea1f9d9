/*
 * Builds and edits a Dependency, keeping both sides of each link in step: the dependency's client
 * and supplier lists and each element's clientDependency or supplierDependency list. The setters
 * treat client and supplier as single-valued: they clear the list and add one element, and the
 * getters return the first entry. delete unlinks every client and supplier before the base delete,
 * while clear empties only the dependency's own lists. The `dependency` field mirrors the base
 * element when that element is a Dependency.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDependencyImp;

public class DependencyLinkHelper extends ModelElementEditor {

    /**
     * 依存関係要素を指定します。
     */
    protected Dependency dependency;

    /**
     * コンストラクタ
     */
    public DependencyLinkHelper() {
        super();
    }

    /**
     * コンストラクタ
     */
    public DependencyLinkHelper(EntityStore aStore) {
        super(aStore);
    }

    /**
     * コンストラクタ
     */
    public DependencyLinkHelper(EntityStore store1, Dependency dependency1) {
        super(store1);
        setElement((ModelElement)dependency1);
    }

    /**
     * ヘルパーが操作するモデル要素を更新します。
     */
    public void setElement(ModelElement me) {
        // Only a Dependency or null updates the typed field; any other element leaves `dependency`
        // unchanged.
        if(me instanceof Dependency || me == null) {
            dependency = (Dependency)me;
        }
        super.setElement(me);
    }

    /**
     * 実体を構築し、クライアントとサプライヤをリンクします。
     */
    public Dependency createDependency(PackageElement parent, ModelElement2 client,
			ModelElement2 supplier) {

        UDependencyImp implementation = new UDependencyImp();
        store.addEntity(implementation);
        // setElement must come before setClient and setSupplier, because both act on the
        // `dependency` field.
        setNamespace(parent, implementation);
        setElement((ModelElement)implementation);
        setClient(client);
        setSupplier(supplier);

        return implementation;
    }

    /**
     * 依存関係のクライアントを指定要素に置き換えます。
     */
    public void setClient(ModelElement2 new_client) {

        EntityStore.notifyEntityModified(dependency);
        // new_client must be non-null; it is notified here and receives the back-reference at the
        // end.
        EntityStore.notifyEntityModified(new_client);

        // Only the first current client, the one getClient returns, is unlinked here before the
        // whole list is cleared.
        if(getClient() != null) {
            EntityStore.notifyEntityModified(getClient());
            getClient().removeClientDependency(dependency);
        }

        dependency.removeAllClients();
        dependency.addClient(new_client);
        new_client.addClientDependency(dependency);
    }

    /**
     * 依存するクライアント要素を返します。
     */
    public ModelElement2 getClient() {

        // Returns the first client, or null when the list is empty; `dependency` must be set.
        return ((dependency.getClient().size() > 0) ? (ModelElement2)dependency.getClient().get(0) : null);
    }

    /**
     * 依存関係のサプライヤを指定要素に置き換えます。
     */
    public void setSupplier(ModelElement2 new_supplier) {
        EntityStore.notifyEntityModified(dependency);
        EntityStore.notifyEntityModified(new_supplier);

        // Mirrors setClient: only the first current supplier is unlinked, then the list is
        // replaced by new_supplier, which must be non-null.
        if(getSupplier() != null) {
            EntityStore.notifyEntityModified(getSupplier());
            getSupplier().removeSupplierDependency(dependency);
        }

        dependency.removeAllSuppliers();
        dependency.addSupplier(new_supplier);
        new_supplier.addSupplierDependency(dependency);
    }

    /**
     * サプライヤ要素を返します。
     */
    public ModelElement2 getSupplier() {

        return ((dependency.getSupplier().size() > 0) ? (ModelElement2)dependency.getSupplier().get(0) : null);
    }

    /**
     * クライアントとサプライヤとのリンクをすべて解除します。
     */
    public void delete() {
        EntityStore.notifyEntityModified(dependency);

        // The list is copied with toArray because removeClient changes the list while the loop
        // runs.
        for(Object element_object : dependency.getClient().toArray()) {
            ModelElement2 previous_client = (ModelElement2)element_object;

            EntityStore.notifyEntityModified(previous_client);
            previous_client.removeClientDependency(dependency);
            dependency.removeClient(previous_client);
        }

        for(Object element_object : dependency.getSupplier().toArray()) {
            ModelElement2 previous_supplier = (ModelElement2)element_object;
            EntityStore.notifyEntityModified(previous_supplier);
            previous_supplier.removeSupplierDependency(dependency);
            dependency.removeSupplier(previous_supplier);
        }
        super.delete();
    }

    /**
     * リセットし、クライアントとサプライヤをすべて外します。
     */
    public void clear() {
        super.clear();

        // Only the dependency's lists are emptied; the elements' back-reference lists stay
        // unchanged.
        dependency.removeAllClients();
        dependency.removeAllSuppliers();
    }

}
