/*
 * Supplies a Swing JDialog as the window behind AbstractContentDialog. createComponent creates the
 * dialog, modal and owned by the given frame when modal is true and modeless without that owner
 * otherwise, attaches it and keeps it in the dialog field. The remaining methods all act on that
 * field, so they depend on createComponent having run first.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDialog;

public class BaseDialog extends AbstractContentDialog {

	protected JDialog dialog;
	
	public BaseDialog(InputDispatcher inputDispatcher) {

		this(inputDispatcher, (Component) null, null, false);
	}

	public BaseDialog(InputDispatcher inputDispatcher, Frame nearFrame, boolean modal) {

		this(inputDispatcher, (Component) null, nearFrame, modal);
	}

	public BaseDialog(InputDispatcher inputDispatcher, Component nearThis, Frame nearFrame, boolean modal) {
		
		super(inputDispatcher, nearThis, nearFrame, modal);
	}		
 
	protected Component createComponent(Frame nearFrame, boolean modal) {
		
		if (modal) {
			dialog = new JDialog(nearFrame, true);
		} else {
			dialog = new JDialog();
		}
		attach(dialog);
		return dialog;
	}
	
	protected void initContent() {
		
		dialog.dispose();
	}
	
	protected Container getContentPane() {
		
		return dialog.getContentPane();
	}
	
	protected void setBackgroundColor(Color color) {

		dialog.setBackground(color);
	}

	public JDialog getDialog() {
		return dialog;
	}
}
