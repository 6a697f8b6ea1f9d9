package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.ErrorHandler;
import unnamed.Command;

/**
 * One zoom step: enlarges the scale of the active diagram editor by the factor 1.25D. The editor
 * clamps the result to its limits.
 */
public class ZoomInViewCommand extends Command {

    /**
     * Example: a scale of 1.0 becomes 1.25, then 1.5625. One zoom-out step brings 1.25 back to
     * 1.0.
     */
    private static final double FACTOR = 1.25D;

    public ZoomInViewCommand() {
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
