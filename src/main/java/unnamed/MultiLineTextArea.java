/*
 * A JTextArea in which every constructor attaches the one FocusNotifier shared by all instances,
 * so focus changes in any of these areas reach the same "ModelUpdate" listener.
 */
package unnamed;

import javax.swing.JTextArea;
import javax.swing.text.Document;

public class MultiLineTextArea extends JTextArea {


  /**
   * Being static, one listener object serves every text area; getUpdateListener lets other code
   * reach that shared instance.
   */
  private static FocusNotifier updateListener =
      new FocusNotifier("ModelUpdate");



  public MultiLineTextArea() {
    initListeners();
  } // -- MultiLineTextArea --//

  public MultiLineTextArea(String text) {
    super(text);
    initListeners();
  } // -- MultiLineTextArea --//

  public MultiLineTextArea(int rows, int columns) {
    super(rows, columns);
    initListeners();
  } // -- MultiLineTextArea --//

  public MultiLineTextArea(String text, int rows, int columns) {
    super(text, rows, columns);
    initListeners();
  } // -- MultiLineTextArea --//

  public MultiLineTextArea(Document doc) {
    super(doc);
    initListeners();
  } // -- MultiLineTextArea --//

  public MultiLineTextArea(Document doc, String text, int rows, int columns) {
    super(doc, text, rows, columns);
    initListeners();
  } // -- MultiLineTextArea --//

  private void initListeners() {
    addFocusListener(updateListener);
  } // -- initListeners --//


  public static FocusNotifier getUpdateListener() {
    return updateListener;
  } // -- getUpdateListener --//


} // -- MultiLineTextArea --//
