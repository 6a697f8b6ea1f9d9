/*
 * Keeps the application's list of open projects, the current project and a list of recent file
 * paths, and reports changes to property change listeners. One lazily created instance holds all
 * of this state. Adding a project makes it current and may flip the loaded flag, and removing one
 * clears the current project. The change support is created on the first listener registration, so
 * changes fired earlier reach no one. The window accessors forward to the WindowManager singleton.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProjectManager {
    private static ProjectManager instance;
    private Project project;
    private boolean loaded;
    /**
     * Open projects in the order they were added; hasProjects and the loaded flag follow from its
     * size.
     */
    public List projects = new ArrayList();
    private PropertyChangeSupport changeSupport;
    /**
     * The most recent file comes first, and the list is capped at maxRecentFiles.
     */
    private Vector recentFiles;

    private ProjectManager() {
        loaded = false;
        recentFiles = new Vector();
    }

    public void setMaxRecentFiles(int max) {
        maxRecentFiles = max;
    }

    /**
     * A file already at the front changes nothing. Otherwise each equal entry is removed, the file
     * goes to the front and, past the cap, the one entry at index maxRecentFiles is dropped; with
     * cap 3 and [a, b, c], adding c gives [c, a, b] and adding d gives [d, a, b].
     */
    public void addRecentFile(String file) {
        if (!recentFiles.isEmpty() && recentFiles.get(0).equals(file)) {
            return;
        }

        // The copy is the old value of the event, and listeners are told only when it differs from
        // the new list.
        Vector oldFiles = (Vector) recentFiles.clone();
        for (Iterator itor = oldFiles.iterator(); itor.hasNext();) {
            String path = (String) itor.next();
            if (path.equals(file)) {
                recentFiles.remove(path);            
            }            
        }
        recentFiles.insertElementAt(file, 0);
        if (recentFiles.size() > maxRecentFiles) {
            recentFiles.remove(maxRecentFiles);
        }

        fireChange("recentFileName", oldFiles, recentFiles);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List getRecentFiles() {
        return recentFiles;
    }

    /**
     * Zero until setMaxRecentFiles is called.
     */
    private int maxRecentFiles;

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static ProjectManager getInstance() {
        if (instance == null) {
            instance = new ProjectManager();
        }
        return instance;
    }

    public Project getProject() {
        return project;
    }

    public void addProject(Project p) {
        projects.add(p);
        project = p;
        setLoaded(hasProjects());
    }

    /**
     * Clears the current project even when a different project was removed; listeners of the
     * loaded change run while getProject still returns the previous project.
     */
    public void removeProject(Project p) {
        projects.remove(p);
        setLoaded(hasProjects());
        project = null;
    }

    /**
     * Fires isLoadedPrj only on an actual change.
     */
    protected void setLoaded(boolean loaded) {
        if (loaded == this.loaded) {
            return;
        }
        boolean oldLoaded = this.loaded;
        this.loaded = loaded;
        fireBooleanChange("isLoadedPrj", oldLoaded, loaded);
    }

    public boolean hasProjects() {
        return (projects.size() > 0) ? true : false;
    }

    /**
     * Does nothing before the first listener is added.
     */
    protected void fireChange(String key, Object oldO, Object newO) {
        if (changeSupport != null) {
            changeSupport.firePropertyChange(key, oldO, newO);
        }
    }

    public void fireBooleanChange(String key, boolean oldF, boolean newF) {
        if ((changeSupport != null) && (oldF != newF)) {
            changeSupport.firePropertyChange(key, Boolean.valueOf(oldF), Boolean.valueOf(newF));
        }
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(l);
    }

    // Other names the callers use for the current project.

    public Project getCurrentProject() {
        return project;
    }

    public Project getActiveProject() {
        return project;
    }

    public Project getProjectManager() {
        return project;
    }

    public Project getProjectState() {
        return project;
    }

    public Project projectManager() {
        return project;
    }

    /**
     * Registers the project (once) and makes it the current one.
     */
    public void setProject(Project p) {
        // A project already in the list only becomes current and leaves the loaded flag alone.
        if (!projects.contains(p)) {
            addProject(p);
        } else {
            project = p;
        }
    }

    public void setCurrentProject(Project p) {
        setProject(p);
    }

    /**
     * Closes the project: it leaves the list of open projects.
     */
    public void closeProject(Project p) {
        removeProject(p);
    }

    public List getRecentProjects() {
        return getRecentFiles();
    }

    // The windows of the application, held by the WindowManager.

    public MainWindow getMainWindow() {
        return WindowManager.getInstance().getMainWindow();
    }

    public MainWindow getFrameHolder() {
        return getMainWindow();
    }

    public ProjectBrowser getProjectBrowser() {
        return WindowManager.getInstance().getProjectTreeWindow();
    }

    public DiagramEditor getDiagramEditor() {
        return WindowManager.getInstance().getActiveDiagramWindow();
    }

    /**
     * Shows the document name in the title of the main window.
     */
    public void setProjectName(String name) {
        // Does nothing while the window manager has no main window.
        MainWindow window = getMainWindow();
        if (window != null) {
            window.updateTitle(name);
        }
    }

    public void updateTitle(String name) {
        setProjectName(name);
    }

    public Project getProjectContext() {
        return project;
    }
}
