/*
 * Plugs the instance-type visibility of object presentations into the visibility hooks of
 * SetVisibleCommand; only ObjectClassPresentation instances qualify, so the casts in the other
 * hooks assume that type.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

public class SetClassifierVisibleForObjectCommand extends SetVisibleCommand {

	protected boolean isApplicable(UPresentation next) {
		return next instanceof ObjectClassPresentation;
	}

	protected boolean getVisibility(UPresentation next) {
		return ((ObjectClassPresentation) next).getInstanceTypeVisibility();
	}

	protected void setVisibility(UPresentation next, boolean visibleValue) {
		((ObjectClassPresentation) next).setInstanceTypeVisibility(visibleValue);
	}

}
