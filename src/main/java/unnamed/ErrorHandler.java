package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.PrintWriter;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Lazily created single instance. The static entry points all reach their state through
 * getInstance.
 */
public class ErrorHandler {
    public static String exceptionKey = Messages.exceptionKey;
    public static String defaultKey = Messages.defaultKey;

    private static ErrorHandler instance = null;

    private static int severity = 1;

    private Frame frame = null;

    private static java.awt.Component parentComponent;

    private JTextArea textArea;

    private PrintWriter writer = new PrintWriter(System.err);

    private Messages messages = null;

    private static boolean alertsDisabled = false;

    private ErrorHandler() {
        super();
        this.messages = Messages.getInstance();
    }

    public static ErrorHandler getInstance() {
        if(ErrorHandler.instance == null) {
            ErrorHandler.instance = new ErrorHandler();
        }
        return ErrorHandler.instance;
    }


    /**
     * writeStackTrace closes whatever writer is set here, so later output needs a fresh writer.
     */
    public void setOutput(PrintWriter writer) {
        this.writer = writer;
    }

    private static void appendToTextArea(String string) {

        getInstance().textArea.append(string);

        Rectangle bounds = getInstance().textArea.getVisibleRect();

        // Repaints the visible area at once instead of waiting for a queued repaint.
        getInstance().textArea.paintImmediately(bounds);
    }

    /**
     * Looks up the message and appends it to the text area,
     * on a new line unless the text area is still empty.
     */
    public static void logToTextArea(String key, String defaultKey) {
        // Does nothing until a text area has been set.
        if(getInstance().textArea == null) {
            return;
        }
        String msg = null;

        msg = getInstance().messages.getMessage(key, defaultKey);
        String lineSeparator = System.getProperty("line.separator");
        if (getInstance().textArea.getText().equals("")) {
            // the first line needs no separator
        } else {
            // A separator goes before each message except the first, so the text never starts with
            // a blank line.
            msg = lineSeparator+msg;
        }
        appendToTextArea(msg);
    }

    /**
     * Same as showAlert.
     */
    public static void reportAlert(String key, String defaultKey) {
        showAlert(key, defaultKey);
    }

    /**
     * Shows the looked-up message in an alert dialog, unless alerts are disabled.
     */
    public static void showAlert(String key, String defaultKey) {
        // When alerts are disabled, reportAlert and the alert in reportException are silent too.
        // The stack trace is still written.
        if (alertsDisabled) {
            return;
        }
        String msg = getMessage(key, defaultKey);

        MessageDialogTask.showMessage(ErrorHandler.parentComponent,
                msg,
                "Alert",
                0
        );
    }

    private static String getMessage(String key, String defaultKey) {
        String result = getInstance().messages.getMessage(key, defaultKey);
        // When lookup yields null, the default key itself becomes the shown text.
        if (result == null) {
            result = defaultKey;
        }
        return result;
    }

    /**
     * Shows the looked-up message in a "Confirm" message dialog.
     */
    public static void showConfirm(String key, String defaultKey) {
        String msg = getMessage(key, defaultKey);
        MessageDialogTask.showMessage(ErrorHandler.parentComponent,
                msg,
                "Confirm",
                2
        );
    }

    /**
     * Asks the user with Yes, No and Cancel buttons.
     *
     * @return the option chosen
     */
    public static int confirmYesNoCancel(String key, String defaultKey) {
        // The two confirm methods use the lookup result directly, without the default-key fallback
        // used by showAlert and showConfirm.
        String msg = getInstance().messages.getMessage(key, defaultKey);
        return JOptionPane.showConfirmDialog(ErrorHandler.parentComponent,
                msg,
                "Confirm",
                JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /**
     * Asks the user with Yes and No buttons.
     *
     * @return the option chosen
     */
    public static int confirmYesNo(String key, String defaultKey) {
        String msg = getInstance().messages.getMessage(key, defaultKey);

        return JOptionPane.showConfirmDialog(ErrorHandler.parentComponent,
                msg,
                "Confirm",
                JOptionPane.YES_NO_OPTION);
    }

    /**
     * Writes the stack trace and a model dump to the output and alerts the user.
     *
     * @param e the throwable to report
     */
    public static void reportException(Throwable e) {
        writeStackTrace(exceptionKey, e);
    }

    public static void print(Object obj) {
        getInstance().writer.println(obj);
    }

    private static void writeStackTrace(String key, Throwable throwable) {

        PrintWriter out = getInstance().writer;

        out.println("----------------------------------------------------------");
        out.println("                      Stacktrace                          ");
        out.println("----------------------------------------------------------");
        out.println("");
        throwable.printStackTrace(out);
        // The model dump is written only when a project manager exists; otherwise only the trace
        // is written.
        if (AppContext.application.getProjectManager() != null) {
            U doc = AppContext.application.getProjectManager().doc;
            out.println("");
            out.println("----------------------------------------------------------");
            out.println("                      Dump Model                          ");
            out.println("----------------------------------------------------------");
            out.println("");
            out.println(doc);
        }
        out.flush();
        out.close();
        showAlert(key, "bugReport");
        // The trace goes to standard error as well, whatever writer was set.
        throwable.printStackTrace();
    }

    public static void setParentComponent(java.awt.Component parentComponent) {
        ErrorHandler.parentComponent = parentComponent;
    }
}
