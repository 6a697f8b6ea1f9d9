/*
 * Applies edited text to a free-text presentation in the active diagram. The text and the
 * presentation come from the setters or, when either is missing, from the text node being edited,
 * which must be a TextFigure backed by a TextPresentation. The label is written in a document
 * transaction only when it differs from the current one, and failures roll that transaction back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AbstractTextNode;
import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.U;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.PresentationWrapper;
import unnamed.TextFigure;

/**
 * テキストの編集を反映するコマンドです。
 */
public class ModifyTextCommand extends Command {

    private String text;

    private TextPresentation textPresentation;

    public void setText(String text) {
        this.text = text;
    }

    public void setTextPresentation(TextPresentation textPresentation) {
        this.textPresentation = textPresentation;
    }

    /**
     * 実行します。
     */
    public void perform() {

        U doc = AppContext.projectManager.getCurrentProject().doc;
        try {
            DiagramEditor editor
                    = AppContext.currentProject.getActiveDiagramEditor();
            // Focus returns to the canvas before any check, so this happens even when nothing is
            // changed.
            editor.getCanvas().requestFocus();
            // If either value is missing, both are read from the editing node, replacing any value
            // given through a setter.
            if (text == null || textPresentation == null) {
                AbstractTextNode textNode =
                        editor.getEditingElement();
                if (textNode == null) {
                    return;
                }
                if (!(textNode instanceof TextFigure)) {
                    return;
                }
                text = ((TextFigure) textNode).getTextComponent().getText();
                UPresentation urp = textNode.getPresentationWrapper().getPresentation();
                // Text nodes backed by other presentation types are left alone.
                if (!(urp instanceof TextPresentation)) {
                    return;
                }
                textPresentation = (TextPresentation) urp;
            }
            if (text == null || textPresentation == null) {
                return;
            }

            // Equal text skips the transaction entirely, so an edit that changes nothing opens no
            // transaction.
            if (!textPresentation.getLabel().equals(text)) {
                try {
                    doc.startTransaction();
                    textPresentation.setLabel(text);
                    doc.commitTransaction();
                } catch (BadTransactionException e) {
                    ErrorHandler.handle(e);
                    doc.rollbackTransaction();
                } catch (RuntimeException e) {
                    ErrorHandler.handle(e);
                    doc.rollbackTransaction();
                }
            }
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }
}
