/*
 * Shows every generalization that touches the edited classifier in a three-column table and turns
 * edited names back into modify requests. updateView rebuilds the rows from the classifier: first
 * the generalizations where it is the subclass, then those where it is the superclass. For each
 * row it registers the panel's observer on the generalization and on the class at the other end.
 * The generalizations list follows table-row order, so getChoices and getSelectedElements can map
 * row indices straight to model elements.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class ClassifierGeneralizationPropPanel extends ModelElementPanel {
    
    protected JTable table = null;
    
    protected DefaultTableModel tableModel = null;
    
    /**
     * Every element this panel added the observer to, two per row (the generalization, then its
     * other-end class), so that the next rebuild and stopObserving can remove those registrations.
     */
    private List observedElements = new ArrayList();
    
    /**
     * Generalization shown in each table row, index for index; a row number taken from the table
     * selects its entry here.
     */
    private List generalizations = new ArrayList();
    
    private ModelUpdateListener updateListener = new ModelUpdateListener("ModelUpdate");
    
    
    /**
     *  create components
     */
    protected void buildComponents() {
        
        JPanel pane = new JPanel(new BorderLayout());
        
        // setup table model
        tableModel = new DefaultTableModel() {
            // Only the Name column accepts edits, and it is found by header text, so renaming that
            // column also changes which column is editable.
            public boolean isCellEditable(int row, int col) {
                String name = getColumnName(col);
                
                if (name.equals("Name")) {
                    return true;
                }
                
                return false;
            }
        };
        
        tableModel.addColumn("Name");
        tableModel.addColumn("To End Class");
        tableModel.addColumn("Class Type");
        
        // construct table & its scrollpane
        table = new JTable(tableModel);
        table.setShowGrid(false);
        table.setRowHeight(22);
        
        // JTable picks the editor by column class, not by row, so the editor fetched for row 0 is
        // the shared default editor of every name cell, even though the table has no rows yet.
        int nameColumn = ModelElementPanel.findColumnIndex(table, "Name");
        TableCellEditor cellEditor = table.getCellEditor(0, nameColumn);
        cellEditor.addCellEditorListener(updateListener);
        JScrollPane tableScrollPane = new JScrollPane(table);
        
        JPanel buttonPane = new JPanel();
        JButton deleteButton = new JButton(ModelElementPanel.getLocalizedString("Delete"));
        // Delete only raises the "DeleteGeneralizationFromPropView" command; this panel removes
        // nothing itself and exposes the selected rows through getSelectedElements.
        deleteButton.addActionListener(new ActionCommand("DeleteGeneralizationFromPropView"));
        
        buttonPane.add(deleteButton);
        
        pane.add(BorderLayout.CENTER, tableScrollPane);
        pane.add(BorderLayout.SOUTH, buttonPane);
        
        add(pane);
    }
    
    
    /**
     *  stop observing
     */
    public void stopObserving() {
        super.stopObserving();
        
        for (int i = 0; i < observedElements.size(); i++) {
            ((UModelElementImp) observedElements.get(i)).deleteObserver(observer);
        }
    }
    
    
    /**
     * @see unnamed.ModelElementPanel#updateView()
     */
    public void updateView() {
        initialize();
        
        // Anything other than a Classifier leaves the rows and observer registrations as they
        // were.
        if (!(element instanceof Classifier)) {
            return;
        }
        
        Classifier classifier = (Classifier) element;
        
        // generalizations where this classifier is sub-class
        List classifierGeneralizations = classifier.getGeneralizations();
        int noSubClasses = classifierGeneralizations.size();
        
        // generalizations where this classifier is super-class
        List classifierSpecializations = classifier.getSpecializations();
        int noSuperClasses = classifierSpecializations.size();
        
        // unregister for the related model elements
        for (int i = 0; i < observedElements.size(); i++) {
            ((UModelElementImp) observedElements.get(i)).deleteObserver(observer);
        }
        
        // Old registrations are removed before the lists are emptied, so elements that leave the
        // table stop notifying this panel.
        observedElements.clear();
        generalizations.clear();
        
        int nameColumn = ModelElementPanel.findColumnIndex(table, "Name");
        int toEndClassColumn = ModelElementPanel.findColumnIndex(table, "To End Class");
        int classTypeColumn = ModelElementPanel.findColumnIndex(table, "Class Type");
        // There is one row per generalization plus one per specialization; for example 2 and 3
        // give 5 rows, with subclass rows 0-1 and superclass rows 2-4.
        tableModel.setNumRows(noSubClasses + noSuperClasses);
        
        for (int i = 0; i < noSubClasses; i++) {
            Generalization generalization = (Generalization) classifierGeneralizations.get(i);
            // Here the edited classifier is the subtype, so the other end shown is the supertype.
            GeneralizableElement superclass = (new GeneralizationController(null, generalization))
                    .getSupertype();
            
            // The Name cell holds the generalization object itself, so the table shows its
            // toString text until the user types a replacement string.
            table.setValueAt(generalization, i, nameColumn);
            table.setValueAt(superclass, i, toEndClassColumn);
            table.setValueAt("SubClass", i, classTypeColumn);
            
            // Register for change events to important model elements
            ((UModelElementImp) generalization).addObserver(observer);
            ((UModelElementImp) superclass).addObserver(observer);
            
            // Added in the same order the observer was registered, keeping generalizations aligned
            // with the rows.
            observedElements.add(generalization);
            observedElements.add(superclass);
            generalizations.add(generalization);
        }
        
        for (int i = 0; i < classifierSpecializations.size(); i++) {
            Generalization generalization = (Generalization) classifierSpecializations.get(i);
            GeneralizableElement subclass = (new GeneralizationController(
                    null, generalization)).getSubtype();
            // Superclass rows are offset by the subclass count: with noSubClasses = 2,
            // specialization 0 lands in row 2.
            table.setValueAt(generalization, i + noSubClasses, nameColumn);
            table.setValueAt(subclass, i + noSubClasses, toEndClassColumn);
            table.setValueAt("SuperClass", i + noSubClasses, classTypeColumn);
            
            // Register for change events to important model elements
            ((UModelElementImp) generalization).addObserver(observer);
            ((UModelElementImp) subclass).addObserver(observer);
            
            observedElements.add(generalization);
            observedElements.add(subclass);
            generalizations.add(generalization);
        }
        
        // so that there's no cursor in the table cells
        table.removeEditor();
        table.clearSelection();
        table.repaint();
    }
    
    
    /**
     * @see unnamed.ModelElementPanel#getTitle()
     */
    public String getTitle() {
        return ModelElementPanel.getLocalizedString("Generalization");
    }
    
    
    /**
     * @see unnamed.ModelElementPanel#getChoices()
     */
    public List getChoices() {
        List list = new ArrayList();
        
        // a pending edit in the name cell is committed before its value is read
        int row = table.getEditingRow();
        int col = table.getEditingColumn();
        
        // Each generalization gets one MODIFY parameter set, in row order, carrying only the name
        // cell text under "n0".
        for (int i = 0; i < generalizations.size(); i++) {
            Generalization generalization = (Generalization) generalizations
                    .get(i);
            
            ModelParameters parameters = new ModelParameters(
                    generalization,
                    ModelParameters.MODIFY,
                    Generalization.class);
            
            int nameColumn = ModelElementPanel.findColumnIndex(table, "Name");
            
            Object oldName = null;
            
            if ((i == row) && (nameColumn == col)) {
                DefaultCellEditor cell = (DefaultCellEditor) table.getCellEditor(i, nameColumn);
                cell.stopCellEditing();
            }
            
            // toString covers both cases: an untouched cell still holds the generalization object,
            // and an edited cell holds the typed string.
            parameters.put("n0", table.getValueAt(i, nameColumn).toString());
            list.add(parameters);
        }
        
        return list;
    }
    
    
    /**
     * @see unnamed.ModelElementPanel#getSelectedElements()
     */
    public Iterator getSelectedElements() {
        // JTable returns the selected indices in ascending order, and they index generalizations
        // directly.
        int[] rows = table.getSelectedRows();
        List list = new ArrayList();
        
        for (int i = 0; i < rows.length; i++) {
            list.add(generalizations.get(rows[i]));
        }
        return list.iterator();
    }
    
}
