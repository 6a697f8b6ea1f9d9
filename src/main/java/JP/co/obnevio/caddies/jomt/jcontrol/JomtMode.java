/*
 * Helpers for building and finding Swing menus in an input mode.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import unnamed.ActionCommand;
import unnamed.InputMode;

public class JomtMode extends InputMode {
    /**
     * Searches only the given level, skipping entries that are not JMenu, and returns the first
     * match or null. A menu with no action command set is compared by its label, because
     * AbstractButton falls back to its text.
     */
    protected JMenu findMenu(MenuElement[] elements, String actionCommand) {
        for (int i = 0; i < elements.length; ++i) {
            MenuElement elem = elements[i];
            if (elem instanceof JMenu) {
                JMenu menu = (JMenu) elem;
                if (menu.getActionCommand().equals(actionCommand)) {
                    return menu;
                }
            }
        }
        return null;
    }

    /**
     * The action command both tags the item and configures its ActionCommand listener; a null icon
     * leaves the item without one.
     */
    protected JMenuItem createMenuItem(String text, String actionCommand, Icon icon) {
        JMenuItem item = new JMenuItem(text);
        ActionCommand command = new ActionCommand(actionCommand);
        item.setActionCommand(actionCommand);
        item.addActionListener(command);
        if (icon != null) {
            item.setIcon(icon);
        }
        item.setEnabled(true);
        return item;
    }

    protected JMenuItem createMenuItem(String text, String actionCommand) {
        return createMenuItem(text, actionCommand, null);
    }
}
