/*
 * Swing action that, while enabled, wraps each triggering event into a RunnableActionEvent
 * carrying the action's name and numeric id, then hands it to every FeatureListener in a static
 * list shared by all instances. A constructor call that finds the shared list empty registers the
 * EditorManager instance first. The action also keeps its own list of the property-change
 * listeners added through it, next to the superclass's.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.event.EventListenerList;

public class ActionCommand extends AbstractAction {

	/**
	 * Static, so a listener added through any instance receives events fired by every
	 * ActionCommand.
	 */
	protected static EventListenerList listeners = new EventListenerList();
	protected int actionId = 1;
	private List propertyChangeListeners;

	public ActionCommand(String commandName) {
		this(commandName, 1);
	}

	public ActionCommand(String commandName, int commandId) {
		super(commandName);
		setEnabled(true);
		// Runs only while the shared list is empty, so EditorManager is registered once by the
		// first constructed action; no shown code removes listeners.
		if(listeners.getListenerCount() < 1)
			addFiredListener(EditorManager.getInstance());
		actionId = commandId;
	}

	public void actionPerformed(ActionEvent actionevent) {
		if(!isEnabled())
			return;
		// The name comes from the value stored by super(commandName), and actionId lets one
		// listener tell commands apart.
		RunnableActionEvent actionevent1 = new RunnableActionEvent(actionevent.getSource(), actionevent.getID(), (String)getValue("Name"), actionevent.getModifiers(), actionId);
		fireActionEvent(actionevent1);
	}

	protected void fireActionEvent(RunnableActionEvent actionevent) {
		Object listenerList[] = listeners.getListenerList();
		// EventListenerList keeps a flat array of class and listener pairs, so the loop steps by 2
		// from the end; with length 4 it visits indexes 2 then 0, notifying the newest listener
		// first.
		for(int i = listenerList.length - 2; i >= 0; i -= 2)
			if(listenerList[i] == FeatureListener.class)
				((FeatureListener)listenerList[i + 1]).onFeatureChanged(actionevent);

	}

	public void addFiredListener(FeatureListener featurelistener) {
		listeners.add(FeatureListener.class, featurelistener);
	}

	public String toString() {
		return (new StringBuffer()).append("[NEME=").append(getValue("Name")).append("]").toString();
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener propertychangelistener) {
		super.addPropertyChangeListener(propertychangelistener);
		if(propertyChangeListeners == null)
			propertyChangeListeners = new ArrayList();
		// ArrayList keeps duplicates, and remove drops only the first match.
		propertyChangeListeners.add(propertychangelistener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener propertychangelistener) {
		super.removePropertyChangeListener(propertychangelistener);
		if(propertyChangeListeners == null)
			return;
		else {
			propertyChangeListeners.remove(propertychangelistener);
			return;
		}
	}

	/**
	 * Returns null if no listener was ever added, but an empty array once all added ones are
	 * removed.
	 */
	public PropertyChangeListener[] getAddedPropertyChangeListeners() {
		if(propertyChangeListeners == null)
			return null;
		else
			return (PropertyChangeListener[]) propertyChangeListeners.toArray(new PropertyChangeListener[0]);
	}

}
