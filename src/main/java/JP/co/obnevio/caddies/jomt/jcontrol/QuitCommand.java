/*
 * Shuts the application down. If the open project has unsaved changes, it asks whether to save,
 * runs a save-as command on a yes answer, and stops on cancel or a failed save. It then writes the
 * window size and position, two directories and the recent-file list into the main frame's
 * settings, saves them and ends the process.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.MainWindow;

public class QuitCommand extends Command {
    public void perform() {
        try {
            Project project = AppContext.application.getProject();
            // With no project or no unsaved changes, no question is asked and shutdown goes
            // straight to saving the window state.
            if (project != null && project.doc.isModified()) {
                int result = ErrorHandler.askConfirm(ErrorHandler.questionKind, "askSaveFile");
                if (result == JOptionPane.YES_OPTION) {
                    SaveAsPrjCommand command = new SaveAsPrjCommand();
                    String fileName = project.doc.getDocumentName();
                    // A document that already has a real name is saved back to that file with no
                    // overwrite prompt; an untitled one leaves the save-as command to pick a file.
                    if (fileName != null && !"no_title".equals(fileName)) {
                        command.setProjectFile(new File(fileName));
                        command.setConfirmOverwrite(false);
                    }
                    linkTo(command);
                    // A failed save aborts the quit so the unsaved work stays open.
                    if (!command.getSucceeded()) {
                        return;
                    }

                } else if (result == JOptionPane.CANCEL_OPTION) {
                    // Cancel keeps the application running, while a no answer falls through and
                    // quits without saving.
                    return;
                }
            }

            saveWindowState();
        } catch (Exception e) {
            // Any exception here is reported, yet control still reaches the exit below; only the
            // early returns keep the process alive.
            ErrorHandler.handleException(e);
        }
        System.exit(0);
    }

    private void saveWindowState() {
        MainWindow mf = AppContext.currentProject.getMainWindow();
        AppContext.mainFrame.setInt("ui.window.size.width", mf.getSize().width);
        AppContext.mainFrame.setInt("ui.window.size.height", mf.getSize().height);
        AppContext.mainFrame.setInt("ui.window.location.x", mf.getLocation().x);
        AppContext.mainFrame.setInt("ui.window.location.y", mf.getLocation().y);
        AppContext.mainFrame.setProperty("ui.workdir", AppContext.getUserDir());
        AppContext.mainFrame.setProperty("ui.javadir", AppContext.getCurrentDir());
        saveRecentFiles();
        AppContext.mainFrame.save();
    }

    private void saveRecentFiles() {
        // Each path is stored under a key numbered from 0, with the count stored apart, so three
        // recent files give suffixes 0, 1, 2 and a count of 3.
        List recent = AppContext.application.getRecentFiles();
        for (int i = 0; i < recent.size(); i++) {
            String fullPath = (String) recent.get(i);
            String key = new StringBuffer().append("jude.recentfile").append(i).toString();
            AppContext.mainFrame.setProperty(key, fullPath);
        }
        AppContext.mainFrame.setProperty("jude.recentfilenum", String.valueOf(recent.size()));
    }
}
