package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The main application window: a frame with the menu bar and tool bar of the
 * ManagementWindowProp bundle, and a split pane holding the project window on the left and the
 * desktop of the diagram editors on the right. Menu items post their commands through
 * ActionCommand; the enabled states follow the project manager ("isLoadedPrj") and the window
 * manager ("isDiagramEditor").
 */
public class MainWindow extends CompositeController implements PropertyChangeListener {

    /** Title shown before a project is named. */
    private static final String TITLE = "Jude";

    /** Actions that need an open project. */
    private static final String[] PROJECT_ACTIONS = {
        "SavePrjSeq", "SaveAsPrj", "ClosePrjSeq", "ImportModel", "AddModel", "ImportJavaFile",
        "JudeToJava", "JudeToHtml", "PrintMulti", "SetStereotypeColor", "OpenTextView"
    };

    /** Actions that need an open diagram editor. */
    private static final String[] DIAGRAM_ACTIONS = {
        "Print", "JudeToJpeg", "JudeToPng", "OutputDgmInText", "OpenMapWindow",
        "CloseAllDiagramEditor", "Cut", "Copy", "Paste", "Clone", "DeleteFromDgm",
        "DeleteFromModel", "SelectAll", "ZoomInView", "ZoomOutView", "ZoomView", "FitWindow", "AlignLeft",
        "AlignRight", "AlignTop", "AlignBottom", "AlignHorizontalCenter", "AlignVerticalCenter",
        "AlignHorizontalEven", "AlignVerticalEven", "AlignSize", "PartialLayout", "AutoLayout"
    };

    private JFrame frame;
    private JSplitPane splitPane;
    private JDesktopPane desktop;
    private JToolBar toolBar;
    private UIFactory uiFactory;
    /** Actions of the menus and the tool bar by action name. */
    private Hashtable actions = new Hashtable();
    private ProjectManager projectManager;
    private WindowManager windowManager;
    private RecentProjectsMenu recentMenu = new RecentProjectsMenu();
    private ProjectView projectView;
    private DiagramEditor activeDiagram;
    /** Registered diagram editors, in the order they were opened. */
    private List diagrams = new ArrayList();
    /** Guards the list of diagram editors. */
    private final Object diagramLock = new DiagramListLock();
    private String projectName = null;

    public MainWindow() {
        super();
        frame = new JFrame(TITLE);
        // Swing leaves the frame open when the user closes it; closing goes through onClosing and
        // the Quit command instead.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        ResourceBundle bundle = ProjectSettings.getManagementBundle();
        uiFactory = new UIFactory(bundle);
        // The factory receives the action table before any menu is built, so getAction and
        // setEnabled look actions up there by name.
        uiFactory.setActions(actions);
        // Without the bundle there is no menu bar and no tool bar; the error is shown and
        // construction still completes.
        if (bundle != null) {
            frame.setJMenuBar(uiFactory.createMenuBar());
            toolBar = createToolBar(bundle);
        } else {
            ErrorHandler.showError(ErrorHandler.ERROR, "NoManagementWindowProperty");
        }

        desktop = new JDesktopPane();
        // The left side starts empty and the divider at the left edge; the one-touch arrows let
        // the user open it.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, null, desktop);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerLocation(0.0);

        Container content = frame.getContentPane();
        content.setLayout(new BorderLayout());
        if (toolBar != null) {
            content.add(toolBar, BorderLayout.NORTH);
        }
        content.add(splitPane, BorderLayout.CENTER);

        projectView = new ProjectView(this);

        // Everything starts disabled; setProjectManager, setWindowManager and the property events
        // enable actions as projects and editors appear.
        setEnabled(PROJECT_ACTIONS, false);
        setEnabled(DIAGRAM_ACTIONS, false);
        setEnabled(new String[] {"Undo", "Redo"}, false);

        // Size and place are set before setVisible, so the frame first appears where it will stay.
        applyWindowSettings();
        attach(frame);
        frame.setVisible(true);
    }

    /** The tool bar is optional: only a bundle with a "toolbar" key has one. */
    private JToolBar createToolBar(ResourceBundle bundle) {
        // Only the key's presence counts; getString throws MissingResourceException when it is
        // absent, and any exception here means no tool bar.
        try {
            bundle.getString("toolbar");
        } catch (Exception e) {
            return null;
        }
        return uiFactory.createToolBar("toolbar");
    }

