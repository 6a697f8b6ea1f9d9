/*
 * Creates a free-standing note on a diagram. With a NotePresentation and a diagram set, perform
 * creates a Comment with no namespace, adds the note to the store, links the two through
 * DiagramBuilder and applies the default body colour, all in one transaction. After the commit,
 * the toolbar lock state is updated with the selectAfter flag.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.Command;
import unnamed.Comment;
import unnamed.DiagramBuilder;
import unnamed.AppContext;
import unnamed.CommentEditor;
import unnamed.Diagram;
import unnamed.Logger;
import unnamed.EntityStore;
import unnamed.Namespace;
import unnamed.ErrorHandler;

/**
* ノートを生成するコマンド
*/
public class CreateNoteCommand extends Command {

	/**
	 * The note is required. The diagram is handed to DiagramBuilder.
	 */
	private NotePresentation note = null;
	private Diagram diagram;
	/**
	 * Passed to updateLockState, but only after a successful commit.
	 */
	private boolean selectAfter = false;

	public CreateNoteCommand() {
		super();
	}

	public void setNote(NotePresentation note) {
		this.note = note;
	}

	public void setSelectAfter(boolean flag) {
		selectAfter = flag;
	}
	
	public void setDiagram(Diagram diagram) {
		this.diagram = diagram;
	}

	public void perform() {
		try {
			EntityStore doc = AppContext.application.getProject().doc;
			// A missing note or store is logged through Logger and ends the command. The diagram
			// is not checked here and goes to DiagramBuilder as given.
			if (note == null || doc == null) {
				Logger.reportImpossibleActionFor(" CreateNoteCommand#execute(): parameter error");
				return;
			}

			try {
				doc.startTransaction();
				DiagramBuilder diagramCreator =	new DiagramBuilder(doc, diagram);
				CommentEditor commentHandler = new CommentEditor(doc);
				// The comment is created with a null namespace, and the note is then linked to it.
				Comment comment = commentHandler.createComment((Namespace) null);
				doc.addEntity(note);
				diagramCreator.addPresentation(note, comment);
				note.setBodyColorWithDefault();
				doc.commitTransaction();

				AppContext.mainToolbar.updateLockState(selectAfter);
			} catch (BadTransactionException e) {
				// Both failure kinds are logged, passed to the handler and undone by rollback. Any
				// other failure is rethrown to the outer handler without a rollback.
				Logger.debug("TestCreateClassCommand#execute() : bad transaction");
				ErrorHandler.handle(e);
				doc.rollbackTransaction();
			} catch (IllegalModelTypeException e) {
				Logger.debug(" CreateClassCommand#execute() : IllegalModelTypeException");
				ErrorHandler.handle(e);
				doc.rollbackTransaction();
			} catch (Throwable t) {
				throw t;
			}
		} catch (Exception e) {
			ErrorHandler.handle(e);
		}
	}
}
