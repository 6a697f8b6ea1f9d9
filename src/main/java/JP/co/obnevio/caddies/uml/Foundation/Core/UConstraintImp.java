package JP.co.obnevio.caddies.uml.Foundation.Core;

import unnamed.Constraint;

/**
 * Constraint kept in a model element's constraint list. Its text (e.g. "ordered") is held as
 * the element's name, as a guard holds its condition text.
 */
public class UConstraintImp
    extends UModelElementImp
    implements Constraint {

    /**
     * Fixed serialization ID; changing it makes saved constraints fail to deserialize.
     */
    public static final long serialVersionUID = 2293615840971236357L;

    /**
     * Constraints are found through the element they belong to, not by search.
     */
    public boolean isSearchable() {
        return false;
    }
}
