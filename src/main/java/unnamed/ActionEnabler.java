/*
 * Rule that matches PropertyChangeEvents and, on a match, sets one Action or a group of Actions to
 * a fixed enabled state. The first constructor builds a value rule over source, property name, old
 * and new value, where null means any. The other two build a boolean rule that requires the new
 * value to be a Boolean equal to expectedBoolean. Callers test an event with matches, then apply
 * the rule with updateEnabled.
 */
package unnamed;

import java.beans.PropertyChangeEvent;

import javax.swing.Action;

public class ActionEnabler {
  private Object source;
  private String propertyName;
  private Object oldValue;
  private Object newValue;
  private Action action;
  private boolean enabledValue;
  private boolean booleanMode = false;
  private boolean expectedBoolean;
  /**
   * Set only by the array constructor. When it is non-null, updateEnabled uses it instead of
   * action.
   */
  private Action[] actions;

  public ActionEnabler(Object source, String propertyName, Object oldValue, Object newValue, Action action, boolean enabledValue) {
    this.source = source;
    this.propertyName = propertyName;
    this.oldValue = oldValue;
    this.newValue = newValue;
    this.action = action;
    this.enabledValue = enabledValue;
  }

  public ActionEnabler(Object source, String propertyName, boolean expectedBoolean, Action action, boolean enabledValue) {
    booleanMode = true;
    this.source = source;
    this.propertyName = propertyName;
    this.expectedBoolean = expectedBoolean;
    this.action = action;
    this.enabledValue = enabledValue;
  }

  public ActionEnabler(Object source, String propertyName, boolean expectedBoolean, Action actions[], boolean enabledValue) {
    booleanMode = true;
    this.source = source;
    this.propertyName = propertyName;
    this.expectedBoolean = expectedBoolean;
    this.actions = actions;
    this.enabledValue = enabledValue;
  }

  public void updateEnabled() {
    if (actions != null) {
      for (int i = 0; i < actions.length; i++) {
        Action action = actions[i];
        // setEnabled is called only when the state differs, so repeated matches make no redundant
        // calls.
        if (action.isEnabled() != enabledValue) {
          action.setEnabled(enabledValue);
        }
      }
    } else if (action.isEnabled() != enabledValue) action.setEnabled(enabledValue);
  }

  public boolean matches(PropertyChangeEvent evt) {
    if (booleanMode) {
      return matchesBoolean(evt);
    }
    return matchesValues(evt);
  }

  private boolean matchesValues(PropertyChangeEvent evt) {
    // Each null filter is a wildcard. equals is called on the non-null filter value, so an event
    // whose matching value is null simply does not match.
    if ((propertyName != null && !propertyName.equals(evt.getPropertyName())) || (source != null && !source.equals(evt.getSource())) || (oldValue != null && !oldValue.equals(evt.getOldValue())) || (newValue != null && !newValue.equals(evt.getNewValue()))) {
      return false;
    }
    return true;
  }

  private boolean matchesBoolean(PropertyChangeEvent evt) {
    // A null propertyName or source matches anything. The instanceof test runs before the cast, so
    // a null or non-Boolean new value fails instead of throwing. For example, expectedBoolean true
    // with a new value of Boolean.FALSE gives false.
    if ((propertyName != null && !evt.getPropertyName() .equals(propertyName)) || !(evt.getNewValue() instanceof Boolean) || (source != null && !evt.getSource() .equals(source)) || expectedBoolean != ((Boolean) evt.getNewValue()) .booleanValue()) {
      return false;
    }
    return true;
  }
}
