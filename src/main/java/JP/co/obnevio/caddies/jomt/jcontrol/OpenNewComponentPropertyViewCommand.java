package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.Classifier;
import unnamed.Component2;
import unnamed.ComponentInstanceCreator;
import unnamed.ComponentOwner;
import unnamed.ElementFactory;
import unnamed.Guard;
import unnamed.LoadContext;
import unnamed.ModelElementPanel;
import unnamed.PropPanelComponent;

/**
 * Component counterpart of the classifier command. Only a PropPanelComponent selection is handled.
 */
public class OpenNewComponentPropertyViewCommand extends
        CreateComponentFromPrjCommand {

    /**
     * Returns the owning namespace for the new component. It returns null when no
     * PropPanelComponent is active or the panel holds no element.
     */
    protected LoadContext createPresentation() {
        ModelElementPanel dlg = findSelectedComponent();
        if (dlg == null) {
            return null;
        }
        LoadContext ns = null;
        if (dlg instanceof PropPanelComponent) {
            ComponentOwner baseComponent = (ComponentOwner) dlg.getElement();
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
        if (dlg instanceof PropPanelComponent) {
            return dlg;
        }
        return null;
    }

    protected ModelElementPanel currentSelection() {
        return AppContext.currentProject.getViewManager()
                .getActiveWindow().getContent().getPanel();
    }

    protected Classifier createComponent(
            Guard doc, LoadContext ns) {
        return ElementFactory.createComponent(doc, ns);
    }

    /**
     * Returns without linking when nothing was created or the active panel is no longer a
     * PropPanelComponent.
     */
    protected void openPropertyView() {
        if (element == null) {
            return;
        }
        ModelElementPanel dlg = findSelectedComponent();
        if (dlg == null) {
            return;
        }
        // The list is reloaded before selecting. The cast requires the created element to be a
        // Component2.
        if (dlg instanceof PropPanelComponent) {
            PropPanelComponent componentDlg = (PropPanelComponent) dlg;
            componentDlg.reloadComponentList();
            componentDlg.setSelectedComponent((Component2) element);
        }
        OpenComponentPropertyViewCommand cmd =
                new OpenComponentPropertyViewCommand();
        cmd.setElement(element);
        linkTo(cmd);
    }
}
