/*
 * Records an entity being removed from the store's root set, mirroring AddEntityEdit. Undo and
 * redo record the matching edit into currentEdit and mark the store modified.
 */
package JP.co.obnevio.caddies.golf.model;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.StateEditable;

import unnamed.EntityStore;

public class RemoveEntityEdit extends EntityEdit
{
    public RemoveEntityEdit(EntityStore entityStore, StateEditable entity)
    {
        super(entityStore, entity);
    }

    /**
     * Undo re-adds the entity and records a fresh AddEntityEdit. Redo removes it again and records
     * this edit, throwing BadEntityException if the entity is no longer in the root.
     */
    public void undo() throws CannotUndoException
    {
        super.undo();
        entityStore.root.addEntity(entity);
        entityStore.currentEdit.addEdit(new AddEntityEdit(entityStore, entity));
        entityStore.setModified(true);
    }

    public void redo() throws CannotRedoException
    {
        super.redo();
        entityStore.root.removeEntity(entity);
        entityStore.currentEdit.addEdit(this);
        entityStore.setModified(true);
    }

    public int getOperation()
    {
        return 2;
    }
    
    public String toString()
    {
        return (new StringBuffer()).append("DEL: ").append(entity.toString()).toString();
    }
}
