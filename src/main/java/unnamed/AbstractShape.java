/*
 * Keeps a shape's line width, dash style, dash unit and dashed flag, and turns them into an AWT
 * BasicStroke in createStroke. Seven int setters forward to the inherited setLineStyle. setFilled,
 * setSolid, setFillEnabled and setOpaque all end in setDashed, so isDashed reports whichever of
 * them ran last. The fields filled, dashWidth and fillStyle keep the last values set.
 */
package unnamed;

import java.awt.BasicStroke;

public abstract class AbstractShape extends PresentationNode {
    public int dashStyle = 0;
    public int lineWidth = 1;
    public int dashUnit = 1;
    public boolean dashed = false;

    /**
     * Shared by every instance and returned for solid strokes of width 1 and 2, so those calls
     * allocate nothing; any other solid width gets a new stroke.
     */
    public static BasicStroke solidStroke = new BasicStroke();
    public static BasicStroke thickStroke = new BasicStroke(2.0F);
   
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }


    public void setDashStyle(int d) {
        dashStyle = d;
    }

    public void setDashUnit(int n) {
        dashUnit = n;
    }
    public void setDashed(boolean b) {
        dashed = b;
    }

    public boolean isDashed() {
        return dashed;
    }

    public BasicStroke createStroke() {
      // dash styles: 0 solid, 1 dotted, 2 dashed, 3 dash-dot
      switch (dashStyle) {
      case 0:
        switch (lineWidth) {
        case 1:
          return solidStroke;
        case 2:
          return thickStroke;
        default:
          return new BasicStroke((float) lineWidth);
        }
      case 1:
        // Equal on and off lengths at lineWidth with butt caps: dashUnit 3 gives 3 on, 3 off.
        return new BasicStroke((float) lineWidth, BasicStroke.CAP_BUTT,
                               BasicStroke.JOIN_MITER, 10.0f,
                               new float[] {(float)dashUnit, (float)dashUnit },
                               0f);
      case 2:
        // Dashes are twice the gap: dashUnit 3 gives 6 on, 3 off.
        return new BasicStroke((float) lineWidth, BasicStroke.CAP_BUTT,
                               BasicStroke.JOIN_MITER, 10.0f,
                               new float[] {2.0f * dashUnit, (float)dashUnit },
                               0f);
      case 3:
        // Long dash and gap of 12 and 6 units: dashUnit 2 gives 24 on, 12 off.
        return new BasicStroke((float) lineWidth, BasicStroke.CAP_BUTT,
                               BasicStroke.JOIN_MITER, 10.0f,
                               new float[] {12.0f * dashUnit, 6.0f * dashUnit },
                               0f);
      // Any other dashStyle is reported through ErrorHandler and yields null, so callers get no
      // stroke.
      default:
        ErrorHandler.reportImpossibleAction();
        return null;
      }
    }

    public void setStrokeStyle(int style) { setLineStyle(style); }
    public void setLineType(int style) { setLineStyle(style); }
    public void setLinePattern(int style) { setLineStyle(style); }
    public void setPattern(int style) { setLineStyle(style); }
    public void setPenType(int style) { setLineStyle(style); }
    public void setBorderStyle(int style) { setLineStyle(style); }
    public void setHeadStyle(int style) { setLineStyle(style); }

    /** Drawn filled, outlined in the palette colour of the index. */
    public void setAlwaysDraw(int index) {
        setFilled(true);
        setLineStyle(index);
    }

    /**
     * Whether the shape is filled; isDashed() answers it when drawing.
     */
    public void setFilled(boolean b) {
        filled = b;
        setDashed(b);
    }

    /** Filled (true) or outline only (false), for the end decorations. */
    public void setSolid(boolean b) { setDashed(b); }
    public void setFillEnabled(boolean b) { setDashed(b); }
    public void setOpaque(boolean b) { setDashed(b); }

    /** Length unit of the dash patterns. */
    public void setDashWidth(float w) {
        dashWidth = w;
        // Rounds to the nearest int with a floor of 1, so 0.3 gives 1 and 2.6 gives 3; dashWidth
        // keeps the exact float.
        setDashUnit(Math.max(1, Math.round(w)));
    }

    public void setFillStyle(int index) {
        fillStyle = index;
        // The index is recorded here before the superclass applies it.
        super.setFillStyle(index);
    }

    /** The styles last set, which ShapeFig hands on to its end decorations. */
    public boolean filled = false;
    public boolean outlineOnly = false;
    public float dashWidth = 1.0F;
    public int fillStyle = 0;
}
