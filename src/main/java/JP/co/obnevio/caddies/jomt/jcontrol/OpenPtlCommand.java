/*
 * Imports a model file into the project given to the constructor, which becomes the application's
 * project at once. perform opens the file, names the document after it with a jude extension and
 * installs the project in the main window. In one transaction it creates a default package and
 * runs PtlParser over the file's text, and a parse failure rolls that transaction back. On success
 * it clears the modified flag and the undo history, links a CreateProjectViewCommand and sets the
 * project name and entity listener.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.PackageElement;
import unnamed.PackageCreator;
import unnamed.PtlParser;

public class OpenPtlCommand extends Command {

    public File file;

    public OpenPtlCommand(Project project, File f) {
        file = f;
        // The project is made current at construction, before perform runs, which is why perform
        // reads it back from the application.
        AppContext.application.setProject(project);
    }

    public void perform() {
        try {
            PtlParser ptlParser;
            BufferedInputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(file));
            } catch (FileNotFoundException ffne) {
                ErrorHandler.showMessage(
                        ErrorHandler.category, "tellOpenFail");
                return;
            }
            InputStreamReader sr = null;
            JP.co.obnevio.caddies.jomt.jmodel.
            Project project = AppContext.application.getProject();

            String path = file.getAbsolutePath();
            // The last three characters of the path are replaced with jude, so /x/model.mdl
            // becomes /x/model.jude. This fits the three-letter extensions mdl, ptl, cat and red.
            project.doc.setDocumentName(path.substring(
                    0, path.length() - 3) + "jude");
            AppContext.application.setProject(project);
            AppContext.currentProject.getMainWindow().setProject(
                    project);
            // Creating the package and parsing share one transaction, so a failed parse also
            // undoes the default package.
            project.doc.startTransaction();
            PackageCreator packageCreator = new PackageCreator(project.doc);
            PackageElement packageObject = packageCreator.createPackage();
            packageCreator.setName("Default Package");
            project.doc.setEntry("DefaultPackage", packageObject);

            sr = new InputStreamReader(is);
            try {
                ptlParser = new PtlParser(sr);
                ptlParser.parse();
            } catch (Exception e) {
                e.printStackTrace();
                ErrorHandler.showMessage(
                        ErrorHandler.category, "tellBadContent");
                // On a parse failure the stack trace is printed, the bad-content message shows,
                // and the rollback runs before returning.
                project.doc.rollbackTransaction();
                return;
            }
            // The import is not left marked as modified and its edits cannot be undone, so the
            // freshly imported model starts clean.
            if (project.doc.isModified()) {
                project.doc.clearModified();
            }
            project.doc.commitTransaction();

            project.syncProperty();
            project.clearAllUndoableEdit();
            CreateProjectViewCommand call =
                new CreateProjectViewCommand();
            call.setProject(project);
            super.linkTo(call);

            AppContext.currentProject.getMainWindow().refresh();
            // Project 名をセットする。
            AppContext.application.setProjectName(project.doc.getDocumentName());
            // listener を登録する。
            project.doc.addEntityListener(AppContext.currentProject);
        } catch (Exception e) {
            // Any other exception in the import is reported, not thrown.
            ErrorHandler.report(e);
        }

    }
}
