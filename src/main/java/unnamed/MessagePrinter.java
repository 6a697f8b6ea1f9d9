/*
 * Writes error, warning and plain notice lines to standard error through one shared auto-flushing
 * writer, prefixing errors and warnings.
 */
package unnamed;

import java.io.PrintWriter;

/**
 * Prints the messages of a doc run by severity.
 */
public class MessagePrinter {
    public static PrintWriter out = new PrintWriter(System.err, true);

    private MessagePrinter() {
    }

    public static void printError(String msg) {
        out.println("error: " + msg);
    }

    public static void printWarning(String msg) {
        out.println("warning: " + msg);
    }

    public static void printNotice(String msg) {
        out.println(msg);
    }
}
