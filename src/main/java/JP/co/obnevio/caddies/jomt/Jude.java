/*
 * Starts the desktop application. main builds a Jude and runs start, which loads bundles and
 * settings, picks the look and feel, shows an optional splash, opens the log, publishes manager
 * singletons through AppContext static fields and builds the main window. It then restores
 * directories and recent files, opens a file named on the command line by dispatching an OpenPrj
 * command, and finally hides the splash. The order of these steps matters: later steps read
 * AppContext.mainFrame, the splash needs resourceBundle, and recent-file loading uses
 * AppContext.application.
 */
package JP.co.obnevio.caddies.jomt;

import JP.co.obnevio.caddies.jomt.jcontrol.OpenPrjCommand;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import unnamed.RunnableActionEvent;
import unnamed.AppContext;
import unnamed.ControlledComponent;
import unnamed.UIUtil;
import unnamed.ErrorHandler;
import unnamed.ExitTrappingSecurityManager;
import unnamed.JudeMetalTheme;
import unnamed.JudeSettings;
import unnamed.EntityClipboard;
import unnamed.Logger;
import unnamed.MainWindow;
import unnamed.ProjectManager;
import unnamed.ProjectSettings;
import unnamed.ToolbarModeManager;
import unnamed.WindowManager;

public class Jude extends ControlledComponent
{
    /**
     * The splash window and label exist only between initSplash and hideSplash, and they stay null
     * when the bundle does not turn the splash on.
     */
    private JWindow splashWindow;
    private JLabel splashLabel;
    private ResourceBundle resourceBundle;

	public Jude()
	{
        splashWindow = null;
        splashLabel = null;
	}

	public static void main(String[] args)
	{
		new Jude().start(args);
	}

	public void start(String args[])
	{
		ProjectSettings.initBundles();
		AppContext.mainFrame = new JudeSettings();
		AppContext.mainFrame.setBundle(ProjectSettings.getJudeBundle());
        // This must be set before initSplash, which reads the splash keys from this bundle.
        resourceBundle = ProjectSettings.getJudeBundle();

		// The look and feel is set before any window is built, so the splash and main window are
		// created with the chosen one.
		initLookAndFeel();
        initSplash();
        showSplash();

		// Debug logging is on only when some argument is exactly -Debug.
		writeLog(hasDebugFlag(args));

		AppContext.settingsStore = new EntityClipboard();
		ProjectManager app = ProjectManager.getInstance();
		WindowManager wman = WindowManager.getInstance();
        ErrorHandler projectMan = ErrorHandler.getInstance();
		ToolbarModeManager tman = ToolbarModeManager.getInstance();
		// These AppContext fields must be filled before loadRecentFiles runs, because it calls
		// setMaxRecentFiles on AppContext.application.
		AppContext.currentProject = wman;
		AppContext.application = app;
		AppContext.projectManager = app;
		AppContext.mainToolbar = tman;
        System.setSecurityManager( ExitTrappingSecurityManager.getInstance() );

		MainWindow window = new MainWindow();
		wman.setMainWindow(window);
		window.setProjectManager(app);
		window.attachProjectManager(app);
		window.setWindowManager(wman);
		ErrorHandler.setOwner(window.getOwner());

		// Registers the package that OpenPrjCommand is imported from with the inherited
		// controller. This happens before the command-line file is dispatched through
		// handleCommand.
		controller.register("JP.co.obnevio.caddies.jomt.jcontrol");

		applyDirectories();
		List recentFiles = loadRecentFiles();
		// Entries are added from last to first, so stored a, b, c are added as c, b, a.
		for(int i = recentFiles.size() - 1; i >= 0; i--) {
			AppContext.application.addRecentFile((String)recentFiles.get(i));
		}

        openCommandLineFile(args);
        hideSplash();
	}

	private void applyDirectories()
	{
		// A missing property leaves the AppContext directory as it was.
		String userDir = AppContext.mainFrame.getProperty("ui.workdir");
		if(userDir != null)
			AppContext.setUserDir(userDir);
		String currentDir = AppContext.mainFrame.getProperty("ui.javadir");
		if(currentDir != null)
			AppContext.setCurrentDir(currentDir);
	}




	private void initLookAndFeel()
	{
		// The theme is set unconditionally, but it only has an effect while Metal is the active
		// look and feel.
		MetalLookAndFeel.setCurrentTheme(new JudeMetalTheme());
		String laf = AppContext.mainFrame.getSetting("ui.look_and_feel");
		if(laf != null)
		{
			// Nothing is reloaded when the stored class name already matches the active look and
			// feel. A name that fails to load falls back to the platform look and feel.
			if(!laf.equals(UIManager.getLookAndFeel().getClass().getName()))
			{
				try
				{
					UIManager.setLookAndFeel(laf);
				}
				catch(Exception e)
				{
					useSystemLookAndFeel();
				}
			}
		} else
		{
			useSystemLookAndFeel();
		}
	}

	private void useSystemLookAndFeel()
	{
		String systemLaf = UIManager.getSystemLookAndFeelClassName();
		try
		{
			UIManager.setLookAndFeel(systemLaf); 
		}
		catch (Exception e) {}
		// A failure to set the platform look and feel is ignored. The getName() value of whichever
		// look and feel is active afterwards is then saved as the setting.
		AppContext.mainFrame.setSetting("ui.look_and_feel", UIManager.getLookAndFeel().getName());
	}


