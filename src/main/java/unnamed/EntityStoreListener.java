package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;

import java.util.EventListener;

/**
 * EntityStoreでのモデル変更を監視するリスナーです。
 *
 */
public interface EntityStoreListener extends EventListener {

    /**
     * EntityStoreのイベントが発生したときに呼ばれます。
     */
    public void entityStoreChanged(EntityStoreEvent evt);
}
