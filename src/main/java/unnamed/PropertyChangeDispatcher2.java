/*
 * A PropertyChangeListener that fans events out to filters. Each event is offered to every
 * registered filter in registration order, and each filter whose accepts returns true runs
 * perform. One event can therefore trigger several actions, and a filter added twice runs twice.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PropertyChangeDispatcher2 implements PropertyChangeListener {
    
    private List listeners = new ArrayList();
    
    public void addListener(PropertyChangeFilter listener) {
        listeners.add(listener);
    }
    
    public void propertyChange(PropertyChangeEvent event) {
        Iterator iterator = listeners.iterator();
        while(iterator.hasNext()) {
            PropertyChangeFilter listener = (PropertyChangeFilter)iterator.next();
            if(listener.accepts(event)) {
                listener.perform();
            }
        }
    }
}
