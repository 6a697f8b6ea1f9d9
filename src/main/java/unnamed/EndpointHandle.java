package unnamed;

/**
 * Small square handle a node shows on each of its vertices while it is selected. Handles and
 * shadows are generated children: their zOrder is defaultStyle, by which the node finds and
 * removes them again.
 */
public class EndpointHandle extends RectFigure {

    /** zOrder marking the generated children (handles and shadows) of a node */
    public static final int defaultStyle = -2;

    /** side length of a handle */
    private static final double SIZE = 6.0;

    /** index of the vertex this handle sits on */
    public int index;

    public EndpointHandle(double x, double y, int index) {
        super(x, y, SIZE, SIZE);
        this.index = index;
        // Setting zOrder to defaultStyle is what lets the node find this handle again and remove
        // it.
        zOrder = defaultStyle;
    }
}
