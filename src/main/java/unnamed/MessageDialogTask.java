/*
 * Shows a JOptionPane message dialog later, on the Swing event dispatch thread. showMessage packs
 * the arguments into a Runnable task and queues it with invokeLater, so it returns at once and can
 * be called from any thread. run then shows the dialog.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MessageDialogTask
    implements Runnable {
  private String message;
  private String title;
  private int messageType;
  private Component parent;

  public MessageDialogTask(Component parent, String message, String title, int messageType) {
    this.message = message;
    this.title = title;
    this.messageType = messageType;
    this.parent = parent;
  }

  public void run() {
    JOptionPane.showMessageDialog(parent, message, title, messageType);
  }

  public static void showMessage(Component parent, String message, String title, int messageType) {
    MessageDialogTask task = new MessageDialogTask(parent, message, title, messageType);
    SwingUtilities.invokeLater(task);
  }
}
