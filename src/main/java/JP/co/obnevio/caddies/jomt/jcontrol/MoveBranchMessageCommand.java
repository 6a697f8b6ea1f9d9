/*
 * Moves selected messages that take part in branching, shifting the activations they target and
 * carrying the shift down through each branch, all in one document transaction. perform hands each
 * MessagePresentation to moveBranchMessage, which recurses through branch lists. In a sequence
 * diagram, the inherited adjustActivationBranch then realigns the first presentation's activator
 * message and renumbers messages. A BadTransactionException rolls the whole move back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.SequenceDiagram;

public class MoveBranchMessageCommand extends MoveCommand {

	public void perform() {
		try {
			EntityStore doc = AppContext.application.getProject().doc;
			// MVCドキュメントが無い場合は
			if (doc == null) {
				return; // 処理をぬける
			}
			// プレゼンテーションが無い場合
			if (presentations == null || presentations.length == 0) {
				return; // 処理をぬける
			}
			// MOVE VECTORが無い場合
			if (moveVector == null) {
				return; // 処理をぬける
			}

			try {
				doc.startTransaction();
				for (int i = 0; i < presentations.length; ++i) {
					if (presentations[i] instanceof MessagePresentation) {
						moveBranchMessage((MessagePresentation) presentations[i],
						        moveVector);
					}

				}
				if (getActiveView() instanceof SequenceDiagram) {
					adjustActivationBranch(doc);
				}

				doc.commitTransaction();
			} catch (BadTransactionException e) {
				ErrorHandler.handle(e);
				doc.rollbackTransaction();
			}

		} catch (Exception e) {
			ErrorHandler.handle(e);
		}
	}

	/**
	 * 分岐メッセージの移動先アクティベーションを、分岐をたどって移動します。
	 */
	public void moveBranchMessage(MessagePresentation message, Vec2d v) {

		if (message.hasBranchMessage()) {
			// The y is recorded before the target activation moves, so it can be compared with the
			// source end afterwards.
			double y = message.getSourceEndPnt().y;

			//自分のところは動かす
			UPresentation targetPresentation = message.getTargetPresentation();
			if (targetPresentation instanceof ActivationPresentation) {
				ActivationPresentation pre = (ActivationPresentation) targetPresentation;
				pre.move(v);
				pre.resize();
			}

			//sourceEndの移動量を移動ベクトルのyにする
			Vec2d branchVector = new Vec2d(v.x, message.getSourceEndPnt().y - y);
			//分岐メッセージの始点をすべて更新する
			message.changeAllBranchSourceEnd();

			List branchList = message.getAllBrachMessage();
			for (Iterator iter = branchList.iterator(); iter.hasNext();) {
				MessagePresentation msg = (MessagePresentation) iter.next();
				moveBranchMessage(msg, branchVector);
			}
		} else if (message.isBranchMessage()) {
			UPresentation targetPresentation = message.getTargetPresentation();
			if (targetPresentation instanceof ActivationPresentation) {
				ActivationPresentation pre = (ActivationPresentation) targetPresentation;
				pre.move(v);
				pre.resize();
			}
		}
	}

}
