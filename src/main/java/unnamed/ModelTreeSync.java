/*
 * Keeps a Swing tree of model elements in step with the model. handleIterator builds the initial
 * tree from the top-level packages, inserting each element recursively with its features first and
 * its diagrams last. applyEditUnits replays a batch of model edits: it inserts and removes nodes
 * at once and applies collected updates afterwards. Elements reach their nodes through nodeMap, so
 * getNode finds a node only if insertNode placed it. A child can be inserted only after its
 * parent's node exists, which the top-down order of insertTree provides.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.undo.StateEditable;

public class ModelTreeSync
        extends ModelTreeModel {

    public ModelTreeSync(TreeNode top) {
        super(top);
    }

    /**
     * Only packages with no enclosing namespace become roots; every other element is reached
     * through insertTree's recursion from them.
     */
    public void handleIterator(Iterator iterator) {
        List roots = new ArrayList();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (o instanceof PackageElement) {
                PackageElement p = (PackageElement) o;
                if (p.getNamespace() == null) {
                    roots.add(o);
                }
            }
        }
        for (int i = 0; i < roots.size(); i++) {
            PackageElement e = (PackageElement) roots.get(i);
            insertTree(e);
        }
    }

    /**
     * Edit type 0 inserts, 1 marks for update and 2 removes; any other value is reported through
     * Logger. Updates go into a set, so repeated updates of one element run once, after the whole
     * batch. An element inserted earlier in the batch is not updated, and a removed one is dropped
     * from the set. For example [insert A, update A, update B, update B, remove B] inserts A,
     * removes B and updates nothing.
     */
    protected void applyEditUnits(EntityEditUnit[] elements) {
        HashSet forInsert = null;
        HashSet forUpdate = null;
        for (int i = 0; i < elements.length; i++) {
            EntityEditUnit unit = elements[i];
            StateEditable e = unit.getEditable();
            switch (unit.getEditType()) {
                case 0:
                    if (!(e instanceof ModelElement2)) {
                        break;
                    }
                    ModelElement2 element = (ModelElement2) e;
                    insertNode(element);
                    if (forInsert == null) {
                        forInsert = new HashSet();
                    }
                    forInsert.add(element);
                    break;
                case 1:
                    if (!isSyncable(e)) {
                        break;
                    }
                    if (forInsert != null && forInsert.contains(e)) {
                        break;
                    }
                    if (forUpdate == null) {
                        forUpdate = new HashSet();
                    }
                    forUpdate.add(e);
                    break;
                case 2:
                    if (!(e instanceof ModelElement2)) {
                        break;
                    }
                    element = (ModelElement2) e;
                    removeNode(element);
                    if (forUpdate == null) {
                        break;
                    }
                    if (!forUpdate.contains(element)) {
                        break;
                    }
                    forUpdate.remove(element);
                    break;
                default:
                    Logger.reportImpossibleAction();
                    break;
            }
        }
        if (forUpdate == null) {
            return;
        }
        HashSet elems = forUpdate;
        // HashSet iteration order is unspecified, so the updates run in no fixed order.
        for (Iterator it = elems.iterator(); it.hasNext();) {
            Object o = it.next();
            ModelElement2 ne = (ModelElement2) o;
            updateNode(ne);
        }
    }

    /**
     * Only these five kinds take part in updates; update edits for any other kind are dropped.
     */
    private boolean isSyncable(Object object) {
        if (object instanceof Classifier ||
            object instanceof PackageElement ||
            object instanceof Attribute ||
            object instanceof Operation ||
            object instanceof Diagram) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Inserts in preorder: the element's own node first, then its owned elements, then its
     * diagrams, so each parent node exists before its children look it up.
     */
    public void insertTree(ModelElement2 element) {
        insertNode(element);
        if (element instanceof Namespace) {
            Namespace namespace = (Namespace) element;
            List contents = namespace.getAllOwnedElements();
            if (element instanceof Classifier) {
                // A classifier's features come first, in the model's feature order, which a drag
                // in the tree changes while the owned elements keep their creation order.
                List features = new ArrayList(((Classifier) element).getStructuralFeatures());
                features.addAll(((Classifier) element).getBehavioralFeatures());
                contents.removeAll(features);
                contents.addAll(0, features);
            }
            for (int i = 0; i < contents.size(); i++) {
                Object o = contents.get(i);
                if (!(o instanceof ModelElement2)) {
                    continue;
                }
                ModelElement2 e = (ModelElement2) o;
                insertTree(e);
            }
        }

        List diagrams = collectDiagrams(element);
        for (int i = 0; i < diagrams.size(); i++) {
            Diagram diagram = (Diagram) diagrams.get(i);
            insertNode(diagram);
        }
    }

    /**
     * Gathers the diagrams of collaborations representing a classifier or an operation, plus the
     * diagrams of the element's state-machine behaviours, skipping any that are null. getBehavior
     * must not return null.
     */
    private List collectDiagrams(ModelElement2 element) {
        List diagrams = new ArrayList();

        List refs = null;
        if (element instanceof Classifier) {
            refs = ((Classifier) element).getRepresentedClassifierInv();
        } else if (element instanceof Operation) {
            refs = ((Operation) element).getRepresentedOperationInv();
        }

        if (refs != null) {
            for (Iterator ur = refs.iterator(); ur.hasNext();) {
                Collaboration collaboration = (Collaboration) ur.next();
                if (collaboration.getDiagram() != null) {
                    diagrams.add(collaboration.getDiagram());
                }
            }
        }
        List behaviors = element.getBehavior();
        if (behaviors.isEmpty()) {
            return diagrams;
        }

        for (Iterator i = behaviors.iterator(); i.hasNext();) {
            StateMachineModel behavior = (StateMachineModel) i.next();
            if (behavior.getDiagram() != null) {
                diagrams.add(behavior.getDiagram());
            }
        }

        return diagrams;
    }

    /**
     * The node is dropped, and not put in nodeMap, when createNode returns null, the node has no
     * name or the parent has no node yet. Diagram nodes get a fresh DiagramViewInfo with a new
     * Camera as their wrapper context. indexFor picks the sorted position among the siblings.
     */
    private void insertNode(ModelElement2 element) {
        ModelElement2 model = element;
        ModelTreeNode node = createNode(model);
        if (node == null) {
            return;
        }
        if (element instanceof Diagram) {
            Diagram diagram = (Diagram) element;
            PresentationWrapper wrapper = (PresentationWrapper) node
                    .getUserObject();
            DiagramViewInfo viewInfo = new DiagramViewInfo(diagram, new Camera());
            wrapper.setContext(viewInfo);
        }
        String name = node.getName();
        if (name == null) {
            return;
        }
        ModelTreeNode parent = findParentNode(model);
        if (parent == null) {
            return;
        }
        int index = parent.indexFor(element, name);
        insertNodeInto(node, parent, index);
        nodeMap.put(element, node);
    }

    /**
     * For a classifier, first brings the order of its feature child nodes in line with the model.
     * Then the node is moved if its namespace changed, attached if it was detached, or otherwise
     * re-sorted among its siblings after a rename.
     */
    private void updateNode(ModelElement2 element) {
        ModelTreeNode node = getNode(element);
        if (node == null) {
            return;
        }
        ModelTreeNode parent, expected;
        parent = (ModelTreeNode) node.getParent();
        expected = findParentNode(element);
        if (element instanceof Classifier) {
            ModelTreeNode[] cn = new ModelTreeNode[node.getChildCount()];
            for (int i = 0; i < node.getChildCount(); i++) {
                cn[i] = (ModelTreeNode) getChild(node, i);
            }
            List actual = new ArrayList();
            List expects = new ArrayList();
            for (int i = 0; i < cn.length; i++) {
                PresentationWrapper w = (PresentationWrapper) cn[i].getUserObject();
                Object contents = w.getModel();
                if (contents instanceof Feature) {
                    actual.add(contents);
                }
            }
            List attrs = ((Classifier) element).getStructuralFeatures();
            List ops = ((Classifier) element).getBehavioralFeatures();
            expects.addAll(attrs);
            expects.addAll(ops);
            // Only when the order differs: all feature nodes are detached, then existing nodes are
            // reinserted at the front in model order, attributes before operations. Features
            // without a node are skipped, and non-feature children end up after the features.
            if (!actual.equals(expects)) {
                for (int i = 0; i < cn.length; i++) {
                    PresentationWrapper w = (PresentationWrapper) cn[i].getUserObject();
                    Object contents = w.getModel();
                    if (contents instanceof Feature) {
                        removeNodeFromParent(cn[i]);
                    }
                }
                int i = 0;
                for (Iterator it = attrs.iterator(); it.hasNext();) {
                    ModelElement2 obj = (ModelElement2) it.next();
                    ModelTreeNode child = getNode(obj);
                    if (child != null) {
                        insertNodeInto(child, node, i++);
                    }
                }
                for (Iterator it = ops.iterator(); it.hasNext();) {
                    ModelElement2 obj = (ModelElement2) it.next();
                    ModelTreeNode child = getNode(obj);
                    if (child != null) {
                        insertNodeInto(child, node, i++);
                    }
                }
            }
            nodeChanged(node);
            reload(node);
        }
        if (parent != null && parent != expected) {
            removeNodeFromParent(node);
            insertNodeInto(node, expected, expected.indexFor(element, node
                    .getName()));
        } else if (parent == null && expected != null) {
            insertNodeInto(node, expected, expected.indexFor(element, node
                    .getName()));
            reload(node);
            reload(expected);
        } else {
            // to keep sorted positions
            String name;
            name = node.getName();
            if (needsReorder(element, node, expected, name)) {
                // Removing directly on the node fires no tree-model event, unlike
                // removeNodeFromParent, so reload(expected) refreshes the views after the
                // reinsertion.
                expected.remove(node);
                insertNodeInto(node, expected, expected
                        .indexFor(element, name));
                reload(expected);
            }
        }
        nodeChanged(node);
    }

    /**
     * Checks only the immediate neighbours whose node name equals this node's, comparing labels
     * without case. For example, with siblings "apple" and "Pear" and this element renamed to
     * "zebra" between them, "Pear" sorts before "zebra", so the node is reordered.
     */
    private boolean needsReorder(ModelElement2 element, ModelTreeNode node,
                                        ModelTreeNode expected, String name) {
        int index = expected.getIndex(node);
        if (index > 0) {
            DefaultMutableTreeNode previous = (DefaultMutableTreeNode) expected
                    .getChildAt(index - 1);
            if (((ModelTreeNode) previous).getName().equals(name)) {
                String prevValue = previous.toString();
                String currValue = element.getNameString();
                if (prevValue.compareToIgnoreCase(currValue) > 0) {
                    return true;
                }
            }
        }
        if (index < expected.getChildCount() - 1) {
            DefaultMutableTreeNode next = (DefaultMutableTreeNode) expected
                    .getChildAt(index + 1);
            if (((ModelTreeNode) next).getName().equals(name)) {
                String nextValue = next.toString();
                String currValue = element.getNameString();
                if (nextValue.compareToIgnoreCase(currValue) < 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A top-level element hangs under the root, except a diagram whose DiagramBuilder handler
     * names a namespace element, which hangs under that element's node; the handler created for
     * such a diagram must be a DiagramBuilder. Any other element goes under its namespace's node,
     * which is null when that namespace has no node.
     */
    private ModelTreeNode findParentNode(ModelElement2 element) {
        ModelTreeNode parent;
        if (element.getNamespace() == null) {
            if (element instanceof Diagram) {
                ElementEditor func = ComponentRegistry
                        .createHandler(element);
                if (((DiagramBuilder) func).getNamespaceElement() != null) {
                    parent = getNode(((DiagramBuilder) func)
                            .getNamespaceElement());
                    return parent;
                }
            }
            parent = (ModelTreeNode) root;
        } else {
            parent = getNode(element.getNamespace());
        }
        return parent;
    }

    /**
     * No-op when the element has no node.
     */
    public void removeNode(ModelElement2 element) {
        ModelTreeNode node = getNode(element);
        if (node == null) {
            return;
        }
        removeNodeFromParent(node);
        nodeMap.remove(element);
    }

    /**
     * Null for elements never inserted or already removed.
     */
    public ModelTreeNode getNode(ModelElement2 element) {
        ModelTreeNode node = (ModelTreeNode) nodeMap.get(element);
        return node;
    }
}
