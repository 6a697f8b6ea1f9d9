/*
 * Draws a package presentation as five child figures: an unfilled outline that takes picks, a
 * filled header tab, a filled body, and name and stereotype text figures. The constructor and
 * updateFromModel share one cycle. It copies the presentation depth into the sort key, then runs
 * createChildren, which builds each child once, rebinds the stereotype wrapper, and reapplies
 * styles, flags and child sort keys. layoutPresentation then places the children from the
 * presentation's location, width and height. update, the Observer callback, reruns the cycle only
 * while the presentation is valid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

public class PackagePresentationFigure extends FigureBase {
    
    /**
     * Horizontal inset of both text views; their width is w - 2 * padding.
     */
    protected final int padding = 10;
    
    /**
     * Serves as the header tab's height, the vertical offset of the body's top, and the height of
     * each text view.
     */
    protected final double headerHeight = 15;
    
    /**
     * The header tab spans this share of the width; for example, a 200-wide package gets an
     * 80-wide tab.
     */
    protected final double nameWidthRatio = 0.4;
    
    private RectFigure outline;
    
    private RectFigure headerBox;
    
    private RectFigure bodyBox;
    
    private TextFigure nameView;
    
    private TextFigure stereotypeView;
    
    private int lineWidth = 2; // 内部線
    
    private int outlineWidth = 2; // 外枠線
    
    private int fontSize = 7;
    
    private int nameBorderWidth = 2;
    
    public PackagePresentationFigure(UPresentation presentation) {
        // Every child shares this model-plus-presentation wrapper, except the stereotype view,
        // which wraps the stereotype model instead.
        setUserObject(new PresentationWrapper(presentation.getModel(), presentation));
        int de = ((JomtPresentation)presentation).getDepth();
        setSortKey(de);
        setSelectable(false);
        createChildren();
        // createChildren has already run once; this second pass through updateFromModel only
        // refreshes, because every child is non-null by then.
        updateFromModel();
    }
    
    public void updateFromModel() {
        PackagePresentation p = (PackagePresentation)((PresentationWrapper)getUserObject()).getPresentation();
        int de = p.getDepth();
        setSortKey(de);
        createChildren();
        layoutPresentation();
    }
    
    public void update(Observable o, Object arg) {
        PackagePresentation p = (PackagePresentation)((PresentationWrapper)getUserObject()).getPresentation();
        // An invalid presentation makes the notification a no-op, and the children keep their last
        // layout.
        if ( ! p.isValid()) return;
        updateFromModel();
    }
    
    public void layoutChildren() {
        // Child sort keys are set relative to this figure's depth, overriding the fixed keys given
        // in createChildren. For example, depth 5 gives the text views 3, the outline and body 4,
        // and the header 5.
        int de = getSortKey();
        nameView.setSortKey(de - 2);
        stereotypeView.setSortKey(de - 2);
        outline.setSortKey(de - 1);
        bodyBox.setSortKey(de - 1);
        headerBox.setSortKey(de);
    }
    
    public void createChildren() {
        PresentationWrapper wrapper = (PresentationWrapper)getUserObject();
        PackagePresentation presentation = (PackagePresentation)wrapper.getPresentation();
        PackageElement element = (PackageElement)(((PresentationWrapper)getUserObject()).getModel());
        // Each child is created and appended only while its field is null, so repeated calls reuse
        // the same objects and do not register listeners or append children twice.
        if (outline == null) {
            BitSet layerMask = new BitSet();
            layerMask.or(FigureBase.editableBits);
            layerMask.or(FigureBase.visibleBits);
            outline = new RectFigure();
            outline.setLayerMask(layerMask);
            outline.setFilled(false);
            outline.setBorderWidth(0.0F);
            outline.setUserObject(wrapper);
            outline.setSortKey( -1);
            outline.setDashStyle(0);
            // The outline registers itself and this figure as listeners; the header, body and name
            // views are registered on the outline below.
            outline.addListener( (StateListener) outline);
            outline.addListener( (StateListener) this);
            appendChild(outline);
        }
        if (headerBox == null) {
            headerBox = new RectFigure();
            headerBox.setUserObject(wrapper);
            headerBox.setFilled(true);
            headerBox.setSortKey( -1);
            headerBox.setLineStyle(2);
            outline.addListener( (StateListener) headerBox);
            appendChild(headerBox);
        }
        if (bodyBox == null) {
            bodyBox = new RectFigure();
            bodyBox.setUserObject(wrapper);
            bodyBox.setFilled(true);
            bodyBox.setLineStyle(2);
            bodyBox.setSortKey( -2);
            outline.addListener( (StateListener) bodyBox);
            appendChild(bodyBox);
        }
        if (nameView == null) {
            nameView = new TextFigure();
            nameView.setAlignment(1);
            nameView.setUserObject(wrapper);
            nameView.setSortKey( -3);
            nameView.setBorderWidth(0.0F);
            // The name view lies on the highlight and focus layers, so
            // FigureBase.propagateSelection with a mask intersecting them puts it into focus and
            // editing. The stereotype view uses highlight and locked instead.
            BitSet layerMask = new BitSet();
            layerMask.or(FigureBase.highlightBits);
            layerMask.or(FigureBase.focusBits);
            nameView.setLayerMask(layerMask);
            outline.addListener( (StateListener) nameView);
            appendChild(nameView);
        }
        if (stereotypeView == null) {
            stereotypeView = new TextFigure();
            stereotypeView.setBorderWidth(0.0F);
            stereotypeView.setAlignment(1);
            stereotypeView.setSortKey( -3);
            BitSet layerMask = new BitSet();
            layerMask.or(FigureBase.highlightBits);
            layerMask.or(FigureBase.lockedBits);
            stereotypeView.setLayerMask(layerMask);
            appendChild(stereotypeView);
        }
        // The stereotype wrapper is built on the first call. It is replaced whenever the
        // presentation or the element's stereotype object differs by identity, so after a
        // stereotype is added or removed the view wraps the current one, which may be null.
        if (stereotypeView.getUserObject() == null) {
            PresentationWrapper stereotypeWrapper = new PresentationWrapper(
                    element.getStereotype(), presentation);
            stereotypeView.setUserObject(stereotypeWrapper);
        }
        else {
            if ((((PresentationWrapper) stereotypeView.getUserObject())
                    .getPresentation() != presentation) ||
                    (((PresentationWrapper) stereotypeView.getUserObject())
                    .getModel() != element.getStereotype())) {
                PresentationWrapper stereotypeWrapper =
                        new PresentationWrapper(element.getStereotype(),
                                                presentation);
                stereotypeView.setUserObject(stereotypeWrapper);
            }
        }
        // Styles, flags and sort keys are reapplied on every call, so changes such as a new body
        // colour appear on the next update.
        applyStyles();
        applyDisplayFlags();
        layoutChildren();
    }
    
    public void applyStyles() {
        PackagePresentation presentation = (PackagePresentation)((PresentationWrapper)getUserObject()).getPresentation();
        nameView.setLineWidth(nameBorderWidth);
        nameView.setLineMode(nameBorderWidth);
        bodyBox.setFontSize(fontSize);
        // The header and body are both filled with the presentation's body colour.
        bodyBox.setFillColor(presentation.getBodyColor());
        bodyBox.setLineWidth(lineWidth);
        headerBox.setFontSize(fontSize);
        headerBox.setFillColor(presentation.getBodyColor());
        headerBox.setLineWidth(lineWidth);
        // the outline takes the picks and is not drawn; this is its shadow's width, as the model's
        outline.setAlpha(outlineWidth);
        stereotypeView.setLineWidth(nameBorderWidth);
        stereotypeView.setLineMode(nameBorderWidth);
    }
    
    public void applyDisplayFlags() {
        // Flag 8 is applied to this figure only when dirty is set. Nothing here clears it.
        if (dirty) {
			setFlags(8);
        }
        nameView.applyLineStyle(1);
        headerBox.setFlags(2);
        bodyBox.setFlags(2);
        outline.setFlags(1);
        stereotypeView.applyLineStyle(1);
    }
    
    public void layoutPresentation() {
        PackagePresentation presentation = (PackagePresentation)((PresentationWrapper)getUserObject()).getPresentation();
        PackageElement element = (PackageElement)((PresentationWrapper)getUserObject()).getModel();
        // lineCount rises to 1 when a stereotype is shown, which pushes the name view down one row
        // of 19 (17 + 2). For example, with loc.y = 100 the stereotype sits at y 120 and the name
        // at 139; without a stereotype the name sits at 120.
        int lineCount = 0;
        Pnt2d loc = presentation.getLocation();
        double w = presentation.getWidth();
        double h = presentation.getHeight();
        outline.setVisible(true);
        outline.setDrawable(true);
        // The outline covers the whole presentation rectangle and is made selectable, while the
        // figure itself was made non-selectable in the constructor.
        outline.setBounds(loc.x, loc.y, w, h);
        outline.setSelectable(true);
        headerBox.setLocation(loc.x, loc.y);
        // For example, with w = 200 and h = 120, the header is 80 by 15 at loc, and the body is
        // 200 by 105 starting 15 below loc.
        headerBox.setWidth(w * nameWidthRatio);
        headerBox.setHeight(headerHeight);
        bodyBox.setLocation(loc.x, loc.y + headerHeight);
        bodyBox.setWidth(w);
        bodyBox.setHeight(h - headerHeight);
        if (element.getStereotype() != null) {
            stereotypeView.setVisible(true);
            stereotypeView.setText(presentation.getStereotypeString());
            stereotypeView.setLabel(element.getStereotype().getNameString());
            stereotypeView.setFont(presentation.getFont());
            // Text views start padding in from the left edge: x + 10, width w - 20, height
            // headerHeight.
            stereotypeView.setBounds(loc.x + padding,
                                     loc.y + (headerHeight + 5) +
                                     (17 + (double) 2) * lineCount, w -
                                     2 * padding, headerHeight);
            lineCount++;
        }
        else
            stereotypeView.setVisible(false);
        // The displayed text comes from getLabel, while setLabel receives the plain name.
        nameView.setText(presentation.getLabel());
        nameView.setLabel(presentation.getName());
        nameView.setFont(presentation.getFont());
        nameView.setBoundsRect(new Rectangle2d(loc.x + padding,
                loc.y + (headerHeight + 5) +
                (17 + (double) 2) * lineCount, w - 2 * padding, headerHeight));
    }
}
