/*
 * Lists every Diagram found among the current project's entities in a sortable table with name,
 * type and parent-namespace columns; in check mode, a leading Boolean "C" column is added. The
 * plain flag picks the layout once in the constructor and must be passed the same way to refresh,
 * because rows are filled by column position. Header clicks toggle sorting, and in check mode,
 * selecting rows ticks their boxes. Callers read results through the selected or checked element
 * lists, each taken from the "Name" column, which holds the Diagram object itself.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 * ElementTablePanel is a JPanel that displays the project's diagrams in a table,
 * optionally with a check box column.
 */
public class ElementTablePanel extends JPanel 
    implements MouseListener, ListSelectionListener
{
    /** Table model */
    private CheckableSortableTableModel model = null;
    /** Table */
    private JTable table = null;
    private JScrollPane   scrollPane      = null;

    /**
     *  Constructor
     */
    public ElementTablePanel(boolean plain) {
        super();
        this.setLayout(new BorderLayout());
	if(plain)
	    buildTable(plain);
	else
	    buildCheckTable(plain);

        scrollPane = new JScrollPane(table);

        this.add("Center", scrollPane);

    }

    /**
     * Build table
     */
    private void buildTable(boolean plain) {
        String colHeads[] = new String[] {
            "Name",
            "Type",
            "Parent"
        };
        
        // Table model
        Object[][] rowData = buildRows(colHeads.length,plain);
        model = new CheckableSortableTableModel(rowData, colHeads);

        // Table
        table = UIUtil.createTable();
        // The plain table comes from UIUtil.createTable, while the check table is a JTable built
        // directly on the model.
        table.setModel(model);
        table.setShowGrid(true);  // 格子
        table.getColumnModel().setColumnMargin(0);  // マージン0
        // The plain Type column holds only an icon, hence 30 pixels; in check mode it holds type
        // text and gets 130.
        table.getColumn("Type").setPreferredWidth(30);
        table.getColumn("Type").setMaxWidth(30);
        table.setRowSelectionAllowed(true);

	// Rows start out sorted by the Name column, whose values are the Diagram objects.
	model.sortRows(findColumn(table, "Name"));

        table.getTableHeader().addMouseListener(this);

    }
    
    
    /**
     * Build table with a check box column
     */
    public void buildCheckTable(boolean plain) {
        // Columns
        String colHeads[] = new String[] {
            "C",
            "Name",
            "Type",
            "Parent"
        };
        
        // Table model
        Object[][] rowData = buildRows(colHeads.length, plain);
        model = new CheckableSortableTableModel(rowData, colHeads);

        // Table
        table = new JTable(model);
        table.setShowGrid(true);  // 格子
        table.getColumnModel().setColumnMargin(0);  // マージン0
        table.getColumn("C").setMaxWidth(20);
        table.getColumn("Type").setPreferredWidth(130);
        table.getColumn("Type").setMaxWidth(130);
        table.setRowSelectionAllowed(true);

	model.sortRows(findColumn(table, "Name"));

        table.getTableHeader().addMouseListener(this);
        // Only the check table listens for selection changes, so selecting rows ticks boxes there
        // and nowhere else.
        table.getSelectionModel().addListSelectionListener(this);
    }
    


    /**
     *  テーブルの行を構築した値の配列を作成する
     */
    protected Object[][] buildRows(int columnCount,boolean plain) {

        List elements = getElements();
	
        // 行を構築
        if (elements == null || elements.size() == 0) {
            return null;
        }

        int row = 0;
        // Each row has columnCount cells, filled left to right by cursor. Plain mode gives the
        // diagram, its icon and the parent name; check mode gives false, the diagram, the diagram
        // type and the parent name. So the caller's count must be 3 or 4 to match.
        Object rowData[][] = new Object[elements.size()][columnCount];

        // 全ての要素 
        for (Iterator i = elements.iterator(); i.hasNext(); ) {
            int cursor = 0;
            Diagram diagram = (Diagram)i.next();
	    if(plain){
		rowData[row][cursor++] = diagram;
		rowData[row][cursor++] = UIUtil.iconForDiagram(diagram);
	    }
	    else{
		rowData[row][cursor++] = new Boolean(false);
		rowData[row][cursor++] = diagram;
		rowData[row][cursor++] = diagram.getDiagramType();
	    }
            // The parent column holds the qualified name of the namespace element reached through
            // the diagram's handler.
            DiagramBuilder builder = (DiagramBuilder)ComponentRegistry.createHandler(diagram);
            rowData[row][cursor++] = qualifiedName(builder.getNamespaceElement());
            row++;
        }
        return rowData;
    }

    /**
     *  要素のリストを取得する。
     */
    protected List getElements() {

        List elements = new ArrayList();
        // プロジェクトの全要素から図を集める
        for (Iterator i = ProjectManager.getInstance().getCurrentProject().doc.entityIterator(); i.hasNext(); ) {
            Object cmp1 = i.next();
	    // Only entities that are Diagrams are kept, in the order the project's iterator returns
	    // them.
	    if(cmp1 instanceof Diagram){
		elements.add(cmp1);
	    }
        }

        return elements;
    }

    /**
     * Returns fully qualified name
     */
    protected String qualifiedName(ModelElement2 elem) {
        
        // Names are joined with "::" from the outermost namespace down. For element D in P, inside
        // root M with no namespace, the result is "M::P::D".
        String qname = elem.getNameString();
        
        if (elem.getNamespace() != null) {
            qname = qualifiedName(elem.getNamespace()) + "::" + qname;
        }
        return qname;
    }

    /**
     * Clear "Checkable" check boxes
     */
    protected void clearChecks() {
        // Clear selected
        table.clearSelection();
        // Clear checks
        int columnCheck = findColumn(table, "C");
        // Every row's box is reset, not only the visible ones; this needs the "C" column, so it
        // suits only the check table.
        for (int i = 0; i < table.getRowCount(); i++) {
            table.setValueAt(new Boolean(false), i, columnCheck);
        }
    }

    /**
     * Select all rows
     */
    protected void selectAllRows() {
        table.selectAll();
    }

    /**
     *  Returns the selected element in the panel.
     */
    public Object getSelectedElement() {
        // getSelectedRow gives the first selected row, or -1 when none is selected, in which case
        // null is returned.
        int selectedRow = table.getSelectedRow();
        // Get name column
        int columnName = findColumn(table, "Name");
        
        Object selected = null;
        if (selectedRow != -1 && columnName != -1) {
            selected = table.getValueAt(selectedRow, columnName);
        }
        return selected;
    }

    /**
     * Returns the selected elements in the panel.
     */
    public List getSelectedElements() {
        List selected = new ArrayList();

        // Get rows
        int[] rows = table.getSelectedRows();
        // Get name column
        int columnName = findColumn(table, "Name");
        // Add
        for (int i = 0; i < rows.length; i++) {
            // Selected rows are view indices passed straight to getValueAt, so the values follow
            // the table's displayed order.
            selected.add(table.getValueAt(rows[i], columnName));
        }
        return selected;
    }

    /**
     * Returns the checked elements in the panel.
     */
    public List getCheckedElements() {

        List checked = new ArrayList();

        // Get check box column
        int columnCheck = findColumn(table, "C");
        // Get name column
        int columnName = findColumn(table, "Name");
        // Check
        for (int i = 0; i < table.getRowCount(); i++) {
            // Each check cell is cast to Boolean, so the check column must exist and hold a
            // Boolean in every row.
            if (((Boolean)table.getValueAt(i, columnCheck)).booleanValue()) {
                checked.add(table.getValueAt(i, columnName));
            }
        }
        return checked;
    }

    /**
     * Answer column index for given name
     */
    private static int findColumn(JTable table, String name) {
        // Returns the first column whose header equals name exactly, or -1 if none does.
        int ret = -1;
        // Get name column
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (table.getColumnName(i).equals(name)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Method for MouseListener interface
     @param e  the event to be processed
     */
    public void mouseClicked(MouseEvent e) {

        // Multi-click events are ignored, so only a single click toggles a column's sort order.
        if (e.getClickCount() > 1) {
            return;
        }

        if (e.getSource() instanceof JTableHeader) {
            JTableHeader header = (JTableHeader)e.getSource();
            int column = header.columnAtPoint(e.getPoint());
            CheckableSortableTableModel model = 
		(CheckableSortableTableModel)header.getTable().getModel();
            if (e.getClickCount() == 1 && column != -1) {
                model.toggleSortOrder(column);
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }
    
    public void mouseEntered(MouseEvent e) {
    }
    
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Check row boxes on select
     */
    public void valueChanged(ListSelectionEvent e) {

        // Get selected rows
        int[] rows = table.getSelectedRows();
        // Get check box column
        int columnCheck = findColumn(table, "C");
        // Check rows
        for (int i = 0; i < rows.length; i++) {
            // Selection only sets boxes and never clears them, so deselecting a row leaves its
            // tick; clearChecks resets them.
            table.setValueAt(new Boolean(true), rows[i], columnCheck);
        }
    }

    /**
     * Refresh table
     */
    public void refresh(boolean plain) {

	// The headers are the plain ones; the "C" column is added to the row width when not plain.
	String colHeads[] = new String[] {
	    "Name",
	    "Type",
	    "Parent"
	};

        // Table model
        Object rowData[][] = buildRows(plain ? colHeads.length : colHeads.length + 1, plain);
	
        // The model is resized to the new diagram count; with no diagrams it is emptied and
        // nothing else runs.
        if (rowData != null) {
            model.setNumRows(rowData.length);
        } else {
            model.setNumRows(0);
            return;
        }

        // Set row values
        int columnName = findColumn(table, "Name");
        int columnType = findColumn(table, "Type");
        int columnPkg = findColumn(table, "Parent");
        // Table column indices double as rowData indices. This holds because both layouts place
        // their columns in the same order buildRows fills them: plain uses Name 0, Type 1, Parent
        // 2, and check uses C 0, Name 1, Type 2, Parent 3. The check cells are not copied.
        for (int i = 0; i < rowData.length; i++) {
            table.setValueAt(rowData[i][columnName], i, columnName);
            table.setValueAt(rowData[i][columnType], i, columnType);
            table.setValueAt(rowData[i][columnPkg], i, columnPkg);
        }
        // Clear selected
        table.clearSelection();

        model.resort();
    }

    public JTable getTable(){
	return table;
    }

}
