package unnamed;

/**
 * デフォルトのデータです。
 *
 */
public class Defaults {

    /**
     * Key のデフォルトです。
     */
    static public String DEFAULT_KEY = "f0";
}
