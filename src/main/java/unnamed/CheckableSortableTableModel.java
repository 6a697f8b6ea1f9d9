package unnamed;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model that sorts rows in place by one column and lets only cells of Boolean columns be
 * edited.
 */
public class CheckableSortableTableModel extends DefaultTableModel {
    /**
     * Sort direction flag for each column
     */
    public boolean[] ascending;
    /**
     * The current selected sorting column
     */
    private int sortColumn = 0;
    /**
     * CheckTableModel Constructor with the number of columns
     */
    public CheckableSortableTableModel(int columns){
        initSortOrder(columns);
    }
    /**
     * CheckTableModel Constructor with the entries and the header as parms
    */    
    public CheckableSortableTableModel(Object[][] entries, Object[] header){
        super(entries, header);
        initSortOrder((this.getColumnCount()));
    }
    /**
     * Initializes the sorting order cache
     */
    private void initSortOrder(int columns){
        ascending = new boolean[columns];
        for(int i=0; i< ascending.length; i++){
            ascending[i] = false;
        }
    }
    /**
     * Returns the class of the column selected
     * @param col - the column number
     * @return the class of the value in the first row of that column
     */
    public Class getColumnClass(int col){
        // The class is taken from the value in row 0, so this throws on an empty table or a null
        // first-row value.
        return dataVector.elementAt(0).elementAt(col).getClass();
    }
    /**
     * Returns wether a cell is checkable or not
     * @param row - the row index
     * @param col - the column index
     * @return true if the column holds Boolean values
     */
    public boolean isCellEditable(int row, int col){
        // Compares against the Boolean class; a column whose first value is not a Boolean is
        // read-only.
        return getColumnClass(col) ==
               Boolean.class;
	}
    /**
     * This mehtod toggles the current sorting order on the selected column.
     * @param columnNr the column to sort on
     */
    public void toggleSortOrder(int columnNr){
        // The flag is flipped before sorting, so each call reverses the order of this column and
        // makes it the column used by resort.
        ascending[columnNr] = (!ascending[columnNr]);
        sortColumn = columnNr;
        sortRows(columnNr);
    }
    /**
     * The table is resorted by the same column as it is currently sorted.
     */
    public void resort(){
        sortRows(sortColumn);
    }
    /**
     * This function sorts the rows with a simple pairwise exchange sort.
     * @param column - the column to be sorted
     */
    public void sortRows(int column){
        // Runs in O(n squared) time, and each swap writes every column through setValueAt, so
        // large tables sort slowly.
        int rowCount= getRowCount();
        for(int i=0; i<rowCount; i++){
            for(int j=i+1; j< rowCount; j++){
                if(compareRows(i,j,column)<0){
                    swapRows(i,j);
                }
            }
        }
    }
    /**
     * Compares to values contained in rows, for a given column.  Values can only span one column.
     * @param row1 - first row to comp
     * @param row2 - second row to com
     * @param column - the column that is used for compare
     */
    protected int compareRows(int row1, int row2, int column){
        int returnValue = 0;
        Object object1 = this.getValueAt(row1, column);
        Object object2 = this.getValueAt(row2, column);
        // Values are compared by their toString text, so numbers sort as strings: "10" sorts
        // before "9".
        int objectComp = object2.toString().compareTo(object1.toString());
        //If comparator is ascending
        if(ascending[column]){
            // In ascending mode any non-negative text comparison gives -1, which makes sortRows
            // swap on equal values too.
            returnValue = ((objectComp<0)
                           ? ((objectComp>0) ? 1 : 0)
                           : -1);
        }
        //Else, comparator is descending
        else{
            returnValue = ((objectComp<0)
                           ? -1
                           : (objectComp>0)? 1:0);
        }
        return returnValue;
    }
    /**
     * Swaps two rows inside the table.  This method gets called from
     * the sortRows method.
     * @param row1 - first row
     * @param row2 - second row
     */
    protected void swapRows(int row1, int row2){
        // Swaps cell by cell, so a row keeps its position in dataVector and only the contents
        // move.
        for(int column=0; column<this.getColumnCount();column++){
            Object object1 = this.getValueAt(row1,column);
            Object object2 = this.getValueAt(row2,column);
            Object copyObject = object1;
            this.setValueAt(object2,row1,column);
            this.setValueAt(copyObject,row2,column);
        }
    }
 }
