package unnamed;

public class SortEvent {
  /**
   * Holds a single value of any type. Being transient, it is left out of Java serialization.
   */
  private transient Object value;
  public void setValue(Object value) {
    this.value = value;
  }
  public Object getValue() {
    return value;
  }
}
