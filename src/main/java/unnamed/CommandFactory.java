/*
 * Builds a Command by reflection: the shared package prefix, a dot, the given name and the suffix
 * "Command" form a class name, which is loaded and instantiated through its no-argument
 * constructor. Any failure yields null.
 */
package unnamed;

/**
 * Utility class to dynamically manufacture controller instances.
 */
public class CommandFactory {

    protected static String commandPackage = null;


    /**
     * Writes the static prefix, so it affects every later createCommand call.
     */
    public void setCommandPackage(String pkgName) {
        commandPackage = pkgName;
    }


    public static Command createCommand(String commandName) {
        Command command = null;
        Class cls = null;

        String classname = new String(commandPackage + "."
                                      + commandName + "Command");

        try {
            cls = Class.forName(classname);
            if (cls == null) return null;
            command = (Command)cls.newInstance();
        }
        catch (Exception i) {
        }

        // check actually returned a Command
        if (command == null || !(command instanceof Command)) {
            return null;
        } else {
            return command;
        }
    }

}
