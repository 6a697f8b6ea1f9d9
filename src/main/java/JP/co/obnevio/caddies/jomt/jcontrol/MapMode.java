package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Camera;
import unnamed.DiagramCanvas;
import unnamed.DiagramViewPanel;

/**
 * Base class of the modes that operate on a map view.
 */
public class MapMode extends JomtMode {

    protected DiagramViewPanel view;
    protected DiagramCanvas viewport;
    protected Camera scale;

    /**
     * bindView runs before the fields below are assigned, so it must not rely on them.
     */
    public MapMode(DiagramViewPanel view) {
        setDispatcher(view);
        this.view = view;
        viewport = view.getView();
        scale = view.getViewport();
    }
}
