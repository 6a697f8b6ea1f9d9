/*
 * Drives the running program through its start code, menu actions and dialogs, checking the
 * window, jude.log, look and feel, Jude.properties and the quit path. Before each test the program
 * is started, a modified project is answered with No, and CreateNewPrjSeq gives the test a new
 * project, so no test sees another's edits. The static helpers read files, load properties, wait
 * for a showing window and find buttons by text, and the dialog tests combine them: post the
 * action, wait for the window, then click on the event thread.
 */
package JP.co.obnevio.caddies.jomt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.DebugGraphics;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Before;
import org.junit.Test;

import unnamed.ActionCommand;
import unnamed.AppContext;
import unnamed.ExitTrappingSecurityManager;
import unnamed.JudeApp;
import unnamed.JudeSettings;
import unnamed.Logger;
import unnamed.PackageElement;
import unnamed.ProjectSettings;
import unnamed.PropertiesDialog;
import unnamed.VersionDialog;
import unnamed.WindowManager;

/**
 * The application jobs (start, look and feel, system properties, help and About, quit),
 * driven through the running program's menus and start code.
 */
public class ApplicationJobsTest {

    /**
     * The class name is compared both with the installed look and feel and with the stored
     * ui.look_and_feel value.
     */
    static final String METAL = "javax.swing.plaf.metal.MetalLookAndFeel";

    /**
     * The No answer is given only when the project is modified, before CreateNewPrjSeq is posted.
     */
    @Before
    public void newProject() throws Exception {
        JudeApp.start();
        if (JudeApp.project() != null && JudeApp.project().doc.isModified()) {
            JudeApp.answer(JOptionPane.NO_OPTION);
        }
        JudeApp.post("CreateNewPrjSeq");
    }

