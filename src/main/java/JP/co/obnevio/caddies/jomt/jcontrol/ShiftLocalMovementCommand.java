/*
 * Shifts the local movement of a batch of labels by one offset inside a single document
 * transaction. Callers set the labels and the offset before perform. With no document, no labels
 * or no offset, perform returns without starting a transaction. A failure while shifting is
 * reported and the transaction is rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;

public class ShiftLocalMovementCommand extends Command {

	protected LabelPresentation[] labels = null;

	protected Vec2d offset = null;

	public void setLabels(LabelPresentation[] labels) {
		this.labels = labels;
	}

	public void setOffset(Vec2d offset) {
		this.offset = offset;
	}

	public void perform() {
		EntityStore doc;
		try {
			doc = AppContext.application.getProject().doc;
			if (doc == null) {
				return;
			}
			if (labels == null || labels.length == 0) {
				return;
			}
			if (offset == null) {
				return;
			}
			try {

				doc.startTransaction();
				// Every label receives the same offset, applied in array order.
				for (int i = 0; i < labels.length; i++) {
					labels[i].shiftLocalMovement(offset);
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
			// Exceptions outside the inner transaction block, such as failing to reach the
			// project's document, are only reported.
			ErrorHandler.reportException(e);
		}
	}

}
