package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.ProjectManager;
import unnamed.Artifact;
import unnamed.ArtifactEditor;
import unnamed.Classifier;
import unnamed.ComponentEditor;
import unnamed.ComponentRegistry;
import unnamed.Component2;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.InteractionDiagram;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.Node;
import unnamed.Namespace;
import unnamed.PackageElement;
import unnamed.ElementResidenceEditor;

/**
 * Command that creates a new UML classifier.
 *
 * @see CreateClassifierMode
 */
public abstract class CreateClassifierCommand extends Command {

    protected UPresentation presentation;
    protected boolean dirty = false;
    protected Diagram diagram;
    private JomtPresentation container;

    /**
     * Sets the new presentation.
     * 
     * @param presentation the new presentation to be added
     */
    public void setPresentation(UPresentation presentation) {
	this.presentation = presentation;
    }

    /**
     * Sets the diagram that the new presentation is to be added to
     * 
     * @param diagram the targeted diagram to be added to
     */
    public void setDiagram(Diagram diagram) {
	this.diagram = diagram;
    }

    /**
     * Stores the new presentation's nearest container.
     * 
     * @param container the nearest container
     */
    public void setContainer(JomtPresentation container) {
	this.container = container;
    }

    /**
     * Sets this command's dirty property.
     *
     * @param dirty the new value for the property
     */
    public void setDirty(boolean dirty) {
    	this.dirty = dirty;
    }

   /*
    * @see Command#perform()
    */
    public void perform() {
	ProjectManager app = AppContext.application;
	EntityStore doc = app.getProject().doc;
	// Any missing input makes perform a no-op: no transaction is started and finish2 is not
	// called.
	if (presentation == null || doc == null || diagram == null) {
	    return;
	}

        try {
            // A UMLSemanticsException rolls back and retries the whole transaction; the name
            // counter has moved on, so a taken default name is skipped. A commit, another
            // exception or an owner ill-formed on its own ends the loop.
            while (true) {
	        try { 
        	    doc.startTransaction();
        	    // The registry must point at this document before the handler and element are
        	    // created.
        	    ComponentRegistry.setModel(doc);
                    Namespace owner = findNamespace();
                    Classifier element = createElement(doc, owner);
                    DiagramBuilder builder = 
                        (DiagramBuilder) ComponentRegistry.createHandler(diagram);
                    // The presentation is added to the document before the builder links it to the
                    // element.
                    doc.addEntity(presentation);
                    builder.addPresentation(presentation, element);
                    ((RectPresentation) presentation).setBodyColorWithDefault();
                    // These checks run inside the transaction, so a semantic failure can still be
                    // rolled back and retried.
                    owner.ensureWellFormed();
                    element.ensureWellFormed();
                    // Model links are made before the presentation is nested in its container.
                    if(container != null){
                        connectToContainer(doc, element);
                        addToContainer();
                    }
        	    doc.commitTransaction();
        	    break;
	        } catch (UMLSemanticsException ex) {
	            doc.rollbackTransaction();
	            // An owner ill-formed on its own would fail every pass, so it ends the loop.
	            Namespace owner = findNamespace();
	            if (owner != null) {
	                try {
	                    owner.ensureWellFormed();
	                } catch (UMLSemanticsException ownerError) {
	                    ErrorHandler.handleException(ownerError);
	                    break;
	                }
	            }
	        } catch (BadTransactionException ex) {
	            ErrorHandler.handleException(ex);
	            doc.rollbackTransaction();
		    break;
	        } catch (IllegalModelTypeException ex) {
	            ErrorHandler.handleException(ex);
	            doc.rollbackTransaction();
	            break;
	        } catch (Exception ex) {
	            ErrorHandler.handleException(ex);
	            doc.rollbackTransaction();
	            break;
	        }
            }
        } finally {
        }
       	// Runs after every exit from the loop, whether or not the commit happened.
       	finish2();
   }

