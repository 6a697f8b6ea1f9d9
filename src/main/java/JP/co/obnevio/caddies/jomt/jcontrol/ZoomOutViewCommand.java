package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.ErrorHandler;
import unnamed.Command;

/**
 * One zoom step: reduces the scale of the active diagram editor by the factor 0.8D. The editor
 * clamps the result to its limits.
 */
public class ZoomOutViewCommand extends Command {

    /**
     * 0.8 is the inverse of 1.25, so one step out undoes one step in: 1.25 * 0.8 = 1.0.
     */
    private static final double FACTOR = 0.8D;

    public ZoomOutViewCommand() {
        super();
    }

    public void perform() {
        try {
            // If there is no active editor, nothing happens.
            DiagramEditor de = AppContext.application.getDiagramEditor();
            if (de == null) {
                return;
            }
            double scale = de.getCamera().getScale();
            de.setZoomScale(scale * FACTOR, true);
            de.repaintCanvas();
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }
}
