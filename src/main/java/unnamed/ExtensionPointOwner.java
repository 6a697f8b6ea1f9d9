package unnamed;

public interface ExtensionPointOwner
    extends
        ModelElement {

    ExtensibleElement2 getExtensionPointInv();

    void setExtensionPointInv(ExtensibleElement2 newValue);

}