    /**
     * Nests the new classifier presentation in its container. Non-classifier presentations and
     * unlisted container types are left unnested. A subsystem is handled as a package and also
     * gathers elements by location.
     */
    private void addToContainer() {
        if (presentation instanceof ClassifierPresentation){
            ClassifierPresentation classifier =
                (ClassifierPresentation)presentation;
            if (container instanceof ComponentPresentation){
                ComponentPresentation component =
                    (ComponentPresentation)container;
                classifier.setContainer(component);
                component.addSubElement(classifier);
            }
            else if (container instanceof NodePresentation){
                NodePresentation node =
                    (NodePresentation)container;
                classifier.setContainer(node);
                node.addSubElement(classifier);
            }
            else if (container instanceof PackagePresentation){
                PackagePresentation pkg =
                    (PackagePresentation)container;
                classifier.setContainer(pkg);
                pkg.addSubElement(classifier);
                if (container instanceof SubsystemPresentation){
                    SubsystemPresentation subsystem =
                        (SubsystemPresentation)container;
                    subsystem.addElementsDueToLocation(classifier);
                }
            }
            else if (container instanceof NodeInstancePresentation){
                NodeInstancePresentation nodeInst =
                    (NodeInstancePresentation)container;
                classifier.setContainer(nodeInst);
                nodeInst.addSubElement(classifier);
            }
            else if (container instanceof ComponentInstancePresentation){
                ComponentInstancePresentation component =
                    (ComponentInstancePresentation)container;
                classifier.setContainer(component);
                component.addSubElement(classifier);
            }
        }
    }

    /*
     * Notifies the main toolbar that the command has finished.
     */
    protected void finish2() {
	// dirty carries the Shift state from the mode that issued this command.
	AppContext.mainToolbar.updateLockState(dirty);
    }
    
    /**
     * Creates and returns the new UML element.  Subclasses must
     * override this method to implement the creation.
     *
     * @param doc the EntityStore
     * @param owner the owning namespace
     * @return the new element
     */
    protected abstract Classifier createElement(EntityStore doc,
                                                Namespace owner);

    /*
     * Returns the namespace to own the new element.
     *
     * @return the namespace
     */
    private Namespace findNamespace() {
        // Without a container, the diagram's namespace is used. For diagrams that are not a
        // InteractionDiagram, it climbs to the nearest package, ending at null if there is none.
        DiagramBuilder builder = (DiagramBuilder) ComponentRegistry.createHandler(diagram);
        Namespace owner = null;
	if (container == null) {
	    owner = builder.getNamespace();
            if(!(diagram instanceof InteractionDiagram)){
                while (owner != null && !(owner instanceof PackageElement)) {
		    owner = owner.getNamespace();
                }
            }
	} else {
	    // A container whose model is a namespace owns the element directly; otherwise the model's
	    // namespace does.
	    ModelElement2 element = container.getModel();
	    if (element instanceof Namespace) {
		owner = (Namespace) element;
	    } else {
		owner = element.getNamespace();
	    }
        }
        return owner;
    }

    /*
     * Links the new element with the model of its container.
     */
    private void connectToContainer(EntityStore doc, Classifier element){
        // In a component, artifacts get it as an implementation location, nested components get no
        // link, and other classifiers are linked to it. In a node, only components are deployed
        // there.
        if (container instanceof ComponentPresentation){
            Component2 component =
                (Component2)container.getModel();
		if (element instanceof Artifact) {
		    new ArtifactEditor(
                        doc, (Artifact)element).addImplementationLocation(component);
		} else if (element instanceof Component2) {
		} else if (element instanceof Classifier) {
            new ElementResidenceEditor(doc).link(element, component);
		}
        } else if (container instanceof NodePresentation) {
            Node node = (Node)container.getModel();
            if (element instanceof Component2) {
                new ComponentEditor(
                    doc,((Component2)element)).addDeploymentLocation(node);
            }
        }
    }
}
