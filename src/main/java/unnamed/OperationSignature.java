/*
 * Extends SimpleState with a settable Classifier type and a parameter list.
 */
package unnamed;

import java.util.List;

public interface OperationSignature extends SimpleState {
  public Classifier getType();
  public void setType(Classifier type);
  public List getParameters();
}
