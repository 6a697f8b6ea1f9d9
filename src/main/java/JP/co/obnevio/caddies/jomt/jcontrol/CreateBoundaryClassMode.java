/*
 * Class mode variant that creates a boundary class, drawn as an icon-notation classifier coloured
 * from the "boundary" property.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import unnamed.AppContext;

public class CreateBoundaryClassMode extends CreateClassMode {

	protected CreateClassifierCommand createCommand() {
		return new CreateBoundaryClassCommand();
	}

	protected LabelPresentation createLabel() {
		ClassifierPresentation p = new ClassifierPresentation();
		// Icon notation and body colour are set before the label is returned to the inherited
		// flow.
		p.setIconNotation(true);
        p.setBodyColor(AppContext.mainFrame.getColorProperty("boundary"));
		return p;
	}

	protected String getCommandName() {
		return "CreateBoundary";
	}
}
