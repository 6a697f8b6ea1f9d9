/*
 * Starts a new project after dealing with the open one. If the open project has unsaved changes,
 * the user is asked whether to save. The project is then closed, and finally the shared
 * CreateNewPrjCommand runs. Choosing cancel, or a save that does not succeed, stops the sequence
 * and keeps the current project.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import javax.swing.JOptionPane;

import unnamed.Command;
import unnamed.AppContext;
import unnamed.ErrorHandler;

/**
* 新規プロジェクト作成シーケンスコマンド。
*/
public class CreateNewPrjSeqCommand extends Command {

	/**
	 * A single CreateNewPrjCommand instance is shared by every sequence command.
	 */
	private static CreateNewPrjCommand newProjectCommand =
		new CreateNewPrjCommand();

	public CreateNewPrjSeqCommand() {
		super();
	}

	public void perform() {
		try {
			Project project = AppContext.application.getProject();
			if (project != null) {
				if (project.doc.isModified()) {
					int result = ErrorHandler.ask(ErrorHandler.questionSource, "askSaveFile");
					// An answer other than yes or cancel, such as no, falls through to closing the
					// project without saving.
					switch (result) {
						case JOptionPane.YES_OPTION :
							SavePrjSeqCommand command = new SavePrjSeqCommand();
							linkTo(command);
							if (!command.getSucceeded()) {
								return;
							}
							break;
						case JOptionPane.CANCEL_OPTION :
							return;
					}
				}

				ClosePrjCommand command = new ClosePrjCommand();
				command.setProject(project);
				linkTo(command);
			}

			linkTo(newProjectCommand);
		} catch (Exception e) {
			ErrorHandler.handle(e);
		}
	}
}
