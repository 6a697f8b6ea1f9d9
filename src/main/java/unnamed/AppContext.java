package unnamed;

/**
 * Global static state. The reference fields start null and are assigned by callers, so readers
 * must expect null before that.
 */
public class AppContext {

  ///
  /// fields
  ///

  public static String VERSION = "take ver 1.2.1";

  public static WindowManager currentProject = null;

  public static ProjectManager application = null;

  public static ProjectManager projectManager = null;

  public static ToolbarModeManager mainToolbar = null;

  public static EntityClipboard settingsStore = null;

  public static JudeSettings mainFrame = null;

  public static boolean initialized = false;

  /**
   * While true the mode buttons keep their borders (read-only use of the editors).
   */
  public static boolean locked = false;

  /**
   * Both directories start as the JVM working directory and change independently afterwards.
   */
  private static String userDir = System.getProperty("user.dir");

  public static String currentDir = System.getProperty("user.dir");


  /**
   * Set user dir
   */
  public static void setUserDir(String dir) {
    userDir = dir;
  }


  /**
   * Get user dir
   */
  public static String getUserDir(){
    return userDir;
  }


  /**
   * Set Current dir
   */
  public static void setCurrentDir(String dir) {
    currentDir = dir;
  }


  /**
   * Get Current dir
   */
  public static String getCurrentDir(){
    return currentDir;
  }

  // Accessors of the fields above under the names their callers use.

  public static ProjectManager getApplication() {
    return application;
  }

  public static WindowManager getCurrentProject() {
    return currentProject;
  }

  public static JudeSettings getMainFrame() {
    return mainFrame;
  }

  public static ToolbarModeManager getMainToolbar() {
    return mainToolbar;
  }
}
