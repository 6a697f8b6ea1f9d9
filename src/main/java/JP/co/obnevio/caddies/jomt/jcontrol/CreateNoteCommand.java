package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.InteractionState;
import unnamed.Annotation;
import unnamed.DiagramCreator;
import unnamed.AppContext;
import unnamed.CommentCommand;
import unnamed.DiagramHolder;
import unnamed.Logger;
import unnamed.Guard;
import unnamed.Namespace;
import unnamed.ErrorReporter;

/**
* ノートを生成するコマンド
*/
public class CreateNoteCommand extends InteractionState {

	/**
	 * The note is required. The diagram is handed to DiagramCreator.
	 */
	private NotePresentation note = null;
	private DiagramHolder diagram;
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
	
	public void setDiagram(DiagramHolder diagram) {
		this.diagram = diagram;
	}

	public void perform() {
		try {
			Guard doc = AppContext.application.getProject().doc;
			// A missing note or document is logged and nothing is created.
			if (note == null || doc == null) {
				Logger.reportImpossibleActionFor(" CreateNoteCommand#execute(): parameter error");
				return;
			}

			try {
				doc.startTransaction2();
				DiagramCreator diagramCreator =	new DiagramCreator(doc, diagram);
				CommentCommand commentHandler = new CommentCommand(doc);
				// The comment is created with no namespace.
				Annotation comment = commentHandler.createComment((Namespace) null);
				doc.addEntity(note);
				diagramCreator.addPresentation(note, comment);
				note.setBodyColorWithDefault();
				doc.commitTransaction2();

				// selectAfter reaches the toolbar only after a successful commit.
				AppContext.mainToolbar.updateShiftDown(selectAfter);
			} catch (BadTransactionException e) {
				Logger.debug("TestCreateClassCommand#execute() : bad transaction");
				ErrorReporter.handle(e);
				doc.rollbackTransaction();
			} catch (IllegalModelTypeException e) {
				Logger.debug(" CreateClassCommand#execute() : IllegalModelTypeException");
				ErrorReporter.handle(e);
				doc.rollbackTransaction();
			} catch (Throwable t) {
				throw t;
			}
		} catch (Exception e) {
			ErrorReporter.handle(e);
		}
	}
}
