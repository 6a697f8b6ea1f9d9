/*
 * Listener that receives each change through onFeatureChanged, with the event describing it.
 */
package unnamed;

import java.util.EventListener;

public interface FeatureListener extends EventListener {

    /**
     * イベント発生時に呼び出されます。
     * @param le イベント
     */
    public void onFeatureChanged(RunnableActionEvent le);
}