	private void writeLog(boolean debugMode)
	{
		Logger.debugEnabled = debugMode;
		// jude.log goes in the working directory, and Logger and ErrorHandler share one writer.
		// If the file cannot be opened, the error is ignored and the header still goes to Logger's
		// existing output.
		try
		{
			String path = System.getProperty("user.dir");
			FileWriter w = new FileWriter((new StringBuffer(String.valueOf(path))).append(File.separator).append("jude.log").toString());
			PrintWriter pw = new PrintWriter(w);
			Logger.setOutput(pw);
			ErrorHandler p = ErrorHandler.getInstance();
			p.setOutput(pw);
		}	catch(IOException e) {}
		// The header lists the application version, Java version and vendor, OS name and version,
		// and class path between two rule lines.
		String nl = System.getProperty("line.separator");
		StringBuffer buf = new StringBuffer();
		buf.append("===========================================================");
		buf.append(nl);
		buf.append("jude.log");
		buf.append(nl);
		buf.append("ver: ");
		buf.append(AppContext.VERSION);
		buf.append(nl);
		buf.append("java ver: ");
		buf.append(System.getProperty("java.version"));
		buf.append(nl);
		buf.append("java vendor: ");
		buf.append(System.getProperty("java.vendor"));
		buf.append(nl);
		buf.append("os name: ");
		buf.append(System.getProperty("os.name"));
		buf.append(nl);
		buf.append("os ver: ");
		buf.append(System.getProperty("os.version"));
		buf.append(nl);
		buf.append("java class path: ");
		buf.append(System.getProperty("java.class.path"));
		buf.append(nl);
		buf.append("===========================================================");
		buf.append(nl);
		Logger.printLine(buf.toString());
	}

    private void openCommandLineFile(String[] args)
    {
        if(args.length == 0)
        {
            return;
        }

        // Only the first argument with a listed suffix is opened, since the method returns after
        // dispatching it. Suffixes are matched case-sensitively, so X.JUD is ignored.
        for (int i = 0; i < args.length; i++) {
            if ((args[i].endsWith(".jud")) || 
                (args[i].endsWith(".jude")) || 
                (args[i].endsWith(".mdl")) ||
                (args[i].endsWith(".red")) ||
                (args[i].endsWith(".ptl")) ||
                (args[i].endsWith(".cat"))) {
                File file = new File(args[i]);
                try {
                    // Only .jud paths are made canonical. If that fails, the argument is skipped
                    // and the scan moves on to the next one; other suffixes are passed as given.
                    if (args[i].endsWith(".jud")) {
                        String toCanonicalPath = file.getCanonicalPath();
                        file = new File(toCanonicalPath);
                    }
                } catch (IOException e) {
                    continue;
                }
                // The open runs through the inherited handleCommand, as an OpenPrj action event
                // that carries this command.
                OpenPrjCommand command = new OpenPrjCommand();
                command.setFile(file);
                RunnableActionEvent info =
                    new RunnableActionEvent(this, 0, "OpenPrj",
                                   command, 0, 2);
                handleCommand(info);
                return;
            }
        }
    }

    private boolean hasDebugFlag( String args[] )
    {
        // Matches -Debug exactly and case-sensitively, at any position in the arguments.
        for(int i = 0; i < args.length; i++){
            if(args[i].equals("-Debug"))
            {
        		return true;
            }
        }
        return false;
    }

	public void initSplash()
    {
        // No splash is built once AppContext.initialized is set.
        if(AppContext.initialized)
        {
            return;
        }
        
        String imgPath = null;
        if(resourceBundle != null){
            try {
                // The splash appears only if the bundle's SplashLogo is on, in any letter case,
                // and SplashLogoFile names the image. A missing key in either lookup means no
                // splash.
                String s = resourceBundle.getString("SplashLogo");
                if(s.compareToIgnoreCase("on") == 0)
                {
                    imgPath = resourceBundle.getString("SplashLogoFile");
                }
            } catch(MissingResourceException e) {}
        }
        if(imgPath == null)
        {
            return;
        }
        splashLabel = new JLabel(UIUtil.loadIcon(imgPath));
        splashLabel.setBackground(Color.white);
        splashWindow = new JWindow();
        splashWindow.getContentPane().add(splashLabel);
        splashWindow.pack();
        // The window is centred after pack, so its final size is known when it is positioned.
        UIUtil.centerWindow(splashWindow);
    }

    public void showSplash()
    {
        if(splashWindow != null)
            splashWindow.show();
    }

	public void hideSplash()
	{
		if(splashWindow == null)
		{
			return;
		}
		try
		{
			// Waits half a second before hiding, which adds that delay to the end of startup
			// whenever a splash exists. An interruption just cuts the wait short.
			Thread.sleep(500L);
		}
		catch(InterruptedException e) { }
		splashWindow.setVisible(false);
		// Clearing the fields turns later showSplash and hideSplash calls into no-ops.
		splashWindow = null;
		splashLabel = null;
	}

    private List loadRecentFiles()
    {
        // The slot count read here also becomes the recent-file limit. Keys jude.recentfile0 up to
        // jude.recentfile(num-1) are read, so num 3 reads jude.recentfile0, 1 and 2. Absent or
        // empty entries are skipped, so the list can be shorter than num, and a num of 0 or less
        // gives an empty list.
        int num = AppContext.mainFrame.getResourceInt("jude.recentfilenum");
        AppContext.application.setMaxRecentFiles(num);
        List filenames = new ArrayList();
        for(int i = 0; i < num; i++) {
            String key = (new StringBuilder()).append("jude.recentfile").append(i).toString();
            String filename = AppContext.mainFrame.getStringProperty(key);
            if(filename != null && !filename.equals(""))
                filenames.add(filename);
        }

        return filenames;
    }

}
