/*
 * Draws a stub state from a StubStatePresentation as three child figures. An outline rectangle
 * covers the presentation's box, a filled inner strip 3 units tall runs along its top, and a text
 * figure holds the label centred on the box. The constructor wraps the presentation, builds the
 * children once and lays them out, and update repeats the layout whenever the presentation reports
 * itself valid. Child depths are kept one and two below the view's own depth, which refreshLayout
 * copies from the presentation before placing anything.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.StubStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

/**
 * スタブ状態ビュー
 *
 */
public class StubStateView extends FigureBase
{
    private RectFigure outline;
    
    private RectFigure inner;
    
    private TextFigure labelText;
    
    /**
     * Palette index used for the inner strip's colour and border; fillIndex below feeds the fills
     * of the label and the outline.
     */
    private int borderIndex = 2;
    
    private int fillIndex = 2;

    private int textSize = 7;
    
    private int labelGap = 2;
    
    public StubStateView(UPresentation p)
    {
        setPresentation(new PresentationWrapper(p.getModel(), p));
        createChildren();
        refreshLayout();
    }
    
    public void update(Observable ob, Object arg)
    {
        // An invalid presentation leaves the figures as they were.
        if (!((StubStatePresentation)getWrapper().getPresentation()).isValid())
            return;
        refreshLayout();
    }
    
    public void refreshLayout()
    {
        // The depth is set first because updateDepths reads it back through getDepth.
        setDepth(((StubStatePresentation)getWrapper().getPresentation()).getDepth());
        updateDepths();
        layoutLabel();
    }
    
    public void updateDepths()
    {
        int depth = getDepth();
        // This replaces the label depth set in createChildren, so after construction both inner
        // and label sit two below the view.
        outline.setDepth(depth - 1);
        inner.setDepth(depth - 2);
        labelText.setDepth(depth - 2);
    }
    
    private void createChildren()
    {
        PresentationWrapper wrapper = getWrapper();
        StubStatePresentation pres = (StubStatePresentation)wrapper.getPresentation();
        Pnt2d pos = pres.getLocation();
        int depth = pres.getDepth();
        // Each child is created only when missing, and outline has to exist first because inner
        // registers as a listener on it.
        if (outline == null)
        {
            outline = new RectFigure();
            BitSet flg = new BitSet();
            flg.or(editableBits);
            flg.or(visibleBits);
            outline.setFlags(flg);
            outline.setPresentation(wrapper);
            outline.setOffset(0.0F);
            outline.setDepth(depth - 1);
            // outline notifies itself and this view of state changes, and inner is added below as
            // a third listener.
            outline.addStateListener(outline);
            outline.addStateListener(this);
            attachFigure(outline, true);
        }
        if (inner == null)
        {
            inner = new RectFigure(pos.x, pos.y, pres.getWidth(), pres.getHeight());
            inner.setPresentation(wrapper);
            inner.setFilled(true);
            inner.setDepth(depth - 2);
            inner.setLineType(2);
            outline.addStateListener(inner);
            addFigure(inner);
        }
        if (labelText == null)
        {
            labelText = new TextFigure(wrapper);
            addFigure(labelText);
            labelText.setDepth(depth - 1);
            labelText.setVerticalAlign(1);
            labelText.setMargin(0.0F);
            BitSet flg = new BitSet();
            flg.or(highlightBits);
            flg.or(focusBits);
            flg.or(lockedBits);
            labelText.setFlags(flg);
        }
        // Both calls need all three children, so they run after creation.
        applyStyle();
        applyDefaults();
    }
    
    public void applyStyle()
    {
        labelText.setGap(labelGap);
        labelText.setFillIndex(fillIndex);
        inner.setTextSize(textSize);
        inner.setColor(PALETTE[borderIndex]);
        inner.setBorderIndex(borderIndex);
        outline.setFillIndex(fillIndex);
    }
    
    public void applyDefaults()
    {
        if (highlighted)
            setFlags(8);
        labelText.setHorizontalAlign(1);
        inner.setLineWidth(2);
        outline.setLineWidth(1);
    }
    
    public void layoutLabel()
    {
        StubStatePresentation pres = (StubStatePresentation)getWrapper().getPresentation();
        Pnt2d pos = pres.getLocation();
        double xx = pres.getWidth();
        double yy = pres.getHeight();
        inner.setLocation(pos.x, pos.y);
        inner.setWidth(xx);
        // The strip is always 3 high whatever the presentation's height, while the outline below
        // takes the full height.
        inner.setHeight(3D);
        applyStyle();
        
        double dx = UIUtil.stringWidth(pres.getFont(), pres.getLabel());
        // The label is centred horizontally: with pos.x 100, width 60 and text width 20, x = 100 +
        // 30 - 10 = 120.
        labelText.setPosition(pos.x + xx / 2D - dx / 2D, pos.y + yy + 10D);
        labelText.setText(pres.getLabel());
        labelText.setText(pres.getLabel());
        labelText.setFont(pres.getFont());
        
        double lx = pos.x + xx / 2D - dx / 2D;
        // setBounds then places the label box below the top by the strip's height plus 3, 15 high,
        // reusing the centred x.
        double ly = pos.y + inner.getHeight() + 3D;
        labelText.setBounds(lx, ly, dx, 15D);
        
        outline.setLocation(pos.x, pos.y);
        outline.setWidth(xx);
        outline.setHeight(yy);
    }
}
