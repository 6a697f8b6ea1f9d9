package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.event.CellEditorListener;

/**
 * Cell editor listener of the property tables: when a cell edit is committed it fires the
 * command named in the constructor ("ModelUpdate") to the editor manager, through the same
 * shared listener list as FocusNotifier. A cancelled edit fires nothing.
 */
public class ModelUpdateListener extends FocusNotifier implements CellEditorListener
{
	private String command;

	public ModelUpdateListener(String command)
	{
		super(command);
		this.command = command;
	}

	public void editingStopped(javax.swing.event.ChangeEvent evt)
	{
		if (!isEnabled())
		{
			return;
		}
		// Each commit builds a new event with the cell editor as source, the constructor's
		// command, id -1 and the inherited eventType.
		fireFocus(new RunnableActionEvent(evt.getSource(), ActionEvent.ACTION_PERFORMED, command, -1, eventType));
	}

	public void editingCanceled(javax.swing.event.ChangeEvent evt)
	{
	}
}