    /**
     * Each line is appended with '\n', whatever line ends the file has; the reader is closed in
     * finally even if a read fails.
     */
    static String read(File file) throws Exception {
        StringBuffer buf = new StringBuffer();
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                buf.append(line).append('\n');
            }
        } finally {
            in.close();
        }
        return buf.toString();
    }

    /**
     * The stream is closed in finally, so a failed load does not leave the file open.
     */
    static Properties load(File file) throws Exception {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(file);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return p;
    }

    /** The first showing window of the class, waiting up to two seconds for it. */
    static Window showing(Class type) throws Exception {
        // Windows are checked in Window.getWindows order, so the first match wins; twenty tries
        // 100 ms apart, then null.
        for (int n = 0; n < 20; n++) {
            Window[] w = Window.getWindows();
            for (int i = 0; i < w.length; i++) {
                if (type.isInstance(w[i]) && w[i].isShowing()) {
                    return w[i];
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Depth first: each child is tested, then searched inside, before the next sibling;
     * text.equals means a button with null text never matches, and null comes back when nothing
     * does.
     */
    static AbstractButton button(Container c, String text) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
                return (AbstractButton) children[i];
            }
            if (children[i] instanceof Container) {
                AbstractButton b = button((Container) children[i], text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The main window shows, jude.log has its header and a project named on the command line opens. */
    @Test
    public void startShowsTheWindowWritesTheLogAndOpensTheCommandLineFile() throws Exception {
        // The log header is checked by its leading equals signs and by the program and Java
        // version lines.
        assertTrue(AppContext.application.getMainWindow().getFrame().isShowing());
        String log = read(new File(JudeApp.home, "jude.log"));
        assertTrue(log.startsWith("==========="));
        assertTrue(log.indexOf("ver: " + AppContext.VERSION) >= 0);
        assertTrue(log.indexOf("java ver: " + System.getProperty("java.version")) >= 0);

        // The file sits in JudeApp.home and is saved from the current project; the new project
        // posted next means the document name only matches again if the open works.
        File file = File.createTempFile("cmdline", ".jude", JudeApp.home);
        file.deleteOnExit();
        JudeApp.project().doc.saveAs(file.getPath());
        JudeApp.post("CreateNewPrjSeq");

        // the start hands its arguments on; the first one with a project extension is opened
        Method open = Jude.class.getDeclaredMethod("openCommandLineFile", new Class[] {String[].class});
        open.setAccessible(true);
        // "-Debug" and "notes.txt" come before the project path, so the path is not the first
        // argument; getDeclaredMethod with setAccessible reaches the method whatever its access.
        open.invoke(new Jude(), new Object[] {new String[] {"-Debug", "notes.txt", file.getPath()}});
        // the open runs as a command of its own; it is waited for up to ten seconds
        for (int i = 0; i < 100 && !file.getAbsolutePath().equals(JudeApp.project().doc.getDocumentName()); i++) {
            JudeApp.idle();
            Thread.sleep(100);
        }
        assertEquals(file.getAbsolutePath(), JudeApp.project().doc.getDocumentName());
        // The opened file must also be first in the recent files list.
        assertEquals(file.getAbsolutePath(), AppContext.application.getRecentFiles().get(0));
    }

    /** The chosen look and feel is installed and kept as ui.look_and_feel; an unknown one is refused. */
    @Test
    public void lookAndFeelIsChangedAndKept() throws Exception {
        postOnEventThread("ChangeLookAndFeel%Metal");
        assertEquals(METAL, UIManager.getLookAndFeel().getClass().getName());
        assertEquals(METAL, AppContext.mainFrame.getProperty("ui.look_and_feel"));

        // The refused "Mac" choice leaves the stored value at Metal, so a failed change does not
        // touch the setting.
        postOnEventThread("ChangeLookAndFeel%Mac");
        assertEquals("This look and feel is not supported on this system.", JudeApp.lastMessage());
        assertEquals(METAL, AppContext.mainFrame.getProperty("ui.look_and_feel"));
    }

    /** Posts the action on the event thread, as a menu click does. */
    static void postOnEventThread(final String action) throws Exception {
        // invokeAndWait returns only after actionPerformed has run on the event thread;
        // JudeApp.idle follows before the caller asserts.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new ActionCommand(action).actionPerformed(new ActionEvent(
                        AppContext.application.getMainWindow().getFrame(), ActionEvent.ACTION_PERFORMED, action));
            }
        });
        JudeApp.idle();
    }

    /** A setting changed in the system properties dialog is stored and saved on OK. */
    @Test
    public void changedSystemPropertyIsSaved() throws Exception {
        // The starting value is kept so the finally block can put it back.
        final boolean before = AppContext.mainFrame.getBooleanProperty("basic.print_logo");
        // The post runs on its own thread, so this thread is free to find and click the dialog
        // while the post is still under way.
        Thread menu = new Thread() {
            public void run() {
                try {
                    JudeApp.post("OpenPropertiesDialog");
                } catch (Exception e) {
                }
            }
        };
        menu.start();
        final PropertiesDialog dialog = (PropertiesDialog) showing(PropertiesDialog.class);
        assertNotNull(dialog);
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // The checkbox is found by the label text for the key, must show the current
                    // value, is clicked, and then OK is clicked.
                    AbstractButton box = button(dialog, AppContext.mainFrame.getLabel("basic.print_logo"));
                    assertEquals(before, box.isSelected());
                    box.doClick();
                    button(dialog, "OK").doClick();
                }
            });
            // Waits up to five seconds for the posting thread to end after OK.
            menu.join(5000);
            assertFalse(dialog.isShowing());
            // The saved value is the text form of the flipped boolean, read back from
            // Jude.properties on disk.
            assertEquals(String.valueOf(!before),
                    load(new File(JudeApp.home, "Jude.properties")).getProperty("basic.print_logo"));
            assertEquals(!before, AppContext.mainFrame.getBooleanProperty("basic.print_logo"));
        } finally {
            // Runs even when an assertion fails, so later tests see the original setting.
            AppContext.mainFrame.setBoolean("basic.print_logo", before);
        }
    }

    /** About shows the version; the bug report item names jude.log. */
    @Test
    public void aboutShowsTheVersionAndBugInfoNamesTheLog() throws Exception {
        JudeApp.post("OpenVersionDialog");
        final VersionDialog about = (VersionDialog) showing(VersionDialog.class);
        assertNotNull(about);
        // DebugGraphics with LOG_OPTION writes each drawing call to this stream, and the version
        // is looked for there in quotes.
        ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        DebugGraphics.setLogStream(new PrintStream(drawn));
        final DebugGraphics g = new DebugGraphics(
                new BufferedImage(about.getWidth(), about.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
        g.setDebugOptions(DebugGraphics.LOG_OPTION);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                about.paint(g);
                about.dispose();
            }
        });
        // The log stream is set back to System.out so later drawing does not write into the
        // buffer.
        DebugGraphics.setLogStream(System.out);
        assertTrue(drawn.toString().indexOf("\"" + AppContext.VERSION + "\"") >= 0);

        JudeApp.post("BugInfo");
        assertTrue(JudeApp.lastMessage().indexOf("jude.log") >= 0);
    }

    /** An error report's trace goes to jude.log, and so do the messages after it. */
    @Test
    public void logTakesMessagesAfterAnErrorReport() throws Exception {
        Logger.reportException("impossible action.");
        Logger.printLine("after the report");
        String log = read(new File(JudeApp.home, "jude.log"));
        assertTrue(log.indexOf("Error Trace") >= 0);
        assertTrue(log.indexOf("after the report") >= 0);
    }

    /** Quit asks to save a modified project, then writes the window and recent files to ~/Jude.properties. */
    @Test
    public void quitAsksToSaveAndWritesTheSettings() throws Exception {
        // The root package is selected on the event thread so CreateClassFromPrj has a selection;
        // the new class makes the project modified.
        final PackageElement root = (PackageElement) JudeApp.project().doc.getEntry("DefaultPackage");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                WindowManager.getInstance().getProjectTreeWindow().selectElement(root);
            }
        });
        JudeApp.post("CreateClassFromPrj");
        assertTrue(JudeApp.project().doc.isModified());
        File settings = new File(JudeApp.home, "Jude.properties");
        // The settings file is removed first, so its later existence shows the quit wrote it.
        settings.delete();

        // Cancel keeps the program running and writes nothing
        JudeApp.answer(JOptionPane.CANCEL_OPTION);
        JudeApp.post("Quit");
        assertEquals("This project has been modified. Do you want to save?", JudeApp.lastMessage());
        assertFalse(settings.exists());

        // No quits without saving; the exit is trapped so that the program stays for the other tests
        ExitTrappingSecurityManager guard = ExitTrappingSecurityManager.getInstance();
        boolean allowed = guard.exitAllowed;
        guard.setExitAllowed(false);
        boolean exited = false;
        try {
            JudeApp.answer(JOptionPane.NO_OPTION);
            JudeApp.post("Quit");
        } catch (SecurityException e) {
            exited = true;
        } finally {
            guard.setExitAllowed(allowed);
        }
        assertTrue(exited);
        // The trapped exit status must be 0.
        assertEquals(0, guard.getExitStatus());
        // Window width, working directory, recent file count and look and feel must all be in the
        // written file.
        Properties p = load(settings);
        assertEquals(String.valueOf(AppContext.application.getMainWindow().getFrame().getWidth()),
                p.getProperty("ui.window.size.width"));
        assertEquals(AppContext.getUserDir(), p.getProperty("ui.workdir"));
        assertEquals(String.valueOf(AppContext.application.getRecentFiles().size()),
                p.getProperty("jude.recentfilenum"));
        assertEquals(AppContext.mainFrame.getProperty("ui.look_and_feel"), p.getProperty("ui.look_and_feel"));

        // leaves a fresh project for the other tests
        JudeApp.answer(JOptionPane.NO_OPTION);
        JudeApp.post("CreateNewPrjSeq");
        assertFalse(JudeApp.project().doc.isModified());
    }

    /** A malformed or missing user setting falls back to the bundle's default. */
    @Test
    public void malformedOrMissingSettingFallsBackToTheBundle() throws Exception {
        File file = new File(JudeApp.home, "Jude.properties");
        // One colour value is malformed and one is valid, to show both lookup paths.
        Properties p = new Properties();
        p.setProperty("uml.color.class", "not a colour");
        p.setProperty("uml.color.note", "#123456");
        FileOutputStream out = new FileOutputStream(file);
        p.store(out, null);
        out.close();

        JudeSettings settings = new JudeSettings();
        settings.setBundle(ProjectSettings.getJudeBundle());
        // The malformed class colour gives the bundle's value, while the valid note colour is used
        // as written.
        assertEquals(Color.decode("#FFFFCC"), settings.getColorProperty("uml.color.class"));
        assertEquals(Color.decode("#123456"), settings.getColorProperty("uml.color.note"));
        // Keys absent from the user file come from the bundle: the logo flag, the recent file
        // count of 4 and the label text.
        assertTrue(settings.getBooleanProperty("basic.print_logo"));
        assertEquals(4, settings.getResourceInt("jude.recentfilenum"));
        assertEquals("Print the logo", settings.getLabel("basic.print_logo"));
        // An unknown key gives the key itself as its label and "text" as its type name.
        assertEquals("no.such.key", settings.getLabel("no.such.key"));
        assertEquals("text", settings.getTypeName("no.such.key"));
        // Deleted only when every assertion above passes.
        file.delete();
    }
}
