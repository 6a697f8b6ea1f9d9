/*
 * A JTextField whose every constructor registers the same pair of shared handlers: a focus
 * listener and an action listener, both built with "ModelUpdate". All fields created through this
 * class therefore report to those two objects.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class TextField extends JTextField {

    /**
     * Static, so one instance of each handler serves every field, and the getters return these
     * same objects.
     */
    private static FocusNotifier focusHandler = new FocusNotifier("ModelUpdate");
    private static ActionCommand actionHandler = new ActionCommand("ModelUpdate");

    public TextField() {
        super();
        registerListeners();
    }

    public TextField(String columns) {
        super(columns);
        registerListeners();
    }

    public TextField(int columns) {
        super(columns);
        registerListeners();
    }

    public TextField(String columns, int width) {
        super(columns, width);
        registerListeners();
    }

    public TextField(Document document, String string, int column) {
        super(document, string, column);
        registerListeners();
    }

    private void registerListeners() {
        addFocusListener(focusHandler);
        addActionListener(actionHandler);
    }

    public static ActionCommand getActionHandler() {
        return actionHandler;
    }

    public static FocusNotifier getFocusHandler() {
        return focusHandler;
    }

}
