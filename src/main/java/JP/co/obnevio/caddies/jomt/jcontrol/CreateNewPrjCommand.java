/*
 * Opens a fresh project in place of the current one. It shows a wait cursor, builds a Project with
 * its default model, and makes that project current. It then runs CreateProjectViewCommand through
 * linkTo, expands the model tree and refreshes the main window. Closing any earlier project is
 * left to the caller; CreateNewPrjSeqCommand does this before running this command.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;

import unnamed.MainWindow;
import unnamed.Command;
import unnamed.TreeView;
import unnamed.AppContext;
import unnamed.ProjectBrowser;
import unnamed.ErrorHandler;

/**
* 新規プロジェクト作成コマンド。
*/
public class CreateNewPrjCommand extends Command {
	/**
	* CreateNewPrjCommand のコンストラクタです。
	*/
	public CreateNewPrjCommand() {
		super();
	}

	/**
	* 実行メソッドです。
	*/
	public void perform() {

		// カーソルを砂時計にする		
		Component mainWindow =
			AppContext.currentProject.getMainWindow().getComponent();
		// The previous cursor is kept so it can be restored after the try block, including when an
		// exception has been handled.
		Cursor cursor = mainWindow.getCursor();
		mainWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			Project project = new Project();
			// Whether the default model file can be read is passed to createDefaultModel as a
			// flag.
			String modelFileName = project.doc.getDefaultModelPath();
			File modelFile = new File(modelFileName);
			boolean rExist = false;
			if (modelFile.canRead()) {
				rExist = true;
			}
			project.createDefaultModel(rExist);

			AppContext.application.setCurrentProject(project);

			CreateProjectViewCommand command = new CreateProjectViewCommand();
			command.setProject(project);
			linkTo(command);
			// Runs after setCurrentProject and the view command, because it looks up the browser
			// through AppContext.currentProject.
			expandModelTree();

			MainWindow mw = AppContext.currentProject.getMainWindow();
			mw.setProject(project);
			mw.updateViews();
		} catch (Exception e) {
			ErrorHandler.handle(e);
		}

		// カーソルを元に戻す
		mainWindow.setCursor(cursor);
	}

	/**
	* プロジェクトビューのモデルツリーを展開します。
	*
	*/
	private void expandModelTree() {
		ProjectBrowser pb = AppContext.currentProject.getProjectBrowser();
		// If there is no browser or no tree view, the tree is left as it is; otherwise row index 1
		// is expanded.
		if (pb == null) {
			return;
		}
		TreeView treeview = pb.getTreeView();
		if (treeview != null) {
			treeview.expandRow(1);
		}
	}
}
