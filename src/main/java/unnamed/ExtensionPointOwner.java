package unnamed;

public interface ExtensionPointOwner
    extends
        ModelElement2 {

    ExtensibleElement2 getExtensionPointInv();

    void setExtensionPointInv(ExtensibleElement2 newValue);

}
