package unnamed;

import java.awt.Container;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import JP.co.obnevio.caddies.jomt.Jude;
import JP.co.obnevio.caddies.jomt.jmodel.Project;

/**
 * Test fixture: starts the program once per test JVM, as its main does, with a temporary home and
 * working directory, and drives it as the menus do (an ActionCommand posted to EditorManager).
 * Option panes the program opens are read and closed by a watcher: their messages are kept in
 * {@link #messages}, and a confirm dialog takes the next answer queued with {@link #answer}.
 */
public class JudeApp {

    public static File home;
    public static final List messages = new ArrayList();
    /**
     * Answers are used first in, first out. They are guarded by their own monitor because test
     * threads add them and the watcher takes them.
     */
    private static final LinkedList answers = new LinkedList();
    private static boolean started;
    /**
     * This list is only touched on the event thread, where closeOptionPanes runs.
     */
    private static final List seen = new ArrayList();

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        home = File.createTempFile("judehome", "");
        // The unique temporary file is replaced by a directory of the same name.
        home.delete();
        home.mkdirs();
        // These properties are set before the program starts, so it reads and writes under the
        // temporary home.
        System.setProperty("user.home", home.getPath());
        System.setProperty("user.dir", home.getPath());
        // The watcher polls every 100 ms on the event thread and ignores any exception so it keeps
        // running. As a daemon thread, it does not hold the JVM open.
        Thread watcher = new Thread() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(100);
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                closeOptionPanes();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        };
        watcher.setDaemon(true);
        watcher.start();
        new Jude().start(new String[0]);
        idle();
    }

    /** Queues the option index (JOptionPane.YES_OPTION, NO_OPTION, ...) for the next question. */
    public static void answer(int option) {
        synchronized (answers) {
            answers.add(new Integer(option));
        }
    }

    static void closeOptionPanes() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (!(windows[i] instanceof JDialog) || !windows[i].isShowing()) {
                continue;
            }
            JOptionPane pane = findPane(((JDialog) windows[i]).getContentPane());
            // a pane is answered when seen a second time, once the thread that shows it waits
            if (pane == null || !seen.contains(pane)) {
                seen.add(pane);
                continue;
            }
            synchronized (messages) {
                messages.add(String.valueOf(pane.getMessage()));
            }
            // CLOSED_OPTION (-1) is used when no answer is queued.
            Object value = new Integer(JOptionPane.CLOSED_OPTION);
            synchronized (answers) {
                if (!answers.isEmpty()) {
                    value = answers.removeFirst();
                }
            }
            Object[] options = pane.getOptions();
            // When the pane has its own options, the queued index selects one; for example,
            // NO_OPTION (1) with three options picks the second. Out-of-range values are set as
            // they are.
            if (options != null && value instanceof Integer && ((Integer) value).intValue() >= 0
                    && ((Integer) value).intValue() < options.length) {
                value = options[((Integer) value).intValue()];
            }
            // the pane's own listener hides its dialog; the thread that showed it disposes it
            pane.setValue(value);
        }
    }

    /**
     * The search is depth first and returns the first pane found, or null.
     */
    static JOptionPane findPane(Container c) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JOptionPane) {
                return (JOptionPane) children[i];
            }
            if (children[i] instanceof Container) {
                JOptionPane p = findPane((Container) children[i]);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Posts an action on the event thread, as a menu item or a toolbar button of the program does,
     * and waits. Modal dialogs the commands open are then shown from the event thread too.
     */
    public static void post(final String action) throws Exception {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    new ActionCommand(action).actionPerformed(new ActionEvent(
                            AppContext.application.getMainWindow().getFrame(), ActionEvent.ACTION_PERFORMED, action));
                }
            });
        } catch (InvocationTargetException e) {
            // what escapes the command (a trapped exit) reaches the caller as it is
            throw (RuntimeException) e.getCause();
        }
        // Waiting here means the caller sees the command's effects.
        idle();
    }

    /** Waits until the commands' threads and the event queue have settled. */
    public static void idle() throws Exception {
        // Each empty event-thread task returns only after the events queued before it. Three
        // rounds wait at least 450 ms.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(150);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
    }

    public static Project project() {
        return AppContext.application.getProject();
    }

    public static String lastMessage() {
        synchronized (messages) {
            // Returns null when no pane has been read yet.
            return messages.isEmpty() ? null : (String) messages.get(messages.size() - 1);
        }
    }
}
