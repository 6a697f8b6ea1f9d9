package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.ErrorHandler;
import unnamed.Command;

/**
 * Sets the scale of the active diagram editor back to 1.0D (actual size). The editor disables
 * this action while the scale is already 1.0D.
 */
public class ZoomViewCommand extends Command {

    private static final double ACTUAL_SIZE = 1.0D;

    public ZoomViewCommand() {
        super();
    }

    public void perform() {
        try {
            DiagramEditor de = AppContext.application.getDiagramEditor();
            if (de == null) {
                return;
            }
            // The scale is set directly rather than multiplied, so it works from any current
            // scale.
            de.setZoomScale(ACTUAL_SIZE, true);
            de.repaintCanvas();
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }
}
