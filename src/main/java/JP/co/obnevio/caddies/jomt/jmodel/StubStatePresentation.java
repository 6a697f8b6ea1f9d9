/*
 * Presents a stub state as a box sized from its name text under LabelPresentation.font, padded by
 * fixed offsets and bounded below by getMinHeight.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import unnamed.ModelElement2;
import unnamed.StubState;
import unnamed.UIUtil;

public class StubStatePresentation extends StateVertexPresentation {

    public static final long serialVersionUID =  -7393288561475033250L;

    /**
     * Vertical bands stacked above and below the name in getDefaultHeight.
     */
    public static final double nameTopOffset = 3.0;
    public static final double filledRectHeight = 3.0;
    public static final double nameBottomOffset = 3.0;

    public StubStatePresentation() {
        super();
    }

    public StubState getStubState() {
        return (StubState) getModel();
    }

    @Override
	protected boolean isValidModel(ModelElement2 model) {
        // Accepts only StubState models that also pass the parent check.
        if (model instanceof StubState && super.isValidModel(model)) {
            return  true;
        }
        return  false;
    }

    @Override
	public String getLabel() {
        return  getName();
    }

    @Override
	public double getDefaultWidth() {
        // Name width plus a 10-unit margin per side, so 40-wide text gives 60, unless getMinHeight
        // is larger.
        return  Math.max(UIUtil.stringWidth(LabelPresentation.font, getName()) + 10 * 2, getMinHeight());
    }

    @Override
	public double getDefaultHeight() {
        // Text 12 high gives 3 + 3 + 12 + 3 = 21.
        double height = nameTopOffset + filledRectHeight + UIUtil.stringHeight(LabelPresentation.font, getName()) + nameBottomOffset;

        return  Math.max(height, getMinHeight());
    }
}
