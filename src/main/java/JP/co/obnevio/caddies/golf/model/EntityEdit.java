package JP.co.obnevio.caddies.golf.model;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.StateEditable;

import unnamed.Guard;

/**
 * Common base of the add, modify and remove edits. Subclasses report their kind through
 * getOperation as 0, 1 or 2.
 */
public abstract class EntityEdit extends AbstractUndoableEdit
{
    protected Guard entityStore;
    protected StateEditable entity;

    public EntityEdit(Guard entityStore, StateEditable entity)
    {
        this.entityStore = entityStore;
        this.entity = entity;
    }

    public abstract int getOperation();

    public StateEditable getEntity()
    {
        return entity;
    }

    public Guard getEntityStore()
    {
        return entityStore;
    }
}
