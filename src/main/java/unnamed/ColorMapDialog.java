/*
 * Modal dialog that lists the stereotypes named in application properties, one row each with a
 * label, a color button and an Apply check box, followed by an All Class Diagrams box and OK,
 * CANCEL and Restore Properties buttons. The stereotype list and color map are static, so they
 * outlive one dialog instance, and each layout keeps the previous list so that colors already
 * chosen for a stereotype are kept. A color button opens the shared color chooser, stores the
 * chosen color under its stereotype and ticks that row's Apply box. After the dialog is hidden,
 * callers read getResult, isAllSelected and getSelectedColors.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Dialog box to assign colors to classifier stereotypes.
 */
public class ColorMapDialog extends JDialog implements ActionListener {

    // 1 = OK, 2 = CANCEL, 3 = RESTORE
    private int result = 2;
    /**
     * True only while reset rebuilds the layout, so check boxes already in checkBoxes are re-added
     * with their selection instead of being replaced.
     */
    private static boolean restoring = false;
    /**
     * Maps a lowercased stereotype name, or the empty string for no stereotype, to its current
     * color; shared by every instance.
     */
    private static HashMap colorMap = new HashMap();
    private static List stereotypeNames;
    private static List previousStereotypes; //used to reinitialize the colorMap
    /**
     * Check boxes keyed by stereotype name, plus the key ALL for the All Class Diagrams box.
     */
    private Map checkBoxes = new HashMap();
    private Container contentPane;
    private JPanel stereotypePanel = new JPanel();

    public ColorMapDialog(Frame owner) throws HeadlessException {
        super(owner, true);
        contentPane = getContentPane();
        layoutComponents();
        setTitle("Stereotype Color Map for Classifier");
        pack();
        // Setting the size after pack replaces the packed size with a fixed 420 by 300.
        setSize(420, 300);

        UIUtil.centerWindow(this);
    }

    /**
     * stereotypeNames is cleared in place, so when the relayout makes it the previous list it is
     * empty and every color is reloaded from properties rather than kept.
     */
    public void reset() {
        if (stereotypeNames != null) {
            stereotypeNames.clear();
        }
        stereotypePanel.removeAll();
        colorMap.clear();
        restoring = true;
        layoutComponents();
        restoring = false;
    }

    private void layoutComponents() {
        contentPane.setLayout(new BorderLayout());
        contentPane.add(stereotypePanel, BorderLayout.CENTER);
        // Zero rows with three columns lets the grid grow one row per stereotype: label, color
        // button, check box.
        stereotypePanel.setLayout(new GridLayout(0, 3));

        Border border = BorderFactory.createLineBorder(Color.BLACK);
        CompoundBorder buttonBorder =
          BorderFactory.createCompoundBorder(
            BorderFactory.createRaisedBevelBorder(),
            border);

        int i;

        loadStereotypes();

        // i is declared outside the loop because the padding loop below continues from its final
        // value.
        for (i = 0; i < stereotypeNames.size(); i++) {
            String stereotype = (String) stereotypeNames.get(i);
            addStereotypeLabel(stereotypePanel, stereotype);
            addColorButton(stereotypePanel, buttonBorder, stereotype);
            addCheckBox(stereotypePanel, stereotype);
        }
        //fill in extra stereotype space from properties
        for (; i < AppContext.mainFrame.getInt("uml.stereotype.num") + 1; i++) {
            // Pads with blank rows until the row count reaches the property count plus one; with
            // uml.stereotype.num 4 and three entries (empty plus two names), rows 3 and 4 are
            // added, giving five.
            addLabel(stereotypePanel, "                "); //makes width big
            addLabel(stereotypePanel, "                ");
            addLabel(stereotypePanel, "                ");
        }
        addLabel(stereotypePanel, "                "); //add one more to make room for "All Diagrams"
        addLabel(stereotypePanel, "                "); //space
        // On a restore the existing ALL box is re-added, so its selection survives the relayout.
        if (!restoring) {
            JCheckBox box = new JCheckBox("All Class Diagrams");
            box.setActionCommand("ALL");
            stereotypePanel.add(box);
            checkBoxes.put("ALL", box);
        } else {
            JCheckBox box = (JCheckBox)checkBoxes.get("ALL");
            stereotypePanel.add(box);
        }

        JButton button = new JButton("OK");
        button.setActionCommand("OK");
        button.addActionListener(this);

        JButton cancelButton = new JButton("CANCEL");
        cancelButton.setActionCommand("CANCEL");
        cancelButton.addActionListener(this);

        JButton button2 = new JButton("Restore Properties");
        button2.setActionCommand("RESTORE");
        button2.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(button);
        buttonPanel.add(cancelButton);
        buttonPanel.add(button2);
    }

    private void addLabel(JPanel stereotypePanel, String string) {
        JLabel label = new JLabel(string);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        stereotypePanel.add(label);
    }

