/*
 * A table model for the slot table in which only the column named "Value" is editable; the name
 * column and any other column are read-only.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

public class SlotTableModel extends DefaultTableModel {

    private final ObjectPropertyPanel owner;
    
    public SlotTableModel(ObjectPropertyPanel owner) {
        this.owner = owner;
    }
    
    public boolean isCellEditable( int row, int column ) {

        // The match is by column name, not index, so the rule still holds if columns are added in
        // a different order.
        String label = getColumnName(column);
        if(label.equals("Value")) {
            return true;
        } else {
            return false;
        }
    }
}
