/*
 * Creates a new node type from a NodeInstancePropertyPanel and then opens its property view.
 * findSelectedNamespace uses the diagram that owns the panel's NodeInstance as the namespace.
 * createElement builds a node through ElementFactory in the store and namespace it is given.
 * onCreated reloads the panel's node types, selects the new Node and links an
 * OpenNodePropertyViewCommand for it. Each step re-reads the active panel through
 * currentSelection, so the result depends on which panel is active at each call.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.NodeInstancePropertyPanel;
import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.PackageElement;
import unnamed.ModelElementPanel;
import unnamed.Node;
import unnamed.NodeInstanceCreator;
import unnamed.NodeInstance;

public class OpenNewNodePropertyViewCommand extends
        CreateNodeFromPrjCommand {

    /**
     * The namespace is the diagram that owns the selected panel's element. It is null if no
     * NodeInstancePropertyPanel is active or the panel holds no element.
     */
    protected PackageElement findSelectedNamespace() {
        ModelElementPanel dlg = findSelectedNode();
        if (dlg == null) {
            return null;
        }
        PackageElement ns = null;
        if (dlg instanceof NodeInstancePropertyPanel) {
            // The variable holds the panel's element, a NodeInstance, and not the panel itself.
            NodeInstance nodePanel = (NodeInstance) dlg.getElement();
            if (nodePanel != null) {
                // The creator gets a null first argument and is built only to ask which diagram
                // owns the instance.
                NodeInstanceCreator cmd =
                    new NodeInstanceCreator(null, nodePanel);

                ns = cmd.getOwningDiagram();
            }
        }
        return ns;
    }

    protected ModelElementPanel findSelectedNode() {
        ModelElementPanel dlg = currentSelection();
        if (dlg instanceof NodeInstancePropertyPanel) {
            return dlg;
        }
        return null;
    }

    protected ModelElementPanel currentSelection() {
        return AppContext.currentProject.getViewManager()
        .getActiveWindow().getContent().getPanel();
    }

    protected Classifier createElement(
            EntityStore doc, PackageElement ns) {
        return ElementFactory.createNode(doc, ns);
    }

    /**
     * Returns quietly when nothing was created or the active panel is no longer a NodeInstancePropertyPanel.
     */
    protected void onCreated() {
        if (element == null) {
            return;
        }
        ModelElementPanel dlg = findSelectedNode();
        if (dlg == null) {
            return;
        }
        if (dlg instanceof NodeInstancePropertyPanel) {
            NodeInstancePropertyPanel nodeDlg = (NodeInstancePropertyPanel) dlg;
            // Node types are reloaded first so that the new node is among the choices when it is
            // selected; the element is cast to Node for that selection.
            nodeDlg.reloadNodeTypes();
            nodeDlg.selectNodeType((Node) element);
        }
        // The view command gets the new element through setElement before it is linked.
        OpenNodePropertyViewCommand cmd = new OpenNodePropertyViewCommand();
        cmd.setElement(element);
        linkTo(cmd);
    }
}
