package JP.co.obnevio.caddies.uml.SimpleUML;

/**
 * モデル要素を作るためのパラメータが不足・不正であることを表す例外。
 * Checked: ParameterEditor.buildFromParameters declares it, ModelUpdateCommand catches it.
 */
public class IllegalParameterException extends Exception {

    /**
     * コンストラクタ。
     */
    public IllegalParameterException() {
        // With no message, getMessage returns null.
        super();
    }

    /**
     * コンストラクタ。
     *
     * @param message メッセージ (the key of the missing parameter, e.g. "e2")
     */
    public IllegalParameterException(String message) {
        // The message is the key of the parameter that was missing or bad.
        super(message);
    }
}
