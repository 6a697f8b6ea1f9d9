/*
 * Maps key strokes to Swing actions and runs the bound action when a key is released. bindKey and
 * bindStroke fill the table, and keyReleased looks up the released stroke and consumes the event
 * once an action has run.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class KeyBindingMap
        extends InputMode {

    protected Hashtable bindings = new Hashtable();

    public void keyReleased(KeyEvent evt) {
        // For a release event this builds a stroke with onKeyRelease set, so only strokes bound
        // with onRelease true match here.
        Action a = getAction(KeyStroke.getKeyStrokeForEvent(evt));
        if (a != null) {
            a.actionPerformed(
                    new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                    (String) a.getValue(Action.NAME)));
            evt.consume();
        }
    }

    public boolean bindKey(int theKey, int modifiers, boolean onRelease,
            Action theAction) {
        return bindStroke(KeyStroke.getKeyStroke(theKey, modifiers, onRelease),
                theAction);
    }

    public boolean bindStroke(KeyStroke theStroke, Action theAction) {
        // A null stroke or action is refused with false; binding a stroke again replaces its
        // earlier action.
        if (theStroke != null && theAction != null) {
            bindings.put(theStroke, theAction);
            return true;
        }

        return false;
    }

    public Action getAction(KeyStroke theStroke) {
        return (Action) bindings.get(theStroke);
    }

}
