/*
 * Property panel that lists a package's generalizations in a three-column table. Rows from
 * getGeneralizations come first and rows from getSpecializations follow; each row holds the
 * relation, the element at its other end, and a SubClass or SuperClass marker. updateView rebuilds
 * the rows and attaches the shared observer to each listed relation and end element, keeping them
 * in observedElements so the next refresh or stopObserving can detach them. The generalizations
 * list follows the row order, which lets getChoices and getSelectedElements map row numbers to
 * model objects.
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

public class PackageGeneralizationPropPanel extends ModelElementPanel {

	/**
	 * PackageGeneralizationPropPanel のコンストラクタ
	 */
	public PackageGeneralizationPropPanel() {
		super();
	}

	/**
	 * 各種コンポーネントの作成
	 */
	protected void buildComponents() {
		JPanel nodePane = new JPanel(new BorderLayout());
		tableModel = new DefaultTableModel() {
			// Only the Name column can be edited; updateView fills the other two.
			public boolean isCellEditable(int row, int col) {
				String columnName = getColumnName(col);
				//SuperClass/SubClass は読み取り専用
				if (columnName.equals("Name")) {
					return true;
				}
				return false;
			}
		};
		tableModel.addColumn("Name");
		tableModel.addColumn("To End Class");
		tableModel.addColumn("Class Type");

		table = new JTable(tableModel);
		table.setShowGrid(false);
		table.setRowHeight(22);
		int nameColumn = ModelElementPanel.findColumnIndex(table, "Name");
		// JTable chooses the editor by column class, not by row, so the editor fetched for row 0
		// is the one every Name cell uses, even before any rows exist.
		table.getCellEditor(0, nameColumn).addCellEditorListener(modelUpdateListener);
		JScrollPane tablePane = new JScrollPane(table);
		JPanel buttonPanel = new JPanel();
		JButton deleteButton =
			new JButton(ModelElementPanel.getLocalizedString("Delete"));
		deleteButton.addActionListener(
			new ActionCommand("DeleteGeneralizationFromPropView"));
		buttonPanel.add(deleteButton);

		nodePane.add("Center", tablePane);
		nodePane.add("South", buttonPanel);
		add(nodePane);
	}

	public void stopObserving() {
		super.stopObserving();
		for (int i = 0; i < observedElements.size(); i++)
			((UModelElementImp) observedElements.get(i)).deleteObserver(observer);
	}

	/**
	 * 表示内容の更新
	 */
	public void updateView() {
		this.initialize();
		if (!(this.element instanceof PackageElement))
			return;

		PackageElement pk = (PackageElement) this.element;
		List generalizationList = pk.getGeneralizations();
		int superClassSize = generalizationList.size();

		List specializationList = pk.getSpecializations();
		int subClassSize = specializationList.size();

		// Observers from the previous refresh are removed before the lists are rebuilt, so an
		// element that drops out of the table is no longer observed.
		for (int i = 0; i < observedElements.size(); i++)
			((UModelElementImp) observedElements.get(i)).deleteObserver(observer);

		observedElements.clear();

		generalizations.clear();
		int nameColumn = ModelElementPanel.findColumnIndex(table, "Name");
		int endClassColumn = ModelElementPanel.findColumnIndex(table, "To End Class");
		int classTypeColumn = ModelElementPanel.findColumnIndex(table, "Class Type");

		// Rows are sized once for both lists: generalization rows take indices 0 to
		// superClassSize-1 and specialization rows follow them. Example: 2 generalizations and 1
		// specialization give 3 rows, with the specialization at row 2.
		tableModel.setNumRows(superClassSize + subClassSize);

		for (int i = 0; i < superClassSize; i++) {
			Generalization generalization = (Generalization) generalizationList.get(i);
			GeneralizationController gc = new GeneralizationController(null, generalization);

			GeneralizableElement supertype = gc.getSupertype();

			table.setValueAt(generalization, i, nameColumn);
			table.setValueAt(supertype, i, endClassColumn);
			// The end shown here is the supertype and the row is marked SubClass; the loop below
			// shows subtypes and marks them SuperClass.
			table.setValueAt("SubClass", i, classTypeColumn);

			((UModelElementImp) generalization).addObserver(observer);
			((UModelElementImp) supertype).addObserver(observer);

			observedElements.add(generalization);
			observedElements.add(supertype);
			generalizations.add(generalization);
		}

		for (int i = 0; i < specializationList.size(); i++) {
			Generalization generalization = (Generalization) specializationList.get(i);
			GeneralizationController gc = new GeneralizationController(null, generalization);

			GeneralizableElement subtype = gc.getSubtype();
			table.setValueAt(generalization, i + superClassSize, nameColumn);
			table.setValueAt(subtype, i + superClassSize, endClassColumn);
			table.setValueAt("SuperClass", i + superClassSize, classTypeColumn);

			((UModelElementImp) generalization).addObserver(observer);
			((UModelElementImp) subtype).addObserver(observer);

			observedElements.add(generalization);
			observedElements.add(subtype);
			generalizations.add(generalization);
		}
		// Discards any active editor, so a value typed before the rebuild is not written into a
		// rebuilt row.
		table.removeEditor();
		table.clearSelection();
		table.repaint();
	}

	public String getTitle() {
		return ModelElementPanel.getLocalizedString("Generalization");
	}
	/**
	 * Method getChoices.
	 * @return List
	 */
	public List getChoices() {
		List outputParams = new ArrayList();
		int editingRow = table.getEditingRow();
		int editingColumn = table.getEditingColumn();
		for (int i = 0; i < generalizations.size(); i++) {
			Generalization generalization = (Generalization) generalizations.get(i);
			ModelParameters params =
				new ModelParameters(
					generalization,
					ModelParameters.MODIFY,
					Generalization.class);

			int nameColumn = ModelElementPanel.findColumnIndex(table, "Name");
			Object obj = null;
			// An open edit in this row's Name cell is committed first, so getValueAt returns the
			// typed text rather than the old value.
			if (i == editingRow && nameColumn == editingColumn) {
				// テーブル編集中
				DefaultCellEditor editor = (DefaultCellEditor) table.getCellEditor(i, nameColumn);
				editor.stopCellEditing();
			}

			obj = table.getValueAt(i, nameColumn);
			// Before an edit the cell holds the Generalization itself, afterwards the typed String; toString
			// is taken in both cases.
			params.put("n0", obj.toString());
			outputParams.add(params);
		}
		return outputParams;
	}
	/**
	 * Method getSelectedElements.
	 * @return Iterator
	 */
	public Iterator getSelectedElements() {
		// Each selected row number is used directly as an index into generalizations.
		int[] rows = table.getSelectedRows();
		List l = new ArrayList();

		for (int i = 0; i < rows.length; i++)
			l.add(generalizations.get(rows[i]));
		return l.iterator();
	}

	protected JTable table = null;
	protected DefaultTableModel tableModel = null;
	private List observedElements = new ArrayList();
	private List generalizations = new ArrayList(); //選択されているオブジェクトをパラメータに渡すためテーブルに表示されているすべての
	private ModelUpdateListener modelUpdateListener = new ModelUpdateListener("ModelUpdate");

}
