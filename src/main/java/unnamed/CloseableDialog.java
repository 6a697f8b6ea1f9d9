/*
 * Puts a single Close button at the bottom of the dialog that BaseDialog provides, and sends both
 * that button and the window-closing event to closeDialog, which asks the current project to close
 * this dialog. The controller passed in is kept and returned by getModel.
 */
package unnamed;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

public class CloseableDialog extends BaseDialog {

    private PropertyViewController model;
    private JPanel buttonPanel;

    public CloseableDialog(
        PropertyViewController model,
        Frame frame,
        boolean modal) {

        super(model, frame, modal);
        this.model = model;
        this.initComponents();
    }

    public void initComponents() {
        // GridLayout with default arguments keeps all buttons in one row.
        this.buttonPanel = new JPanel(new GridLayout());
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(
        new AbstractAction() {
            public void actionPerformed(ActionEvent ev) {
                closeDialog();
            }
        });

        buttonPanel.add(closeButton);
        this.dialog.getContentPane().add("South", this.buttonPanel);
    }

    public PropertyViewController getModel() {
        return this.model;
    }

    public void windowClosing(WindowEvent ev) {
        this.closeDialog();
    }

    public void closeDialog() {
        AppContext.currentProject.close(this);
    }

}
