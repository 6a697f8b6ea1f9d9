/*
 * Supplies the icon shown next to a model tree node while its label is being edited. The
 * constructor loads every icon from the project view resource bundle and ends the program if the
 * bundle or any key is missing. determineOffset, which Swing's DefaultTreeCellEditor calls when
 * editing starts, picks the icon from the kind of model element wrapped in the node and sets the
 * text offset from that icon's width. addCellEditorListener remembers the last listener so dispose
 * can detach it along with the tree.
 */
package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeCellEditor
        extends DefaultTreeCellEditor {

    /**
     * Icons loaded in the constructor, one per kind of tree entry; being transient, serialization
     * skips them.
     */
    protected transient Icon classIcon;
    protected transient Icon methodIcon;
    protected transient Icon attributeIcon;
    protected transient Icon modelIcon;
    protected transient Icon subsystemIcon;
    protected transient Icon packageIcon;
    protected transient Icon classDiagramIcon;
    protected transient Icon objectDiagramIcon;
    protected transient Icon generalizationIcon;
    protected transient Icon associationIcon;
    protected transient Icon dependencyIcon;
    protected transient Icon relationIcon;
    protected transient Icon interfaceIcon;
    protected transient Icon realizationIcon;
    protected transient Icon actorIcon;
    protected transient Icon useCaseIcon;
    protected transient Icon useCaseDiagramIcon;
    protected transient Icon projectPackageIcon;
    protected transient Icon stateChartDiagramIcon;
    protected transient Icon activityDiagramIcon;
    protected transient Icon sequenceDiagramIcon;
    protected transient Icon classifierRoleIcon;
    protected transient Icon collaborationDiagramIcon;
    protected transient Icon controlIcon;
    protected transient Icon entityIcon;
    protected transient Icon boundaryIcon;
    protected transient Icon componentIcon;
    protected transient Icon artifactIcon;
    protected transient Icon nodeIcon;

    /**
     * Static, so every editor instance shares the bundle most recently loaded by any constructor.
     */
    private static ResourceBundle bundle;
    /**
     * Holds only the most recently added listener, which dispose removes.
     */
    private CellEditorListener editorListener = null;

    public TreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer) {
        super(tree, renderer);

        // A missing bundle is fatal: the error is shown and the JVM exits, so no editor exists
        // without its icons.
        bundle = ProjectSettings.getProjectViewBundle();
        if (bundle == null) {
            ErrorHandler.showError(ErrorHandler.ERROR, "NoProjectViewProperty");
            System.exit(1);
        }
        // Any single missing key raises MissingResourceException and ends the program the same
        // way.
        try {
            classIcon = UIUtil.loadIcon(bundle.getString("ClassIcon"));
            methodIcon = UIUtil.loadIcon(bundle.getString("MethodIcon"));
            attributeIcon = UIUtil.loadIcon(bundle.getString("AttributeIcon"));
            modelIcon = UIUtil.loadIcon(bundle.getString("ModelIcon"));
            subsystemIcon = UIUtil.loadIcon(bundle.getString("SubsystemIcon"));
            packageIcon = UIUtil.loadIcon(bundle.getString("PackageIcon"));
            classDiagramIcon = UIUtil.loadIcon(bundle.getString("ClassDgmIcon"));
            objectDiagramIcon = UIUtil.loadIcon(bundle.getString("ObjectDgmIcon"));
            generalizationIcon = UIUtil.loadIcon(bundle.getString("GeneralizationIcon"));
            associationIcon = UIUtil.loadIcon(bundle.getString("AssociationIcon"));
            dependencyIcon = UIUtil.loadIcon(bundle.getString("DependencyIcon"));
            relationIcon = UIUtil.loadIcon(bundle.getString("RelationIcon"));
            interfaceIcon = UIUtil.loadIcon(bundle.getString("InterfaceIcon"));
            realizationIcon = UIUtil.loadIcon(bundle.getString("RealizationIcon"));
            actorIcon = UIUtil.loadIcon(bundle.getString("ActorIcon"));
            useCaseIcon = UIUtil.loadIcon(bundle.getString("UsecaseIcon"));
            useCaseDiagramIcon = UIUtil.loadIcon(bundle.getString("UsecaseDgmIcon"));
            projectPackageIcon = UIUtil.loadIcon(bundle.getString("ProjectPackageIcon"));
            stateChartDiagramIcon = UIUtil.loadIcon(bundle.getString("StateChartDgmIcon"));
            activityDiagramIcon = UIUtil.loadIcon(bundle.getString("ActivityDgmIcon"));
            sequenceDiagramIcon = UIUtil.loadIcon(bundle.getString("SequenceDgmIcon"));
            classifierRoleIcon = UIUtil.loadIcon(bundle.getString("ClassifierRoleIcon"));
            collaborationDiagramIcon = UIUtil.loadIcon(bundle.getString("CollaborationDgmIcon"));
            controlIcon = UIUtil.loadIcon(bundle.getString("ControlIcon"));
            entityIcon = UIUtil.loadIcon(bundle.getString("EntityIcon"));
            boundaryIcon = UIUtil.loadIcon(bundle.getString("BoundaryIcon"));
            componentIcon = UIUtil.loadIcon(bundle.getString("ComponentIcon"));
            artifactIcon = UIUtil.loadIcon(bundle.getString("ArtifactIcon"));
            nodeIcon = UIUtil.loadIcon(bundle.getString("NodeIcon"));
        } catch (MissingResourceException e) {
            ErrorHandler.showError(ErrorHandler.ERROR, "ProjectViewPropertyError");
            System.exit(1);
        }

    }

    /**
     * Without a renderer, no icon is shown and the offset is 0. Otherwise the icon is chosen by
     * the wrapped element's type, and the root node always gets the project package icon.
     */
    protected void determineOffset(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        if (renderer != null) {
            if (value instanceof DefaultMutableTreeNode) {
                Object userObject =
                        ((DefaultMutableTreeNode) value).getUserObject();
                // Only nodes wrapping a PresentationWrapper are inspected. For other nodes, and
                // for element kinds no branch matches, editingIcon keeps whatever value it already
                // had.
                if ((userObject != null) && (userObject instanceof PresentationWrapper)) {
                    ModelElement presentedElement =
                            ((PresentationWrapper) userObject).getModel();

                    // PackageElement is tested before Classifier, and Model and Subsystem before
                    // the generic package icon, so the more specific kind wins.
                    if (presentedElement instanceof PackageElement) {
                        if (presentedElement instanceof Model) {
                            setEditingIcon(modelIcon);
                        } else if (presentedElement instanceof Subsystem) {
                            setEditingIcon(subsystemIcon);
                        } else {
                            setEditingIcon(packageIcon);
                        }
                    } else if (presentedElement instanceof Classifier) {
                        // The stereotype is read for every classifier but used only in the final
                        // branch.
                        ModelElement2 me = (ModelElement2) presentedElement;
                        ModelElement2 st = me.getStereotype();
                        // The subtype tests run in this order and the first match decides, so an
                        // element matching several of them gets the earliest icon.
                        if (presentedElement instanceof ExtensibleElement2) {
                            setEditingIcon(useCaseIcon);

                        } else if (presentedElement instanceof Association) {
                            setEditingIcon(classifierRoleIcon);

                        } else if (presentedElement instanceof Node) {
                            setEditingIcon(nodeIcon);

                        } else if (presentedElement instanceof Component2) {
                            setEditingIcon(componentIcon);

                        } else if (presentedElement instanceof Artifact) {
                            setEditingIcon(artifactIcon);

                        } else {
                            // Stereotypes are compared by their toString text; an unknown or
                            // absent stereotype falls back to the plain class icon.
                            if (st != null) {
                                if (st.toString().equals("interface")) {
                                    setEditingIcon(interfaceIcon);
                                } else if (st.toString().equals("actor")) {
                                    setEditingIcon(actorIcon);
                                } else if (st.toString().equals("control")) {
                                    setEditingIcon(controlIcon);
                                } else if (st.toString().equals("entity")) {
                                    setEditingIcon(entityIcon);
                                } else if (st.toString().equals("boundary")) {
                                    setEditingIcon(boundaryIcon);
                                } else {
                                    setEditingIcon(classIcon);
                                }
                            } else {
                                setEditingIcon(classIcon);
                            }
                        }
                    } else if (presentedElement instanceof Attribute) {
                        setEditingIcon(attributeIcon);
                    } else if (presentedElement instanceof Operation) {
                        setEditingIcon(methodIcon);
                    } else if (presentedElement instanceof Diagram) {
                        // Each diagram type string is checked on its own. Component Diagram reuses
                        // the class diagram icon, and an unlisted type changes nothing.
                        String diagramType = ((Diagram) presentedElement).getDiagramType();
                        if (diagramType.equals("UseCase Diagram")) {
                            setEditingIcon(useCaseDiagramIcon);
                        }
                        if (diagramType.equals("Class Diagram")) {
                            setEditingIcon(classDiagramIcon);
                        }
                        if (diagramType.equals("Component Diagram")) {
                            setEditingIcon(classDiagramIcon);
                        }
                        if (diagramType.equals("StateChart Diagram")) {
                            setEditingIcon(stateChartDiagramIcon);
                        }
                        if (diagramType.equals("Activity Diagram")) {
                            setEditingIcon(activityDiagramIcon);
                        }
                        if (diagramType.equals("Sequence Diagram")) {
                            setEditingIcon(sequenceDiagramIcon);
                        }
                        if (diagramType.equals("Collaboration Diagram")) {
                            setEditingIcon(collaborationDiagramIcon);
                        }
                    } else if (presentedElement instanceof Generalization) {
                        setEditingIcon(generalizationIcon);
                    } else if (presentedElement instanceof ConnectionOwner) {
                        setEditingIcon(associationIcon);
                    } else if (presentedElement instanceof Dependency) {
                        setEditingIcon(dependencyIcon);
                    }
                }
            }
            // Runs after the type checks, so the root shows the project package icon whatever it
            // wraps.
            if (((DefaultMutableTreeNode) value).isRoot()) {
                setEditingIcon(projectPackageIcon);
            }

            // With an icon, the gap and the icon width add up: a gap of 4 and a 16-pixel icon give
            // 20. Without an icon, only the gap remains.
            if (editingIcon != null) {
                offset = renderer.getIconTextGap() +
                        editingIcon.getIconWidth();
            } else {
                offset = renderer.getIconTextGap();
            }

        } else {
            editingIcon = null;
            offset = 0;
        }

    }

    /**
     * Plain assignment to the inherited editingIcon field, which the offset calculation reads.
     */
    private void setEditingIcon(Icon icon) {
        editingIcon = icon;
    }

    /**
     * Registers the listener with the base class and keeps a reference to it; a later call
     * replaces that reference, so only the last listener is tracked.
     */
    public void addCellEditorListener(CellEditorListener listener) {
        super.addCellEditorListener(listener);
        editorListener = listener;
    }

    /**
     * Detaches the tracked listener and drops the tree reference, so the editor no longer holds
     * either.
     */
    public void dispose() {
        removeCellEditorListener(editorListener);
        editorListener = null;
        tree = null;
    }
}
