/*
 * Adds an operation from a message property panel and then opens a property view for it.
 * getTargetClassifier and afterCreate both find the active MessagePropertyPanel through
 * findSelectedMethod. The first supplies that panel's base classifier as the owner. The second
 * reloads the panel's operations, selects the created Operation and links an
 * OpenMethodPropertyViewCommand for it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.Classifier;
import unnamed.MessagePropertyPanel;
import unnamed.ModelElementPanel;
import unnamed.Operation;

public class OpenNewMethodPropertyViewCommand extends CreateMethodFromPropViewCommand {

    protected void afterCreate() {
        // The instanceof test alone already rejects null, so any feature that is not an Operation
        // ends the step here.
        if (createdFeature == null || !(createdFeature instanceof Operation)) {
            return;
        }
        MessagePropertyPanel dlg = findSelectedMethod();
        if (dlg == null) {
            return;
        }

        // Operations are reloaded before selection so that the list includes the operation just
        // created.
        dlg.reloadOperations();
        dlg.setSelectedOperation((Operation) createdFeature);

        OpenMethodPropertyViewCommand cmd =
                new OpenMethodPropertyViewCommand();
        cmd.setElement(createdFeature);
        linkTo(cmd);
    }

    /**
     * Supplies the classifier that owns the new operation. It is null when the active panel is not
     * an MessagePropertyPanel.
     */
    protected Classifier getTargetClassifier() {
        MessagePropertyPanel dlg = findSelectedMethod();
        if (dlg != null) {
            return dlg.getBaseClassifier();
        }
        return null;
    }

    protected MessagePropertyPanel findSelectedMethod() {
        ModelElementPanel dlg = currentSelection();
        if (dlg instanceof MessagePropertyPanel) {
            return (MessagePropertyPanel) dlg;
        }
        return null;
    }

    protected ModelElementPanel currentSelection() {
        return AppContext.currentProject.getViewManager()
                .getActiveWindow().getContent().getPanel();
    }
}
