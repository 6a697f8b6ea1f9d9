package unnamed;

import java.beans.PropertyChangeEvent;

import javax.swing.Action;

/**
 * Matches a PropertyChangeEvent against optional expectations. A null expectation matches any
 * value. Subclasses supply perform.
 */
public abstract class PropertyChangeFilter {

    private Object target;
    private String propertyName;
    private Object oldValue;
    private Object newValue;

    private Action action;

    private boolean matchBooleanValue = false;
    private boolean expectedBoolean;

    /**
     * Any argument may be null to skip that check. The action is only stored.
     */
    public void configure(Object target, String propertyName, Object oldValue, Object newValue, Action action) {
        this.target = target;
        this.propertyName = propertyName;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.action = action;
    }

    public boolean accepts(PropertyChangeEvent evt) {

        // Boolean mode ignores the old value and the configured new value. It compares only the
        // event's new value with expectedBoolean.
        if (matchBooleanValue) {
            return matchesBooleanValue(evt);
        } else {
            return matchesValues(evt);
        }

    }

    /**
     * プロパティの値を期待値と比較する
     * @param evt イベント
     * @return 一致した場合:true
     */
    private boolean matchesValues(PropertyChangeEvent evt) {
        // Name and source checks use equals on the event's own value; old and new value checks
        // use equals on the configured one. A rule passes only if all non-null expectations agree.
        if (propertyName != null && !evt.getPropertyName().equals(propertyName)) {
            return false;
        }
        if (target != null && !evt.getSource().equals(target)) {
            return false;
        }
        if (oldValue != null && !oldValue.equals(evt.getOldValue())) {
            return false;
        }
        if (newValue != null && !newValue.equals(evt.getNewValue())) {
            return false;
        }

        // 全ての条件に一致した
        return true;
    }

    /**
     * プロパティをBoolean値に限定して期待値と比較する
     * @param evt イベント
     * @return 一致した場合:true
     */
    private boolean matchesBooleanValue(PropertyChangeEvent evt) {
        if (propertyName != null && !evt.getPropertyName().equals(propertyName)) {
            return false;
        }
        // A new value that is not a Boolean, including null, never matches in this mode.
        if (!(evt.getNewValue() instanceof Boolean)) {
            return false;
        }
        if (target != null && !evt.getSource().equals(target)) {
            return false;
        }

        boolean currentValue = ((Boolean)evt.getNewValue()).booleanValue();
        if (expectedBoolean != currentValue) {
            return false;
        }

        // 全ての条件に一致した
        return true;
    }

    public abstract void perform();
}
