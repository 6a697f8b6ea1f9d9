/*
 * Builds the model link behind a note anchor. Whichever end shows the note supplies the Comment,
 * and the other end's model element is added to it as an annotated element through a CommentEditor
 * from ComponentRegistry. No relation element is created, so createRelation returns null.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;

import unnamed.ModelElement2;
import unnamed.ComponentRegistry;
import unnamed.Comment;
import unnamed.CommentEditor;
import unnamed.EntityStore;

/**
* ノートアンカを生成するコマンド
*/
public class CreateNoteAnchorCommand extends CreateRelationCommand {

	public CreateNoteAnchorCommand() {
		super();
	}

	protected ModelElement2 createRelation(EntityStore doc) {
		CommentEditor commentHandler = null;
		Comment comment;
		ModelElement2 element;

		// If the source is not a note, the target is cast to Comment. CreateNoteAnchorMode always
		// passes the note as the source.
		if (source instanceof NotePresentation) {
			comment = (Comment) source.getModel();
			element =  target.getModel();
		} else {
			comment = (Comment) target.getModel();
			element =  source.getModel();
		}
		commentHandler = (CommentEditor) ComponentRegistry.createHandler(comment);
		commentHandler.addAnnotatedElement(element);

		return null;	
	}
}
