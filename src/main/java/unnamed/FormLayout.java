/*
 * Grid-bag layout that places components left to right in rows, tracking the next free cell; each
 * addComponent call only sets constraints, so the caller must still add the component to the
 * panel.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class FormLayout extends GridBagLayout
{
	protected GridBagConstraints _constraints = null;

	protected int _currentRow;

	protected int _currentColumn;

	public FormLayout()
	{
		_constraints = new GridBagConstraints();
		_constraints.gridheight		= 1;
		_constraints.fill			= GridBagConstraints.BOTH;
		
		_currentColumn	= 0;
		_currentRow		= 0;
	}

	public void addComponent(JComponent component, int columns, boolean newRow)
	{
		_constraints.gridwidth	= columns;
		_constraints.gridx		= _currentColumn;
		_constraints.gridy		= _currentRow;
		// single-column cells take less of the extra horizontal space
		if( columns == 1 )
		{
			_constraints.weightx = 0.2d;
		}
		else
		{
			_constraints.weightx = 1.0d;
		}

		setConstraints(component, _constraints);
		
		// For example, a 2-column field at column 0 moves the cursor to column 2, and newRow then
		// resets it to column 0 of the next row.
		_currentColumn += columns;
		if( newRow )
		{
			_currentRow++;
			_currentColumn=0;
		}
	}

	public void addRow(JPanel pane, JComponent left, JComponent right)
	{
		addComponent(left, 1, false);
		pane.add(left);
		if( right == null ) return;
		addComponent(right, 2, true);
		pane.add(right);
	}
}
