/*
 * Renders each row of a JTree, taking the label from the tree's own text conversion and choosing
 * an icon that depends on the node. Icons are fetched lazily: each getter asks loadIcon for a key,
 * loadIcon reads the icon name from a project-view resource bundle shared by all instances and
 * passes it to UIUtil.loadIcon, and the getter caches the result in a transient field.
 * getTreeCellRendererComponent sets the icon in stages, and each stage can replace the one before
 * it: first the expansion state, then the row text, then the type of the model element wrapped in
 * the node, and last a root check.
 */
package unnamed;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ModelTreeCellRenderer extends DefaultTreeCellRenderer
    
     {

	// Icons
	protected transient Icon classIcon;
	/**
	 * Every icon field starts null and is filled by its getter on first use. Because the fields
	 * are transient they are not serialized, so a deserialized renderer comes back with nulls and
	 * its getters reload the icons when they are next asked for.
	 */
	protected transient Icon methodIcon;
	protected transient Icon attributeIcon;
	// diagram orientated
	protected transient Icon modelIcon;
	protected transient Icon subsystemIcon;
	protected transient Icon packageIcon;
	protected transient Icon classDgmIcon;
	protected transient Icon componentDgmIcon;
	protected transient Icon deploymentDgmIcon;
	protected transient Icon generalizationIcon;
	protected transient Icon associationIcon;
        protected transient Icon dependencyIcon;
        protected transient Icon relationIcon;
        protected transient Icon interfaceIcon;
        protected transient Icon actorIcon;
        protected transient Icon usecaseIcon;
        protected transient Icon usecaseDgmIcon;
        protected transient Icon projectPackageIcon;
        protected transient Icon stateChartDgmIcon;
        protected transient Icon activityDgmIcon;
        protected transient Icon sequenceDgmIcon;
        protected transient Icon classifierRoleIcon;
        protected transient Icon collaborationDgmIcon;
        // Pattern stereotypes
        protected transient Icon controlIcon;
        protected transient Icon entityIcon;
        protected transient Icon boundaryIcon;
        // Deployment elements
        protected transient Icon nodeIcon;
        protected transient Icon componentIcon;
        protected transient Icon artifactIcon;

	/**
	 * Static, so it is fetched once and then shared by every renderer instance; the first call to
	 * loadIcon fills it.
	 */
	private static ResourceBundle projectViewBundle;

	/**
	 * Each getter below follows the same pattern: it loads its icon once through loadIcon, using a
	 * key that matches its own name, and then returns the cached field. If loading gives null, the
	 * field stays null and the next call tries again.
	 */
	private Icon getClassIcon () {
	    if (classIcon == null) 
	        classIcon =  loadIcon("ClassIcon");
	    return classIcon;
	}

	private Icon getMethodIcon () {
	    if (methodIcon == null) 
	        methodIcon =  loadIcon("MethodIcon");
	    return methodIcon;
	}

	private Icon getAttributeIcon () {
	    if (attributeIcon == null) 
	        attributeIcon =  loadIcon("AttributeIcon");
	    return attributeIcon;
	}

	private Icon getModelIcon () {
	    if (modelIcon == null) 
	        modelIcon =  loadIcon("ModelIcon");
	    return modelIcon;
	}

	private Icon getSubsystemIcon () {
	    if (subsystemIcon == null) 
	        subsystemIcon =  loadIcon("SubsystemIcon");
	    return subsystemIcon;
	}

	private Icon getPackageIcon () {
	    if (packageIcon == null) 
	        packageIcon =  loadIcon("PackageIcon");
	    return packageIcon;
	}

	private Icon getClassDgmIcon () {
	    if (classDgmIcon == null) 
	        classDgmIcon =  loadIcon("ClassDgmIcon");
	    return classDgmIcon;
	}

	private Icon getComponentDgmIcon () {
	    if (componentDgmIcon == null) 
	        componentDgmIcon =  loadIcon("ComponentDgmIcon");
	    return componentDgmIcon;
	}

	private Icon getDeploymentDgmIcon () {
	    if (deploymentDgmIcon == null) 
	        deploymentDgmIcon =  loadIcon("DeploymentDgmIcon");
	    return deploymentDgmIcon;
	}

	private Icon getGeneralizationIcon () {
	    if (generalizationIcon == null) 
	        generalizationIcon =  loadIcon("GeneralizationIcon");
	    return generalizationIcon;
	}

	private Icon getAssociationIcon () {
	    if (associationIcon == null) 
	        associationIcon =  loadIcon("AssociationIcon");
	    return associationIcon;
	}

	private Icon getDependencyIcon () {
	    if (dependencyIcon == null) 
	        dependencyIcon =  loadIcon("DependencyIcon");
	    return dependencyIcon;
	}

	private Icon getRelationIcon () {
	    if (relationIcon == null) 
	        relationIcon =  loadIcon("RelationIcon");
	    return relationIcon;
	}

	private Icon getInterfaceIcon () {
	    if (interfaceIcon == null) 
	        interfaceIcon =  loadIcon("InterfaceIcon");
	    return interfaceIcon;
	}

	private Icon getActorIcon () {
	    if (actorIcon == null) 
	        actorIcon =  loadIcon("ActorIcon");
	    return actorIcon;
	}

	private Icon getUsecaseIcon () {
	    if (usecaseIcon == null) 
	        usecaseIcon =  loadIcon("UsecaseIcon");
	    return usecaseIcon;
	}

	private Icon getUsecaseDgmIcon () {
	    if (usecaseDgmIcon == null) 
	        usecaseDgmIcon =  loadIcon("UsecaseDgmIcon");
	    return usecaseDgmIcon;
	}

	private Icon getProjectPackageIcon () {
	    if (projectPackageIcon == null) 
	        projectPackageIcon =  loadIcon("ProjectPackageIcon");
	    return projectPackageIcon;
	}

	private Icon getStateChartDgmIcon () {
		if (stateChartDgmIcon == null)
			stateChartDgmIcon = loadIcon("StateChartDgmIcon");
		return stateChartDgmIcon;
	}

	private Icon getActivityDgmIcon () {
		if (activityDgmIcon == null)
			activityDgmIcon = loadIcon("ActivityDgmIcon");
		return activityDgmIcon;
	}

	private Icon getSequenceDgmIcon () {
		if (sequenceDgmIcon == null)
			sequenceDgmIcon = loadIcon("SequenceDgmIcon");
		return sequenceDgmIcon;
	}

	private Icon getClassifierRoleIcon () {
		if (classifierRoleIcon == null)
			classifierRoleIcon = loadIcon("ClassifierRoleIcon");
		return classifierRoleIcon;
	}

	private Icon getCollaborationDgmIcon () {
		if (collaborationDgmIcon == null)
			collaborationDgmIcon = loadIcon("CollaborationDgmIcon");
		return collaborationDgmIcon;
	}

	private Icon getControlIcon () {
		if (controlIcon == null)
			controlIcon = loadIcon("ControlIcon");
		return controlIcon;
	}
	
	private Icon getEntityIcon () {
		if (entityIcon == null)
			entityIcon = loadIcon("EntityIcon");
		return entityIcon;
	}
	
	private Icon getBoundaryIcon () {
		if (boundaryIcon == null)
			boundaryIcon = loadIcon("BoundaryIcon");
		return boundaryIcon;
	}

	private Icon getNodeIcon () {
		if (nodeIcon == null)
			nodeIcon = loadIcon("NodeIcon");
		return nodeIcon;
	}

	private Icon getComponentIcon () {
		if (componentIcon == null)
			componentIcon = loadIcon("ComponentIcon");
		return componentIcon;
	}

	private Icon getArtifactIcon () {
		if (artifactIcon == null)
			artifactIcon = loadIcon("ArtifactIcon");
		return artifactIcon;
	}
	
	// Loads the icon whose name is stored under the given key; exits if the bundle is unavailable
	private Icon loadIcon (String key) {
		// The bundle is looked up only while the static field is still null, so after one
		// successful fetch ProjectSettings is not asked again.
		if (projectViewBundle == null) {
			projectViewBundle = ProjectSettings.getProjectViewBundle();
			// Without the bundle no icon can be resolved, so after showing the error message the
			// whole JVM stops with status 1 rather than returning an icon.
			if (projectViewBundle == null) {
				ErrorHandler.showMessage(
						ErrorHandler.ERROR_LEVEL,
						"NoProjectViewProperty");
				System.exit(1);
			}
		}
		// ResourceBundle.getString throws MissingResourceException when the key is absent, so
		// every key used by the getters must exist in the bundle.
		String iconName = projectViewBundle.getString(key);
		return UIUtil.loadIcon(iconName);            
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
	                                              boolean sel,
	                                              boolean expanded,
	                                              boolean leaf, int row,
	                                              boolean hasFocus)
	{

		// JTree.convertValueToText uses the value's toString by default, so for a
		// DefaultMutableTreeNode the label comes from its user object.
		String stringValue = tree.convertValueToText(value, sel, expanded, leaf,
		                                             row, hasFocus);

		// The tree's enabled state is copied because this single component is reused to paint
		// every row.
		setEnabled(tree.isEnabled());
		// Set Text
		setText(stringValue);
		// The foreground colour follows selection and uses the colours that
		// DefaultTreeCellRenderer supplies.
		if (sel)
		    setForeground(getTextSelectionColor());
		else
		    setForeground(getTextNonSelectionColor());

		setIcon(getClassIcon());

		// Determine Icon
		// if current node is a leaf
		if (leaf) {
			setIcon(getLeafIcon());
		}
		else if (expanded) {
			setIcon(getOpenIcon());
		}
		else {
			setIcon(getClosedIcon());
		}
		// These text checks run after the expansion-based icon and before the model-element
		// checks, so their icon can still be replaced below. For example, a leaf labelled ".."
		// shows the closed folder icon instead of the leaf icon.
		if (stringValue != null) {
			if (stringValue.equals("..")) {
				setIcon(getClosedIcon());
			}
			if (stringValue.equals("Relation")) {
				setIcon(getRelationIcon());
			}
		}
		// Here we change the icon for specific model elements
		if (value instanceof DefaultMutableTreeNode) {
		    // Get the user object if it's defined
		    Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
		    // Only PresentationWrapper user objects carry a model element. For any other node, the
		    // icon chosen from the expansion state or the text stays as it is.
		    if (userObject != null && userObject instanceof PresentationWrapper) {
		        // If getModel returns null, every instanceof test below fails and the icon set
		        // earlier is kept.
		        ModelElement me = ((PresentationWrapper) userObject).getModel();
		        // Branch off for every model element
		        if( me instanceof PackageElement ) {
		            // Define seperately between the packaging elements
		            // Model
		            if( me instanceof Model ) {
		                setIcon(getModelIcon());
		            }
		            // Subsystem
		            else if( me instanceof Subsystem ) {
		                setIcon(getSubsystemIcon());
		            }
		            // Package
		            else {
		                setIcon(getPackageIcon());
		            }
		        } else if( me instanceof Classifier ) {
		            // Define seperately between the classifier elements
                            ModelElement2 st = ((ModelElement2) me).getStereotype();
                            // The type tests run before the stereotype is examined, so their order
                            // decides the result. For example, a Node whose stereotype is "actor"
                            // gets the node icon, because its instanceof test matches first and
                            // the stereotype is never consulted.
                            if( me instanceof ExtensibleElement2)
                                setIcon(getUsecaseIcon());
		            else if( me instanceof Association)
		                setIcon(getClassifierRoleIcon());
		            else if( me instanceof Node )
		            	setIcon(getNodeIcon());
		            else if( me instanceof Component2 )
		            	setIcon(getComponentIcon());
		            else if( me instanceof Artifact )
		                setIcon(getArtifactIcon());
                            else if( st != null) {
                                // The stereotype's toString must match one of these lowercase
                                // names exactly. Any other stereotype, such as "utility", falls
                                // through to the class icon.
                                if( st.toString().equals("interface") )
                                    setIcon(getInterfaceIcon());
                                else if( st.toString().equals("actor") )
                                    setIcon(getActorIcon());
                                else if( st.toString().equals("control") )
                                    setIcon(getControlIcon());
                                else if( st.toString().equals("entity") )
                                    setIcon(getEntityIcon());
                                else if( st.toString().equals("boundary") )
                                    setIcon(getBoundaryIcon());
                                else
                                    setIcon(getClassIcon());
                            } else {
		                // A classifier that matches none of the types above and has no stereotype
		                // is drawn as a plain class.
		                setIcon(getClassIcon());
                            }
		        } else if( me instanceof Attribute ) {
		            setIcon(getAttributeIcon());
		        } else if( me instanceof Operation) {
		            setIcon(getMethodIcon());
		        } else if( me instanceof Diagram ) {
		            // Determine the Diagram Type and provide an icon for the type
		            String type = ((Diagram) me).getDiagramType();
		            // These are separate ifs matched on exact strings. A diagram type that matches
		            // none of them keeps the icon chosen from the expansion state or the row text.
		            if( type.equals("UseCase Diagram") )
		                setIcon(getUsecaseDgmIcon());
		            if( type.equals("Class Diagram") )
		                setIcon(getClassDgmIcon());
		            if( type.equals("Component Diagram") )
		                setIcon(getComponentDgmIcon());
		            if( type.equals("Deployment Diagram") )
		                setIcon(getDeploymentDgmIcon());
		            if( type.equals("StateChart Diagram") )
		                setIcon(getStateChartDgmIcon());
		            if( type.equals("Activity Diagram") )
		                setIcon(getActivityDgmIcon());
		            if( type.equals("Sequence Diagram") )
		                setIcon(getSequenceDgmIcon());
		            if( type.equals("Collaboration Diagram") )
		                setIcon(getCollaborationDgmIcon());
		        } else if( me instanceof Generalization ) {
		            // Generalization is tested before ConnectionOwner and Dependency, so an
		            // element that fits more than one of these types gets the first matching icon.
		            setIcon(getGeneralizationIcon());
		        } else if( me instanceof ConnectionOwner ) {
		            setIcon(getAssociationIcon());
		        } else if( me instanceof Dependency ) {
		            setIcon(getDependencyIcon());
                        }
		    }
		    // This runs after the model-element checks and outside the PresentationWrapper test,
		    // so the root node shows the project package icon whatever its user object is.
		    if( ((DefaultMutableTreeNode) value).isRoot() ) {
		        setIcon(getProjectPackageIcon());
		    }
		}
		// DefaultTreeCellRenderer reads this field when painting, to decide whether to draw the
		// selection background.
		selected = sel;
		// The same renderer instance is returned for every row. The tree stamps it once per cell,
		// so any state set here only lasts until the next call.
		return this;
	}
}
