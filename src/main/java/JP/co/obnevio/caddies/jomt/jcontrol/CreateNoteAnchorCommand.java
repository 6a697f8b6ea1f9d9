package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;

import unnamed.NamedElementInterface;
import unnamed.NameRegistry;
import unnamed.Annotation;
import unnamed.CommentCommand;
import unnamed.Guard;

/**
* ノートアンカを生成するコマンド
*/
public class CreateNoteAnchorCommand extends CreateRelationCommand {

	public CreateNoteAnchorCommand() {
		super();
	}

	protected NamedElementInterface createRelation(Guard doc) {
		CommentCommand commentHandler = null;
		Annotation comment;
		NamedElementInterface element;

		// Either end may be the note. The model of the other end becomes the annotated element.
		if (source instanceof NotePresentation) {
			comment = (Annotation) source.getModel();
			element =  target.getModel();
		} else {
			comment = (Annotation) target.getModel();
			element =  source.getModel();
		}
		commentHandler = (CommentCommand) NameRegistry.createHandler(comment);
		commentHandler.addAnnotatedElement(element);

		// The anchor only links the comment to the element and makes no model element of its own,
		// so null is returned.
		return null;	
	}
}
