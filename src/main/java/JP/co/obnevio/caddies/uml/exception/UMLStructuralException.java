package JP.co.obnevio.caddies.uml.exception;

/**
 * UMLの構造規則違反を表す例外 (e.g. an association end type in another namespace).
 * Unchecked, like UMLSemanticsException: the Imp classes throw it without declaring it. The
 * message is a key of the UML message bundle ("StructuralError").
 */
public class UMLStructuralException extends RuntimeException {

    /**
     * コンストラクタ。
     *
     * @param message メッセージのキー
     */
    public UMLStructuralException(String message) {
        // Only the keyed form exists, so every throw carries a bundle key.
        super(message);
    }
}
