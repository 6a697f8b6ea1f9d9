/*
 * Forwards commands through handleCommand to the EditorManager returned by getInstance() when the
 * object is created.
 */
package unnamed;

public abstract class ControlledComponent {

    protected EditorManager controller =
            EditorManager.getInstance();

    protected void handleCommand(RunnableActionEvent event) {
        controller.onFeatureChanged(event);
    }

}
