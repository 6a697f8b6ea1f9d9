package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.Classifier;
import unnamed.Component2;
import unnamed.ComponentInstanceCreator;
import unnamed.ComponentInstance;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.PackageElement;
import unnamed.ModelElementPanel;
import unnamed.ComponentInstancePropertyPanel;

/**
 * Component counterpart of the classifier command. Only a ComponentInstancePropertyPanel selection is handled.
 */
public class OpenNewComponentPropertyViewCommand extends
        CreateComponentFromPrjCommand {

    /**
     * Returns the owning namespace for the new component. It returns null when no
     * ComponentInstancePropertyPanel is active or the panel holds no element.
     */
    protected PackageElement findSelectedNamespace() {
        ModelElementPanel dlg = findSelectedComponent();
        if (dlg == null) {
            return null;
        }
        PackageElement ns = null;
        if (dlg instanceof ComponentInstancePropertyPanel) {
            ComponentInstance baseComponent = (ComponentInstance) dlg.getElement();
            if (baseComponent != null) {
                ComponentInstanceCreator cmd = new ComponentInstanceCreator(
                        null, baseComponent);
                ns = cmd.getNamespaceOwner();
            }
        }
        return ns;
    }

    protected ModelElementPanel findSelectedComponent() {
        ModelElementPanel dlg = currentSelection();
        if (dlg instanceof ComponentInstancePropertyPanel) {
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
        return ElementFactory.createComponent(doc, ns);
    }

    /**
     * Returns without linking when nothing was created or the active panel is no longer a
     * ComponentInstancePropertyPanel.
     */
    protected void onCreated() {
        if (element == null) {
            return;
        }
        ModelElementPanel dlg = findSelectedComponent();
        if (dlg == null) {
            return;
        }
        // The list is reloaded before selecting. The cast requires the created element to be a
        // Component2.
        if (dlg instanceof ComponentInstancePropertyPanel) {
            ComponentInstancePropertyPanel componentDlg = (ComponentInstancePropertyPanel) dlg;
            componentDlg.reloadComponentList();
            componentDlg.setSelectedComponent((Component2) element);
        }
        OpenComponentPropertyViewCommand cmd =
                new OpenComponentPropertyViewCommand();
        cmd.setElement(element);
        linkTo(cmd);
    }
}
