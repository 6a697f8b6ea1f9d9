/*
 * Turns focus loss into feature-change events. focusGained remembers a text component's text, and
 * focusLost fires only if that text changed; for other components it always fires. Events go to
 * the listeners on one static list, unless the notifier is disabled.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.event.EventListenerList;
import javax.swing.text.JTextComponent;

public class FocusNotifier implements FocusListener
{

	/**
	 * Because the list is static, a listener added through any instance hears events from all of
	 * them.
	 */
	protected static EventListenerList listenerList = new EventListenerList();
	protected int eventType = 1;
	protected boolean enabled = true;
	private String label = null;
	public String lastText = null;

	public FocusNotifier(String label)
	{
		this(label, 1);
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public FocusNotifier(String label, int eventTyp)
	{
		setLabel(label);
		// The first notifier created registers the editor manager, so events have a receiver by
		// default.
		if (listenerList.getListenerCount() < 1)
			addListener(EditorManager.getInstance());
		eventType = eventTyp;
	}

	protected void setLabel(String s)
	{
		label = s;
	}

	public void addListener(FeatureListener l)
	{
		listenerList.add(FeatureListener.class, l);
	}

	public void focusGained(FocusEvent evt)
	{
		if (evt.getComponent() instanceof JTextComponent)
			lastText = ((JTextComponent) evt.getComponent()).getText();
	}

	public void focusLost(FocusEvent evt)
	{
		// text components only notify when their text changed while focused
		if (evt.getComponent() instanceof JTextComponent)
		{
			String text1 = ((JTextComponent) evt.getComponent()).getText();
			// If focus was never gained, lastText is null and any text counts as changed.
			if (!text1.equals(lastText))
			{
				handleFocus(evt);
			}
		}
		else
		{
			handleFocus(evt);
		}
	}

	public void handleFocus(FocusEvent evt)
	{
		if (!isEnabled())
		{
			return;
		}

		fireFocus(new RunnableActionEvent(evt.getSource(), evt.getID(), label, -1, eventType));
	}

	protected void fireFocus(RunnableActionEvent evt)
	{
		Object[] object = listenerList.getListenerList();
		// The list holds class and listener pairs; walking backwards notifies the most recently
		// added listener first.
		for (int i = object.length - 2; i >= 0; i -= 2)
		{
			if (object[i] == FeatureListener.class)
				((FeatureListener) object[i + 1]).onFeatureChanged(evt);
		}
	}

	public void setEnabled(boolean flag)
	{
		enabled = flag;
	}

}
