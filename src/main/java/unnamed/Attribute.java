/*
 * Declares the accessors of a structural feature that has an initial value expression and an
 * association end, and that keeps a list of attribute links which can be added or removed.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import java.util.List;

public abstract interface Attribute extends StructuralFeature
{
  public abstract UExpression getInitialValue();

  public abstract void setInitialValue(UExpression paramUExpression);

  public abstract AssociationEnd getAssociationEnd();

  public abstract void setAssociationEnd(AssociationEnd paramAssociationEnd);

  public abstract void addAttributeLink(AttributeLink v);

  public abstract void removeAttributeLink(AttributeLink v);

  public abstract List getAllAttributeLinks();
}
