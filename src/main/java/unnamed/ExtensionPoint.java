package unnamed;

public interface ExtensionPoint
    extends
        ModelElement {

    UseCase getExtensionPointInv();

    void setExtensionPointInv(UseCase newValue);

}
