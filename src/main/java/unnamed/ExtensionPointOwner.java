package unnamed;

public interface ExtensionPointOwner
    extends
        ModelElement {

    UseCase getExtensionPointInv();

    void setExtensionPointInv(UseCase newValue);

}
