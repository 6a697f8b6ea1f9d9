/*
 * Builds a settings form from a list of property names and reports which values the user changed.
 * setPropertyNames must be called before buildFields. buildFields asks AppContext.mainFrame for
 * each name's type, label and value, creates a check box, color button or text field, and records
 * both the widget and its starting value. collectValues reads the widgets back by their class, and
 * getChangedValues compares the result with the starting values. Color buttons show their color as
 * the background and open the shared color chooser when clicked.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class SettingsFormPanel extends JPanel implements ActionListener {

    private List propertyNames;
    /**
     * One border shared by the color buttons of every panel, created on first use.
     */
    private static Border buttonBorder;
    /**
     * The widget for each property name; collectValues and loadValues tell a property's kind from
     * the widget's class.
     */
    private Map components;
    /**
     * The value each field started with, keyed by name, for getChangedValues to compare against.
     */
    private Map originalValues;

    /**
     * プロパティ名リストを設定する。
     */
    public void setPropertyNames(List names) {
        propertyNames = names;
    }

    /**
     * フィールドを構築する。
     */
    public void buildFields() {
        // Both maps are cleared along with the widgets, so a rebuild leaves no entries for names
        // that are no longer listed.
        removeAll();
        if (components == null) {
            components = new HashMap();
        } else {
            components.clear();
        }
        if (originalValues == null) {
            originalValues = new HashMap();
        } else {
            originalValues.clear();
        }

        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0.0;

        for (Iterator iter = propertyNames.iterator(); iter.hasNext();) {
            addField(layout, c, (String) iter.next());
        }
    }

    private void addField(
            GridBagLayout layout,
            GridBagConstraints c,
            String name) {
        // A property with no value yet gets its default first, so the load methods below have a
        // value to read.
        if (AppContext
                .mainFrame
                .getProperty(name) == null) {

            AppContext.mainFrame.setDefault(name);
        }

        String id = getFieldType(name);
        // int also uses a text field, so its value comes back as a String. A type matching none of
        // the four adds no widget, and collectValues then skips that name.
        if (id.equals("boolean")) {
            addCheckBox(layout, c, name);
        } else if (id.equals("color")) {
            addColorButton(layout, c, name);
        } else if (id.equals("text")) {
            addTextField(layout, c, name);
        } else if (id.equals("int")) {
            addTextField(layout, c, name);
        }
    }

    private String getFieldType(String name) {
        return AppContext.mainFrame.getType(name);
    }

    // boolean
    private void addCheckBox(
            GridBagLayout layout,
            GridBagConstraints c,
            String name) {

        JCheckBox field =
                new JCheckBox(getDisplayName(name), loadBoolean(name));
        // REMAINDER ends the grid row, so a check box sits alone on its row without a separate
        // label.
        c.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(field, c);
        add(field);
        components.put(name, field);
    }

    // text
    private void addTextField(
            GridBagLayout layout,
            GridBagConstraints c,
            String name) {

        addLabel(layout, c, name);
        JTextField field = new JTextField(15);
        field.setText(loadText(name));
        c.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(field, c);
        add(field);
        components.put(name, field);
    }

    private void addLabel(
            GridBagLayout layout,
            GridBagConstraints c,
            String name) {

        JLabel label = new JLabel(getDisplayName(name));
        // The empty border leaves 1 pixel before the caption and 5 pixels between it and the
        // field.
        label.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 5));
        // RELATIVE makes the label the next-to-last cell, so the field added after it with
        // REMAINDER completes the same row.
        c.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(label, c);
        add(label);
    }

    // color
    private void addColorButton(
            GridBagLayout layout,
            GridBagConstraints c,
            String name) {

        addLabel(layout, c, name);
        JButton button = new JButton();
        button.setBackground(loadColor(name));
        button.setBorder(getColorButtonBorder());
        button.addActionListener(this);
        // The button has no text, so the fixed 100 by 15 size gives it its shape; with the content
        // area unfilled and opaque set, the background shows as a plain color swatch.
        button.setPreferredSize(new Dimension(100, 15));
        button.setContentAreaFilled(false);
        button.setOpaque(true);
        c.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(button, c);
        add(button);
        components.put(name, button);
    }

    private static String getDisplayName(String name) {
        return AppContext.mainFrame.getLabel(name);
    }

    private boolean loadBoolean(String name) {
        boolean value = AppContext.mainFrame.getBoolean(name);
        // Stored as a Boolean so that equals in getChangedValues matches the Boolean that
        // collectValues builds.
        originalValues.put(name, Boolean.valueOf(value));
        return value;
    }

    private String loadText(String name) {
        String text = AppContext.mainFrame.getText(name);
        originalValues.put(name, text);
        return text;
    }

    private Color loadColor(String name) {
        Color c = AppContext.mainFrame.getColor(name);
        originalValues.put(name, c);
        return c;
    }

    /**
     * Returns a new map with an entry only for names that have a widget.
     */
    public Map collectValues() {
        Map properties = new HashMap();
        for (Iterator iter = propertyNames.iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            Object value = null;
            Component c = (Component) components.get(name);
            if (c instanceof JCheckBox) {
                value = Boolean.valueOf(((JCheckBox) c).isSelected());
            } else if (c instanceof JButton) {
                value = c.getBackground();
            } else if (c instanceof JTextField) {
                value = ((JTextField) c).getText();
            }
            if (value != null) {
                properties.put(name, value);
            }
        }
        return properties;
    }

    public Map getChangedValues() {
        Map values = collectValues();
        Map changed = new HashMap();

        for (Iterator iter = values.keySet().iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            // A name counts as changed when its starting value was null or differs by equals. For
            // example, text that started as null is reported even if the field is still empty,
            // because the field returns an empty string.
            if ((originalValues.get(key) != null)
                    && (originalValues.get(key).equals(values.get(key)))) {
                continue;
            }
            changed.put(key, values.get(key));
        }
        return changed;
    }

    /**
     * One handler serves every color button, and the clicked button is found from the event
     * source. Any chooser result other than 1 leaves the button's color unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        ColorChooserDialog chooser = ColorChooserDialog.getInstance();
        chooser.show();

        if (chooser.getSelection() != 1) {
            return;
        }
        Color color = chooser.getSelectedColor();
        ((JButton) e.getSource()).setBackground(color);
    }

    private static Border getColorButtonBorder() {
        if (buttonBorder == null) {
            Border line = BorderFactory.createLineBorder(Color.BLACK);
            buttonBorder =
                    BorderFactory.createCompoundBorder(
                            BorderFactory.createRaisedBevelBorder(),
                            line);
        }
        return buttonBorder;
    }

    /**
     * Resets the existing widgets from AppContext.mainFrame without recreating them and without
     * touching the starting values, so getChangedValues still compares against the values read at
     * build time.
     */
    public void loadValues() {
        for (Iterator iter = propertyNames.iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            Component c = (Component) components.get(name);
            if (c instanceof JCheckBox) {
                ((JCheckBox) c).setSelected(AppContext.mainFrame.getBooleanValue(name));
            } else if (c instanceof JButton) {
                c.setBackground(AppContext.mainFrame.getColorValue(name));
            } else if (c instanceof JTextField) {
                ((JTextField) c).setText(AppContext.mainFrame.getTextValue(name));
            }
        }
    }

    /**
     * Rebuilds every widget, which also resets the starting values.
     */
    public void refreshFields() {
        buildFields();
    }
}
