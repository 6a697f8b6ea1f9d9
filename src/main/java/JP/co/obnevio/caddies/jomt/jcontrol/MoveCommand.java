/*
 * Moves a set of diagram presentations by one vector inside a single document transaction, pulling
 * along the connected elements that must follow them. Callers set the vector, and optionally the
 * presentations; when none are set, perform takes the diagram editor's current selection.
 * collectMovables widens the set with relations, activations and terminations attached to moved
 * rectangles, and collectSharedGroups finds shared generalization groups above moved labels. After
 * moving, sequence diagrams get their activator message reattached or realigned and all messages
 * renumbered. A BadTransactionException rolls the transaction back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.CommunicationMessage;
import unnamed.Diagram;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.MessageEditor;
import unnamed.MessageNumbering;
import unnamed.SequenceDiagram;

/**
 * 選択されたプレゼンテーションを移動するためのコマンド。
 */
public class MoveCommand extends Command {

	//選択されたプレゼンテーション
	protected UPresentation[] presentations = null;
	/**
	 * Offset applied to every movable; while it is null, perform does nothing.
	 */
	protected Vec2d moveVector = null;

	public void setPresentations(UPresentation[] presentations) {
		this.presentations = presentations;
	}

	public void setMoveVector(Vec2d moveVector) {
		this.moveVector = moveVector;
	}

