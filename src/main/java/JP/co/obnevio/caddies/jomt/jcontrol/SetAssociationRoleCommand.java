package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Point;

import unnamed.AppContext;
import unnamed.AssociationEnd;
import unnamed.AssociationEndEditor;
import unnamed.Camera;
import unnamed.ConnectionOwner;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.UIUtil;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.PresentationWrapper;

/**
 * Sets the role name of the association end nearest the anchor point to the end type's name with
 * its first letter in lower case. It acts only when the active editor returns exactly one item and
 * that item is a binary relation whose model is a ConnectionOwner. The name is written inside a
 * document transaction that is rolled back on failure.
 */
public class SetAssociationRoleCommand extends Command {

	public void perform() {
		try {
			//アクティブなエディタの取得
			DiagramEditor editor = AppContext.currentProject
					.getActiveEditor();
			if (editor == null) {
				return;
			}
			//アクティブエディタ内のアイテムをすべて取得
			Object[] items = editor.getItems();
			// Zero items or several items leave the command without effect.
			if (items.length != 1) {
				return;
			}

			PresentationWrapper wrapper = (PresentationWrapper) items[0];

			AssociationEnd currentEnd = null;

			// プレゼンテーションタイプの判定
			UPresentation element = wrapper.getPresentation();
			if (element instanceof BinaryRelationPresentation == false) {
				return;
			}

			BinaryRelationPresentation target = (BinaryRelationPresentation) element;

			ModelElement2 model = target.getModel();

			// モデルタイプの判定
			if (model instanceof ConnectionOwner == false) {
				return;
			}
			ConnectionOwner conOwner = (ConnectionOwner) model;

			// The anchor point is in screen coordinates and is converted to model coordinates
			// through the editor's camera before the hit test.
			Point p = getAnchorPoint();
			Camera cam = editor.getCamera();
			double scrX = cam.screenToModelX(p.x);
			double scrY = cam.screenToModelY(p.y);

			Pnt2d picked = new Pnt2d(scrX, scrY);
			// The first two outer points of the relation and the picked point are passed to
			// pickConnection, which returns the end that is chosen.
			Pnt2d[] points = target.getOuterPoints();
			AssociationEnd pickedEnd = UIUtil.pickConnection(
					conOwner, picked, points[0], points[1]);
			currentEnd = pickedEnd;

			EntityStore doc = AppContext.application
					.getCurrentProject().doc;
			AssociationEndEditor r = new AssociationEndEditor(doc,
					currentEnd);
			// For example, a type named Customer gives the role name customer.
			String endName = currentEnd.getType().getNameString();
			endName = lowercaseFirst(endName);
			try {
				doc.startTransaction();
				//ロールをセットする
				r.setName(endName);
				doc.commitTransaction();
			} catch (BadTransactionException exc) {
				ErrorHandler.handle(exc);
				doc.rollbackTransaction();
			} catch (RuntimeException exc) {
				ErrorHandler.handle(exc);
				doc.rollbackTransaction();
			}
		} catch (Exception exc) {
			ErrorHandler.handle(exc);
		}
	}

	/**
	 * Null or empty input gives an empty string; otherwise only the first character is lowered, so
	 * XMLNode becomes xMLNode.
	 */
	private String lowercaseFirst(String str) {
		if (str == null || str.equals("")) {
			return "";
		}
		String ret = Character.toString(Character.toLowerCase(str
				.charAt(0)));
		return ret.concat(str.substring(1));
	}
}
