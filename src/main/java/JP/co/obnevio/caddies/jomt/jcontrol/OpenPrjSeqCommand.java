/*
 * Runs the full open sequence. It offers to save a modified current project, picks a file, closes
 * the current project and opens the chosen file according to its name. Saving, closing and opening
 * are each separate commands linked from perform. Names ending in jude go to an OpenPrjCommand
 * with a fresh Project, and names ending in mdl, ptl, cat or red go to an OpenPtlCommand. Any
 * other name is retried with a .jude suffix.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.ImageFileFilter;
import unnamed.Command;

public class OpenPrjSeqCommand extends Command {

    /** プロジェクトファイル。*/
    public File file;
    /**
     * このオブジェクトのデフォルトコンストラクタ。
     */
    public OpenPrjSeqCommand() {
    }

    public void setLabel(String name) {
        file = new File(name);
    }

    /**
     * 状態に定義された操作を実行する。
     */
    public void perform() {
    	try {
	        Project project = AppContext.application.getProject();
	        // コンテント変更されている場合、保存するかを聞く。
	        if (project != null && project.doc.isModified()) {
	            int flag;
	            // A yes answer runs a linked save and aborts when it did not succeed. A cancel
	            // answer aborts. Any other answer, such as no, continues without saving.
	            flag = ErrorHandler.askQuestion(
	                    ErrorHandler.category, "askSaveFile");
	            if (flag == JOptionPane.YES_OPTION) {
	                SavePrjSeqCommand sc = new SavePrjSeqCommand();
	                linkTo(sc);
	                if (sc.getSucceeded() == false) {
	                    return;
	                }
	            } else if (flag == JOptionPane.CANCEL_OPTION) {
	                return;
	            }
	        }
	        // A cancelled chooser returns here, before the current project is closed, so it stays
	        // open.
	        if (file == null) {
	            String buf = AppContext.getUserDir();
	
	            JFileChooser fc = new JFileChooser(buf);
	            ImageFileFilter filterJ = new ImageFileFilter(
	                    "jude", "Jude Project Files ");
	            ImageFileFilter filterM = new ImageFileFilter(
	                    "mdl", " Rose Model Files ");
	            fc.addChoosableFileFilter(filterM);
	            fc.addChoosableFileFilter(filterJ);
	            fc.setFileFilter(filterJ);
	            int retn = fc.showOpenDialog(AppContext.currentProject.getMainWindow().getFrame());
	            if (retn != JFileChooser.APPROVE_OPTION) {
	                return;
	            }
	            file = fc.getSelectedFile();
	        }
	
	        // The current project is closed only once a file is known.
	        if (project != null) {
	            // ファイルをcloseする。
	            ClosePrjCommand pc = new ClosePrjCommand();
	            pc.setProject(project);
	            linkTo(pc);
	        }
	        String fileName = file.getName();
	
	        // The parent folder becomes the user directory even for a file set through setLabel. A
	        // bare name with no folder gives null here.
	        String buf = file.getParent();
	
	        AppContext.setUserDir(buf);
	
	        // The test is a plain suffix check without the dot, so for example both model.jude and
	        // modeljude take this branch.
	        if (fileName.endsWith("jude") == true) {
	            openFile(file);
	        } else if (fileName.endsWith("mdl") == true
	                || fileName.endsWith("ptl") == true
	                || fileName.endsWith("cat") == true
	                || fileName.endsWith("red") == true) {
	            OpenPtlCommand command = new OpenPtlCommand(new Project(), file);
	            linkTo(command);
	            
	        } else {
	            // An unknown name is retried with .jude appended, so model becomes model.jude. If
	            // that file cannot be read, the bad-content message shows, and the project closed
	            // above stays closed.
	            String chkPath = file.getAbsolutePath() + ".jude";
	            File chkFile = new File(chkPath);
	            if (chkFile.canRead()) {
	                openFile(chkFile);
	            } else {
	                ErrorHandler.showMessage(
	                        ErrorHandler.category, "tellBadContent");
	                return;
	            }
	        }
    	} catch (Exception ex) {
    		ErrorHandler.report(ex);
    	}
    }

    /**
     * Each open goes into a new Project, not the one that was closed in perform.
     */
    private void openFile(File file) {
        Project project = new Project();
        OpenPrjCommand op = new OpenPrjCommand();
        op.setProject(project);
        op.setFile(file);
        super.linkToWithPriority(op, 2);
    }
}
