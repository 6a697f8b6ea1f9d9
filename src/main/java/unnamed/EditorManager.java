/*
 * Keeps a single lazily created instance that turns feature-change events into background command
 * runs. onFeatureChanged builds a BackgroundTask through createInvocation and starts it. The task
 * runs the event's own target command, or else a command built from the event's command name. Any
 * stored offset is applied as the anchor point, and the event's run type sets the thread mode.
 */
package unnamed;

import java.awt.Point;

public class EditorManager implements FeatureListener {
    private static EditorManager instance; 

    private CommandFactory registry = new CommandFactory();
    
    /**
     * When non-null, applied as the anchor point to every later command until replaced.
     */
    private Point offset = null;

    private EditorManager() {
    }
    
    public static EditorManager getInstance() {
        if(instance == null) 
            instance = new EditorManager();
        
        return instance;
    }
    
    public void register(String cmd) {
        registry.setCommandPackage(cmd);
    }

    public void onFeatureChanged(RunnableActionEvent e) {
        BackgroundTask invocation = createInvocation(e);
        if(invocation == null)
            return;
        invocation.start();
    }
    
    protected BackgroundTask createInvocation(RunnableActionEvent e) {
        Command state = null;
        String name = e.getCommandName();
        state = e.getTarget();

        if(state == null) {
            // Example: "OpenPrjSeq%demo" creates command "OpenPrjSeq" with label "demo"; text
            // after a second '%' is ignored.
            String[] commands = name.split("%");
            state = CommandFactory.createCommand(commands[0]);
            
            // An unknown command name yields no task, and onFeatureChanged then starts nothing.
            if(state == null) return null; 
            
            if(commands.length > 1) {
                state.setLabel(commands[1]);
            } 
        }
        
        if(offset != null) {
            state.setAnchorPoint(offset);
        }
        
        BackgroundTask invocation = new BackgroundTask(state);
        invocation.setListener(e);
        
        // Run type 1 gives thread mode 0 and 2 gives mode 1; any other value keeps the task's
        // default mode.
        switch(e.getRunType()) {
            case 1:
                invocation.setThreadMode(0);
                break;
            case 2:
                invocation.setThreadMode(1);
                break;
        }
        
        return invocation;
    }

    public void setOffset(Point newOffset) {
        offset = newOffset;
    }

}
