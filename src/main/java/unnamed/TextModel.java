package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Font;
import java.awt.Graphics;

/**
 * Static text of a text node: one or more lines drawn at the node position, with a font, a text
 * style and size index, and the selection and length limit the inline editor keeps.
 */
public class TextModel extends PresentationNode {

    private String text = "";
    private String[] lines = new String[] { "" };
    private Font font = null;
    private int textStyle = 0;
    private int textSize = 0;
    private boolean compact = false;
    /** negative for no limit */
    private int maxLength = -1;
    /**
     * Selection positions are stored as given, not checked against the text length.
     */
    private int selectionStart = 0;
    private int selectionEnd = 0;

    /**
     * Text is drawn black (palette index 2) unless another colour is set.
     */
    public TextModel() {
        setOutlineColorIndex(2);
    }

    public TextModel(String text) {
        this();
        setText(text);
    }

    /**
     * Sets the text, cut to the length limit when there is one.
     */
    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        if (maxLength >= 0 && text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
        this.text = text;
        // The lines are split again on every set, so line count and bounds follow the text.
        lines = UIUtil.splitLines(text);
    }

    public String getText() {
        return text;
    }

    public void setTextStyle(int style) {
        textStyle = style;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    public void setLocation(double x, double y) {
        setPosition(x, y);
    }

    /**
     * A compact text puts no space between its lines and is drawn from its top, as its editor
     * shows it (its node has no gap above the text).
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setMaxLength(int length) {
        // Takes effect on the next setText; text already set is not cut. Zero allows only empty
        // text.
        maxLength = length;
    }

    public void setSelectionStart(int position) {
        selectionStart = position;
    }

    public void setSelectionEnd(int position) {
        selectionEnd = position;
    }

    public int getTextLineCount() {
        return lines.length;
    }

    public String getTextLine(int i) {
        return lines[i];
    }

    public double measureLine(Graphics g, int i) {
        Font f = font != null ? font : g.getFont();
        // An empty line is measured as "T" so it keeps the height of a full line.
        return UIUtil.stringHeight(f, lines[i].length() > 0 ? lines[i] : "T");
    }

    public double getLineSpacing() {
        return compact ? 0.0 : 2.0;
    }

    public boolean hasTextLayout() {
        return compact;
    }

    public String getTextBlock() {
        return text;
    }

    /**
     * The box the lines take: the widest line, and each line as tall as "T" plus the spacing. The
     * text is drawn with its first baseline at the node position, a compact one with its top.
     */
    public Rectangle2d getTextBounds(Graphics g) {
        Font f = font != null ? font : g.getFont();
        double w = 0.0;
        for (int i = 0; i < lines.length; i++) {
            w = Math.max(w, UIUtil.stringWidth(f, lines[i]));
        }
        double lineHeight = UIUtil.stringHeight(f, "T");
        // Example: three lines with "T" 12 high give 3 * 12 + 2 * 2 = 40, or 36 when compact; one
        // line has no spacing.
        double h = lineHeight * lines.length + getLineSpacing() * (lines.length - 1);
        return new Rectangle2d(x, compact ? y : y - lineHeight, w, h);
    }
}
