/*
 * Declares access to the extensible element this extension point belongs to.
 */
package unnamed;

public interface ExtensionPoint
    extends
        ModelElement2 {

    ExtensibleElement2 getExtensionPointInv();

    void setExtensionPointInv(ExtensibleElement2 newValue);

}
