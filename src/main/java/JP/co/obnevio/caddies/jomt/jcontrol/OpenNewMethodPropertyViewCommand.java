package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.Classifier;
import unnamed.ElementPropertyPanel;
import unnamed.ModelElementPanel;
import unnamed.Operation;

public class OpenNewMethodPropertyViewCommand extends CreateMethodFromPropViewCommand {

    protected void afterCreate() {
        // Only a NamespaceElement can be selected in the operation list. Any other result ends the
        // command without opening a view.
        if (createdFeature == null || !(createdFeature instanceof Operation)) {
            return;
        }
        ElementPropertyPanel dlg = findSelectedMethod();
        if (dlg == null) {
            return;
        }

        dlg.reloadOperations();
        dlg.setSelectedOperation((Operation) createdFeature);

        OpenMethodPropertyViewCommand cmd =
                new OpenMethodPropertyViewCommand();
        cmd.setElement(createdFeature);
        linkTo(cmd);
    }

    /**
     * Supplies the classifier that owns the new operation. It is null when the active panel is not
     * an ElementPropertyPanel.
     */
    protected Classifier getTargetClassifier() {
        ElementPropertyPanel dlg = findSelectedMethod();
        if (dlg != null) {
            return dlg.getBaseClassifier();
        }
        return null;
    }

    protected ElementPropertyPanel findSelectedMethod() {
        ModelElementPanel dlg = currentSelection();
        if (dlg instanceof ElementPropertyPanel) {
            return (ElementPropertyPanel) dlg;
        }
        return null;
    }

    protected ModelElementPanel currentSelection() {
        return AppContext.currentProject.getViewManager()
                .getActiveWindow().getContent().getPanel();
    }
}
