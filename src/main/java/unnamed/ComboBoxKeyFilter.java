/*
 * Opens or closes a ModelUpdateComboBox popup as the user types, based on whether any item text
 * starts with the editor's current text. Only keyReleased has any effect; keyPressed and keyTyped
 * do nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A class which filter KeyEvents
 */
public class ComboBoxKeyFilter implements KeyListener {

    public Component component = null;

    public ComboBoxKeyFilter(Component component) {
        this.component = component;
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {

        // A null component, or a component of any other type, leaves the popup as it is.
        if(component == null) {
            return;
        }

        if(component instanceof ModelUpdateComboBox) {

            boolean visible = false;

            ModelUpdateComboBox combo = (ModelUpdateComboBox)component;

            String eqValue = combo.getEditor().getItem().toString();
            // The popup is shown if at least one item starts with the text; an empty editor text
            // matches every item, so any non-empty list shows the popup.
            for(int i=0; i<combo.getItemCount(); i++) {
                Object item = combo.getItemAt(i);
                if(item.toString().startsWith(eqValue)) {
                    visible = true;
                }
            }
            // Enter always hides the popup, even when items match.
            if(e.getKeyChar() == KeyEvent.VK_ENTER) {
                visible = false;
            }
            combo.setPopupVisible(visible);
        }

    }

    public void keyTyped(KeyEvent e) {
    }
}
