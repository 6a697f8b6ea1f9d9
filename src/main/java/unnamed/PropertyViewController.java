package unnamed;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.JPanel;

public class PropertyViewController extends CompositeController
{
	protected ElementEditorPanel editor = null;
	protected JPanel mainPanel = null;
	protected JPanel toolPanel = null;
	protected static int defaultWidth = 455;
	protected static int defaultHeight = 355;

	public PropertyViewController(ElementEditorPanel editor)
	{
		this.editor = editor;
		initComponents();
	}

	public void initComponents()
	{
		mainPanel = new JPanel(new BorderLayout());
		toolPanel = new JPanel();

		// "Center" is the BorderLayout.CENTER constraint.
		mainPanel.add("Center", editor);
		setContentPanel(mainPanel);
	}

	public void notifyChange(ModelElement element)
	{
		// Elements outside the current project's document are ignored, and child dialogs are then
		// not notified either.
		if (!AppContext.application.getCurrentProject().doc.contains(element))
		{
			return;
		}
		// After dispose2 the editor is null, so only the child dialogs get the change.
		if (editor != null)
			editor.setTarget((ModelElement2) element);

		// pass the change on to child dialogs of the same kind
		List list = getChildren();
		// Children that are not PropertyViewControllers are skipped.
		for (int i = 0; i < list.size(); i++)
		{
			// Every child must be a CompositeController, or the cast throws ClassCastException.
			CompositeController dm = (CompositeController) list.get(i);
			if (dm instanceof PropertyViewController)
			{
				((PropertyViewController) dm).notifyChange(element);
			}
		}
	}

	public ElementEditorPanel getEditor()
	{
		return editor;
	}

	/**
	 * The editor is released at most once and is null afterwards.
	 */
	public void dispose2()
	{
		if (editor != null)
		{
			editor.release();
			editor = null;
		}
		// Runs even when the editor was already released, so a repeated call still detaches a
		// panel that is attached.
		closeDialog();
	}

	/**
	 * This needs a non-null editor, so it cannot be used after dispose2().
	 */
	public boolean isEditorActive()
	{
		return editor.isEditing();
	}

	public void focusGained(FocusEvent e)
	{
		super.focusGained(e);
	}

	/**
	 * The panel becomes the component of this window: its focus is tracked from now on.
	 */
	public void setContentPanel(JPanel panel)
	{
		attach(panel);
	}

	/**
	 * Stops tracking the panel; the panel stays where it was put.
	 */
	public void closeDialog()
	{
		// Detaches only while a component is attached.
		if (component != null)
			detach();
	}

	/**
	 * Shows the element in the editor.
	 */
	public void setElement(ModelElement2 element)
	{
		// Goes through notifyChange, so an element outside the current project is not shown, and
		// child dialogs follow the new element.
		notifyChange(element);
	}

	// The editor panel under the names the property view commands use.

	public ElementEditorPanel getContent()
	{
		return editor;
	}

	public ElementEditorPanel getContainer()
	{
		return editor;
	}

	public ElementEditorPanel getPropertyPanel()
	{
		return editor;
	}

	public ElementEditorPanel getSelectionModel()
	{
		return editor;
	}

	public ElementEditorPanel getCurrentPage()
	{
		return editor;
	}
}
