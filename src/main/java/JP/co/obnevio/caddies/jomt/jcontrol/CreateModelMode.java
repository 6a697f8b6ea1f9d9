/*
 * Drawing mode for model shapes. It fills in the hooks of CreatePackageMode with a
 * CreateModelCommand, a fresh ModelPresentation and the mode name "CreateModel".
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;

/**
* モデル生成（作図その１）モード
*/
public class CreateModelMode extends CreatePackageMode {
	protected CreatePackageCommand createCommand() {
		return new CreateModelCommand();
	}

	protected PackagePresentation createPresentation() {
		return new ModelPresentation();
	}

	protected String getModeName() {
		return "CreateModel";
	}

	/**
	 * Only model and subsystem shapes are accepted as containers, the same two kinds
	 * CreateModelCommand allows for an explicit container.
	 */
	protected boolean isAcceptablePresentation(JomtPresentation c) {
		if (c instanceof ModelPresentation || c instanceof SubsystemPresentation) {
			return true;
		}
		return false;
	}
}
