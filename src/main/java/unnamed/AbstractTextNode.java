/*
 * Builds a text figure from two children, a TextModel that draws the static text and a RectFigure
 * that draws the frame, and forwards style, depth, model, highlight and geometry calls to them.
 * Positions flow from setBounds or setPosition into the frame, the inline editor's area and the
 * text location, which updateTextPosition derives from the alignment and verticalOffset. Editing
 * swaps the static text child for the inline editor and back. Many methods dereference
 * inlineEditor and textComponent without a null check, yet this class never assigns them, so both
 * must be non-null before those methods run.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Font;
import java.awt.Shape;

import javax.swing.text.JTextComponent;

public abstract class AbstractTextNode extends PresentationNode {
    /**
     * Vertical distance from the node's top to the text and editor position; setCompactMode
     * switches it between 13 and 0.
     */
    protected int verticalOffset = 13;
    private boolean editable = true;
    protected TextModel nameNode;
    protected RectFigure bodyNode;
    protected InlineTextEditor inlineEditor;
    protected JTextComponent textComponent;
    protected double pointX = 0.0D;
    protected double pointY = 0.0D;
    protected double width = 0.0D;
    protected double height = 0.0D;
    protected String text = new String();
    protected String label = new String();
    protected Font font;
    private int alignment = 0;
    /**
     * Selects which child also takes focus in setFocused: 101 the frame, 102 the static text, any
     * other value neither.
     */
    private int activeTarget = 101;

    public AbstractTextNode() {
        initNodes();
        setDepth(FigureBase.DEFAULT_DEPTH);
    }

    /**
     * The model is set first so initNodes can hand getModel() to the children it creates.
     */
    public AbstractTextNode(PresentationWrapper presentation) {
        setModel(presentation);
        initNodes();
        setDepth(FigureBase.DEFAULT_DEPTH);
    }

    private void initNodes() {
        if (nameNode == null) {
            nameNode = new TextModel();
            nameNode.setText("");
            nameNode.setTextStyle(1);
            nameNode.setModel(getModel());
            nameNode.setTextSize(2);
            // The static text is shown; figures hide it with setVisible(false) where they need to.
            nameNode.setVisible(true);
            addChild(nameNode);
        }
        if (bodyNode == null) {
            bodyNode = new RectFigure();
            bodyNode.setModel(getModel());
            bodyNode.setLineWidth(2);
            // no frame around the text until a figure gives it a border width
            bodyNode.setBorderWidth(0.0F);
            bodyNode.addFigureListener((StateListener) bodyNode);
            addFigureListener((StateListener) bodyNode);
            addChild(bodyNode);
        }
        // the text and the frame are drawn by the two children; the node itself draws nothing
        setOutlined(false);
        initSubclassNodes();
    }

    protected abstract void initSubclassNodes();

    public void setLineStyle(int style) {
        applyLineStyle(style);
    }

    public void setTextSize(int textSize) {
        applyTextSize(textSize);
    }

    public void setLineWidth(int width) {
        applyLineWidth(width);
    }

    public void applyLineStyle(int style) {
        bodyNode.setLineStyle(style);
    }

    public void applyLineWidth(int width) {
        bodyNode.setLineWidth(width);
    }

    public void applyTextSize(int size) {
        nameNode.setTextSize(size);
        inlineEditor.resetText(size);
    }

    /**
     * Children sit at fixed offsets below the node's depth: with depth 10 the text gets 7 and the
     * frame 8.
     */
    public void setDepth(int depth) {
        super.setDepth(depth);
        nameNode.setDepth(depth - 3);
        bodyNode.setDepth(depth - 2);
    }

    public void setBorderWidth(float width) {
        bodyNode.setBorderWidth(width);
    }

    /**
     * The node's own shape is its frame, the body's rectangle, which hit tests take.
     */
    public int getPartCount() {
        return bodyNode.getPartCount();
    }

    public Shape getPart(int i) {
        return bodyNode.getPart(i);
    }

    public void setModel(Object model) {
        super.setModel(model);
        // Null checks are needed because the presentation constructor calls this before initNodes
        // has created any child.
        if (bodyNode != null) {
            bodyNode.setModel(model);
        }
        if (nameNode != null) {
            nameNode.setModel(model);
        }
        if (inlineEditor != null) {
            inlineEditor.setModel(model);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setHighlighted(boolean b) {
        super.setHighlighted(b);
        bodyNode.setHighlighted(b);
        nameNode.setHighlighted(b);
        inlineEditor.setHighlighted(b);
    }

    /**
     * Gaining focus focuses the editor plus the child chosen by activeTarget; losing focus only
     * leaves editing mode and does not unfocus the children here.
     */
    public void setFocused(boolean b) {
        if (b) {
            inlineEditor.setFocused(b);
            if (activeTarget == 101) {
                bodyNode.setFocused(b);
            } else {
                if (activeTarget == 102) {
                    nameNode.setFocused(b);
                }
            }
        } else if (isEditing()) {
            setEditing(false);
        }
        super.setFocused(b);
    }

    public void setText(String text) {
        this.text = text;
        nameNode.setText(this.text);
    }

    public void setLabel(String text) {
        // a relayout while the field is edited keeps the typed text; a new label replaces it
        if (!isEditing() || !text.equals(this.label)) {
            textComponent.setText(text);
        }
        this.label = text;
    }

    public void setFont(Font font) {
        this.font = font;
        nameNode.setFont(this.font);
        textComponent.setFont(this.font);
        inlineEditor.setFont(this.font);
    }

    public void setLocation(Pnt2d location) {
        setPosition(location.x, location.y);
    }

    /**
     * Skips all work when the point is unchanged; otherwise it reuses the width and height last
     * set by setBounds, which stay 0 until then.
     */
    public void setPosition(double x, double y) {
        if ((pointX == x) && (pointY == y)) {
            return;
        }
        pointX = x;
        pointY = y;

        bodyNode.setLocation(pointX, pointY);
        inlineEditor.setArea(pointX, pointY, width, height);
        inlineEditor.setPosition(pointX, pointY + verticalOffset);
        updateTextPosition();
    }

    private void updateTextPosition() {
        // Alignment 0 places the text at the left edge, 1 centers it horizontally, 2 only logs a
        // warning and leaves the text where it was, and any other value is reported as
        // unreachable.
        switch (alignment) {
        case 0:
            nameNode.setLocation(pointX, pointY + verticalOffset);
            break;
        case 1:
            // Without a font or text the width can't be measured, so centering falls back to the
            // left edge.
            if ((font == null) || (text == null)) {
                nameNode.setLocation(pointX, pointY + verticalOffset);
            } else {
                double textWidth = UIUtil.stringWidth(font, text);
                // Example: a width of 100 and a text 40 wide give an x offset of (100 - 40) / 2 =
                // 30 from pointX.
                nameNode.setLocation(pointX + ((width - textWidth) / 2.0D), pointY + verticalOffset);
            }

            break;
        case 2:
            Logger.warn("JomtTextNode # setPoint : case RIGHT ");
            break;
        default:
            Logger.shouldNotReach();
        }
    }

    /**
     * Unlike setPosition this always updates, even for unchanged values, and gives the editor area
     * 4 units more height than the frame.
     */
    public void setBounds(double pointX, double pointY, double width, double height) {
        this.width = width;
        this.height = height;
        this.pointX = pointX;
        this.pointY = pointY;

        bodyNode.setBounds(pointX, pointY, width, height);
        inlineEditor.setArea(pointX, pointY, width, height + 4.0D);
        inlineEditor.setPosition(pointX, pointY + verticalOffset);
        updateTextPosition();
    }

    public void setBoundsRect(Rectangle2d rect) {
        setBounds(rect.x, rect.y, rect.width, rect.height);
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        nameNode.setVisible(visible);
    }

    public double getWidth() {
        return width;
    }

    /**
     * Shows or hides the static text only; the node itself stays as it is.
     */
    public void setTextVisible(boolean visible) {
        nameNode.setVisible(visible);
    }

    /**
     * Text mode 1 shows the static text, 0 hides it.
     */
    public void setTextMode(int mode) {
        setTextVisible(mode != 0);
    }

    public JTextComponent getTextComponent() {
        return textComponent;
    }

    /**
     * Does nothing when editing is disabled, when the node isn't displayed, or when the editor is
     * already in the requested state; the last check keeps listeners from being added or removed
     * twice.
     */
    public void setEditing(boolean editable) {
        if (!this.editable) {
            return;
        }
        if (!isDisplayed())
            return;
        if (inlineEditor.isEditable() == editable)
            return;
        inlineEditor.setEditable(editable);
        // Entering edit mode replaces the static text child with the editor and wires it to figure
        // and key events; leaving undoes each step.
        if (editable) {
            removeChild(nameNode);
            addChild(inlineEditor);
            addFigureListener((StateListener) inlineEditor);
            textComponent.addKeyListener(inlineEditor);
        } else {
            removeChild(inlineEditor);
            removeFigureListener((StateListener) inlineEditor);
            addChild(nameNode);
            textComponent.removeKeyListener(inlineEditor);
        }
    }

    public boolean isEditing() {
        return inlineEditor.isEditable();
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setActiveTarget(int target) {
        activeTarget = target;
    }

    public void setEditorEnabled(boolean b) {
        inlineEditor.setSelectAllOnFocus(b);
    }

    /**
     * The new offset takes effect on the next setBounds, or on setPosition to a new point.
     */
    public void setCompactMode(boolean b) {
        nameNode.setCompact(b);
        if (b)
            verticalOffset = 0;
        else
            verticalOffset = 13;
    }

    public void setReadOnly(boolean b) {
        inlineEditor.setIgnoreKeys(b);
    }
}
