package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;

/**
 * Keeps a menu item or button in step with its Action: when the action is enabled or
 * disabled, so is the button. The label stays the one taken from the resource bundle.
 */
public class ActionChangedListener implements PropertyChangeListener {

    private AbstractButton button;

    public ActionChangedListener(AbstractButton button) {
        super();
        this.button = button;
    }

    /**
     * Only "enabled" is mirrored; changes to the action's name or other properties leave the
     * button's label as it is.
     */
    public void propertyChange(PropertyChangeEvent e) {
        if ("enabled".equals(e.getPropertyName())) {
            Boolean enabled = (Boolean) e.getNewValue();
            button.setEnabled(enabled.booleanValue());
        }
    }
}
