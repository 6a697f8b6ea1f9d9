/*
 * Draws a communication message as a shape figure plus a text figure for its name label, both
 * wrapping the message presentation. The constructor wraps model and presentation, builds both
 * children in initPresentation, then calls refresh. refresh copies depth from the presentation,
 * places the children's depths around the sort key, resets the shape's points and rebuilds the
 * label. update from the observed presentation refreshes only while the presentation is valid.
 * setActive forwards to both children, setFilled only to the shape.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;

import java.util.BitSet;
import java.util.Observable;

/**
 * Figure which draws a message presentation and its name label
 */
public class MessageFigure extends FigureBase {

    /**
     * drawer for the message shape
     */
    protected ShapeFig drawer;
    /**
     * drawer for name TextFigure
     */
    protected TextFigure nameDrawer;

    /**
     * default depth
     */
    protected final int defaultDepth = 10;


    /**
     * Constructor
     * @param msgPres
     */
    public MessageFigure(MessagePresentation msgPres) {
        // store the presentation and the model object as our wrapped object
        setWrapper(new PresentationWrapper(msgPres.getModel(), msgPres));

        setDepth(msgPres.getDepth());

        // Must run before refresh, which reads the wrapper through drawer and would fail while
        // drawer is null.
        initPresentation();

        refresh();
    }

    /**
     * initialize presentation
     */
    public void initPresentation() {
        PresentationWrapper presWrapper = getWrapper();
        MessagePresentation msgPres = (MessagePresentation) presWrapper.getPresentation();
        // The model must have a non-null action, because actionTypeOf dereferences it.
        CommunicationMessage model = (CommunicationMessage) presWrapper.getModel();
        //set drawer
        drawer = new ShapeFig();
        // The line and its arrow head are drawn in black (palette index 2); index 0 is the
        // background.
        drawer.setLineColor(2);
        // the shape depends on the action type
        if (actionTypeOf(model) == 2) {
            drawer.setShape(2);
        } else {
            drawer.setShape(0);
        }
        // Style slot 1 holds this value only until the first refresh, where updateOuterPoints sets
        // it from the action's asynchronous flag.
        drawer.setStyle(1, 2);
        drawer.setStyle(0, 0);
        drawer.setBorderWidth(5);
        // The shape shares the figure's own wrapper, so reads through drawer.getWrapper() and
        // getWrapper() see the same presentation.
        drawer.setWrapper(presWrapper);
        // The shape is made editable and visible, while the label below gets highlight, focus and
        // locked bits instead.
        BitSet flags = new BitSet();
        flags.or(FigureBase.editableBits);
        flags.or(FigureBase.visibleBits);
        drawer.setFlags(flags);

        addFigure(drawer);
        // The shape is registered as a listener of itself and of this figure.
        drawer.addListener(drawer);
        drawer.addListener(this);

        //set nameDrawer
        BitSet flags1 = new BitSet();
        flags1.or(FigureBase.highlightBits);
        flags1.or(FigureBase.focusBits);
        flags1.or(FigureBase.lockedBits);

        nameDrawer = new TextFigure();
        // The label wraps the name presentation; updateNameLabel replaces this wrapper if the
        // message later holds a different name presentation object.
        PresentationWrapper tmpWrapper = new PresentationWrapper(msgPres.getModel(), msgPres.getNamePresentation());
        nameDrawer.setWrapper(tmpWrapper);
        nameDrawer.setFlags(flags1);
        nameDrawer.setRotation(0.0F);
        addFigure(nameDrawer);


        //apply visibility for each figures
        configureLayers();
        applyVisibility();
    }

    /**
     * configure ordering of layers
     */
    public void configureLayers() {
        nameDrawer.setTextAlign(2);
        nameDrawer.setTextMargin(2);
        drawer.setLayer(7);

        drawer.setSpacing(2);
        drawer.setOffset(2);
        drawer.setMargin(2);
    }

    /**
     * change visible of figures
     */
    public void applyVisibility() {
        if (dirty) {
            setEditMode(8);
        }

        drawer.setAlignment(3);
        nameDrawer.setFontStyle(1);
    }

