/*
 * Detaches generalization presentations from their shared style inside one document transaction.
 * Each shared one is removed from its group, its end anchors are set to 0.5 on both axes and its
 * bend points are cleared. A group left with at most one member has that member detached the same
 * way, and the group presentation is then removed from the diagram. Transaction and runtime errors
 * are reported and rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.DiagramBuilder;
import unnamed.DiagramEditor;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.PresentationWrapper;

//選択対象の一般化関係を分離します。
public class SeparateStyleCommand extends Command {

	/**
	 * Null until the first perform, which fills it from the active editor; later calls reuse the
	 * list and the layer stored with it.
	 */
	private List sharedPresentations = null;

	private Diagram layer;

	public void perform() {
		EntityStore doc =
			AppContext.application.getCurrentProject().doc;
		try {
			//アクティブなエディタの取得
			if (sharedPresentations == null) {
				DiagramEditor editor =
					AppContext.currentProject.getActiveEditor();
				layer = editor.getDiagram2();
				//アクティブエディタ内のアイテムをすべて取得
				Object[] items = editor.getItems();
				//一般化関係の収集
				sharedPresentations = new ArrayList();
				for (int i = 0; i < items.length; i++) {
					UPresentation pre = ((PresentationWrapper) items[i])
							.getPresentation();
					if (pre instanceof GeneralizationPresentation) {
						//一般化関係なら対象に加える。
						sharedPresentations.add(pre);
					}
				}
			}

			//選択された一般化関係がない場合、処理の必要なし
			if (sharedPresentations.size() == 0) {
				return;
			}

			try {

				// トランザクション開始
				doc.startTransaction();
				//一般化関係の貼り替え
				for (int i = 0; i < sharedPresentations.size(); i++) {
					GeneralizationPresentation current =
						(GeneralizationPresentation) sharedPresentations
								.get(i);
					//きりはなし処理
					if (current.isShared()) {
						GeneralizationGroupPresentation group =
							current.getSharedGroup();
						//とりあえずグループから引き離す
						group.remove(current);
						current.setSourceEnd(0.5, 0.5);
						current.setTargetEnd(0.5, 0.5);
						current.setPoints(new Pnt2d[0]);
						//グループに唯一のアイテムしかない場合は一般化の棒下矢印を削除
						if (group.getElements().size() <= 1) {
							//残りのアイテムも引き離す
							List list = group.getElements();
							for (int j = 0; j < list.size(); j++) {
								GeneralizationPresentation r =
									(GeneralizationPresentation) list
											.get(j);
								group.remove(r);
								r.setSourceEnd(0.5, 0.5);
								r.setTargetEnd(0.5, 0.5);
								r.setPoints(new Pnt2d[0]);
							}
							//棒下矢印を削除
							DiagramBuilder builder = new DiagramBuilder(doc,
									layer);
							builder.removePresentation(group);
						}
					}
				}
				// トランザクション確定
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
}
