/*
 * Saves the current project under a new file name. The file is either preset with setProjectFile
 * or chosen in a save dialog that offers only project files. The project extension is appended
 * when it is missing, and overwriting an existing file can be confirmed first. After a successful
 * save the canvas is repainted and the window title shows the new document name. Save failures are
 * reported through ErrorHandler.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.ImageFileFilter;
import unnamed.Command;

public class SaveAsPrjCommand extends Command {

    /**
     * Set to false only when the save dialog is dismissed. Declining the overwrite prompt or a
     * failed write leaves it true.
     */
    private boolean succeeded = true;
    private boolean confirmOverwrite = true;
    /**
     * When null, perform opens a dialog. The chosen file is stored here, so a second perform on
     * the same instance reuses it without asking again.
     */
    private File projectFile;

    /**
     * ファイルセレクタを出さないためにセットするファイル名。
     */
    public void setProjectFile(File projectFile) {
        this.projectFile = projectFile;
    }

    /**
     * 「ファイル存在時確認ダイアログ表示」フラグに設定値をセットする。
     */
    public void setConfirmOverwrite(boolean confirmOverwrite) {
        this.confirmOverwrite = confirmOverwrite;
    }

    public void perform() {
        try {
            Project project = AppContext.application.getCurrentProject();
            if (project == null) {
                return;
            }
            if (projectFile == null) {
                // ユーザディレクトリを取得
                String userDir = AppContext.getUserDir();

                final JFileChooser fc = new JFileChooser(userDir);
                ImageFileFilter filter =
                    new ImageFileFilter("jude", "Jude Project Files ");
                // Removing the accept-all filter leaves the project filter as the only choice in
                // the dialog.
                fc.removeChoosableFileFilter(fc.getAcceptAllFileFilter());
                fc.addChoosableFileFilter(filter);
                fc.setFileFilter(filter);
                int returnVal =
                    fc.showSaveDialog(AppContext.currentProject.getMainView()
                            .getComponent());
                if (returnVal != JFileChooser.APPROVE_OPTION) {
                    succeeded = false;
                    return;
                }
                projectFile = fc.getSelectedFile();
            }
            String fileName = projectFile.getAbsolutePath();
            // The parent directory is remembered as the next start directory for the chooser,
            // before any extension is added.
            AppContext.setUserDir(projectFile.getParent());
            // 拡張子Ｊｕｄｅの判定
            if (!fileName.endsWith(".jude")) {
                fileName = fileName + ".jude";
            }
            File file = new File(fileName);

            // When confirmOverwrite is false, an existing file is replaced without asking.
            if (confirmOverwrite && file.exists()) {
                int res =
                    ErrorHandler.askConfirm(ErrorHandler.messageType,
                            "askOverwriteFile");
                if (res != JOptionPane.YES_OPTION) {
                    // キャンセル・いいえの場合
                    return;
                }
            }

            try {
                project.doc.saveAs(file.getAbsolutePath());
                AppContext.currentProject.getMainView().repaintCanvas();
                AppContext.application.updateTitle(project.doc
                        .getDocumentName());
            } catch (IOException exc) {
                // Only IOException is reported as a save failure here; any other exception reaches
                // the outer handler.
                ErrorHandler.showMessage(ErrorHandler.messageType,
                        "tellSaveFail");
            }
        } catch (Exception exc) {
            ErrorHandler.handle(exc);
        }
    }

    public boolean getSucceeded() {
        return succeeded;
    }

}
