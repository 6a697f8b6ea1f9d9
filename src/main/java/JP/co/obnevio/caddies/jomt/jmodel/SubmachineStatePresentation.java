/*
 * Lays out a submachine state box holding its name, an "include / name" line for the referenced
 * submachine and one line per action, grown to enclose the presentations of its stub-state
 * subvertices. getInternalBodyBlockRect reads the location and size of the first presentation of
 * each stub, and both default size methods use that rectangle as a lower bound. setDepth and move
 * pass a depth change or a shift on to those same stub presentations, so the box and its stubs
 * stay together.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.util.List;

import unnamed.ModelElement2;
import unnamed.RectFigure;
import unnamed.StubState;
import unnamed.UIUtil;
import unnamed.SubmachineOwner;

public class SubmachineStatePresentation extends CompositeStatePresentation {

    public static final long serialVersionUID =  9011298764144327369L;

    public static final double nameTopOffset = 5.0;
    public static final double nameBottomOffset = 3.0;
    public static final double includeTopOffset = 3.0;
    public static final double includeBottomOffset = 5.0;
    public static final double internalBodyBlockVerticalOffset = 10.0;
    public static final double internalBodyBlockHorizonOffset = 10.0;

    public SubmachineStatePresentation() {
        super();
    }

    public SubmachineOwner getSubmachineState() {
        return (SubmachineOwner) getModel();
    }

    @Override
	protected boolean isValidModel(ModelElement2 model) {
        if (model instanceof SubmachineOwner && super.isValidModel(model)) {
            return  true;
        }
        return  false;
    }

    public String getIncludeName() {
        // Reads the protected model field directly and casts it, so it relies on isValidModel
        // having admitted only SubmachineOwner models.
        SubmachineOwner owner = (SubmachineOwner) model;
        String includeName = null;
        // Without a submachine the result is null, and getDummyDrawingIncludeStr passes that null
        // on.
        if (owner.getSubmachine() != null) {
            includeName = owner.getSubmachine().getNameString();
        }
        return  includeName;
    }

    public String getDummyDrawingIncludeStr() {
        String includeName = getIncludeName();
        if (includeName != null) {
            // A submachine named "Sub" gives "include / Sub".
            includeName = new StringBuffer().append("include").append(" / ").append(includeName).toString();
        }
        return  includeName;
    }

    @Override
	public double getDefaultWidth() {
        double width = 0.0;

        double nameWidth = UIUtil.stringWidth(LabelPresentation.font, getName());
        // Takes the wider of the include line and the name.
        double includeWidth = Math.max(UIUtil.stringWidth(LabelPresentation.font, getDummyDrawingIncludeStr()), nameWidth);

        // Action lines can widen the box past both text lines.
        width = Math.max(getActionMaxWidth(), includeWidth);

        // A 10-unit margin on each side.
        int offset = 10 * 2;

        width += offset;

        // Keeps the box at least as wide as the padded stub block, so every stub fits inside.
        width = Math.max(width, getInternalBodyBlockRect().getWidth());

        return  Math.max(width, getMinWidth());
    }

    @Override
	public double getDefaultHeight() {
        double height = 0.0;
        double nameHeight = UIUtil.stringHeight(LabelPresentation.font, getName());

        height += nameHeight;

        // Overwrites the name height added just before with the full stacked header: text 12 high
        // gives 5 + 12 + 3 + 3 + 12 + 5 = 40.
        double heightIncludes = nameTopOffset + nameHeight + nameBottomOffset + includeTopOffset + UIUtil.stringHeight(LabelPresentation.font, getDummyDrawingIncludeStr()) + includeBottomOffset;
        height = heightIncludes;

        double heightActions = 0.0;
        double  separator = 3.0;
        int numOfAction = getNumOfAction();
        // Each action takes one name-height line, and the 3-unit separator is added even with no
        // actions: two actions at height 12 give 24 + 3 = 27.
        if (numOfAction > 0) {
            double h = nameHeight;
            heightActions = heightActions + (h * numOfAction - 0.0);
        }
        heightActions += separator;

        height += heightActions;

        height += internalBodyBlockVerticalOffset;

        height = Math.max(height, getInternalBodyBlockRect().getHeight());

        return  Math.max(height, getMinHeight());
    }

    /**
     * Returns a default RectFigure when there are no subvertices or none has a presentation, since
     * setBounds is then never called.
     */
    public RectFigure getInternalBodyBlockRect() {
        RectFigure rect = new RectFigure();

        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;

        List subvertex = getSubmachineState().getSubvertexes();
        if (subvertex.isEmpty()) {
            return  rect;
        }
        Object[] o = subvertex.toArray();
        for (int i = 0; i < o.length; ++i) {
            List presentations = ((StubState) o[i]).getPresentations();
            // Only the first presentation of each stub counts, and stubs without one are skipped.
            if (presentations.size() != 0) {
                StubStatePresentation stubPresentation = (StubStatePresentation) presentations.get(0);
                Pnt2d location = stubPresentation.getLocation();
                if (location.x < minX) {
                    minX = location.x;
                }
                if (location.x + stubPresentation.getWidth() > maxX) {
                    maxX = location.x + stubPresentation.getWidth();
                }
                if (location.y < minY) {
                    minY = location.y;
                }
                if (location.y + stubPresentation.getHeight() > maxY) {
                    maxY = location.y + stubPresentation.getHeight();
                }
            }
        }
        // minX still infinite means no stub had a presentation. For stubs spanning x 100 to 160
        // and y 50 to 80, the result is (90, 40, 80, 50).
        if (minX != Double.POSITIVE_INFINITY) {
            double x = minX - internalBodyBlockHorizonOffset;
            double y = minY - internalBodyBlockVerticalOffset;
            double width = maxX + internalBodyBlockHorizonOffset - x;
            double height = maxY + internalBodyBlockVerticalOffset - y;

            rect.setBounds(x, y, width, height);
        }
        return  rect;
    }

    @Override
	public void setDepth(int depth) {
        SubmachineOwner central = getSubmachineState();
        // With no model, depth and observers are left untouched.
        if (central == null) {
            return;
        }
        super.setDepth(depth);
        notifyObservers(null);
        setTransitionDepth(central);

        List subvertex = central.getSubvertexes();
        if (!subvertex.isEmpty()) {
            Object[] o = subvertex.toArray();
            for (int i = 0; i < o.length; ++i) {
                List presentations = ((StubState) o[i]).getPresentations();
                // Each stub goes one level below this state's new depth, read back through
                // getDepth after super.setDepth.
                if (presentations.size() > 0) {
                    ((StateVertexPresentation) presentations.get(0)).setDepth(getDepth() - 1);
                }
            }
        } else {
            return;
        }
    }

    @Override
	public void move(Vec2d delta) {
        setChanged();
        location.add(delta);

        // Each stub presentation is marked changed and shifted by the same delta, so its offset
        // inside the box is kept.
        for (Object element : getSubmachineState().getSubvertexes()) {
            List presentations = ((StubState) element).getPresentations();
            if (presentations.size() > 0) {
                StubStatePresentation stubPresentation = (StubStatePresentation) presentations.get(0);
                stubPresentation.setChanged();
                stubPresentation.move(delta);
            }
        }
    }
}
