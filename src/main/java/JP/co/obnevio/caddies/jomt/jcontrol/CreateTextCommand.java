/*
 * Adds a free text presentation to a diagram in one document transaction. The mode supplies the
 * presentation, the target diagram and the shift flag. perform() registers the presentation with
 * the store, adds it to the diagram with no model element, commits, and then updates the toolbar
 * lock state from the shift flag. Failures inside the transaction are reported and rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.AppContext;
import unnamed.DiagramBuilder;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.Logger;

public class CreateTextCommand extends Command {

    private TextPresentation presentation = null;
    private Diagram element;
    private boolean shiftPressed = false;

    public void setPresentation(TextPresentation p) {
        presentation = p;
    }

    public void setShiftPressed(boolean value) {
        shiftPressed = value;
    }

    public void setElement(Diagram value) {
    	element = value;
    }

    public void perform() {
        try {
            EntityStore doc = AppContext.projectManager.getProject().doc;
            // A missing presentation or document logs a warning and returns before any transaction
            // starts.
            if (presentation == null || doc == null) {
                Logger.warn(" CreateTextCommand#execute(): parameter error");
                return;
            }

            try {
                //トランザクション開始処理
                doc.startTransaction();

                DiagramBuilder diagramBuilder
                    = new DiagramBuilder( doc, element );

                doc.addEntity(presentation);
                // Null as model: the text is a presentation with no model element behind it.
                diagramBuilder.addPresentation(presentation, null);

                doc.commitTransaction();
                AppContext.mainToolbar.updateLockState(shiftPressed);
            } catch (BadTransactionException e) {
                ErrorHandler.report(e);
                doc.rollbackTransaction();
            } catch (IllegalModelTypeException e) {
                ErrorHandler.report(e);
                doc.rollbackTransaction();
            } catch (RuntimeException e) {
                ErrorHandler.report(e);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            ErrorHandler.report(e);
        }
    }

}
