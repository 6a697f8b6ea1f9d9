package JP.co.obnevio.caddies.uml.exception;

/**
 * プレゼンテーションに型の合わないモデルを設定しようとしたことを表す例外。
 * Checked: UPresentation.setModel and the commands that create presentations declare it.
 */
public class IllegalModelTypeException extends Exception {

    /**
     * コンストラクタ。
     */
    public IllegalModelTypeException() {
        // This exception carries no message, so getMessage returns null and catchers go by the
        // type alone.
        super();
    }
}
