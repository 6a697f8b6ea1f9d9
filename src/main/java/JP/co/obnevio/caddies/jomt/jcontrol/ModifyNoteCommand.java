/*
 * Writes edited note text into both the note's underlying comment and the note's own label. The
 * text and the note come from the setters or, when either is missing, from the text node being
 * edited in the active diagram. Both writes happen in one transaction, so a failure rolls back the
 * body and the label together.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;

import unnamed.AbstractTextNode;
import unnamed.AppContext;
import unnamed.CommentEditor;
import unnamed.ComponentRegistry;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.PresentationWrapper;
import unnamed.TextAreaEditor;
import unnamed.TextFigure;

/**
 * ノートのテキスト編集を反映するコマンドオブジェクトです。
 */
public class ModifyNoteCommand extends Command {
    
    // 入力されたテキスト
    private String text;
    
    // テキストが編集されたノート
    private NotePresentation notePresentation;

    public void setText(String text) {
        this.text = text;
    }

    public void setNotePresentation(NotePresentation notePresentation) {
        this.notePresentation = notePresentation;
    }
    
    /**
     * 実行します。
     */
	public void perform() {

		try {
            // If either value is missing, both are reread from the editing node, overwriting any
            // value given through a setter.
            if(text == null || notePresentation == null) {
                AbstractTextNode textNode =
                    AppContext.currentProject.getActiveDiagramEditor().getEditingElement();
                if (textNode == null) {
                    return;
                }
                // Nodes that are not TextFigure instances end the command with no change.
                if (!(textNode instanceof TextFigure)) {
                    return;
                }
                text = ((TextAreaEditor)textNode).getTextComponent().getText();
                notePresentation
                    = (NotePresentation) textNode.getPresentationWrapper().getPresentation();
            }
            // Checked again because the values read from the node may still be null.
            if(text == null || notePresentation == null) {
                return;
            }
            EntityStore doc = AppContext.projectManager.getCurrentProject().doc;
            try {
                doc.startTransaction();
                // the note draws its comment's body
                ((CommentEditor) ComponentRegistry.createHandler(notePresentation.getModel())).setBody(text);
                // Setting the label too keeps the presentation's stored label equal to the comment
                // body.
                notePresentation.setLabel(text);
                doc.commitTransaction();
            } catch(BadTransactionException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
            } catch(RuntimeException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
            }
		} catch (Exception e) {
            ErrorHandler.handle(e);
		}
	}
}
