/*
 * Feature that also carries a multiplicity, a changeability kind and a Classifier type, each with
 * a getter and a setter.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

public interface StructuralFeature extends Feature {
  public UMultiplicity getMultiplicity();
  public void setMultiplicity(UMultiplicity m);
  public UChangeableKind getChangeable();
  public void setChangeable(UChangeableKind k);
  public Classifier getType();
  public void setType(Classifier cls);
}
