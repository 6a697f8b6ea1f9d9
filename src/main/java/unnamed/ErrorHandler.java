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

    public static int severity = 1;

    private Frame frame = null;

    public static java.awt.Component parentComponent;

    private JTextArea textArea;

    private PrintWriter writer = new PrintWriter(System.err);

    public static Messages messages = null;

    private static boolean alertsDisabled = false;

    // Categories passed as the first argument of the message methods below. Each names the
    // bundle searched first; Messages falls back to the other bundle.
    public static final String category = Messages.exceptionKey;
    public static final String resourceBundle = Messages.exceptionKey;
    public static final String questionKind = Messages.exceptionKey;
    public static final String questionSource = Messages.exceptionKey;
    public static final String messageType = Messages.exceptionKey;
    public static final String settings = Messages.exceptionKey;
    public static final String ERROR = Messages.exceptionKey;
    public static final String infoLevel = Messages.exceptionKey;
    public static final String owner = Messages.defaultKey;
    public static final String defaultOwner = Messages.defaultKey;
    public static final String defaultParent = Messages.defaultKey;
    public static final String messageOwner = Messages.defaultKey;
    public static final String messageTarget = Messages.defaultKey;
    public static final String mainWindow = Messages.defaultKey;
    public static final String defaultSource = Messages.defaultKey;
    public static final String defaultCategory = Messages.defaultKey;
    public static final String DEFAULT_CONTEXT = Messages.defaultKey;
    public static final String DEFAULT = Messages.defaultKey;
    public static final String GENERAL = Messages.defaultKey;
    public static final String GENERAL_CATEGORY = Messages.defaultKey;
    public static final String KNOB = Messages.defaultKey;
    public static final String KNOB_CATEGORY = Messages.defaultKey;
    public static final String errorLevel = Messages.defaultKey;
    public static final String errorKind = Messages.defaultKey;
    public static final String errorCategory = Messages.defaultKey;
    public static final String ERROR_TITLE = Messages.defaultKey;
    public static final String ERROR_LEVEL = Messages.defaultKey;
    public static final String level = Messages.defaultKey;
    public static final String log = Messages.defaultKey;
    public static final String INFO = Messages.defaultKey;
    public static final String WARNING = Messages.defaultKey;
    public static final String warningKind = Messages.defaultKey;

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
     * The writer set here stays open; writeStackTrace only flushes it.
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
                JOptionPane.ERROR_MESSAGE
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
                JOptionPane.WARNING_MESSAGE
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
        showAlert(key, "bugReport");
        // The trace goes to standard error as well, whatever writer was set.
        throwable.printStackTrace();
    }

    public static void setParentComponent(java.awt.Component parentComponent) {
        ErrorHandler.parentComponent = parentComponent;
    }

    /**
     * Sets the component the dialogs are shown over.
     */
    public static void setOwner(Component owner) {
        setParentComponent(owner);
    }

    // A category argument is an Object: callers pass the category constants above, the parent
    // component or the severity. Anything but a String falls back to the default category.
    private static String categoryOf(Object source) {
        if (source instanceof String) {
            return (String) source;
        }
        return defaultKey;
    }

    private static void showDialog(Object source, String key, String title, int type) {
        if (alertsDisabled) {
            return;
        }
        MessageDialogTask.showMessage(ErrorHandler.parentComponent,
                getMessage(categoryOf(source), key), title, type);
    }

    /** Reports an unexpected exception: stack trace, model dump and an alert. */
    public static void handle(Throwable e) {
        reportException(e);
    }

    public static void handleException(Throwable e) {
        reportException(e);
    }

    public static void report(Throwable e) {
        reportException(e);
    }

    /** Writes the stack trace to the log only, without an alert. */
    public static void log(Throwable e) {
        PrintWriter out = getInstance().writer;
        e.printStackTrace(out);
        out.flush();
    }

    public static void printError(Object obj) {
        print(obj);
    }

    /** Shows the message of the key as an error alert. */
    public static void report(Object source, String key) {
        showAlert(categoryOf(source), key);
    }

    public static void reportError(Object source, String key) {
        showAlert(categoryOf(source), key);
    }

    public static void reportMessage(Object source, String key) {
        showAlert(categoryOf(source), key);
    }

    public static void reportWithLevel(Object source, String key) {
        showAlert(categoryOf(source), key);
    }

    public static void showMessage(Object source, String key) {
        showAlert(categoryOf(source), key);
    }

    public static void showError(Object source, String key) {
        showAlert(categoryOf(source), key);
    }

    public static void showWarning(Object source, String key) {
        showDialog(source, key, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    public static void showInfo(Object source, String key) {
        showDialog(source, key, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    /** Writes the message to the log and shows it to the user. */
    public static void log(Object source, String key) {
        print(getMessage(categoryOf(source), key));
        getInstance().writer.flush();
        showAlert(categoryOf(source), key);
    }

    public static void logMessage(Object source, String key) {
        log(source, key);
    }

    public static void logError(Object source, String key) {
        log(source, key);
    }

    /** Asks with Yes, No and Cancel and returns the JOptionPane option chosen. */
    public static int ask(Object source, String key) {
        return confirmYesNoCancel(categoryOf(source), key);
    }

    public static int askQuestion(Object source, String key) {
        return confirmYesNoCancel(categoryOf(source), key);
    }

    public static int askConfirm(Object source, String key) {
        return confirmYesNoCancel(categoryOf(source), key);
    }

    /** Asks with Yes and No and returns the JOptionPane option chosen. */
    public static int showConfirm(Object source, String key) {
        return confirmYesNo(categoryOf(source), key);
    }

    /** Asks with Yes and No and returns the JOptionPane option chosen. */
    public static int getOption(Object source, String key) {
        return confirmYesNo(categoryOf(source), key);
    }

    public static void reportImpossibleAction() {
        Logger.reportImpossibleAction();
    }
}
