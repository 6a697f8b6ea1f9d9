/*
 * Base for diagram nodes that draw either a set of shapes or lines of text at a position, with
 * colours picked by index from the drawing context's palette. Painting applies the node's painters
 * around everything. It first draws the children before the index findInsertIndex returns for the
 * node's sortKey, then the node itself, then the remaining children. Hit testing uses the same
 * painters and checks shapes, then text bounds, then drawable children. Flag bits make
 * updateShadow append a shadow copy and vertex handles as children, and children marked with
 * EndpointHandle.defaultStyle as zOrder are rebuilt when the node moves. Subclasses supply parts,
 * text, vertices and stroke by overriding the hooks that return 0 or null here.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;


public abstract class PresentationNode
        extends DiagramElement {

    /**
     * Defaults to palette index 0 for outline, fill, handles and shadow, an outline width of 1, a
     * shade factor of 1 and a shadow line width of 0.5.
     */
    public PresentationNode() {
        x = 0.0D;
        y = 0.0D;
        outlineColorIndex = 0;
        fillColorIndex = 0;
        shadeA = 1.0F;
        lineWidth = 1.0F;
        handleStyle = 0;
        handlesEnabled = false;
        strokeWidth = 0;
        alpha = 0.5F;
        hitFill = false;
        cachedBounds = null;
        enabled = true;
    }

    public void setPosition(Pnt2d p) {
        setPosition(p.x, p.y);
    }

    /**
     * Moving the node also regenerates the marked children, so they follow the new position.
     */
    public void setPosition(double dx, double dy) {
        x = dx;
        y = dy;
        refreshDefaultChildren();
    }

    /**
     * If at least one child is marked with zOrder equal to EndpointHandle.defaultStyle, rebuilds
     * the marked children once: it drops them and then appends fresh ones from the current
     * position, flags and vertices. With no marked child nothing changes, even when flags are set.
     */
    public void refreshDefaultChildren() {
        int n = children.size();
        for(int i = 0; i < n; i++) {
            DiagramElement child = (DiagramElement)children.get(i);
            if(child.zOrder != EndpointHandle.defaultStyle)
                continue;
            updateShadow(false);
            updateShadow(true);
            break;
        }

    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setOutlineColorIndex(int outline) {
        outlineColorIndex = outline;
    }

    public void setFillColorIndex(int fill) {
        fillColorIndex = fill;
    }

    public void setHandleStyle(int style) {
        handleStyle = style;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    public void setShadeA(float factor) {
        shadeA = factor;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /**
     * Nothing is painted for an invisible node or a context without a palette; childrenDrawn
     * becomes true only after the node's own shape is drawn.
     */
    public void paint(DrawingContext ctx) {
        int partitionIndex = 0;
        DiagramPainter painter = null;
        Color fill = null;
        childrenDrawn = false;
        // Marked generated children paint nothing while the context is locked.
        if(ctx.locked && zOrder == EndpointHandle.defaultStyle)
            return;
        if(!visible || ctx.colors == null)
            return;
        Graphics2D g = ctx.getGraphics2D();


        // The first painter saves the Graphics2D state and restores it after the last child, so
        // the effects of all painters cover both the node and its children.
        int pn = painters.size();
        if(pn > 0) {
            painter = (DiagramPainter)painters.get(0);
            painter.save(g);
            for(int i = 0; i < pn; i++) {
                ((DiagramPainter)painters.get(i)).paint(g);
            }

        }
        // children before this index are drawn beneath the node itself
        partitionIndex = DiagramElement.findInsertIndex(children, sortKey);
        for(int i = 0; i < partitionIndex; i++) {
            DiagramElement child = (DiagramElement)children.get(i);
            if(child.visible)
                child.paint(ctx);
        }


        // The outline colour is the palette entry shaded with shadeA and lineWidth; an explicit
        // fillColor takes the place of the fill index.
        Color outline = DiagramCanvas.shadeColor(ctx.colors[outlineColorIndex], shadeA, lineWidth);
        if(fillColor != null)
            fill = fillColor;
        else
            fill = DiagramCanvas.shadeColor(ctx.colors[fillColorIndex], shadeA, lineWidth);
        // While highlighted, the node is drawn in XOR mode against the view background, so drawing
        // it twice erases it; paint mode returns before the upper children are drawn.
        if(ctx.highlighted)
            g.setXORMode(ctx.view.getBackground());
        drawShape(g, outline, fill);
        childrenDrawn = true;


        if(ctx.highlighted)
            g.setPaintMode();
        int len = children.size();
        for(int i = partitionIndex; i < len; i++) {
            DiagramElement child = (DiagramElement)children.get(i);
            if(child.visible)
                child.paint(ctx);
        }


        if(painter != null)
            painter.restore(g);
    }

    /**
     * Draws the node from its parts when getPartCount is positive, otherwise from its text lines;
     * a node with neither is logged as unexpected.
     */
    public void drawShape(Graphics2D g, Color outline, Color fill) {
        Object hint = null;
        if(lineWidth == 0.0F)
            return;
        int n = getPartCount();
        if(n > 0) {
            // One stroke from createStroke is set for all parts.
            g.setStroke(createStroke());
            for(int i = 0; i < n; i++) {
                Shape s = getPart(i);
                // Axis-aligned rectangles are drawn without antialiasing, so their edges fall on
                // hard pixels; the previous hint is put back after each rectangle.
                hint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                if(s instanceof Rectangle2D)
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                // A part is filled with the fill colour only when isDashed returns true, and it is
                // then outlined on top.
                if(isDashed()) {
                    g.setColor(fill);
                    g.fill(s);
                }
                g.setColor(outline);
                g.draw(s);
                if(s instanceof Rectangle2D)
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
            }

        } else
        if((n = getTextLineCount()) > 0) {
            // Text is drawn without antialiasing and in the outline colour, using the node's font
            // only if getFont returns one.
            hint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            Font font = getFont();
            if(font != null)
                g.setFont(font);
            g.setColor(outline);


            if(!hasTextLayout()) {
                // PointOffset moves the origin to the node position for the plain lines, and the
                // move is undone afterwards.
                PointOffset offset = new PointOffset(x, y);
                offset.save(g);
                offset.paint(g);
                double dy = 0.0D;
                double lineSpace = getLineSpacing();
                for(int i = 0; i < n; i++) {
                    String s = getTextLine(i);
                    // Empty lines are not drawn but still advance. dy grows by measureLine plus
                    // getLineSpacing between lines, but not after the last one, so two lines with
                    // a measured height of 12 and spacing 2 put the second line at dy 14.
                    if(s.length() > 0)
                        g.drawString(s, 0.0F, (float)dy);
                    if((n - i) - 1 != 0)
                        dy += measureLine(g, i) + lineSpace;
                }

                offset.restore(g);
            } else {
                // With a text layout, the whole block is drawn from getTextLayouts instead of line
                // by line.
                drawTextBlock(g, getTextBlock());
            }


            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
        } else {
            Logger.logUnexpected();
        }
    }

    /**
     * Draws each laid-out line at the node's x and at y plus that line's baseline offset; an empty
     * or null block, or a null layout list, draws nothing.
     */
    private void drawTextBlock(Graphics2D g, String block) {
        if(block == null || block.length() == 0)
            return;
        List list = getTextLayouts(g);
        if(list == null)
            return;
        // each entry holds the line offset and its layout
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            Object arr[] = (Object[])iterator.next();
            Pnt2d p = (Pnt2d)arr[0];
            TextLayout tl = (TextLayout)arr[1];
            tl.draw(g, (float)x, (float)(y + p.y));
        }

    }

    /**
     * Passed as onStroke to Graphics2D.hit: true tests only the stroked outline, while false, the
     * default, tests the filled interior.
     */
    public void setHitFill(boolean state) {
        hitFill = state;
    }

    /**
     * Tests whether the device-space bounds touch the node under its painters' transform; a node
     * that is not drawable never hits, not even through its children. Every return restores the
     * state saved by the first painter.
     */
    public boolean intersects(Graphics2D g, Rectangle bounds) {
        DiagramPainter painter = null;
        if(drawable) {
            int n = painters.size();
            if(n > 0) {
                painter = (DiagramPainter)painters.get(0);
                painter.save(g);
                for(int i = 0; i < n; i++) {
                    ((DiagramPainter)painters.get(i)).paint(g);
                }

            }
            // zero-sized bounds would never hit anything
            if(bounds.width == 0)
                bounds = new Rectangle(bounds.x, bounds.y, 1, bounds.height != 0 ? bounds.height : 1);
            else
            if(bounds.height == 0)
                bounds = new Rectangle(bounds.x, bounds.y, bounds.width, 1);

            // Any part that is hit settles the test; text nodes test their text bounds instead,
            // and only after that are the drawable children tried in list order.
            if((n = getPartCount()) > 0) {
                for(int i = 0; i < n; i++)
                    if(g.hit(bounds, getPart(i), hitFill)) {
                        if(painter != null)
                            painter.restore(g);
                        return true;
                    }

            } else
            if(getTextLineCount() > 0) {
                if(g.hit(bounds, getTextBounds(g), hitFill)) {
                    if(painter != null)
                        painter.restore(g);
                    return true;
                }
            } else {
                Logger.logUnexpected();
            }
            n = children.size();
            for(int i = 0; i < n; i++) {
                DiagramElement child = (DiagramElement)children.get(i);
                if(child.drawable && child.intersects(g, bounds)) {
                    if(painter != null)
                        painter.restore(g);
                    return true;
                }
            }

            if(painter != null)
                painter.restore(g);
            return false;
        } else {
            return false;
        }
    }

    /**
     * With dropped false, removes every child whose zOrder is EndpointHandle.defaultStyle; with
     * true, appends new generated children as the flags ask. Each true call adds more children, so
     * callers drop first, as refreshDefaultChildren does. Flag value 2 adds a shadow copy and flag
     * value 1 adds vertex handles.
     */
    public void updateShadow(boolean dropped) {
        super.updateShadow(dropped);
label0:
        {
            if(!dropped) {
                // remove the generated shadow and handle children
                for(int i = 0; i < children.size();) {
                    DiagramElement child = (DiagramElement)children.get(i);
                    // The index advances only when nothing is removed, so adjacent marked children
                    // are not skipped.
                    if(child.zOrder == EndpointHandle.defaultStyle)
                        children.remove(child);
                    else
                        i++;
                }

                break label0;
            }
            if((flags & 2) != 0) {
                // The shadow copy from createShape uses strokeWidth for both colour indices and
                // alpha as its line width. It is not drawable, so intersects skips it, and it is
                // not selectable. It is marked so a later drop removes it, and it is shifted by
                // offsetX and offsetY through a PointOffset painter.
                AbstractShape tmp = createShape();
                if(tmp != null) {
                    tmp.setOutlineColorIndex(strokeWidth);
                    tmp.setFillColorIndex(strokeWidth);
                    tmp.setLineWidth(alpha);
                    tmp.setFilled(isDashed());
                    tmp.setDrawable(false);
                    tmp.setSelectable(false);
                    tmp.zOrder = EndpointHandle.defaultStyle;
                    tmp.setSortKey(sortKey + 1);
                    tmp.addPainter(new PointOffset(offsetX, offsetY));
                    appendChild(tmp);
                }
            }
            if((flags & 1) != 0) {
                Pnt2d vertices[] = getVertices();
                if(vertices != null) {
                    for(int i = 0; i < vertices.length; i++) {
                        // Each handle is placed 3 units up and to the left of its vertex, so a
                        // vertex at (100, 50) gives (97, 47); handles are filled with the handle
                        // colour only when handlesEnabled is set.
                        EndpointHandle tmp = new EndpointHandle(vertices[i].x - 3D, vertices[i].y - 3D, i);
                        tmp.setOutlineColorIndex(handleStyle);
                        if(handlesEnabled) {
                            tmp.setFilled(true);
                            tmp.setFillColorIndex(handleStyle);
                        }
                        tmp.setSortKey(sortKey - 1);
                        appendChild(tmp);
                    }

                }
            }
        }
    }

    /**
     * Hooks for subclasses: with these defaults a node has no parts, text or vertices, so
     * drawShape (when lineWidth is not 0) and intersects log it as unexpected.
     */
    public int getPartCount() {
        return 0;
    }

    public Shape getPart(int i) {
        return null;
    }

    public int getTextLineCount() {
        return 0;
    }

    public String getTextLine(int i) {
        return null;
    }

    public String getTextBlock() {
        return null;
    }

    public boolean hasTextLayout() {
        return false;
    }

    public Font getFont() {
        return null;
    }

    public double measureLine(Graphics g, int i) {
        return 0.0D;
    }

    public Pnt2d[] getVertices() {
        return null;
    }

    /**
     * drawShape sets this stroke on the Graphics2D before drawing any part.
     */
    public BasicStroke createStroke() {
        return null;
    }

    public boolean isDashed() {
        return false;
    }

    /**
     * intersects uses this for nodes that have text lines but no parts.
     */
    public Rectangle2d getTextBounds(Graphics g) {
        return null;
    }

    public double getLineSpacing() {
        return 0.0D;
    }

    public AbstractShape createShape() {
        return null;
    }

    public void setFillColor(Color color) {
        fillColor = color;
    }

    protected boolean enabled;
    public double x;
    public double y;
    public int outlineColorIndex;
    public int fillColorIndex;
    public Color fillColor;
    /**
     * shadeA and lineWidth are both passed to DiagramCanvas.shadeColor when paint chooses colours.
     */
    public float shadeA;
    public float lineWidth;
    /**
     * Palette index used for the handle outline and, when handlesEnabled is set, the handle fill.
     */
    public int handleStyle;
    public boolean handlesEnabled;
    /**
     * Palette index used for both colours of the shadow copy.
     */
    public int strokeWidth;
    public float alpha;
    protected Rectangle2d cachedBounds;
    public boolean hitFill;
    // ------------------------------------------------------------------
    // Colours and outline, as the figures set them.
    // ------------------------------------------------------------------

    /** Fill colour, as an index into the palette. */
    public void setFillStyle(int index) { setFillColorIndex(index); }
    /**
     * Same as setFillStyle; an explicit fillColor still takes precedence when painting.
     */
    public void setFillMode(int index) { setFillColorIndex(index); }
    public void setFillIndex(int index) { setFillColorIndex(index); }

    /** Outline colour, as an index into the palette. */
    public void setColorIndex(int index) { setOutlineColorIndex(index); }
    /**
     * Aliases of setColorIndex; unlike setLineStyle, they neither check the palette range nor
     * change the handle colour.
     */
    public void setColor(int index) { setOutlineColorIndex(index); }
    public void setForeground(int index) { setOutlineColorIndex(index); }
    public void setLineColor(int index) { setOutlineColorIndex(index); }
    public void setBorderIndex(int index) { setOutlineColorIndex(index); }

    /**
     * Line (and text) colour as an index into the palette: 1 white, 2 black and so on; the
     * selection handles take the same colour. An index outside the palette changes nothing.
     */
    public void setLineStyle(int index) {
        if (index >= 0 && index < FigureBase.PALETTE.length) {
            setOutlineColorIndex(index);
            setHandleStyle(index);
        }
    }

    /**
     * Both forward to setLineStyle, so they share its palette range check.
     */
    public void setLineMode(int index) { setLineStyle(index); }
    public void setShapeStyle(int index) { setLineStyle(index); }

    /** Colour of the drop shadow, as an index into the palette. */
    public void setFrameStyle(int index) { setStrokeWidth(index); }

    /** Line and selection handle colour, as setLineStyle. */
    public void setHighlight(int index) { setLineStyle(index); }

    /**
     * Sets the explicit fill colour, unlike setColor(int), which sets the outline index.
     */
    public void setColor(Color color) { setFillColor(color); }
    public void setBodyColor(Color color) { setFillColor(color); }

    /**
     * Width of the outline; 0 draws no outline (and no text).
     */
    public void setBorderWidth(float width) { setLineWidth(width); }
    /**
     * The integer forms widen the width to float before calling setLineWidth.
     */
    public void setBorderWidth(int width) { setLineWidth((float) width); }
    public void setOutlineWidth(int width) { setLineWidth((float) width); }
    public void setStroke(int width) { setLineWidth((float) width); }
    public void setThinLineWidth(int width) { setLineWidth((float) width); }
    public void setLineThickness(int width) { setLineWidth((float) width); }

    /**
     * True gives the default width of 1; false gives 0, which stops drawShape from drawing
     * anything.
     */
    public void setOutlined(boolean b) {
        setLineWidth(b ? 1.0F : 0.0F);
    }

    /** Line width of the generated shadow. */
    public void setAlpha(float a) { alpha = a; }
    /**
     * The integer forms store the value in alpha, widened to float.
     */
    public void setAlpha(int a) { alpha = a; }

    public void setOpacity(int a) { alpha = a; }

    /**
     * The lines of the text block, each laid out in the node's font: entries of {offset, layout},
     * the offset being where the line's baseline lies below the node position.
     */
    protected List getTextLayouts(Graphics2D g) {
        // Falls back to the Graphics2D font when the node has none.
        Font font = getFont();
        if (font == null) {
            font = g.getFont();
        }
        List list = new java.util.ArrayList();
        String[] lines = UIUtil.splitLines(getTextBlock());
        double dy = 0.0D;
        for (int i = 0; i < lines.length; i++) {
            // TextLayout cannot be built from an empty string, so an empty line advances by the
            // font size plus the line spacing instead.
            if (lines[i].length() == 0) {
                // An empty line still takes the height of one line.
                dy += font.getSize2D() + getLineSpacing();
                continue;
            }
            TextLayout layout = new TextLayout(lines[i], font, g.getFontRenderContext());
            // The stored offset is the baseline: the ascent is added before the entry, and the
            // descent, leading and spacing after it. With ascent 10, descent 3, leading 1 and
            // spacing 2, the first two baselines are 10 and 26.
            dy += layout.getAscent();
            list.add(new Object[] { new Pnt2d(0.0D, dy), layout });
            dy += layout.getDescent() + layout.getLeading() + getLineSpacing();
        }
        return list;
    }
}
