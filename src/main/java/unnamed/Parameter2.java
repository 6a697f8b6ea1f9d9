/*
 * Declares a parameter model element with getter and setter pairs for its direction kind, its
 * owning behavioral feature and its type classifier.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;

public interface Parameter2
    extends ModelElement2 {

    public abstract UParameterDirectionKind getKind();

    public abstract void setKind(UParameterDirectionKind uparameterdirectionkind);

    public abstract BehavioralFeature getBehavioralFeature();

    public abstract void setBehavioralFeature(BehavioralFeature behavioralfeature);

    public abstract Classifier getType();

    public abstract void setType(Classifier classifier);
}
