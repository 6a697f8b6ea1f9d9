/*
 * Sets or toggles the visibility of a set of presentations inside one document transaction. When
 * no targets were set, the targets are the current diagram editor's presentations. setVisible or
 * setLabel fixes an explicit value; without one, each applicable target is flipped. Subclasses
 * decide which targets apply and how visibility is read and written. Failures inside the
 * transaction are reported and the transaction is rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;

public abstract class SetVisibleCommand extends Command {

	protected UPresentation[] targets = null;

	protected boolean visible = true;

	/**
	 * Records whether an explicit value was given; while false, perform toggles each target
	 * instead of forcing the stored value.
	 */
	protected boolean visibleChanged = false;

	public void setVisible(boolean b) {
		this.visible = b;
		this.visibleChanged = true;
	}

	/**
	 * Only "true" or "false", in any case, sets a value; any other label, or null, leaves the
	 * command in toggle mode.
	 */
	public void setLabel(String label) {
		if (label != null && label.equalsIgnoreCase("true")) {
			this.setVisible(true);
		}
		if (label != null && label.equalsIgnoreCase("false")) {
			this.setVisible(false);
		}
	}

	public void perform() {
		EntityStore doc = AppContext.application.getProject().doc;
		try {
			// Once targets are fetched from the editor they stay in the field, so a later perform
			// reuses the same array.
			if (targets == null) {
				DiagramEditor de = AppContext.currentProject.getDiagramEditor();
				if (de != null) {
					targets = de.getPresentations();
				}
			}
			if (targets == null || targets.length == 0) {
				return;
			}

			try {
				doc.startTransaction();

				for (int i = 0; i < targets.length; i++) {
					if (this.isApplicable(targets[i])) {
						boolean oldVisible = this.getVisibility(targets[i]);
						if (visibleChanged) {
							// Targets already in the requested state are skipped, so only real
							// changes are written into the transaction.
							if (oldVisible != this.visible) {
								this.setVisibility(targets[i], this.visible);
							}
						} else {
							// no explicit value given: toggle the current state
							this.setVisibility(targets[i], !oldVisible);
						}
					}
				}
				doc.commitTransaction();
			} catch (BadTransactionException e) {
				ErrorHandler.reportException(e);
				doc.rollbackTransaction();
			} catch (RuntimeException e) {
				ErrorHandler.reportException(e);
				doc.rollbackTransaction();
			}
		} catch (Exception e) {
			ErrorHandler.reportException(e);
		}
	}

	protected boolean isApplicable(UPresentation pres) {
		return true;
	}

	protected abstract boolean getVisibility(UPresentation pres);

	protected abstract void setVisibility(UPresentation pres, boolean visible);

}
