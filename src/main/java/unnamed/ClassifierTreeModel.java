/*
 * Swing tree model that shows classifiers with either their supertypes or their subtypes nested
 * beneath them. rebuild reads the classifiers listed directly under the root, clears the tree, and
 * re-adds each one still contained in the current project's document. In generalization mode it
 * recurses into supertypes and Usage-linked interface suppliers; in specialization mode it
 * recurses into subtypes and, for interfaces, into their Usage clients. setViewMode and edit
 * notifications both lead to rebuild.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.undo.StateEditable;

public class ClassifierTreeModel extends ModelTreeModel {

	// 表示内容：汎化or特化のビュー。
	public static int MODE_GENERALIZATION = 0;

	public static int MODE_SPECIALIZATION = 1;

	/**
	 * Selects which expansion rebuild and addClassifierNode use; it must be one of the two MODE
	 * constants, and any value other than MODE_GENERALIZATION acts as specialization.
	 */
	protected int viewMode = MODE_GENERALIZATION;

	private HashSet nodeSet = new HashSet();

	public ClassifierTreeModel(TreeNode rootData) {
		super(rootData);
	}

	public void handleIterator(Iterator it) {
		return;
	}

	/**
	 * Rebuilds only on an actual change of mode, so setting the same mode again costs nothing.
	 */
	public void setViewMode(int mode) {
		if (viewMode != mode) {
			viewMode = mode;
			rebuild();
		}
	}

	/**
	 * 内部変更があった際に起動される。 子（汎化関係に立っているクラス図）が自身で変更下感じのも、再構築。
	 */
	protected void applyEditUnits(EntityEditUnit[] units) {

		// One rebuild covers the whole batch: the loop stops at the first unit that touches a
		// generalizable element, generalization or dependency with edit type 0 or 2.
		for (int i = 0; i < units.length; i++) {
			EntityEditUnit unit = units[i];
			StateEditable object = unit.getEditable();

			if (object instanceof GeneralizableElement
					|| object instanceof Generalization
					|| object instanceof Dependency) {
				if (unit.getEditType() == 0
						|| unit.getEditType() == 2) {
					rebuild();
					break;
				}
			}
		}
		return;
	}

	/**
	 * ノード全部消去。
	 * 
	 * 
	 */
	public void clearNodes() {
		ModelTreeNode root = (ModelTreeNode) getRoot();
		int size = root.getChildCount();
		// The count is read once and child 0 is removed each time, because every removal shifts
		// the remaining children down and shrinks the count.
		for (int i = 0; i < size; i++) {
			removeNodeFromParent((MutableTreeNode) root.getChildAt(0));
		}
	}

	/**
	 * 構築しているノードのデータ（Classifier)を収集して、リスト取得し、返す。
	 *
	 * @return java.util.List of classifiers.
	 */
	public List getClassifiers() {
		// Only direct children of the root are gathered, since those are the top-level entries
		// rebuild starts from; nested nodes are ignored.
		List classfs = new ArrayList();
		ModelTreeNode rootNode = (ModelTreeNode) getRoot();
		int count = rootNode.getChildCount();
		for (int i = 0; i < count; i++) {
			TreeNode child = rootNode.getChildAt(i);
			Object userObject = ((ModelTreeNode) child).getUserObject();
			if (userObject instanceof PresentationWrapper) {
				Object model = ((PresentationWrapper) userObject).getModel();
				classfs.add((GeneralizableElement) model);
			}
		}
		return classfs;
	}

	/**
	 * 
	 * builds a whole tree.
	 */
	public void rebuild() {

		if (viewMode == MODE_GENERALIZATION)
			buildGeneralizationTree();
		else
			buildSpecializationTree();

	}

	public void buildGeneralizationTree() {
		// The classifiers must be collected before clearNodes, because they are read from the very
		// nodes it removes.
		List classifiers = getClassifiers();

		// 全ノード消去。
		clearNodes();

		for (int i = 0; i < classifiers.size(); ++i)
			if (AppContext.application.getCurrentProject().doc
					.contains((ModelElement2) classifiers.get(i)))
				addGeneralizationNodes((GeneralizableElement) classifiers.get(i), null);
	}

	public void buildSpecializationTree() {
		List classifiers = getClassifiers();

		// 全ノード消去。
		clearNodes();

		for (int i = 0; i < classifiers.size(); ++i)
			if (AppContext.application.getCurrentProject().doc
					.contains((ModelElement2) classifiers.get(i)))
				addSpecializationNodes((GeneralizableElement) classifiers.get(i), null);
	}

	/**
	 * adds nodes of this classifier and of its related classifiers.
	 */
	public void addClassifierNode(GeneralizableElement classifier,
			ModelTreeNode parentNode) {
		if (viewMode == MODE_GENERALIZATION)
			addGeneralizationNodes(classifier, parentNode);
		else
			addSpecializationNodes(classifier, parentNode);

	}

	/**
	 * register given classifier's node and those of its generalized
	 * classifiers.
	 */
	public void addGeneralizationNodes(GeneralizableElement classifier,
			ModelTreeNode parentNode) {

		ModelTreeNode current;
		// A null node from createNode stops this branch, so none of this classifier's relations
		// are added either.
		current = createNode(classifier);
		if (current == null)
			return;

		if (parentNode == null) {
			// 上部階層のクラスノードの場合。
			int insertPoint = getChildCount(root);
			insertNodeInto(current, (ModelTreeNode) getRoot(), insertPoint);
		} else {
			insertNodeInto(current, parentNode, getChildCount(parentNode));
		}

		// マッピング。
		nodeMap.put(classifier, current);

		// 子ノードの生成。
		// Generalization
		Generalization generalization;
		GeneralizableElement generalClassifier;
		for (Iterator i = classifier.getGeneralizations().iterator(); i
				.hasNext();) {
			generalization = (Generalization) i.next();

			generalClassifier = generalization.getSupertype();

			// Only supertypes that are Classifiers are expanded, each nested under the current
			// node.
			if (generalClassifier instanceof Classifier)
				addGeneralizationNodes((Classifier) generalClassifier, current);
		}

		// interface suppliers of the client dependencies
		Dependency dependency;

		for (Iterator j = classifier.getClientDependencys().iterator(); j
				.hasNext();) {
			dependency = (Dependency) j.next();
			// Only the first supplier of each dependency is considered; dependencies with no
			// suppliers are skipped.
			List suppliers = dependency.getSupplier();
			if (suppliers == null || suppliers.size() == 0)
				continue;
			ModelElement2 supplier = (ModelElement2) suppliers
					.get(0);
			if (dependency instanceof Usage) {
				if (supplier instanceof Classifier) {
					Classifier sClassifier = (Classifier) supplier;
					if (sClassifier == classifier)
						continue;

					// Only Usage dependencies whose supplier is a different classifier stereotyped
					// interface are added as children.
					if (sClassifier.getStereotype() == null
							|| !sClassifier.getStereotype().getNameString()
									.equals("interface"))
						continue;
					addGeneralizationNodes(sClassifier, current);
				}
			}
		}
	}

	/**
	 * 
	 * register given classifier's node and those of its specialized
	 * classifiers.
	 */
	public void addSpecializationNodes(GeneralizableElement classifier,
			ModelTreeNode parentNode) {
		ModelTreeNode current;
		current = createNode(classifier);
		if (current == null)
			return;

		if (parentNode == null) {
			int insertPoint = getChildCount(root);
			insertNodeInto(current, (ModelTreeNode) getRoot(), insertPoint);
		} else {
			insertNodeInto(current, parentNode, getChildCount(parentNode));
		}

		// マッピング。
		nodeMap.put(classifier, current);

		GeneralizableElement specClassifier;
		Generalization generalization;
		for (Iterator i = classifier.getSpecializations().iterator(); i
				.hasNext();) {
			generalization = (Generalization) i.next();

			specClassifier = generalization.getSubtype();
			if (specClassifier instanceof Classifier)
				addSpecializationNodes((Classifier) specClassifier, current);
		}

		// Non-interface classifiers stop after their subtypes; only interfaces also list the
		// classifiers whose Usage dependencies point at them.
		if (classifier.getStereotype() == null
				|| !classifier.getStereotype().getNameString().equals(
						"interface"))
			return;

		// clients depending on this interface
		Dependency dependency;
		for (Iterator j = classifier.getSupplierDependencys().iterator(); j
				.hasNext();) {
			dependency = (Dependency) j.next();
			List clients = dependency.getClient();
			if (clients == null || clients.size() == 0)
				continue;
			// Only the first client of each dependency is considered, and a client equal to the
			// interface itself is skipped.
			ModelElement2 supplierClient = (ModelElement2) clients
					.get(0);
			if (dependency instanceof Usage) {
				if (supplierClient instanceof Classifier) {
					Classifier sClassifier = (Classifier) supplierClient;
					if (sClassifier == classifier)
						continue;
					addSpecializationNodes(sClassifier, current);
				}
			}
		}

	}
}
