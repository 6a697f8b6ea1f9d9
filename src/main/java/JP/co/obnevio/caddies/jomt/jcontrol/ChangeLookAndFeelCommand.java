/*
 * Maps a short look-and-feel label to a Swing look-and-feel class name and asks the current
 * project to apply it. The label arrives through either setter, and perform does nothing when it
 * is null or is not one of the six known labels. A class that cannot be found ends with a
 * localized message, and exceptions outside the four caught look-and-feel types go to the shared
 * error handler.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import javax.swing.UnsupportedLookAndFeelException;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.Command;

public class ChangeLookAndFeelCommand extends Command {

    /**
     * Label chosen by the user; it stays null until a setter runs, and perform then returns at
     * once.
     */
    private String lookAndFeelName;

    /**
     * GUI 見た目名を設定する。
     * 
     * @param s 見た目名
     */
    public void setLookAndFeelName(String s) {
        lookAndFeelName = s;
    }

    /**
     * GUI 見た目名を設定する。
     * 
     * @param s 見た目名
     */
    public void setLabel(String s) {
        // Both setters write the same field, so the last call of either wins.
        setLookAndFeelName(s);
    }

    public void perform() {
        try {
            if (lookAndFeelName == null) {
                return;
            }
            String lookAndFeelClassName = null;
            Object lookAndFeelObj = null;
            // Matching uses equals, so it is exact and case-sensitive: "metal" falls through to
            // the final else and the command returns with nothing changed.
            if (lookAndFeelName.equals("Metal")) {
                lookAndFeelClassName = "javax.swing.plaf.metal.MetalLookAndFeel";
            } else if (lookAndFeelName.equals("Windows")) {
                lookAndFeelClassName = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
            } else if (lookAndFeelName.equals("Motif")) {
                lookAndFeelClassName = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
            } else if (lookAndFeelName.equals("Mac")) {
                lookAndFeelClassName = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
            } else if (lookAndFeelName.equals("Aqua")) {
                lookAndFeelClassName = "apple.laf.AquaLookAndFeel";
            } else if (lookAndFeelName.equals("GTK")) {
                lookAndFeelClassName = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
            } else {
                return;
            }
            // This is the only call in the try that can throw the checked look-and-feel exceptions
            // caught below.
            AppContext.currentProject.setLookAndFeel(lookAndFeelClassName);
        } catch (ClassNotFoundException ex) {
            // A class absent from the running JVM produces the UnsupportedLookAndFeel message from
            // the resource bundle instead of a stack trace.
            showUnsupportedLookAndFeelError();
        } catch (InstantiationException ex) {
        } catch (IllegalAccessException ex) {
        } catch (UnsupportedLookAndFeelException ex) {
        } catch (Exception ex) {
            ErrorHandler.handleException(ex);
        }
    }

    private void showUnsupportedLookAndFeelError() {
        ErrorHandler.showMessage(ErrorHandler.resourceBundle, "UnsupportedLookAndFeel");
    }
}
