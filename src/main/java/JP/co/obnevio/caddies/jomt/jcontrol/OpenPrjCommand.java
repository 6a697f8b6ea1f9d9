/*
 * Loads a project file into a Project and makes it the application's current project. perform uses
 * the file given through setFile or setLabel, or else asks the user with a file chooser. It checks
 * that the file can be read and loads it into the Project's document. It then installs the project
 * in the application and the main window, links a CreateProjectViewCommand, and sets the project
 * name, entity listener and recent-file entry. finish turns off the new-project and open-project
 * actions while the base finish runs, then turns them on again.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadEntityException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.File;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JFileChooser;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.ImageFileFilter;
import unnamed.Command;
import unnamed.MainWindow;

public class OpenPrjCommand extends Command {
    /**
     * Project to load into; when none is set, perform creates a fresh one.
     */
    private Project project = null;
    /**
     * File to open; when it is null, perform asks the user. A chosen file is kept in this field.
     */
    private File file = null;

    public OpenPrjCommand() {
    }

    public void setProject(Project project2) {
        project = project2;
    }

    /**
     * The label string is taken as a path name and becomes the file to open.
     */
    public void setLabel(String label) {
        setFile(new File(label));
    }

    public void setFile(File f) {
        file = f;
    }

    /**
     * Either action may be absent from the main window, so each is touched only when found. The
     * re-enable steps run only after super.finish returns.
     */
    public void finish() {
        MainWindow mainWindow = AppContext.currentProject.getMainWindow();
        Action action_new = mainWindow.getAction("CreateNewPrjSeq");
        Action action_open = mainWindow.getAction("OpenPrjSeq");
        if (action_new != null) {
            action_new.setEnabled(false);
        }
        if (action_open != null) {
            action_open.setEnabled(false);
        }
        super.finish();
        if (action_new != null) {
            action_new.setEnabled(true);
        }
        if (action_open != null) {
            action_open.setEnabled(true);
        }
    }

    public void perform() {
        try {
            if (file == null) {
                String buf = AppContext.getUserDir();
                JFileChooser fc = new JFileChooser(buf);
                // The chooser offers two extension filters, jude and mdl, with jude preselected.
                // Whatever file is picked goes through the same load below.
                ImageFileFilter filterJ = new ImageFileFilter("jude",
                        "Jude Project Files ");
                ImageFileFilter filterM = new ImageFileFilter("mdl",
                        " Rose Model Files ");
                fc.addChoosableFileFilter(filterM);
                fc.addChoosableFileFilter(filterJ);
                fc.setFileFilter(filterJ);
                int retn = fc.showOpenDialog(AppContext.currentProject.getMainWindow().getFrame());
                // Any result other than approve, such as cancel, leaves the file unset and does
                // nothing more.
                if (retn != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                file = fc.getSelectedFile();

                // The folder of the chosen file becomes the user directory, which is where the
                // next chooser opens.
                buf = file.getParent();
                AppContext.setUserDir(buf);
            }

            // An unreadable file shows the open-failure message and stops before any project is
            // created or installed.
            if (!file.canRead()) {
                ErrorHandler.showMessage(ErrorHandler.category,
                        "tellOpenFail");
                return;
            }

            if (project == null) {
                project = new Project();
            }
            // The main frame is set as the document's parent component before loading starts.
            project.doc.setParentComponent(
                    AppContext.currentProject.getMainWindow().getFrame());
            project.doc.load(file.getAbsolutePath());

            // These steps run only when load returned without throwing. Otherwise control jumps to
            // a catch, and the previous project setup is left untouched.
            AppContext.application.setProject(project);
            AppContext.currentProject.getMainWindow().setProject(
                    project);
            project.syncProperty();

            CreateProjectViewCommand cpvc = new CreateProjectViewCommand();
            cpvc.setProject(project);
            super.linkTo(cpvc);

            AppContext.currentProject.getMainWindow().refresh();
            // Project 名をセットする。
            AppContext.application.setProjectName(project.doc.getDocumentName());
            // listener を登録する。
            project.doc.addEntityListener(AppContext.currentProject);
            // The opened file heads the recent-file list of the File menu.
            AppContext.application.addRecentFile(file.getAbsolutePath());

        } catch (IOException e) {
            // Read failures show the open-failure message. Every other exception, and even an
            // Error, is reported, so nothing propagates out of perform.
            ErrorHandler.showMessage(ErrorHandler.category,
                    "tellOpenFail");
        } catch (ClassNotFoundException e) {
            ErrorHandler.report(e);
        } catch (BadEntityException e) {
            ErrorHandler.report(e);
        } catch (Exception e) {
            ErrorHandler.report(e);
        } catch (Error e) {
            ErrorHandler.report(e);
        }

    }
}
