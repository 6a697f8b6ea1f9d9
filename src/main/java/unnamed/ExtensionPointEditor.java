/*
 * Creates and deletes extension points in an EntityStore and keeps each point's back pointer to
 * its owning element in step. On delete, both the point and its owner are flagged modified before
 * the owner drops the point and the back pointer is cleared, and only then does the base delete
 * run.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPointImp;

public class ExtensionPointEditor extends ModelElementEditor {

    private ExtensionPoint extensionPoint;

    public ExtensionPointEditor() {
        super();
    }

    public ExtensionPointEditor(EntityStore store) {
        super(store);
    }

    public void setElement(ModelElement element) {
        // Null is accepted so clearing the element also clears extensionPoint; any other type
        // leaves the field as it was but still reaches the base class.
        if (element instanceof ExtensionPoint || element == null) {
            this.extensionPoint = (ExtensionPoint)element;
        }
        super.setElement(element);
    }

    protected void syncUseCase() {
        this.markChanged(this.extensionPoint.getExtensionPointInv());
    }

    public ExtensionPoint createExtensionPoint(ExtensibleElement2 owner) {
        ExtensionPoint extensionPoint = new UExtensionPointImp();
        store.addEntity(extensionPoint);
        // The callers add the point to the use case's list themselves (UseCaseEditor).
        this.setElement((ModelElement)extensionPoint);

        // set backward pointer to the owning element
        extensionPoint.setExtensionPointInv(owner);

        return extensionPoint;
    }

    public void delete() {
        EntityStore.notifyEntityModified(this.extensionPoint);
        ExtensibleElement2 extension =
            this.extensionPoint.getExtensionPointInv();
        if (extension != null) {
            EntityStore.notifyEntityModified(extension);
            extension.removeExtensionPoint(this.extensionPoint);
        }

        this.extensionPoint.setExtensionPointInv(null);

        super.delete();
    }
}