    /** Size and location saved by QuitCommand, or 1024 x 768 centred (room for the widest tool bar). */
    private void applyWindowSettings() {
        // Each stored dimension is used only when above zero, independently: a stored width of
        // 1280 with no usable height gives 1280 x 768.
        int width = 1024;
        int height = 768;
        JudeSettings settings = AppContext.mainFrame;
        if (settings != null) {
            if (settings.getInt("ui.window.size.width") > 0) {
                width = settings.getInt("ui.window.size.width");
            }
            if (settings.getInt("ui.window.size.height") > 0) {
                height = settings.getInt("ui.window.size.height");
            }
        }
        frame.setSize(width, height);
        // Location is restored only when both coordinates are stored; unlike the size, a stored 0
        // is a valid coordinate.
        if (settings != null && settings.getProperty("ui.window.location.x") != null
                && settings.getProperty("ui.window.location.y") != null) {
            frame.setLocation(settings.getInt("ui.window.location.x"),
                    settings.getInt("ui.window.location.y"));
        } else {
            UIUtil.centerWindow(frame);
        }
    }

    /**
     * Names with no action in the table are skipped, so the lists may name actions the bundle does
     * not define.
     */
    private void setEnabled(String[] names, boolean enabled) {
        for (int i = 0; i < names.length; i++) {
            Action a = (Action) actions.get(names[i]);
            if (a != null) {
                a.setEnabled(enabled);
            }
        }
    }

    /**
     * Returns the action of the menus or tool bar with the given name, or null.
     */
    public Action getAction(String name) {
        return (Action) actions.get(name);
    }

    // PROJECT AND WINDOW MANAGERS

    public void setProjectManager(ProjectManager manager) {
        this.projectManager = manager;
        // manager must not be null; the project actions match whether it already holds a project.
        setEnabled(PROJECT_ACTIONS, manager.hasProjects());
    }

    /**
     * Listens to the project manager: a loaded project enables the project actions, and a change
     * of the recent files rebuilds their menu entries.
     */
    public void attachProjectManager(ProjectManager manager) {
        manager.addPropertyChangeListener(this);
    }

    /**
     * Listens to the window manager: the diagram actions are enabled while an editor is open.
     */
    public void setWindowManager(WindowManager manager) {
        this.windowManager = manager;
        manager.addChangeListener(this);
        // The change listener only reports later changes, so the current editor count sets the
        // initial state.
        setEnabled(DIAGRAM_ACTIONS, manager.getDiagramWindows().size() > 0);
    }

