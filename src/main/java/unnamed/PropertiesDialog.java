/*
 * Keeps one modal "System Properties" dialog with three tabs of settings forms. Each time it is
 * shown, every form reloads the current settings. OK writes only the values that changed on each
 * form to AppContext.mainFrame, then saves the settings once. OK and Cancel both hide the dialog,
 * which is kept for later use.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Singleton dialog editing the user settings (the basic.* and uml.* keys of Jude.properties),
 * one SettingsFormPanel per tab. OK stores the changed values and saves the settings file;
 * Cancel drops the changes.
 */
public class PropertiesDialog extends JDialog implements ActionListener {

    /**
     * Each key array gives the keys of one tab's form and is handed, in this order, to that form's
     * SettingsFormPanel.
     */
    private static final String[] BASIC_PROPERTIES = {
        "basic.allow_multi_editor", "basic.print_logo", "basic.sequence_flat_index",
        "basic.collaboration_flat_index"
    };

    private static final String[] UML_PROPERTIES = {
        "uml.class.attribute_visibility", "uml.class.method_visibility",
        "uml.class.attribute_type_visibility", "uml.class.attribute_initial_value_visibility",
        "uml.class.method_param_visibility", "uml.class.method_param_type_visibility",
        "uml.class.method_return_type_visibility", "uml.state.action_visibility",
        "uml.association_name_direction_visibility"
    };

    private static final String[] COLOR_PROPERTIES = {
        "uml.color.background", "uml.color.class", "uml.color.package", "uml.color.model",
        "uml.color.subsystem", "uml.color.usecase", "uml.color.node", "uml.color.nodeInstance",
        "uml.color.component", "uml.color.componentInstance", "uml.color.artifact",
        "uml.color.role", "uml.color.note", "uml.color.actionstate", "uml.color.objectflowstate",
        "uml.color.compositestate", "uml.color.decision", "uml.color.merge"
    };

    /**
     * Made on the first getInstance call and reused after that.
     */
    private static PropertiesDialog instance = null;

    private SettingsFormPanel[] panels;

    /**
     * The owner counts only on the first call, when the dialog is built; later calls return the
     * same dialog whatever owner they pass.
     */
    public static PropertiesDialog getInstance(Frame owner) {
        if (instance == null) {
            instance = new PropertiesDialog(owner);
        }
        return instance;
    }

    private PropertiesDialog(Frame owner) {
        super(owner, "System Properties", true);
        JTabbedPane tabs = new JTabbedPane();
        // Index 0, 1 and 2 match the Basic, UML and Color tabs; setVisible and actionPerformed go
        // over all three.
        panels = new SettingsFormPanel[3];
        panels[0] = createPanel(BASIC_PROPERTIES);
        panels[1] = createPanel(UML_PROPERTIES);
        panels[2] = createPanel(COLOR_PROPERTIES);
        tabs.addTab("Basic", new JScrollPane(panels[0]));
        tabs.addTab("UML", new JScrollPane(panels[1]));
        tabs.addTab("Color", new JScrollPane(panels[2]));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(createButton("OK"));
        buttons.add(createButton("Cancel"));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(420, 480);
        // Centering comes after setSize so that it uses the 420 by 480 size.
        UIUtil.centerWindow(this);
    }

    private SettingsFormPanel createPanel(String[] names) {
        List list = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            list.add(names[i]);
        }
        SettingsFormPanel panel = new SettingsFormPanel();
        // The names are set before buildFields, which then builds the fields from them.
        panel.setPropertyNames(list);
        panel.buildFields();
        return panel;
    }

    private JButton createButton(String command) {
        JButton button = new JButton(command);
        // The command is the label itself, so actionPerformed can tell OK from Cancel by comparing
        // it with "OK".
        button.setActionCommand(command);
        button.addActionListener(this);
        return button;
    }

    /** The fields show the current settings each time the dialog is shown. */
    public void setVisible(boolean visible) {
        // Fields reload only when the dialog is shown, so edits dropped with Cancel are gone the
        // next time it opens.
        if (visible) {
            for (int i = 0; i < panels.length; i++) {
                panels[i].refreshFields();
            }
        }
        super.setVisible(visible);
    }

    public void actionPerformed(ActionEvent e) {
        if ("OK".equals(e.getActionCommand())) {
            for (int i = 0; i < panels.length; i++) {
                // A form with no changes gives no keys and writes nothing.
                Map changed = panels[i].getChangedValues();
                for (Iterator it = changed.keySet().iterator(); it.hasNext();) {
                    String key = (String) it.next();
                    AppContext.mainFrame.setValue(key, changed.get(key));
                }
            }
            // The file is saved even when no form changed anything.
            AppContext.mainFrame.saveSettings();
        }
        // Reached by Cancel as well as OK.
        setVisible(false);
    }

    public void updateUI() {
        // Applies the current look and feel again to the dialog and all its tabs, the hidden ones
        // included.
        SwingUtilities.updateComponentTreeUI(this);
    }
}
