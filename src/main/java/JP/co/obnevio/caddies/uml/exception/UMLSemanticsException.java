package JP.co.obnevio.caddies.uml.exception;

/**
 * UMLの意味規則(well-formedness)違反を表す例外。
 * Unchecked: the Imp classes' ensure* checks throw it without declaring it, and the commands
 * catch it to roll back their transaction. The message is a key of the UML message bundle
 * (e.g. "SemanticsError"), which the commands hand to ErrorHandler.
 */
public class UMLSemanticsException extends RuntimeException {

    /**
     * メッセージなしのコンストラクタ。
     */
    public UMLSemanticsException() {
        // With no message there is no bundle key, and getMessage returns null.
        super();
    }

    /**
     * コンストラクタ。
     *
     * @param message メッセージのキー
     */
    public UMLSemanticsException(String message) {
        // Pass a key of the UML message bundle, not display text.
        super(message);
    }
}
