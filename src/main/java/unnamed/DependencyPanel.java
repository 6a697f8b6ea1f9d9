/*
 * Lists in a three-column table the dependencies in which the shown classifier is supplier or
 * client, with only the Name column editable and a delete button below. updateView rebuilds the
 * rows, re-registers observer on each listed dependency and its other end, and fills dependencies
 * in row order. getChoices reads the Name column back into ModelParameters, pairing row i with
 * dependencies[i], so it relies on that order. stopObserving removes the registrations made here.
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

/**
 * The Dependency attribute panel in property view.
 *
 */
public class DependencyPanel extends ModelElementPanel 
{
    /**
    * UI component
    */
    protected JTable table = null;
    protected DefaultTableModel tableModel = null;
    
    /**
    * store the observed element(from and to element in the dependency)
    */
    private List observedElements = new ArrayList();
     
    /**
    * for supporting ModelParameters
    */
    private List dependencies = new ArrayList();
     
    /**
    * handle the changes of a observable model element
    */
    private ModelUpdateListener modelUpdateListener 
                    = new ModelUpdateListener( "ModelUpdate" );

    /**
     * Builds the dependency table and the delete button.
     */
    protected void buildComponents() 
    {
        JPanel mPanel = new JPanel( new BorderLayout());

        tableModel = 
            new DefaultTableModel(){

                // Editability is decided by header text, so only the column named Name accepts
                // edits.
                public boolean isCellEditable(int row,int column){

                    String name = getColumnName( column );

                    if ( name.equals("Name") ) {
                        return true;
                    } else {
                        return false;
                    }
                }
        };

        tableModel.addColumn("Name");
        tableModel.addColumn("To End Class");
        tableModel.addColumn("Depend Type");
        table = new JTable(tableModel);
        table.setShowGrid( false);
        table.setRowHeight( 22 );

        // JTable falls back to the shared default editor for the column's class, so the listener
        // added through row 0 sees edits in every row, even while the table is empty.
        int idx_col = ModelElementPanel.findColumnIndex( table, "Name" );
        table.getCellEditor( 0, idx_col ).addCellEditorListener( 
            modelUpdateListener );

        JPanel bPanel = new JPanel();
        JButton b = new JButton( ModelElementPanel.getLocalizedString( "Delete" ));
        b.addActionListener( new ActionCommand( "DeleteDependencyFromPropView" ));
        bPanel.add( b );
        mPanel.add( "Center", new JScrollPane( table ));
        mPanel.add( "South", bPanel );

        this.add( mPanel );
    }

    /**
     * stop observing all elements in this panel.
     */
    public void stopObserving() 
    {
		super.stopObserving();
		for( int i = 0; i < observedElements.size(); i++ ) {
            UModelElementImp elem = 
                (UModelElementImp)observedElements.get( i );
            elem.deleteObserver( observer );
        }
	}

    /**
     * update the linked model element.
     */
    public void updateView() 
    {
        // Supplier dependencies fill the first rows and client ones follow, e.g. 2 supplier and 3
        // client give rows 0-1 Supplier and 2-4 Client; each row adds two entries to
        // observedElements and one to dependencies.
        initialize();
        if ( !(element instanceof Classifier) ) {
			return;	
		}
				
		Classifier modelElement = (Classifier)element;
				
		// first remove all observing.
		for( int i = 0; i < observedElements.size(); i++ ) {
			((UModelElementImp)observedElements.get( i )).deleteObserver( observer );
		}
				
		observedElements.clear();
		dependencies.clear();
		
		java.util.List clientDeps = modelElement.getClientDependencys();
		int clientDepCount = clientDeps.size();
		java.util.List supplierDeps = modelElement.getSupplierDependencys();
		int supplierDepCount = supplierDeps.size();
				
		int nameColumn = ModelElementPanel.findColumnIndex( table, "Name" );
		int toClassColumn = ModelElementPanel.findColumnIndex( table, "To End Class" );
		int typeColumn = ModelElementPanel.findColumnIndex( table, "Depend Type" );

		tableModel.setNumRows( clientDepCount + supplierDepCount );
				
		for( int i = 0; i < supplierDepCount; i++ ) {
			Dependency dep = (Dependency)supplierDeps.get( i );
			// Only the first client is shown in To End Class; the client loop below likewise shows
			// only the first supplier.
			ModelElement2 class1 = (ModelElement2)dep.getClient().get( 0 );

			tableModel.setValueAt( dep, i, nameColumn );
			tableModel.setValueAt( class1, i, toClassColumn );
			tableModel.setValueAt( "Supplier", i, typeColumn );
					
			observedElements.add( dep );
			observedElements.add( class1 );
					
			((UModelElementImp)dep).addObserver( observer );
			((UModelElementImp)class1).addObserver( observer );
					
			dependencies.add( dep );
		}
		for ( int i = supplierDepCount; i < supplierDepCount+clientDepCount; i ++ ) {
			Dependency dep = (Dependency)clientDeps.get( i-supplierDepCount );
			ModelElement2 class2 = (ModelElement2)dep.getSupplier().get( 0 );

			tableModel.setValueAt( dep, i, nameColumn );
			tableModel.setValueAt( class2, i, toClassColumn );
			tableModel.setValueAt( "Client", i, typeColumn );
					
			observedElements.add( dep );
			observedElements.add( class2 );
					
			((UModelElementImp)dep).addObserver( observer );
			((UModelElementImp)class2).addObserver( observer );
					
			dependencies.add( dep );
		}
		
		// Drops any edit started on the old rows, so it cannot be written into the rebuilt ones.
		table.removeEditor();	
		table.clearSelection();
		repaint();
	}

    /**
    * Returns the parameters for renaming the shown dependencies,
    * or null if a name is missing.
    */
    public List getChoices() 
    {
        List list = new ArrayList();
        DefaultCellEditor editor;
        // An open edit in the Name column is stopped before reading, so the typed text is what
        // gets returned.
        int editingRow = table.getEditingRow();
        int editingColumn = table.getEditingColumn();

        for( int i = 0; i < dependencies.size(); i++ ) {
            Dependency entity = (Dependency)dependencies.get( i );
            ModelParameters item = new ModelParameters( entity, ModelParameters.MODIFY, Dependency.class );

            int idx_col = ModelElementPanel.findColumnIndex( table, "Name" );
            if ( i == editingRow && idx_col == editingColumn ) {
                editor = (DefaultCellEditor)table.getCellEditor( i, idx_col );
                editor.stopCellEditing();
            }
        
            Object obj = table.getValueAt( i, idx_col );
            // One empty name makes the whole result null rather than a partial list.
            if( obj == null ) {
				return null;	
			}

            // The pairing of row i with dependencies[i] holds because updateView added them in row
            // order.
            item.put( "n0", obj.toString());
            list.add( item );
        }

        return list;
    }
    
    /**
    * Returns the localized panel title.
    */
    public String getTitle() 
    {
        return ModelElementPanel.getLocalizedString( "Dependency" );
    }
      
    /**
    * Returns the dependencies in the selected rows.
    */
    public Iterator getSelectedValues()
    {
        // Returns the Name cell values of the selected rows, which updateView fills with the
        // Dependency objects.
        int[] selRows = table.getSelectedRows();
        List list = new ArrayList();
        int column = ModelElementPanel.findColumnIndex( table, "Name" );
        for ( int i = 0; i < selRows.length; i++ ) {
            list.add( table.getValueAt( selRows[ i ], column ));
        }
        
        return list.iterator();
    }
   
}
