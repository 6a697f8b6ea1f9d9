package unnamed;

import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * Reports the errors of a doc run by message key; a key with no text of its own is printed as
 * it is.
 */
public class ErrorLog {
    /**
     * Texts are MessageFormat patterns, and {0} takes the argument.
     */
    public static Hashtable messages = new Hashtable();

    static {
        messages.put("main.cant.read", "cannot read {0}");
        messages.put("main.doclet_class_not_found", "cannot find doclet class {0}");
        messages.put("main.doclet_method_not_found", "doclet method {0} not found");
        messages.put("main.exception_thrown", "doclet method {0} has thrown an exception");
        messages.put("main.invalid_flag", "invalid flag: {0}");
        messages.put("main.requires_argument", "option {0} requires an argument");
    }

    private ErrorLog() {
    }

    public static void error(String key) {
        MessagePrinter.printError(getText(key, new Object[0]));
    }

    public static void error(String key, String arg) {
        MessagePrinter.printError(getText(key, new Object[] { arg }));
    }

    /**
     * An unknown key is returned as it is and its arguments are dropped.
     * error("main.invalid_flag", "-x") prints "invalid flag: -x".
     */
    public static String getText(String key, Object[] args) {
        String text = (String) messages.get(key);
        if (text == null) {
            return key;
        }
        return MessageFormat.format(text, args);
    }
}
