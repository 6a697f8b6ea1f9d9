/*
 * Records a change to an entity's state using Swing's StateEdit: the constructor captures the
 * before-state and end() captures the after-state. Undo and redo each restore one of these states,
 * add this same edit back into currentEdit and mark the store modified.
 */
package JP.co.obnevio.caddies.golf.model;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.StateEdit;
import javax.swing.undo.StateEditable;

import unnamed.EntityStore;

public class ModifyEntityEdit extends EntityEdit
{
    protected StateEdit stateEdit;

    public ModifyEntityEdit(EntityStore entityStore, StateEditable entity)
    {
        super(entityStore, entity);
        stateEdit = new StateEdit(entity);
    }

    /**
     * Call this once the change has been made, because it stores the after-state that redo
     * restores.
     */
    public void end()
    {
        stateEdit.end();
    }

    public void undo() throws CannotUndoException
    {
        super.undo();
        stateEdit.undo();
        entityStore.currentEdit.addEdit(this);
        entityStore.setModified(true);
    }

    public void redo() throws CannotRedoException
    {
        super.redo();
        stateEdit.redo();
        entityStore.currentEdit.addEdit(this);
        entityStore.setModified(true);
    }

    public int getOperation()
    {
        return 1;
    }

    public String toString()
    {
        return (new StringBuffer()).append("MOD: ").append(entity.toString()).toString();
    }
}
