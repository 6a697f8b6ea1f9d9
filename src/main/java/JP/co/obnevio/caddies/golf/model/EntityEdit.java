/*
 * Serves as the common base for the add, modify and remove edits. It holds the store they update
 * and the entity they act on, and each subclass supplies its own operation code.
 */
package JP.co.obnevio.caddies.golf.model;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.StateEditable;

import unnamed.EntityStore;

public abstract class EntityEdit extends AbstractUndoableEdit
{
    protected EntityStore entityStore;
    protected StateEditable entity;

    public EntityEdit(EntityStore entityStore, StateEditable entity)
    {
        this.entityStore = entityStore;
        this.entity = entity;
    }

    public abstract int getOperation();

    public StateEditable getEntity()
    {
        return entity;
    }

    public EntityStore getEntityStore()
    {
        return entityStore;
    }
}
