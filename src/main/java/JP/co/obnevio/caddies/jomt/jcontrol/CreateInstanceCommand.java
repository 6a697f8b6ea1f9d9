/*
 * Adds one instance to a diagram inside a single store transaction. Callers set the presentation,
 * the target diagram, an optional container figure and the keep-selection flag, then call perform,
 * while subclasses supply the model element through createModel. perform creates the model in the
 * diagram's namespace, links it with the presentation, nests the presentation in the container
 * figure when one is given, and commits, or rolls back on any exception. Afterwards the toolbar
 * lock state is updated from keepSelection.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.ComponentInstance;
import unnamed.Command;
import unnamed.ComponentRegistry;
import unnamed.ComponentInstanceCreator;
import unnamed.Instance;
import unnamed.NodeInstance;
import unnamed.DiagramBuilder;
import unnamed.AppContext;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.Namespace;
import unnamed.ErrorHandler;

public abstract class CreateInstanceCommand extends Command {
    protected UPresentation presentation;
    protected Diagram view;
    /**
     * Passed to the toolbar's lock state at the end of perform; false unless set.
     */
    protected boolean keepSelection = false;
    /**
     * Figure that will enclose the new instance; null leaves the instance at diagram level, and
     * only component, node, component instance and node instance figures are handled.
     */
    private JomtPresentation container;

    public CreateInstanceCommand() {}

    public void setPresentation(UPresentation aPresentation) {
        presentation = aPresentation;
    }

    public void setView(Diagram aView) {
        view = aView;
    }

    public void setContainer(JomtPresentation container_) {
        container = container_;
    }

    public void setKeepSelection(boolean b) {
        keepSelection = b;
    }

    public void perform() {
        EntityStore doc = AppContext.application.getProjectState().doc;
        // Without a presentation, store or diagram, nothing is created and the toolbar is not
        // updated either.
        if (presentation == null || doc == null || view == null) { return; }
        // The loop exits on commit or on any error.
        while (true) {
            try {
                // The transaction is opened before any change so that every failure below can roll
                // the whole step back.
                doc.startTransaction();
                // The registry is pointed at this store before it is asked for the diagram's
                // handler.
                ComponentRegistry.setModel(doc);
                DiagramBuilder creator = (DiagramBuilder) ComponentRegistry.createHandler(view);
                Namespace cont = creator.getNamespace();
                // The subclass creates the element inside the namespace that owns the diagram.
                Instance model = createModel(doc, cont);
                doc.addEntity(presentation);
                creator.addPresentation(presentation, model);
                ((RectPresentation) presentation).setBodyColorWithDefault();
                cont.ensureWellFormed();
                model.ensureWellFormed();
                // The four branches below do the same two steps on different figure types: point
                // the instance at its parent and register it as the parent's sub element; any
                // other container type leaves the instance unnested.
                if (container != null && presentation instanceof InstancePresentation) {
                    InstancePresentation instance = (InstancePresentation) presentation;
                    if (container instanceof ComponentPresentation) {
                        ComponentPresentation parent =
                            (ComponentPresentation) container;
                        instance.setContainer(parent);
                        parent.addSubElement(instance);
                    } else if (container instanceof NodePresentation) {
                        NodePresentation parent =
                            (NodePresentation) container;
                        instance.setContainer(parent);
                        parent.addSubElement(instance);
                    } else if (container instanceof ComponentInstancePresentation) {
                        ComponentInstancePresentation parent =
                            (ComponentInstancePresentation) container;
                        instance.setContainer(parent);
                        parent.addSubElement(instance);
                    } else if (container instanceof NodeInstancePresentation) {
                        NodeInstancePresentation parent =
                            (NodeInstancePresentation) container;
                        instance.setContainer(parent);
                        parent.addSubElement(instance);
                        // A component instance dropped on a node instance also gets its model tied
                        // to that node instance's model.
                        if (instance instanceof ComponentInstancePresentation) {
                            arrangeNodeChildren(
                                doc,
                                (ComponentInstance) instance.getModel());
                        }
                    }
                }
                doc.commitTransaction();
                break;
            } catch (UMLSemanticsException usex) {
                ErrorHandler.handleException(usex);
                doc.rollbackTransaction();
                break;
            } catch (BadTransactionException btex) {
                ErrorHandler.handleException(btex);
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
        // Runs after both commit and rollback.
        refreshSelection();
    }

    /**
     * The parameter container is the component instance model and shadows the field;
     * this.container is the enclosing node instance figure, whose model is set as the node
     * instance.
     */
    private void arrangeNodeChildren(
        EntityStore doc,
        ComponentInstance container) {
        ComponentInstanceCreator cInstanceCreater =
            new ComponentInstanceCreator(doc, container);
        cInstanceCreater.setNodeInstance(
            (NodeInstance) ((NodeInstancePresentation) this.container).getModel());
    }

    protected void refreshSelection() {
        AppContext.mainToolbar.updateLockState(keepSelection);
    }

    /**
     * Must return the new instance created in the store within the given namespace; it is called
     * while the transaction is open.
     */
    protected abstract Instance createModel(
        EntityStore doc,
        Namespace context);
}
