package unnamed;

/**
 * 更新処理を行うためのインターフェースです。
 *   
 */

public interface Refreshable {

    /**
     * 更新します
     */
    public void refresh();

}
