/*
 * Panel for finding model elements by name or definition text in the current project and listing
 * them in a three-column sortable table. Pressing Enter in the search field or clicking the search
 * button runs search, which fills the shared results list and the table together and then selects
 * the first row. Selecting a row selects that element in the project. Skip moves the selection
 * down one row, and the replace buttons fire named action commands.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.undo.StateEditable;

public class SearchPanel extends JPanel
        implements ActionListener, MouseListener, KeyListener, ListSelectionListener {

    protected CheckableSortableTableModel	elementTableModel = null;
    protected JTable	resultTable = null;
    /**
     * Matches in the order found; the table rows hold the same objects, though sorting can reorder
     * the rows.
     */
    protected List results = new ArrayList();

    protected TextField nameSearchField = null;
    protected TextField replaceField = null;
    protected JCheckBox caseSensitiveBox = null;
    protected JButton searchButton = null;
    protected JButton replaceAllButton = null;
    protected JButton skipButton = null;
    protected JButton replaceButton = null;

    public SearchPanel() {
		initLayout();
    }

    protected void initLayout() {
        JScrollPane scroll = null;
        setLayout(new BorderLayout());

        // Every cell is read-only, so the table is used only for viewing, sorting and selecting.
        elementTableModel = new CheckableSortableTableModel(3) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };

		elementTableModel.addColumn("Element");
        elementTableModel.addColumn("Kind");
        elementTableModel.addColumn("Parent");

        resultTable = UIUtil.createTable();
        resultTable.setModel(elementTableModel);
        resultTable.setDragEnabled(false);
        resultTable.setRowHeight(22);
        resultTable.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
        // Single selection lets valueChanged act on exactly one row.
        resultTable.getSelectionModel().addListSelectionListener(this);
        scroll = new JScrollPane(resultTable);
		// Header clicks reach mouseClicked, which toggles sorting by the clicked column.
		resultTable.getTableHeader().addMouseListener(this);

        add("North", createButtonPanel());
        add("Center", scroll);

	}

    private JPanel createButtonPanel()
    {
        // The form is three columns wide: search field and button, replace field and replace-all,
        // then three one-column controls, then a full-width blank label.
        JPanel pane = new JPanel();
        FormLayout f = new FormLayout();
        pane.setLayout(f);

        nameSearchField = new TextField();
        nameSearchField.addKeyListener(this);
        f.addComponent( nameSearchField, 2, false );
        pane.add(nameSearchField);

        searchButton = new JButton(localize("SearchSearchButton"));
        searchButton.addActionListener(this);
        f.addComponent(searchButton, 1, true);
        pane.add(searchButton);

        replaceField = new TextField();
        f.addComponent(replaceField, 2, false);
        pane.add(replaceField);

        replaceAllButton = new JButton(localize("SearchReplaceAllButton"));
        // The two replace buttons use command names that differ only by the %all suffix, and they
        // bypass actionPerformed.
        replaceAllButton.addActionListener(
            new ActionCommand("ReplaceName%all"));
        f.addComponent(replaceAllButton, 1, true);
        pane.add(replaceAllButton);

        caseSensitiveBox = new JCheckBox(localize("SearchCaseSensitive"));
        f.addComponent(caseSensitiveBox, 1, false);
        pane.add(caseSensitiveBox);

        skipButton = new JButton(localize("SearchSkipButton"));
        skipButton.addActionListener(this);
        f.addComponent(skipButton, 1, false);
        pane.add(skipButton);

        replaceButton = new JButton(localize("SearchReplaceButton"));
        replaceButton.addActionListener(new ActionCommand("ReplaceName"));
        f.addComponent(replaceButton, 1, true);
        pane.add(replaceButton);

        // The blank full-width label closes the last row of the form.
        JLabel dummy = new JLabel(" ");
        f.addComponent(dummy, 3, true);
        pane.add(dummy);

        return pane;
    }

	public Object getSelectedElement(){
		// Returns the element in the selected row, or null when nothing is selected; the element
		// column is looked up by its header name.
		int selectedRow = resultTable.getSelectedRow();
		if( selectedRow == -1 ) return null;

		int columnIndex = ModelElementPanel.findColumnIndex(resultTable, "Element");
		return resultTable.getValueAt(selectedRow, columnIndex);
	}

    public List getResults() {
		return results;
	}

    public String getReplaceText() {
        return replaceField.getText();
    }

    public String getSearchText() {
        return nameSearchField.getText();
    }

    public boolean isCaseSensitive() {
        return caseSensitiveBox.isSelected();
    }

    /**
     * Drops the rows whose element is no longer in the current project's store, and removes those
     * elements from results as well.
     */
    public void removeStaleResults() {
        int columnIndex = ModelElementPanel.findColumnIndex(resultTable, "Element");
        for(int i = 0; i < elementTableModel.getRowCount(); i++) {
            Object element = resultTable.getValueAt(i, columnIndex);
			if(isStale(element)) {
                elementTableModel.removeRow(i);
                // Removing row i shifts the next row into index i, so the index steps back to
                // check it; with adjacent stale rows A and B, both are removed.
                i--;
                results.remove(element);
            }
        }
        // Repaints the table after its rows have changed.
        resultTable.updateUI();
    }

    /**
     * An element is stale when it is a state-editable entity missing from the store, or an
     * uninterpreted value whose recorded owner is missing; anything else is kept.
     */
    private boolean isStale(Object element) {
        EntityStore store = AppContext.application.getCurrentProject().doc;
        if(element instanceof StateEditable && !store.contains(
            (StateEditable)element)) {
            return true;
        }
        if(element instanceof UUninterpreted && !store.contains((
            (UUninterpreted)element).getDefinitionInv())) {
            return true;
        }
        return false;
    }

	public void selectNextResult(){
		// With no selection nothing moves, and at the last row the selection stays put; for
		// example, row 2 of 5 results moves to row 3 and scrolls it into view.
		int row = resultTable.getSelectedRow();
		if( row == -1 ){
			resultTable.updateUI();
			return;
		}
		row++;
		if( results.size() > row ){
			resultTable.setRowSelectionInterval(row, row);
			Rectangle r = resultTable.getCellRect(row, 0, false);
			resultTable.scrollRectToVisible(r);
		}
		else{
			resultTable.updateUI();
		}
	}

	public void actionPerformed(ActionEvent ev) {
		// Only search and skip reach this method; the replace buttons have their own listeners.
		if( ev.getSource().equals(searchButton) ) {
			search();
		}
		else if( ev.getSource().equals(skipButton) ){
			selectNextResult();
		}
	}

	private void search(){
        // Old results and the selection are cleared before the query is checked, so an empty or
        // null query ends with no matches.
        results.clear();
        resultTable.clearSelection();

        String searchString = nameSearchField.getText();
        if(searchString == null || searchString.equals("")) {
			return;
        }

        boolean caseSensitive = caseSensitiveBox.isSelected();

        EntityStore doc = AppContext.application.getCurrentProject().doc;

        // Walks every entity under the project root, casting each one to Searchable; both the name
        // and the definition text are checked, so one element can yield two results.
        for(Iterator i = doc.getRoot().entityIterator(); i.hasNext(); ) {
            Searchable element = (Searchable) i.next();

			if(isSearchableElement(element)) {
                String name = element.getSearchableNameString();
				if(contains(name, searchString, caseSensitive)) {
					results.add(element);
                }
                // a matching definition is listed through its uninterpreted value
                if(element instanceof ModelElement2) {
                    ModelElement2 element2 = (ModelElement2) element;
                    String definition = element2.getDefinitionString();
                    if(contains(definition, searchString, caseSensitive)) {
                        // Recording the owner lets valueChanged and isStale map the definition
                        // back to its element.
                        element2.getDefinition().setDefinitionInv(element2);
                        results.add(element2.getDefinition());
                    }
                }
            }
        }
        // The model is sized to the match count, then each row gets the element, its kind and its
        // parent name.
        elementTableModel.setNumRows(results.size());
        for(int i = 0; i < results.size(); i++) {
            resultTable.setValueAt(results.get(i), i, ModelElementPanel.findColumnIndex(
                resultTable, "Element"));
            resultTable.setValueAt( ( (Searchable) results.get(i)).
                                         getSearchableTypeString(), i,
                                         ModelElementPanel.findColumnIndex(resultTable, "Kind"));
            resultTable.setValueAt( ( (Searchable) results.get(i)).
                                         getParentName(), i, ModelElementPanel.findColumnIndex(
                resultTable, "Parent"));
        }
        elementTableModel.resort();

        // Selecting the first row fires valueChanged, so the first match is also selected in the
        // project.
        if(results.size() > 0) {
			resultTable.setRowSelectionInterval(0, 0);
            Rectangle r = resultTable.getCellRect(0, 0, false);
			resultTable.scrollRectToVisible(r);
		}
	}

    /**
     * Case-insensitive matching upper-cases both strings; for example, "Order" contains "RD" only
     * when sensitive is false.
     */
    private boolean contains(String subject, String match, boolean sensitive) {
        if(! sensitive) {
            subject = subject.toUpperCase();
            match = match.toUpperCase();
        }
        if(subject.indexOf(match) != -1) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isSearchableElement(Object element) {
        // messages drawn as a termination are left out
        if(element instanceof CommunicationMessage) {
            List presentations = ( (CommunicationMessage) element).getPresentations();
            // Only the first presentation is checked, and a message with no presentations stays
            // searchable if the element itself says so.
            if(presentations.size() != 0 &&
               presentations.get(0) instanceof TerminationPresentation)
                return false;
        }

        return ((Searchable)element).isSearchable();
    }

    public void valueChanged(ListSelectionEvent ev) {
        int row = resultTable.getSelectedRow();
        if (row == -1) {
            return;
        }
        int columnIndex = ModelElementPanel.findColumnIndex(resultTable, "Element");
        Object element = resultTable.getValueAt(row, columnIndex);
        // A definition hit is shown as its uninterpreted value, which is swapped for the owner
        // recorded during search before selection.
        if(element instanceof UUninterpreted) {
            element = ((UUninterpreted)element).getDefinitionInv();
        }
        // Rows whose element is not a model element select nothing.
        if(element instanceof ModelElement2) {
            AppContext.currentProject.selectElement((ModelElement2) element);
        }
    }

    public void keyTyped(KeyEvent key) {
    }

    public void keyPressed(KeyEvent key) {
        // Enter in the search field runs the search, and the key is consumed so it is not
        // processed further.
        if (key.getSource().equals(nameSearchField)
            && key.getKeyChar() == KeyEvent.VK_ENTER) {
            search();
            key.consume();
        }
    }

    public void keyReleased(KeyEvent key) {

    }

	public void mouseClicked(MouseEvent ev){
		// Clicks with a count above one are ignored, so a fast double click on a header toggles
		// sorting once, not twice.
		if (ev.getClickCount() > 1)
			return;
		if (ev.getSource() instanceof JTableHeader) {
			JTableHeader header = (JTableHeader)ev.getSource();
			int column = header.columnAtPoint(ev.getPoint());
			if (ev.getClickCount() == 1 && column != -1) {
				elementTableModel.toggleSortOrder(column);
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
     * Button texts come from the project view resource bundle by key.
     */
    protected static String localize(String key) {
        return ProjectSettings.getProjectViewBundle().getString(key);
    }

}
