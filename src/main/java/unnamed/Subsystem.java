package unnamed;

import java.util.List;

/**
 * Joins PackageElement and Classifier, adding behavioral features and an instantiable flag.
 */
public interface Subsystem extends PackageElement, Classifier
{
  public abstract List getBehavioralFeatures();

  public abstract void setInstantiable(boolean paramBoolean);

  public abstract boolean isInstantiable();
}
