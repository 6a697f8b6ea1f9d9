package unnamed;

import java.io.PrintWriter;

/**
 * Prints the messages of a doc run by severity and counts the errors and warnings.
 */
public class MessagePrinter {
    public static PrintWriter out = new PrintWriter(System.err, true);
    public static int errorCount = 0;
    public static int warningCount = 0;

    private MessagePrinter() {
    }

    public static void printError(String msg) {
        errorCount++;
        out.println("error: " + msg);
    }

    public static void printWarning(String msg) {
        warningCount++;
        out.println("warning: " + msg);
    }

    public static void printNotice(String msg) {
        out.println(msg);
    }

    /**
     * Clears the counts before a new run.
     */
    public static void reset() {
        errorCount = 0;
        warningCount = 0;
    }
}
