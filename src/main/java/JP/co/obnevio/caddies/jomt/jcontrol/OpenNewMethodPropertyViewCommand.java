package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.Classifier;
import unnamed.ElementPropertyPanel;
import unnamed.ModelElementPanel;
import unnamed.Operation;

public class OpenNewMethodPropertyViewCommand extends CreateMethodFromPropViewCommand {

    protected void openPropertyView() {
        // Only a NamespaceElement can be selected in the operation list. Any other result ends the
        // command without opening a view.
        if (element == null || !(element instanceof Operation)) {
            return;
        }
        ElementPropertyPanel dlg = findSelectedMethod();
        if (dlg == null) {
            return;
        }

        dlg.reloadOperations();
        dlg.setSelectedOperation((Operation) element);

        OpenMethodPropertyViewCommand cmd =
                new OpenMethodPropertyViewCommand();
        cmd.setElement(element);
        linkTo(cmd);
    }

    /**
     * Supplies the classifier that owns the new operation. It is null when the active panel is not
     * an ElementPropertyPanel.
     */
    protected Classifier createCommand() {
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
