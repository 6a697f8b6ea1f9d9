/*
 * Records an entity being added to the store's root set. Undo and redo each record the matching
 * edit into entityStore.currentEdit and mark the store modified.
 */
package JP.co.obnevio.caddies.golf.model;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.StateEditable;

import unnamed.EntityStore;

public class AddEntityEdit extends EntityEdit
{
    public AddEntityEdit(EntityStore entityStore, StateEditable entity)
    {
        super(entityStore, entity);
    }

    /**
     * super.undo() comes first, so an edit that cannot be undone throws before the root changes.
     * The reverse step is then recorded as a new RemoveEntityEdit.
     */
    public void undo() throws CannotUndoException
    {
        super.undo();
        entityStore.root.removeEntity(entity);
        entityStore.currentEdit.addEdit(new RemoveEntityEdit(entityStore, entity));
        entityStore.setModified(true);
    }

    public void redo() throws CannotRedoException
    {
        super.redo();
        entityStore.root.addEntity(entity);
        entityStore.currentEdit.addEdit(this);
        entityStore.setModified(true);
    }

    public int getOperation()
    {
        // Operation code 0 means add; ModifyEntityEdit returns 1 and RemoveEntityEdit returns 2.
        return 0;
    }

    public String toString()
    {
        return (new StringBuffer()).append("ADD: ").append(entity.toString()).toString();
    }
}
