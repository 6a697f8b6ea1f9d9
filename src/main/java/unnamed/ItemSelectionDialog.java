/*
 * A modal dialog that shows an ElementTablePanel with checkable rows, plus OK, Select All and
 * Cancel buttons. The caller shows it, which blocks until OK or Cancel hides and disposes it, and
 * then reads isConfirmed and getCheckedElements. All three buttons report to the single
 * actionPerformed method, which tells them apart by event source.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ItemSelectionDialog
        extends JDialog
        implements ActionListener {
    /**
     * Stays false unless OK is pressed, so closing the window any other way counts as not
     * confirmed.
     */
    private boolean confirmed = false;

    private JCheckBox checkBox = null;

    private JButton selectAllButton = null;
    private JButton okButton = null;
    private JButton cancelButton = null;
    private ElementTablePanel elementPanel = null;

    public ItemSelectionDialog(JFrame parent) {
        // The true flag makes the dialog modal, so setVisible(true) does not return until the
        // dialog is hidden.
        super(parent, true);
        this.buildComponents();
    }

    protected void buildComponents() {

        JPanel contentPanel = new JPanel(new BorderLayout());

        this.elementPanel = new ElementTablePanel(false);
        // A GridLayout with one row and zero columns puts the buttons side by side, in the order
        // OK, Select All, Cancel.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
        this.selectAllButton = new JButton("Select All");
        this.okButton = new JButton("OK");
        this.cancelButton = new JButton("Cancel");

        selectAllButton.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        buttonPanel.add(okButton);
        buttonPanel.add(this.selectAllButton);
        buttonPanel.add(cancelButton);

        contentPanel.add("Center", this.elementPanel);
        contentPanel.add("South", buttonPanel);
        this.getContentPane().add(contentPanel);
        this.setSize(700, 500);
    }

    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();

        if(src == this.okButton) {
            this.confirmed = true;
            this.setVisible(false);
            this.dispose();
        } else if(src == this.cancelButton) {
            this.confirmed = false;
            this.setVisible(false);
            this.dispose();
        } else if(src == this.selectAllButton) {
            // The button's own text holds the toggle state: the first click selects every row and
            // relabels the button "Deselect All", and the next click clears the checks and
            // restores the label. Renaming either label breaks this check.
            if(this.selectAllButton.getText().equals("Select All")) {
                selectAll();
                this.selectAllButton.setText("Deselect All");
            } else {
                this.deselectAll();
                this.selectAllButton.setText("Select All");
            }
        }
    }

    private void deselectAll() {
        this.elementPanel.clearChecks();
    }

    private void selectAll() {
        this.elementPanel.selectAllRows();
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    public List getCheckedElements() {
        return this.elementPanel.getCheckedElements();
    }
}