    //looks through the properties and loads the class stereotypes
    private void loadStereotypes() {
        //hang on to previous list for initializing colors to new proposed values
        previousStereotypes = stereotypeNames;

        // A new list is built each time, so previousStereotypes still refers to the old one.
        stereotypeNames = new ArrayList();
        // The empty string stands for elements with no stereotype; addStereotypeLabel shows it as
        // no stereotype.
        stereotypeNames.add(""); //add empty stereotype
        for (int i = 0; i < AppContext.mainFrame.getInt("uml.stereotype.num"); i++) {
            String name = AppContext.mainFrame.getString("uml.stereotype.name." + i);
            if (name != null && !name.equals("")) {
                // Names are lowercased before the duplicate check, so names differing only in case
                // become one entry.
                name = name.toLowerCase();
                if (!stereotypeNames.contains(name)) {
                    stereotypeNames.add(name);
                }
            }
        }
    }

    private void addCheckBox(JPanel stereotypePanel, String stereotype) {
        // A new box is made unless a restore is under way and a box already exists for this name.
        if (!restoring || !checkBoxes.containsKey(stereotype)) {
            JCheckBox box = new JCheckBox("Apply");
            box.setActionCommand(stereotype);
            stereotypePanel.add(box);
            checkBoxes.put(stereotype, box);
        } else {
            JCheckBox box = (JCheckBox)checkBoxes.get(stereotype);
            stereotypePanel.add(box);
        }
    }

    private void addColorButton(JPanel stereotypePanel, Border buttonBorder, String stereotype) {
        JButton button = new JButton();
        button.setActionCommand(stereotype);
        Color color;

        // A stereotype from the previous list keeps its color from colorMap; a new one takes its
        // property color, or the default class color, and that color is recorded in colorMap.
        if (previousStereotypes != null && previousStereotypes.contains(stereotype)) {
            color = (Color)colorMap.get(stereotype);
        } else {
            color = AppContext.mainFrame.getColor(stereotype);
            if (color == null) {
                color = AppContext.mainFrame.getDefaultColor("uml.color.class");
            }
            colorMap.put(stereotype, color);
        }
        button.setBackground(color);
        // With the content area unfilled and the button opaque, the background color fills the
        // button.
        button.setContentAreaFilled(false);
        button.setOpaque(true);
        button.addActionListener(this);
        button.setBorder(buttonBorder);
        stereotypePanel.add(button);
    }

    private void addStereotypeLabel(JPanel stereotypePanel, String stereotype) {
        String displayLabel;
        if (stereotype.length() == 0) {
            displayLabel = "no stereotype";
        } else {
            displayLabel = "<<" + stereotype + ">>";
        }
        JLabel label = new JLabel(displayLabel);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        stereotypePanel.add(label);
    }

    /**
     * Depends on the ALL box created by the first layout.
     */
    public boolean isAllSelected() {
        return ((JCheckBox)checkBoxes.get("ALL")).isSelected();
    }

    /**
     * Returns colors only for stereotypes whose Apply box is ticked, keyed by name; the map is
     * empty when none are ticked.
     */
    public Map getSelectedColors() {
        Map selected = new HashMap();
        String stereotype;
        for (int i = 0; i < stereotypeNames.size(); i++) {
            stereotype = (String)stereotypeNames.get(i);
            if (((JCheckBox)checkBoxes.get(stereotype)).isSelected()) {
                selected.put(stereotype, colorMap.get(stereotype));
            }
        }
        return selected;
    }

    /**
     * Any command other than OK, CANCEL or RESTORE is a stereotype name from a color button, the
     * only other components registered with this listener.
     */
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals("OK")) {
            result = 1;
            this.setVisible(false);
        } else if (actionCommand.equals("CANCEL")) {
            result = 2;
            this.setVisible(false);
        } else if (actionCommand.equals("RESTORE")) {
            result = 3;
            this.setVisible(false);
        } else {
            //Start a color chooser
            ColorChooserDialog dlg = ColorChooserDialog.getInstance();
            dlg.show();
            // 1 = OK
            if(dlg.getSelection() != 1)
                        {
                            // Closing the chooser without OK leaves both the color and the check
                            // box unchanged.
                            return;
                        }
            Color c = dlg.getSelectedColor();

            ((JButton)e.getSource()).setBackground(c);
            // Choosing a color also ticks that stereotype's Apply box, so getSelectedColors
            // includes it.
            colorMap.put(actionCommand, c);
            ((JCheckBox)checkBoxes.get(actionCommand)).setSelected(true);
        }
    }

    /**
     * 1 for OK, 2 for CANCEL, 3 for RESTORE; 2 is also the initial value, so it is returned if the
     * dialog is hidden without one of these buttons.
     */
    public int getResult() {
        return result;
    }

}
