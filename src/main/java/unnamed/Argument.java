/*
 * Declares a model element that holds one UExpression value, which can be read and replaced.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

public interface Argument extends ModelElement {
    UExpression getValue();

    void setValue(UExpression value);
}