	public void perform() {

		try {
			EntityStore doc = AppContext.application.getProject().doc;

			// MVCドキュメントが無い場合は
			if (doc == null) {
				return; // 処理をぬける
			}
			// プレゼンテーションが無い場合
			if (presentations == null) {
				// 現在選択状態のプレゼンテーションをコマンドに設定
				DiagramEditor view = AppContext.currentProject.getDiagramEditor();
				if (view != null) {
					presentations = view.getPresentations();
				}
			}
			// プレゼンテーションが無い場合
			if (presentations == null || presentations.length == 0) {
				return; // 処理をぬける
			}
			// MOVE VECTORが無い場合
			if (moveVector == null) {
				return; // 処理をぬける
			}

			// Collected before the transaction starts, and the result depends on moveVector.x,
			// since activations join only on horizontal moves.
			List movables = collectMovables(presentations);

			try {
				doc.startTransaction();

				for (Iterator i = movables.iterator(); i.hasNext();) {
					UPresentation pre = (UPresentation) i.next();
					if (pre instanceof JomtPresentation) {
						((JomtPresentation) pre).move(moveVector);
					}
				}

				// Resizing is a separate pass that runs only after every movable has been moved,
				// so no activation is resized against a half-moved set.
				for (Iterator i = movables.iterator(); i.hasNext();) {
					UPresentation pre = (UPresentation) i.next();
					if (pre instanceof ActivationPresentation) {
						((ActivationPresentation) pre).resize();
					}
				}

				List groups = collectSharedGroups(movables);
				for (int i = 0; i < groups.size(); i++) {
					GeneralizationGroupPresentation g =
						(GeneralizationGroupPresentation) groups.get(i);
					// A group whose shared presentations all move follows the full vector;
					// otherwise it moves only horizontally, so a move of (20, 15) becomes (20, 0).
					if (movables.containsAll(g.getSharedPresentations())) {
						g.move(moveVector);
					} else {
						g.move(new Vec2d(moveVector.x, 0.0));
					}
				}
				// adjustActivationBranch casts the active view to SequenceDiagram, so it relies on
				// this check.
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
	 * Looks only at presentations[0], so callers must ensure the array is non-empty; the
	 * renumbering at the end runs even when that element is not an activation.
	 */
	protected void adjustActivationBranch(EntityStore doc) {

		if (presentations[0] instanceof ActivationPresentation) {
			CommunicationMessage m =
				((ActivationPresentation) presentations[0]).getActivator();
			if (m != null) {
				List c = m.getPresentations();
				MessagePresentation mp = (MessagePresentation) c.get(0);
				// For an ordinary message, finds the outgoing messages just above and below its
				// start y on the source activation and reattaches the model message between them;
				// either neighbour may be null.
				if (!mp.isBranchMessage()) {
					ActivationPresentation sourceActivation =
						(ActivationPresentation) mp.getSourcePresentation();
					Pnt2d[] pts = mp.getAllPoints();
					double sourceY = pts[0].y;
					MessagePresentation topMessage =
						sourceActivation.getTopOutMessage(sourceY);
					MessagePresentation bottomMessage =
						sourceActivation.getBottomOutMessage(sourceY);
					MessageEditor link = new MessageEditor(doc, m);
					CommunicationMessage topCommunicationMessage = null;
					CommunicationMessage bottomCommunicationMessage = null;
					if (topMessage != null) {
						topCommunicationMessage =
							(CommunicationMessage) topMessage.getModel();
					}
					if (bottomMessage != null) {
						bottomCommunicationMessage =
							(CommunicationMessage) bottomMessage.getModel();
					}
					link.reattach(
						topCommunicationMessage,
						bottomCommunicationMessage);
				} else {
					// A branch message instead gets its first point's y aligned to the target end,
					// raised by the default self-message height for self messages.
					Pnt2d[] pts = mp.getPoints();
					if (pts != null && pts.length > 0) {
						if (mp.isSelfMsgPresentation()) {
							pts[0].y =
								mp.getTargetEndPnt().y
									- MessagePresentation
										.getSelfMessageDefaultHeight();
						} else {
							pts[0].y = mp.getTargetEndPnt().y;
						}
					}
				}
			}
		}
		MessageNumbering.assignMessageIndexes(
			(SequenceDiagram) getActiveView());
	}

	//移動できるプレゼンテーションを集める。
	private List collectMovables(UPresentation[] targetPresentations) {
		List result = new ArrayList();
		// Every target is added before the scan, so a relation between two selected rectangles
		// passes the both-ends test whichever rectangle is visited first.
		result.addAll(Arrays.asList(targetPresentations));

		for (int i = 0; i < targetPresentations.length; i++) {
			UPresentation target = targetPresentations[i];
			if (target instanceof RectPresentation) {
				List clients = target.getClients();
				for (Iterator i2 = clients.iterator(); i2.hasNext();) {
					UPresentation p = (UPresentation) i2.next();
					// Messages are excluded; other binary relations join only once both their
					// source and their target are already in the set.
					if (p instanceof BinaryRelationPresentation
						&& (!(p instanceof MessagePresentation))) {
						BinaryRelationPresentation brp =
							(BinaryRelationPresentation) p;
						if (!result.contains(brp)
							&& result.contains(brp.getSourcePresentation())
							&& result.contains(brp.getTargetPresentation())) {
							result.add(p);
						}
					} else if (p instanceof ActivationPresentation) {
						// Activations follow a rectangle only on a horizontal move and stay put
						// when x is 0, while terminations always follow.
						if (moveVector.x != 0.0 && !result.contains(p)) {
							result.add(p);
						}
					} else if (p instanceof TerminationPresentation) {
						if (!result.contains(p)) {
							result.add(p);
						}
					}
				}
			}
		}
		return result;
	}

	//移動対象のラベルを親とする共有汎化グループを集める。
	private List collectSharedGroups(List movables) {
		// Only shared generalizations whose super presentation is this label count; after one new
		// group is added, the rest of that label's clients are skipped.
		List result = new ArrayList();
		for (int i = 0; i < movables.size(); i++) {
			UPresentation pre = (UPresentation) movables.get(i);
			if (pre instanceof LabelPresentation) {
				List clients = pre.getClients();
				for (int j = 0; j < clients.size(); j++) {
					UPresentation c = (UPresentation) clients.get(j);
					if (c instanceof GeneralizationPresentation) {
						GeneralizationPresentation g =
							(GeneralizationPresentation) c;
						if (pre.equals(g.getSuperPresentation())
							&& g.isShared()) {
							GeneralizationGroupPresentation group =
								g.getSharedGroup();
							if (!result.contains(group)) {
								result.add(group);
								break;
							}
						} //end if
					}
				} //end for j
			}
		} //end for i

		return result;
	}

	/**
	 * アクティブのViewを取得します。
	 * @return 現在ActiveのView
	 */
	protected Diagram getActiveView() {
		// Returns null when no diagram editor is open.
		DiagramEditor diagramEditor = AppContext.currentProject.getDiagramEditor();
		if (diagramEditor != null) {
			return diagramEditor.getDiagram2();
		}
		return null;
	}

}
