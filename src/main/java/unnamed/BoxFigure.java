/*
 * A rectangular diagram box with a size, a name label and one stored offset for each of four
 * sides. Side offsets can grow the box, anchor points map a side and offset to a point on its
 * edge, and getHandleIterator and getBounds both work from the shared location, width and height.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Point;
import java.util.List;
import java.util.ListIterator;

public class BoxFigure extends Figure {
	
	protected int		width = 0;
	protected int		height = 0;
	protected String	name = new String("");
	/**
	 * One stored offset per side, indexed 0 to 3; any other index throws
	 * ArrayIndexOutOfBoundsException before the size checks run.
	 */
	protected int[]		sideOffsets = new int[4];
	
	public void setName(String name) {
		this.name = name;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public int getWidth() {
		return width;
	}
		
	public int getHeight() {
		return height;
	}
		
	public void setSideOffset(int side, int offset) {
		sideOffsets[side] = offset;
		// sides 0 and 1 are top and bottom, 2 and 3 right and left
		if (side == 0 || side == 1) {
			// Grows the box so the offset stays at least 2 units inside the edge. For example,
			// width 10 with offset 12 on side 0 becomes width 14; a smaller offset never shrinks
			// it.
			if (width < offset+2) {
				width = offset + 2;
			}
		}
		else if (side == 2 || side == 3) {
			if (height < offset + 2) {
				height = offset + 2;
			}
		}
	}

	/**
	 * Returns null for a side outside 0 to 3. For example, with location (10,20) and width 30,
	 * side 2 with offset 5 gives (40,25).
	 */
	public Point getAnchorPoint(int side, int offset) {
		Point anchor = null;
		switch (side) {
		case 0:
			anchor = new Point(location.x + offset, location.y);
			break;
		case 1:
			anchor = new Point(location.x + offset, location.y + height);
			break;
		case 2:
			anchor = new Point(location.x + width, location.y + offset);
			break;
		case 3:
			anchor = new Point(location.x, location.y + offset);
			break;
		}
		return anchor;
	}

	public ListIterator getHandleIterator() {
		List elements = GeometryUtil.createRectangleLetters(location, width, height);
		// Places the name label one unit in from the left edge, at half the height.
		Point organizationPoint = new Point(location.x + 1, location.y + (height / 2));
		LocatedLabel organization = new LocatedLabel(organizationPoint, 45);
		organization.setLabel(name);
		elements.add(organization);
		return elements.listIterator();
	}
	
  public Rectangle2d getBounds() {
    Rectangle2d r = new Rectangle2d();
    r.setRect(location.x, location.y, width, height);
    return r;
  }

}
