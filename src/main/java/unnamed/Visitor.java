/*
 * Callback interface that receives each ItemsChangedEvent through its single accept method.
 */
package unnamed;

public interface Visitor {
  public void accept(ItemsChangedEvent cpe);
}