    /**
     * update depth
     */
    public void updateDepth() {
        // Places the label two depth steps past the shape: for a sort key of 10, the shape gets 9
        // and the label 11.
        int base = getSortKey();
        drawer.setDepth(base - 1);
        nameDrawer.setDepth(base + 1);
    }

    /**
     * refresh
     */
    public void refresh() {
        PresentationWrapper presWrapper = drawer.getWrapper();
        MessagePresentation msgPres = (MessagePresentation) presWrapper.getPresentation();
        // Depth is copied again on every refresh, so the children follow the presentation's
        // current depth.
        setDepth(msgPres.getDepth());

        updateDepth();

        updateOuterPoints();
        updateNameLabel();
    }

    /**
     * update
     * @param theObservable
     * @param theConcept
     */
    public void update(Observable theObservable, Object theConcept) {
        PresentationWrapper presWrapper = getWrapper();
        // An invalid presentation is ignored and the figure keeps its last drawn state.
        if (!presWrapper.getPresentation().isValid()) {
            return;
        }
        refresh();
    }

    /**
     * update locations from the wrapped presentation
     */
    public void updateOuterPoints() {
        PresentationWrapper presWrapper = drawer.getWrapper();
        MessagePresentation msgPres = (MessagePresentation) presWrapper.getPresentation();

        if (msgPres.getMessage().getAction().isAsynchronous()) {
            drawer.setStyle(1, 1);
        } else {
            drawer.setStyle(1, 2);
        }

        // Outer points are preferred and all points are the fallback; if both are null, the shape
        // keeps its previous points.
        Pnt2d[] outers = msgPres.getOuterPoints();
        //use all points when outers are null
        if (outers == null) {
            outers = msgPres.getAllPoints();
        }
        if (outers != null) {
            drawer.resetPoints(outers);
        }

    }

    /**
     * update name label
     */
    protected void updateNameLabel() {
        PresentationWrapper presWrapper = getWrapper();
        MessagePresentation msgPres = (MessagePresentation) presWrapper.getPresentation();
        CommunicationMessage model = (CommunicationMessage) presWrapper.getModel();
        LabelPresentation namePres = msgPres.getNamePresentation();

        PresentationWrapper tmpWrapper = nameDrawer.getWrapper();
        // Identity comparison; when the name presentation changed, a new wrapper keeps the same
        // model with the new presentation.
        if (tmpWrapper.getPresentation() != namePres) {
            tmpWrapper = new PresentationWrapper(nameDrawer.getWrapper().getModel(), namePres);
            nameDrawer.setWrapper(tmpWrapper);
        }

        Action action = model.getAction();
        Guard guard = model.getGuard();

        // The label is hidden when the name presentation is missing, hidden or has an empty label.
        // The action is dereferenced only after this check.
        if (namePres == null || !namePres.getVisibility() || namePres.getLabel().equals("")) {
            nameDrawer.setTextVisible(false);
            return;
        }

        nameDrawer.setTextVisible(true);
        nameDrawer.setText(namePres.getLabel());

        String label = null;

        if (guard != null && !guard.getNameString().equals("")) {
            // A guard with a non-empty name prefixes the action name, so guard "x>0" with action
            // "send" gives "[x>0] send".
            label = new StringBuffer().append("[").append(guard.getNameString()).append("] ").append(action.getNameString()).toString();
            nameDrawer.setLabel(label);
        } else
        {
            nameDrawer.setLabel(action.getNameString());
        }

        nameDrawer.setTextVisible(true);
        nameDrawer.setActive(true);
        nameDrawer.setFont(namePres.getFont());

        // Bounds come from the name presentation's rectangle on each refresh, not from the text
        // size.
        nameDrawer.setBoundsRect(namePres.getRect());
    }

    /**
     * set active
     * @param theValue
     */
    public void setActive(boolean theValue) {
        // The figure's own state is set first, then both children get the same value.
        super.setActive(theValue);

        drawer.setActive(theValue);
        nameDrawer.setActive(theValue);
    }

    /**
     * set filled
     * @param theValue
     */
    public void setFilled(boolean theValue) {
        drawer.setFilled(theValue);
    }

    /**
     * get action type
     * @param message
     * @return int
     */
    public int actionTypeOf(final CommunicationMessage message) {
        Action action = message.getAction();
        // Throws if the message has no action; no null check is made here.
        return action.getActionType();
    }
}