    /**
     * Property names not listed below are ignored; for the boolean properties the new value must
     * be a Boolean.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if ("isLoadedPrj".equals(name)) {
            setEnabled(PROJECT_ACTIONS, ((Boolean) e.getNewValue()).booleanValue());
            // Undo and Redo follow the undo history of the current project.
            Project project = ((Boolean) e.getNewValue()).booleanValue()
                    ? ((ProjectManager) e.getSource()).getProject() : null;
            if (project != null) {
                project.addPropertyChangeListener(this);
            }
            // With no project, Undo and Redo are both disabled; otherwise they start from the
            // project's current history.
            setEnabled(new String[] {"Undo"}, project != null && project.canUndo());
            setEnabled(new String[] {"Redo"}, project != null && project.canRedo());
        } else if ("canUndo".equals(name)) {
            setEnabled(new String[] {"Undo"}, ((Boolean) e.getNewValue()).booleanValue());
        } else if ("canRedo".equals(name)) {
            setEnabled(new String[] {"Redo"}, ((Boolean) e.getNewValue()).booleanValue());
        } else if ("isDiagramEditor".equals(name)) {
            setEnabled(DIAGRAM_ACTIONS, ((Boolean) e.getNewValue()).booleanValue());
        } else if ("recentFileName".equals(name)) {
            // Without a menu bar there are no recent-file entries to rebuild.
            if (frame.getJMenuBar() != null) {
                recentMenu.rebuild();
            }
        }
    }

    /** Closing the frame runs the Quit command, which may ask to save first. */
    public void onClosing() {
        super.onClosing();
        Action quit = getAction("Quit");
        // Without a Quit action in the table, a new ActionCommand is built so closing still runs
        // Quit.
        if (quit == null) {
            quit = new ActionCommand("Quit");
        }
        quit.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "Quit"));
    }

    // FRAME

    public JFrame getFrame() {
        return frame;
    }

    /** The frame over which dialogs and messages are shown. */
    public Component getOwner() {
        return frame;
    }

    public JMenuBar getMenuBar() {
        return frame.getJMenuBar();
    }

    public JSplitPane getSplitPane() {
        return splitPane;
    }

    public JDesktopPane getDesktop() {
        return desktop;
    }

    public JDesktopPane getDesktopPane() {
        return desktop;
    }

    public Dimension getSize() {
        return frame.getSize();
    }

    public Point getLocation() {
        return frame.getLocation();
    }

    public void setTitle(String title) {
        frame.setTitle(title);
    }

    /** Shows the document name in the title. */
    public void updateTitle(String name) {
        projectName = name;
        // null or empty shows just "Jude"; a name such as "Model1" gives "Jude - Model1".
        if (name == null || name.length() == 0) {
            frame.setTitle(TITLE);
        } else {
            frame.setTitle(TITLE + " - " + name);
        }
    }

    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(frame);
    }

    public ProjectView getProjectView() {
        return projectView;
    }

    // PROJECT

    /** Shows the project: its name in the title and its contents in the project view. */
    public void setProject(Project project) {
        projectView.setProject(project);
        if (project != null) {
            updateTitle(project.doc.getDocumentName());
        } else {
            updateTitle(null);
        }
    }

    public void showProject(Project project) {
        setProject(project);
        refresh();
    }

    public void refresh() {
        projectView.refresh();
        frame.validate();
        frame.repaint();
    }

    public void updateViews() {
        refresh();
    }

    // DIAGRAM EDITORS

    /** Adds an editor's internal frame to the desktop. */
    public void addDesktopEditor(DiagramEditor editor) {
        Container c = editor.getContainer();
        // Only an internal frame not already on this desktop is added, so calling this twice adds
        // it once; other containers are only brought forward.
        if (c instanceof JInternalFrame && c.getParent() != desktop) {
            desktop.add(c);
        }
        showWindow(editor, true);
    }

    public void registerDiagram(DiagramEditor editor) {
        synchronized (diagramLock) {
            if (!diagrams.contains(editor)) {
                diagrams.add(editor);
            }
        }
    }

    public void unregisterDiagram(DiagramEditor editor) {
        synchronized (diagramLock) {
            diagrams.remove(editor);
        }
        // activeDiagram is not guarded by diagramLock.
        if (activeDiagram == editor) {
            activeDiagram = null;
        }
    }

    /** The registered diagram editors, in the order they were opened. */
    public List getDiagrams() {
        synchronized (diagramLock) {
            // A copy, so callers can iterate while editors register or unregister.
            return new ArrayList(diagrams);
        }
    }

    public void setActiveDiagram(DiagramEditor editor) {
        activeDiagram = editor;
    }

    /** Repaints the canvases of all open diagram editors (after a save). */
    public void repaintCanvas() {
        List editors = getDiagrams();
        for (int i = 0; i < editors.size(); i++) {
            ((DiagramEditor) editors.get(i)).repaintCanvas();
        }
    }

    /** Repaints the editor's frame after its title changed. */
    public void updateWindow(DiagramEditor editor) {
        Container c = editor.getContainer();
        if (c != null) {
            c.repaint();
        }
    }

    /**
     * Brings the editor's frame to the front; with select it also becomes the selected frame.
     */
    public void showWindow(DiagramEditor editor, boolean select) {
        Container c = editor.getContainer();
        if (c instanceof JInternalFrame) {
            JInternalFrame f = (JInternalFrame) c;
            if (!f.isVisible()) {
                f.setVisible(true);
            }
            // The frame is deiconified before it is selected; a vetoed change is ignored and the
            // frame is still brought to the front.
            try {
                if (f.isIcon()) {
                    f.setIcon(false);
                }
                if (select && !f.isSelected()) {
                    f.setSelected(true);
                }
            } catch (PropertyVetoException e) {
            }
            f.toFront();
        } else if (c instanceof Window) {
            ((Window) c).toFront();
        }
    }

    // CLOSING PARTS OF A PROJECT

    public void closeAllDiagramEditors() {
        windowManager.closeAllDiagramWindows();
    }

    public void closeOverview() {
        windowManager.closeOverviewWindow();
    }

    public void closeBrowser() {
        windowManager.closeProjectWindow();
    }

    public void closeOutput() {
        // closeLogWindow runs only when a log window exists.
        if (windowManager.getLogWindow() != null) {
            windowManager.closeLogWindow();
        }
    }

    public void closeMessagePane() {
        windowManager.closeMapWindow();
    }

    /** Clears the desktop of frames left over from a closed project. */
    public void resetDocking() {
        // Removes every component of the desktop; the registered diagram list and activeDiagram
        // are left unchanged.
        desktop.removeAll();
        desktop.repaint();
    }
}
