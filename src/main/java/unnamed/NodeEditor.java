/*
 * Editor for a deployment node, which keeps the node alongside the base element. It creates nodes
 * in the store and releases the handlers of deployed components when the node is deleted. It saves
 * the deployment list in the property table under "d18" and restores it by linking each component
 * on both sides.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UNodeImp;

import java.util.Hashtable;
import java.util.List;

/**
 * Presentation of a deployment node and the components deployed on it.
 */
public class NodeEditor extends ClassifierEditor {

    public NodeEditor() {
    }

    public NodeEditor(EntityStore model) {
        super(model);
    }

    /**
     * Creates the presentation for the given node.
     *
     * @param model
     * @param element
     */
    public NodeEditor(EntityStore model, Node element) {
        super(model);
        setElement(element);
    }

    private Node node;

    public void setElement(ModelElement theElement) {
        if (theElement instanceof Node || theElement == null) {
            // Any other element type leaves node unchanged, as in the other element editors.
            node = (Node) theElement;
        }
        super.setElement(theElement);
    }

    public Node createNode(Namespace namespace) {
        // Order: the node is added to the store, then given its namespace, then made this editor's
        // element.
        UNodeImp n = new UNodeImp();
        store.addEntity(n);
        setNamespace(namespace, n);
        setElement(n);
        return n;
    }

    public void delete() {
        // The registry uses this editor's store before component handlers are created.
        ComponentRegistry.setModel(store);
        EntityStore.notifyEntityModified(node);

        // The array copy keeps the loop off the live deployment list while handlers are released.
        Object[] componentArray = node.getAllDeployedComponents().toArray();
        ElementEditor cpa = null;
        for (int i = 0; i < componentArray.length; ++i) {
            // Each component's handler gets release, not delete. Components without a handler are
            // skipped.
            cpa = ComponentRegistry.createHandler((Component2) componentArray[i]);
            if (cpa != null) {
                cpa.release();
            }
        }

        super.delete();
    }

    public Hashtable getProperties() {
        Hashtable state = super.getProperties();
        List components = node.getAllDeployedComponents();
        if (components != null) {
            // State is saved only for a non-null list, and applyProperties treats a missing key as
            // nothing deployed.
            state.put("d18", components);
        }
        return state;
    }

    public void applyProperties(Hashtable state) {
        // Deployments are added before super.applyProperties. Existing deployments are not
        // cleared, so applying the same state twice calls addDeployedComponent twice for each
        // component.
        List deployedComponents = (List) state.get("d18");
        if (deployedComponents != null) {
            for (int i = 0; i < deployedComponents.size(); ++i) {
                deployComponent((Component2) deployedComponents.get(i));
            }
        }
        super.applyProperties(state);
    }


    public void deployComponent(Component2 component) {
        // Each side is reported modified just before it changes: first the node, then the
        // component.
        EntityStore.notifyEntityModified(node);
        node.addDeployedComponent(component);
        EntityStore.notifyEntityModified(component);
        component.addDeploymentLocation(node);

    }
}
