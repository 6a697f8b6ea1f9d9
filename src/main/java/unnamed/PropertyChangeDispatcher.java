/*
 * PropertyChangeListener that passes each event to the registered ActionEnablers. Only those whose
 * matches accepts the event get updateEnabled, in registration order, and a handler added twice is
 * called twice.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PropertyChangeDispatcher implements PropertyChangeListener {

    /**
     * オブサーバのリスト
     */
    private List listeners = new ArrayList();

    /**
     * ハンドラをリストに追加します。
     * @param aListener オブサーバ
     */
    public void addHandler(ActionEnabler aListener) {
        listeners.add(aListener);
    }

    /**
     * プロパティの変更を該当するハンドラに通知します。
     */
    public void propertyChange(PropertyChangeEvent pce) {
        for(Iterator iter = listeners.iterator();iter.hasNext();) {
            ActionEnabler ae = (ActionEnabler)iter.next();
            if(ae.matches(pce)) {
                ae.updateEnabled();
            }
        }
    }

}
