/*
 * Lets the project tree move model elements by drag and drop. A drag gesture captures the selected
 * elements in selectedElements and sets type flags from them. Each dragOver checks the element
 * under the pointer against those flags in canDrop, stores the answer in acceptingDrop and
 * auto-scrolls the tree. An accepted drop then fires a ChangeOrder or ChangeParent command built
 * from selectedElements, when one of them applies. The string placed on the transferable is only
 * an id: drop reads the elements from the shared field, so the gesture must fill it before any
 * dragOver, and the list is cleared when the drag ends.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.StateEditable;

import unnamed.AppContext;
import unnamed.BehavioralFeature;
import unnamed.Classifier;
import unnamed.Component2;
import unnamed.ElementEditor;
import unnamed.ComponentRegistry;
import unnamed.DiagramBuilder;
import unnamed.Diagram;
import unnamed.U;
import unnamed.ExtensibleElement2;
import unnamed.Feature;
import unnamed.Model;
import unnamed.ModelElement2;
import unnamed.StructuralFeature;
import unnamed.Node;
import unnamed.Namespace;
import unnamed.PackageElement;
import unnamed.PresentationWrapper;
import unnamed.RunnableActionEvent;
import unnamed.Subsystem;
import unnamed.TreeView;

/**
 * Acts as gesture listener, drag-source listener and drop-target listener for one tree, so a drag
 * started in the tree is checked and dropped by this same instance using its own state.
 */
