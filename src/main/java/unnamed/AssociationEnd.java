package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.List;

/**
 * UML association end; the qualifier and specification lists belong to the end.
 */
public interface AssociationEnd extends ModelElement2 {
    /*
     * Get initial value for new object
     */
    public UExpression getInitialValue();
    /*
     * Set initial value for new object
     */
    public void setInitialValue(UExpression v);
    /*
     * Get visibility
     */
    public UVisibilityKind getVisibility();
    /*
     * Set visibility
     */
    public void setVisibility(UVisibilityKind v);
    /*
     * Get navigatable flag (T/F)
     */
    public boolean isNavigable();
    /*
     * Set Navigatable
     */
    public void setNavigable(boolean n);
    /*
     * Get aggregation kind
     */
    public UAggregationKind getAggregation();
    /*
     * Set aggregation
     */
    public void setAggregation(UAggregationKind a);
    /*
     * Get multiplicity in relationship
     */
    public UMultiplicity getMultiplicity();
    /*
     * Set multiplicity
     */
    public void setMultiplicity(UMultiplicity m);
    /*
     * Get changeability
     */
    public UChangeableKind getChangeable();
    /*
     * Set changeability
     */
    public void setChangeable(UChangeableKind c);
    /*
     * Gets targetScope
     */
    public UScopeKind getTargetScope();
    /*
     * Set Target scope
     */
    public void setTargetScope(UScopeKind t);
    /*
     * Gets the association which owns this association end
     */
    public ConnectionOwner getAssociation();
    /*
     * Sets the owning association
     */
    public void setAssociation(ConnectionOwner a);
    /*
     * Gets all attributes with this as qualifying end
     */
    public List getQualifiers();
    /*
     * Add qualifier to the end
     */
    public void addQualifier(Attribute q) ;
    /*
     * Remove qualifier from end
     */

    public void removeQualifier(Attribute q) ;
    /*
     * Reset qualifier list
     */

    public void removeAllQualifiers();
    /*
     * get the type fo the objects in the relationship
     */
    public Classifier getType();
    /*
     * set the type of the objects in the relationship
     */
    public void setType(Classifier type);
    /**
     * Get specifications of the AssociationEnd
     *
     * @return the specifications
     */
    List getSpecifications();
    
    /**
     * clear the specification
     *
     */
    void removeAllSpecifications();
}
