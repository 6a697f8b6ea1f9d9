package JP.co.obnevio.caddies.golf.model;

import java.util.Iterator;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.StateEditable;

import unnamed.EntityEditUnit;

/**
 * The edit of one transaction of the entity store: the add, modify and remove edits made
 * between its start and its commit. The store supplies the listing members.
 */
public abstract class TransactionEdit extends CompoundEdit
{
    /** @return the recorded edits, in edit order */
    public abstract Iterator iterator();

    /** @return one event per recorded edit, in edit order */
    public abstract EntityEditUnit[] toEntityEditUnitArray();

    /** @return true when a modify edit of the entity is already recorded */
    public abstract boolean containsModify(StateEditable entity);
}