public  class ProjectDnDMode extends JomtMode
        implements java.awt.dnd.DragSourceListener,
            java.awt.dnd.DragGestureListener,
            java.awt.dnd.DropTargetListener {

    // Kinds of elements found in the current drag selection

    private boolean hasModelSelected = false;

    private boolean hasSubsystemSelected = false;

    private boolean hasPackageSelected = false;

    private boolean hasClassifierSelected = false;

    /**
     * Set for any Feature, structural or behavioural; it bars drops onto Models, plain packages,
     * ExtensibleElement2 targets and Component or Node targets.
     */
    private boolean hasElementSelected = false;

    /**
     * Set for StructuralFeature elements; a Subsystem or BehavioralFeature target refuses a
     * selection that sets it.
     */
    private boolean hasDependencySelected = false;

    private boolean hasUsageSelected = false;

    private boolean hasDiagramSelected = false;

    private boolean hasClassOrUseCaseDiagram = false;

    private boolean hasStateOrActivityDiagram = false;

    private boolean hasInteractionDiagram = false;

    private boolean hasComponentOrDeploymentDiagram = false;

    /**
     * True when a selected class diagram has a Model among its enclosing namespaces; such a
     * selection may not go into a Subsystem or plain package. Each class diagram assigns it, so
     * with several class diagrams the last one decides.
     */
    private boolean classDiagramOwnsModel = false;





    private java.awt.dnd.DropTarget dropTarget;

    private javax.swing.JTree tree;

    /**
     * Elements captured at drag start and read by canDrop and drop; emptied by dragDropEnd or a
     * failed startDrag, and null after dispose.
     */
    private List selectedElements;

    /**
     * Result of the latest canDrop check; drop does nothing unless the last dragOver accepted.
     */
    private boolean acceptingDrop;

    private java.awt.dnd.DragGestureRecognizer dragRecognizer = null;

    private javax.swing.tree.DefaultMutableTreeNode lastNode = null;

    public ProjectDnDMode(javax.swing.JTree tree) {
        selectedElements = new ArrayList();
        acceptingDrop = false;

        // The default recognizer reports copy-or-move gestures on the tree to
        // dragGestureRecognized.
        dragRecognizer =
            java.awt.dnd.DragSource
                .getDefaultDragSource()
                .createDefaultDragGestureRecognizer(
                tree,
                java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE,
                this);
        this.tree = tree;
        // Building the DropTarget on the tree attaches it to that component, so dragOver and drop
        // receive events for the whole tree.
        dropTarget =
            new java.awt.dnd.DropTarget(
                tree,
                java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE,
                this);
    }

    @Override
    public void dragDropEnd(java.awt.dnd.DragSourceDropEvent dsde) {
        // Runs on the source side after the drop has used the list; emptying it means a later drag
        // that did not start here is rejected by canDrop.
        selectedElements.clear();
    }

    @Override
    public void dragEnter(java.awt.dnd.DragSourceDragEvent dsde) {
    }

    @Override
    public void dragExit(java.awt.dnd.DragSourceEvent dse) {
    }

    @Override
    public void dragOver(java.awt.dnd.DragSourceDragEvent dsde) {
    }

    @Override
    public void dropActionChanged(java.awt.dnd.DragSourceDragEvent dsde) {
    }

    @Override
    public void dragGestureRecognized(java.awt.dnd.DragGestureEvent dge) {
        javax.swing.tree.TreePath selection[] =
            tree.getSelectionPaths();
        // A null result means no row is selected, so no drag starts.
        if (selection == null) {
            return;
        }
        selectedElements = getElementsAt(selection);
        // getElementsAt skips nodes without a PresentationWrapper, so a selection made only of
        // such nodes yields an empty list and no drag.
        if (selectedElements.size() == 0) {
            return;
        }

        // Only the first element's id goes into the StringSelection; drop just checks for a string
        // flavor and takes the elements from selectedElements.
        String exportStr =
            Integer.toString(
                AppContext
                    .application
                    .getProjectManager()
                    .doc
                    .getId(
                    ((StateEditable) selectedElements.get(0))));

        // Flags are computed once per gesture, before startDrag, because every dragOver reuses
        // them.
        classifySelection(selectedElements);

        try {
            dge.startDrag(
                null,
                new java.awt.datatransfer.StringSelection(exportStr),
                this);
        } catch (Exception idoe) {
            // If the drag cannot start, the list is emptied so any later canDrop rejects.
            selectedElements.clear();
        }
    }

    /**
     * All flags are reset first. Each element sets only the first matching flag in this order:
     * Model, Subsystem, PackageElement, Classifier, Feature, Diagram. A Feature also sets one
     * sub-flag for StructuralFeature or BehavioralFeature.
     */
    private void classifySelection(List elements) {
        hasModelSelected = false;
        hasSubsystemSelected = false;
        hasPackageSelected = false;
        hasClassifierSelected = false;
        hasElementSelected = false;
        hasDependencySelected = false;
        hasUsageSelected = false;
        hasDiagramSelected = false;

        hasClassOrUseCaseDiagram = false;
        hasStateOrActivityDiagram = false;
        hasInteractionDiagram = false;
        hasComponentOrDeploymentDiagram = false;

        classDiagramOwnsModel = false;

        // For a selection of a Model and a class diagram nested under it, this sets
        // hasModelSelected, hasDiagramSelected, hasClassOrUseCaseDiagram and
        // classDiagramOwnsModel.
        for (ModelElement2 selectedElement : (List<ModelElement2>)elements) {
            if (selectedElement instanceof Model) {
                hasModelSelected = true;
            } else if (selectedElement instanceof Subsystem) {
                hasSubsystemSelected = true;
            } else if (selectedElement instanceof PackageElement) {
                hasPackageSelected = true;
            } else if (selectedElement instanceof Classifier) {
                hasClassifierSelected = true;
            } else if (selectedElement instanceof Feature) {
                hasElementSelected = true;
                if (selectedElement instanceof StructuralFeature) {
                    hasDependencySelected = true;
                } else if (selectedElement instanceof BehavioralFeature) {
                    hasUsageSelected = true;
                }
            } else if (selectedElement instanceof Diagram) {
                hasDiagramSelected = true;
                String dialogType =
                    ((Diagram) selectedElement).getDiagramType();
                // Diagram types are matched by exact string; any other type sets only
                // hasDiagramSelected.
                if (dialogType.equals("Class Diagram")) {
                    classDiagramOwnsModel =
                        classDiagramContainsModel(
                            (Diagram)selectedElement);
                    hasClassOrUseCaseDiagram = true;
                } else if (dialogType.equals("UseCase Diagram")) {
                    hasClassOrUseCaseDiagram = true;

                } else if (dialogType.equals("StateChart Diagram")) {
                    hasStateOrActivityDiagram = true;
                } else if (
                    dialogType.equals("Activity Diagram")) {
                    hasStateOrActivityDiagram = true;

                } else if (
                    dialogType.equals("Collaboration Diagram")) {
                    hasInteractionDiagram = true;
                } else if (
                    dialogType.equals("Sequence Diagram")) {
                    hasInteractionDiagram = true;
                } else if (
                    dialogType.equals("Component Diagram")) {
                    hasComponentOrDeploymentDiagram = true;
                } else if (
                    dialogType.equals("Deployment Diagram")) {
                    hasComponentOrDeploymentDiagram = true;
                }
            }
        }
    }

    /**
     * Gathers the diagram's chain of enclosing namespaces and reports whether any of them is a
     * Model.
     */
    private boolean classDiagramContainsModel(Diagram cdNode) {
        List namespaces = new ArrayList();
        collectNamespaces(cdNode, namespaces);
        for (int i = 0; i < namespaces.size(); i++) {
            if (namespaces.get(i) instanceof Model)
                return true;
        }
        return false;
    }

    /**
     * Appends each enclosing namespace, nearest first, recursing until getNamespace returns null;
     * the same list is filled and returned.
     */
    private List collectNamespaces(ModelElement2 element, List namespaces) {
        Namespace namespace = element.getNamespace();
        if (namespace != null) {
            namespaces.add(namespace);
            collectNamespaces((ModelElement2)namespace, namespaces);
        }
        return namespaces;
    }


    /**
     * Applies general rejections first (top row selected, empty selection, DefaultPackage dragged,
     * nothing under the pointer), then per-target rules against the selection flags, and finally
     * refuses a target owned at any depth by a selected namespace.
     */
    private boolean canDrop(java.awt.dnd.DropTargetDragEvent dtde) {
    	
        // A selection that includes the tree's top row is never dropped.
        if (tree.isRowSelected(0)) {
            return false;
        }

        if (selectedElements.isEmpty()) {
            return false;
        }

        if (containsOnlyDefaultPackage(selectedElements)) {
            return false;
        }

        java.awt.Point loc = dtde.getLocation();
        javax.swing.tree.TreePath path =
            tree.getPathForLocation(loc.x, loc.y);
        if (path == null) {
            return false;
        }
        // Null means the node under the pointer holds no PresentationWrapper; only an all-package
        // selection may be dropped there.
        ModelElement2 targetElement = getElementAt(path);

        if (targetElement == null) {
            if (!allSelectedArePackages(selectedElements)) {
                return false;
            } else {
                return true;
            }
        }

        // Dropping an element onto itself is refused.
        if (selectedElements.contains(targetElement)) {
            return false;
        }

        boolean nodeIncluded = false;

        // A selection containing any Node may not be dropped onto a Node.
        if (targetElement instanceof Node) {
            for (int i = 0; i < selectedElements.size(); i++) {
                if (selectedElements.get(i) instanceof Node) {
                    nodeIncluded = true;
                    break;
                }
            }
            if (nodeIncluded)
                return false;
        }

        // For example, dragging a StructuralFeature onto a Subsystem sets hasDependencySelected
        // and is refused, while dragging a single class onto it passes this block.
        if (targetElement instanceof PackageElement) {
        	if (targetElement instanceof Model) {
                if (hasElementSelected || hasStateOrActivityDiagram || hasInteractionDiagram)
                    return false;
            } else if (targetElement instanceof Subsystem) {
                if (hasDependencySelected || hasInteractionDiagram || classDiagramOwnsModel)
                    return false;
            } else {
                if (hasElementSelected || hasStateOrActivityDiagram || hasInteractionDiagram || hasModelSelected || classDiagramOwnsModel)
                    return false;
            }
        } else if (targetElement instanceof Classifier) {
            if (targetElement instanceof ExtensibleElement2) {
                if (hasPackageSelected || hasClassifierSelected || hasClassOrUseCaseDiagram || hasElementSelected || hasModelSelected || hasComponentOrDeploymentDiagram)
                    return false;
            } else if (
                targetElement instanceof Component2
                || targetElement instanceof Node) {
                    if (hasPackageSelected || hasClassOrUseCaseDiagram || hasElementSelected || hasModelSelected || hasComponentOrDeploymentDiagram)
                        return false;
            } else {
                if (hasPackageSelected || hasClassifierSelected || hasInteractionDiagram || hasModelSelected || hasComponentOrDeploymentDiagram || hasClassOrUseCaseDiagram)
                    return false;
            }
        } else if (targetElement instanceof BehavioralFeature) {
            if (hasPackageSelected || hasClassifierSelected || hasDependencySelected || hasClassOrUseCaseDiagram || hasModelSelected || hasComponentOrDeploymentDiagram)
                return false;
        } else if (targetElement instanceof StructuralFeature) {
            // A StructuralFeature target accepts only selections made up entirely of
            // MultiplicityElements.
            if (!allSelectedAreDependencies(selectedElements)) {
                return false;
            }
        } else if (targetElement instanceof Diagram) {
            // Diagrams never accept drops.
            return false;
        }


        // Refuses moving a namespace into its own contents: the owned elements of each selected
        // namespace, at every depth, are gathered into one list and searched for the target.
        // Dragging package P onto class C inside P's subpackage Q finds C there and refuses.
        List owner = new ArrayList();
        for (ModelElement2 selectedElement : (List<ModelElement2>)selectedElements) {
            if (selectedElement instanceof Namespace) {
            	owner = collectOwnedElements((Namespace) selectedElement, owner);
                if (owner.contains(targetElement))
                    return false;
            }
        }

        return true;
    }

    /**
     * Collects owned elements depth-first through nested namespaces, appending to elementList; a
     * null namespace leaves the list unchanged.
     */
    private List collectOwnedElements(Namespace namespace, List elementList) {
        if (namespace == null)
            return elementList;
        List temp = namespace.getAllOwnedElements();
        elementList.addAll(temp);

        for (ModelElement2 elem : (List<ModelElement2>)temp) {
            if (elem instanceof Namespace)
                elementList = collectOwnedElements((Namespace) elem, elementList);
        }
        return elementList;
    }

    /**
     * Also true for an empty list; canDrop rejects empty selections before this matters.
     */
    private boolean allSelectedAreDependencies(List elemList) {
        for (Object elem : elemList) {
            if (!(elem instanceof StructuralFeature))
                return false;
        }
        return true;
    }

    private boolean allSelectedAreUsages(List elemList) {
        for (Object elem : elemList) {
            if (!(elem instanceof BehavioralFeature))
                return false;
        }
        return true;
    }

    private boolean allSelectedArePackages(List elemList) {
        for (Object elem : elemList) {
            if (!(elem instanceof PackageElement))
                return false;
        }
        return true;
    }

    /**
     * True as soon as any element equals the project's DefaultPackage entry, whatever else is
     * selected.
     */
    private boolean containsOnlyDefaultPackage(List elemList) {
        U doc =
            AppContext
                .application
                .getProjectManager()
                .doc;
        for (Object obj : elemList) {
            if (((ModelElement2)obj).equals(doc.getEntry("DefaultPackage")))
                return true;
        }
        return false;

    }

    /**
     * Reordering applies only when selection and target are features of one kind: all
     * StructuralFeatures onto a StructuralFeature, or all BehavioralFeatures onto a
     * BehavioralFeature.
     */
    private boolean canChangeOrder(ModelElement2 targetElement) {
        if (allSelectedAreDependencies(selectedElements)
            && targetElement instanceof StructuralFeature) {
            return true;
        }
        if (allSelectedAreUsages(selectedElements)
            && targetElement instanceof BehavioralFeature) {
            return true;
        } else
            return false;
    }

    /**
     * A diagram's owner comes from the namespace element of the handler ComponentRegistry creates
     * for it; other elements use getNamespace. Null means no owner.
     */
    private ModelElement2 getOwnerOf(ModelElement2 elem) {
        if (elem instanceof Diagram) {
            ElementEditor handler =
                ComponentRegistry.createHandler(elem);
            if (((DiagramBuilder) handler).getNamespaceElement() != null) {
                return((DiagramBuilder) handler).getNamespaceElement();
            } else {
            	return null;
            }
        } else {
            return elem.getNamespace();
        }
    }

    /**
     * Reparenting is needed when at least one selected element's owner differs from the target. A
     * null target counts any element that has an owner; a Namespace or BehavioralFeature target
     * counts an owner that is null or not equal to it; any other target gives false.
     */
    private boolean canChangeParent(ModelElement2 targetElement) {
        if (targetElement == null) {
            for (Object elem : selectedElements) {
                if (getOwnerOf((ModelElement2)elem)
                    != targetElement)
                    return true;
            }
        } else if (
            targetElement instanceof Namespace
                || targetElement instanceof BehavioralFeature) {
            for (Object elem : selectedElements) {
                if (getOwnerOf((ModelElement2)elem) == null
                    || !getOwnerOf(
                        (ModelElement2) elem)
                        .equals(
                            targetElement)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void dragEnter(java.awt.dnd.DropTargetDragEvent dtde) {
    }

    // Leaving the tree needs no clean-up: the next dragOver decides acceptingDrop again.
    public void dragExit(java.awt.dnd.DropTargetEvent dte) {
    }

    @Override
    public void dragOver(java.awt.dnd.DropTargetDragEvent dtde) {
        // Evaluated on every pointer move, so acceptingDrop follows the node currently under the
        // pointer; only the move action is offered.
        if (canDrop(dtde)) {
            acceptingDrop = true;
            dtde.acceptDrag(java.awt.dnd.DnDConstants.ACTION_MOVE);
        } else {
            acceptingDrop = false;
            dtde.rejectDrag();
        }

        // Scrolling runs whether or not the drop is accepted.
        scrollWhileDragging(dtde);
    }

    /**
     * resolution approximates one row's height. With a 200-pixel view showing rows 10 to 20 it is
     * 20, so a pointer within 20 pixels of the bottom scrolls row 21 into view and one within 20
     * pixels of the top scrolls row 9, both clamped to existing rows.
     */
    private void scrollWhileDragging(java.awt.dnd.DropTargetDragEvent dtde) {
        java.awt.Rectangle visible = tree.getVisibleRect();
        java.awt.Point mouseAt = dtde.getLocation();
        int top =
            tree.getClosestRowForLocation(visible.x, visible.y);
        int bot =
            tree.getClosestRowForLocation(
                visible.x,
                visible.y + visible.height);
        // Also keeps the division below from using zero when one row fills the view.
        if (bot <= top) {
            return;
        }
        int resolution = visible.height / (bot - top);
        if (mouseAt.y > visible.y + visible.height - resolution) {
            int bot_plus_one = bot + 1;
            if (bot + 1 > tree.getRowCount() - 1)
                bot_plus_one = tree.getRowCount() - 1;
            tree.scrollRowToVisible(bot_plus_one);
        }
        if (mouseAt.y < visible.y + resolution) {
            int top_minus_one = top - 1;
            if (top - 1 < 0)
                top_minus_one = 0;
            tree.scrollRowToVisible(top_minus_one);
        }
    }

    @Override
    public void dropActionChanged(java.awt.dnd.DropTargetDragEvent dtde) {
    }

    @Override
    public void drop(java.awt.dnd.DropTargetDropEvent dtde) {
        // Only a drop whose last dragOver was accepted proceeds; the flag is reset at once so it
        // cannot carry over to another drop.
        if (!acceptingDrop) {
            return;
        }
        acceptingDrop = false;
        if (dtde.getTransferable().isDataFlavorSupported(java.awt.datatransfer.DataFlavor.stringFlavor)) {
            java.awt.Point loc = dtde.getLocation();

            // Unlike canDrop, which needs a row exactly under the pointer, this takes the nearest
            // row.
            javax.swing.tree.TreePath droppedOffPath =
                tree.getClosestPathForLocation(loc.x, loc.y);

            ModelElement2 droppedOffElement =
                getElementAt(droppedOffPath);

            // The commands receive the selection as an array.
            ModelElement2[] elements =
                new ModelElement2[selectedElements.size()];
            for (int i = 0; i < elements.length; i++) {
                elements[i] = (ModelElement2) selectedElements.get(i);
            }

            // Ordering wins: same-kind features dropped on a feature are reordered, never
            // reparented; otherwise elements are reparented only when some owner changes, and no
            // command is fired when none does.
            if (droppedOffElement != null && canChangeOrder(droppedOffElement)) {
                ChangeOrderCommand postAction2 = new ChangeOrderCommand();
                postAction2.setTarget(droppedOffElement);
                postAction2.setElements(elements);
                fireActionEvent(
                    new RunnableActionEvent(
                        tree,
                        0,
                        "ChangeOrder",
                        postAction2,
                        0));
            } else if (canChangeParent(droppedOffElement)) {
                javax.swing.tree.DefaultMutableTreeNode node =
                    (javax.swing.tree.DefaultMutableTreeNode) droppedOffPath
                        .getLastPathComponent();
                // The tree's expand mode is chosen from the target while the ChangeParent event is
                // handled and set back to 0 afterwards.
                if ((droppedOffElement instanceof Classifier)
                    || node.isLeaf()) {
                    ((TreeView) tree).setExpandMode(0);
                } else {
                    ((TreeView) tree).setExpandMode(3);
                }
                ChangeParentCommand postAction =
                    new ChangeParentCommand();
                postAction.setNewParent(droppedOffElement);
                postAction.setElements(elements);
                fireActionEvent(
                    new RunnableActionEvent(
                        tree,
                        0,
                        "ChangeParent",
                        postAction,
                        0));
                ((TreeView) tree).setExpandMode(0);
            }
            // The selection is cleared after any accepted string drop, even when no command was
            // fired.
            tree.clearSelection();
        } else {
            // Transferables without a string flavor are rejected.
            dtde.rejectDrop();
        }
    }

    /**
     * Returns the model behind the node's PresentationWrapper, or null for any other user object.
     */
    private ModelElement2 getElementAt(javax.swing.tree.TreePath path) {
        javax.swing.tree.DefaultMutableTreeNode m =
            (javax.swing.tree.DefaultMutableTreeNode) path
                .getLastPathComponent();
        if (m.getUserObject() instanceof PresentationWrapper) {
            return (ModelElement2) ((PresentationWrapper) m.getUserObject())
                .getModel();
        } else {
            return null;
        }
    }

    /**
     * Nodes without a PresentationWrapper are skipped, so the list can be shorter than paths; a
     * null array gives null.
     */
    private List getElementsAt(javax.swing.tree.TreePath[] paths) {
        if (paths == null)
            return null;
        List elements = new ArrayList();

        for (int i = 0; i < paths.length; i++) {
            javax.swing.tree.DefaultMutableTreeNode m =
                (javax.swing.tree.DefaultMutableTreeNode) paths[i]
                    .getLastPathComponent();
            if (m.getUserObject() instanceof PresentationWrapper) {
                elements.add(
                    (ModelElement2) ((PresentationWrapper) m.getUserObject())
                        .getModel());
            }
        }
        return elements;
    }

    /**
     * Detaches the gesture listener, resets the recognizer and drops the references, so the
     * instance keeps no tree or selection afterwards.
     */
    public void dispose() {
        dragRecognizer.removeDragGestureListener(this);
        dragRecognizer.resetRecognizer();
        dragRecognizer = null;
        tree = null;
        selectedElements = null;
        dropTarget = null;
    }
}
