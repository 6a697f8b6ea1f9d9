/*
 * Writes diagnostic text to a shared PrintWriter, which is System.err unless setOutput replaces
 * it, and flushes after every printLine. debugEnabled switches several paths: debug and trace
 * print only when it is set. When it is set, reportException throws AssertionFailError; otherwise
 * reportException shows an error dialog and prints a stack trace. The short error and warning
 * methods all go through logAt, which tags each line with the calling method.
 */
package unnamed;

import java.io.PrintWriter;

import javax.swing.JOptionPane;

public class Logger
{
  /**
   * Stream to which debugging messages and other information will be printed
   */
  public static PrintWriter out = new PrintWriter(System.err);
  /**
   * Global switch read on every call; when true, reportException throws instead of showing a
   * dialog.
   */
  public static boolean debugEnabled = false;

  public static void setOutput(PrintWriter option)
  {
    // A null writer is ignored, so this method never sets out to null.
    if (option != null)
      out = option;
  }

  public static void printLine(String message)
  {
    // Flushing on every line makes each message reach the stream at once.
    out.println(message);
    out.flush();
  }

  public static void debug(String message)
  {
    if (debugEnabled)
      printLine(message);
  }
  
  /**
   * With debugging on, the message travels in the thrown error; otherwise the message is not
   * printed, and the dialog and stack trace report the failure instead.
   */
  public static void reportException(String message) throws AssertionFailError
  /**
   * reportException(message)
   * print a stack trace
   */
  {
    if (debugEnabled)
      throw new AssertionFailError(message);
    else
    {
      AssertionFailError e;
      JOptionPane.showMessageDialog(null,
        "Exception occured. Maybe a this tool's bug. \n" +
        "We hope you report this bug. The report's way \n" +
        "is written by BUG REPORT in README file, then \n" +
        "please read it. Thank you.",
        "Alert",
        JOptionPane.ERROR_MESSAGE);
        // The error is created only to capture the current stack, which is printed under the
        // banner; it is never thrown.
        e = new AssertionFailError();

      // no message.
      out.println("----------------------------------------------------------");
      out.println("                      Error Trace                          ");
      out.println("----------------------------------------------------------");
      e.printStackTrace(out);
      out.flush();
    }
  }
  
  public static void reportNotImplemented()
  /**
   * log a message about a not implemented function
   */
  {
    if(debugEnabled)
      printLine("Code not yet implemented: ");
  }

  public static void reportNotImplementedFor(String codeDesc)
  /**
   * log a message about a not implemented function
   */
  {
    // Prints whether or not debugging is on, unlike reportNotImplemented.
    printLine("Code not yet implemented: ");
  }

  public static void reportImpossibleAction() throws AssertionFailError
  /**
   * log a message about a impossible action
   */
  {
    // Goes through reportException, so this throws when debugging is on.
    reportException("impossible action. maybe a bug.");
  }

  public static void reportImpossibleActionFor(String message) throws AssertionFailError
  /**
   * log a message about a impossible action (provided reason)
   */
  {
    reportException("impossible action. " + message);
  }

  // Short log entries. Each line names the calling method, since most callers give no text.

  private static void logAt(String kind, String message)
  {
    // In a fresh Throwable's stack, index 0 is logAt, 1 is the public wrapper and 2 is its caller.
    // For example, error("x") called from Foo.bar prints "error: x at Foo.bar(...)". A stack with
    // two or fewer entries gives "?".
    StackTraceElement[] trace = new Throwable().getStackTrace();
    String where = trace.length > 2 ? trace[2].toString() : "?";
    // A null message adds no text, so error() prints "error: at" followed by the caller.
    printLine(kind + ": " + (message == null ? "" : message + " ") + "at " + where);
  }

  public static void error(String message)
  {
    logAt("error", message);
  }

  public static void error()
  {
    logAt("error", null);
  }

  public static void logError(String message)
  {
    logAt("error", message);
  }

  public static void logError()
  {
    logAt("error", null);
  }

  public static void reportError()
  {
    logAt("error", null);
  }

  public static void warn(String message)
  {
    logAt("warning", message);
  }

  public static void logWarning(String message)
  {
    logAt("warning", message);
  }

  public static void logWarning()
  {
    logAt("warning", null);
  }

  public static void reportUnexpected()
  {
    logAt("error", "unexpected state.");
  }

  public static void logUnexpected()
  {
    logAt("error", "unexpected state.");
  }

  public static void shouldNotReach()
  {
    logAt("error", "unreachable code reached.");
  }

  public static void reportUnreachable()
  {
    logAt("error", "unreachable code reached.");
  }

  public static void logInvalidValue()
  {
    logAt("error", "invalid value.");
  }

  public static void logInvalidHandle()
  {
    logAt("error", "invalid handle.");
  }

  public static void logRootNode()
  {
    logAt("warning", "root node reached.");
  }

  public static void logNullStereotypes()
  {
    logAt("warning", "stereotypes are null.");
  }

  public static void trace()
  {
    // Trace lines only name the caller, and they appear only while debugging is on.
    if (debugEnabled)
      logAt("trace", null);
  }
}
