/*
 * Pairs a StateEditable with an edit-type index, and toString prefixes the label at that index in
 * EDIT_TYPE_NAMES.
 */
package unnamed;

import javax.swing.undo.StateEditable;

public class EntityEditUnit {

    public static final String[] EDIT_TYPE_NAMES = {
        "E-ADD",
        "E-MOD",
        "E-DEL"};

    private int editType;
    private StateEditable editable;

    public EntityEditUnit(StateEditable editable, int editType) {
        this.editable = editable;
        this.editType = editType;
    }

    public StateEditable getEditable() {
        return editable;
    }

    public int getEditType() {
        return editType;
    }

    public String toString() {
        // editType must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException here.
        return EDIT_TYPE_NAMES[editType] + ": " + editable.toString();
    }
}
