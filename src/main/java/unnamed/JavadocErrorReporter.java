package unnamed;

import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.SourcePosition;

/**
 * Forwards position-free messages to MessagePrinter by severity; overloads with a SourcePosition
 * discard theirs.
 */
public class JavadocErrorReporter implements DocErrorReporter {
    /**
     * Print an error mesasge.
     */
    public void printError(String msg) {
        MessagePrinter.printError(msg);
    }


    /**
     * Messages with a source position are ignored.
     */
    public void printError(SourcePosition pos, String msg) {
    }


    /**
     * Print an NOTICE mesasge.
     */
    public void printNotice(String msg) {
        MessagePrinter.printNotice(msg);
    }


    /**
     * Messages with a source position are ignored.
     */
    public void printNotice(SourcePosition pos, String msg) {
    }


    /**
     * Print an warning mesasge.
     */
    public void printWarning(String msg) {
        MessagePrinter.printWarning(msg);
    }


    /**
     * Messages with a source position are ignored.
     */
    public void printWarning(SourcePosition pos, String msg) {
    }
}
