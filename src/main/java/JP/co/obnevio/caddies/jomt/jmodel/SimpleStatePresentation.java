/*
 * Presentation for a simple state that sizes itself from its text. getAllActionInfos builds one
 * trigger/guard/action triple for each entry, do and exit action and for each internal transition.
 * getDummyDrawingActionStr turns a triple into "trigger [guard] / action". getDefaultWidth pads
 * the widest of the name and those strings by 10 on each side. getDefaultHeight stacks a name band
 * and one line per action counted by getNumOfAction, each line taking the name's height. Both
 * results are raised to the 40×30 minimum when smaller.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActionState;
import unnamed.UIUtil;
import unnamed.ModelElement2;
import unnamed.SimpleState;
import unnamed.Transition;

/**
 * 単純状態（無名状態）クラス。<br>
 * 単純状態とは、ステート図が持つ状態のうち、最小単位の状態のことをいう。<br><br>
 */
public class SimpleStatePresentation extends StatePresentation {

	//	 //////////////////////////////////////////////////////////////
	// 定数定義
	// //////////////////////////////////////////////////////////////
	public static final long serialVersionUID = -1104792225784671574L;

	public static final double nameTopOffset = 5;		// nameの縦方向オフセット
	public static final double nameBottomOffset = 3;	// name底部とlineの距離
	public static final double actionTopOffset = 3;		// lineからactionまでの縦方向オフセット
	public static final double actionBottomOffset = 4;	// action下部の縦方向オフセット
	public static final double lineOffset = 0;			// action行間の縦方向オフセット


	//	 //////////////////////////////////////////////////////////////
	// メソッド定義
	// //////////////////////////////////////////////////////////////
	/**
	 * Modelデータを単純状態（無名状態）の形にして返す。<br>
	 *
	 * @return Modelデータ
	 */
	public SimpleState getSimpleState() {
		return (SimpleState) getModel();
	}

	/**
	 * Modelが適正であるかを確認する。 <br>
	 *
	 * @param newModel 設定するModel.
	 * @return modelが適正であればtrue、それ以外はfalse。
	 */
	protected boolean isValidModel(ModelElement2 newModel) {
		// The SimpleState test comes first, so the parent checks run only for SimpleState models.
		if ((!(newModel instanceof SimpleState))
				|| !super.isValidModel(newModel)) {
			return false;
		}
		return true;
	}

	//	 //////////////////////////////////////////////////////////////
	// 親クラスからの修正
	// //////////////////////////////////////////////////////////////
	/**
	 * Presentationのサイズ最小横幅を返す。<br>
	 *
	 * @return サイズの最小横幅。
	 */
	public double getMinWidth() {
		return 40;
	}

	/**
	 * Presentationのサイズ最小高さを返す。<br>
	 *
	 * @return サイズの最小高さ。
	 */
	public double getMinHeight() {
		return 30;
	}

	/**
	 * Presentationのデフォルト横幅をアクションと名前のサイズに
	 * よって決定して返す。<br>
	 *
	 * @return Modelのデフォルト横幅、それが最小横幅より小さい時は最小横幅。
	 */
	public double getDefaultWidth() {
		double actionWidth = 0;
		// Measured with the presentation's font; a name 50 wide and a widest action 80 wide give
		// 10 + 80 + 10 = 100, which exceeds the minimum of 40.
		double nameWidth = UIUtil.stringWidth(font, this.getName());
		double labelWidth = Math.max(getActionMaxWidth(), nameWidth);
		double width = 10 + labelWidth + 10;	// 左右の余白

		return Math.max(width, getMinWidth());
	}

	/**
	 * クラス内のアクションの中から最大幅のものを返す。<br>
	 *
	 * @return アクションの最大横幅。
	 */
	protected double getActionMaxWidth() {
		double actionWidth = 0;
		List allActionInfos = getAllActionInfos();
		for (int i = 0; i < allActionInfos.size(); i++) {
			String actionStr = getDummyDrawingActionStr((String[]) allActionInfos.get(i));
			double width = UIUtil.stringWidth(font, actionStr);
			if (width > actionWidth) {
				actionWidth = width;
			}
		}
		return actionWidth;
	}

	/**
	 * 単純状態が持つ、すべてのアクション情報を取得する。<br>
	 *
	 * @return List アクションリスト
	 */
	public List getAllActionInfos() {
		SimpleState sstate = (SimpleState) model;
		java.util.ArrayList info = new ArrayList();

		// Entries come in the order entry, do, exit, then internal transitions in list order; a
		// missing trigger, guard or effect becomes an empty string.
		addStateActions(sstate, info);	// state action 追加

		// internal transition actions 追加
		List transitions = sstate.getInternalTransition();
		for (int i = 0; i < transitions.size(); i++) {
			String[] actionInfo = new String[3];
			Transition trns = (Transition) transitions.get(i);
			if (trns.getTrigger() != null) {
				actionInfo[0] = trns.getTrigger().getNameString();
			} else {
				actionInfo[0] = "";
			}
			if (trns.getGuard() != null) {
				actionInfo[1] = trns.getGuard().getNameString();
			} else {
				actionInfo[1] = "";
			}
			if (trns.getEffect() != null) {
				actionInfo[2] = trns.getEffect().getNameString();
			} else {
				actionInfo[2] = "";
			}
			info.add(actionInfo);
		}
		// Read-only view, so callers cannot add to or reorder the rows.
		return Collections.unmodifiableList(info);
	}

	/**
	 * 状態アクション（エントリ、ドゥ、イグジット）を追加する。<br>
	 *
	 * @param sstate ステートモデル
	 * @param info 単純状態アクション列
	 */
	private static void addStateActions(final ActionState sstate, final java.util.ArrayList info) {

		// entry
		if (sstate.getEntry() != null) {
			// State actions put the keyword in the trigger slot and leave the guard empty, so an
			// entry action named foo renders as "entry / foo".
			String[] actionInfo = new String[3];
			actionInfo[0] = "entry";
			actionInfo[1] = "";
			actionInfo[2] = sstate.getEntry().getNameString();
			info.add(actionInfo);
		}

		// do
		if (sstate.getDoActivity() != null) {
			String[] actionInfo = new String[3];
			actionInfo[0] = "do";
			actionInfo[1] = "";
			actionInfo[2] = sstate.getDoActivity().getNameString();
			info.add(actionInfo);
		}

		// exit
		if (sstate.getExit() != null) {
			String[] actionInfo = new String[3];
			actionInfo[0] = "exit";
			actionInfo[1] = "";
			actionInfo[2] = sstate.getExit().getNameString();
			info.add(actionInfo);
		}
	}

	/**
	 * アクションを描画するための文字列を生成して返す。<br>
	 * 
	 * @param actionInfo アクションの情報
	 * @return アクションを描画するための文字列
	 */
	public static String getDummyDrawingActionStr(String[] actionInfo) {
		// Expects at least three elements. A null trigger is skipped, and a null or empty guard or
		// action is omitted; {"evt", "x>0", "go"} gives "evt [x>0] / go", and {"", "", "go"} gives
		// " / go".
		String trigger = actionInfo[0];
		String guard = actionInfo[1];
		String action = actionInfo[2];

		StringBuffer sbuf = new StringBuffer();

		if (trigger != null) {
			sbuf.append(trigger);
		}
		if (guard != null && !guard.equals("")) {
			sbuf.append(" [").append(guard).append("]");
		}
		if (action != null && !action.equals("")) {
			sbuf.append(" / ");
			sbuf.append(action);
		}
		return sbuf.toString();
	}

	/**
	 * Presentationのデフォルト高さをラベルやアクションのサイズによって決定して返す。<br>
	 *
	 * @return modelのデフォルト高さ、それが最小高さより小さい時は最小高さ。
	 */
	public double getDefaultHeight() {
		double nameHeight = 0;

		nameHeight = UIUtil.stringHeight(font, this.getName());
		double height = 0;
		// With a name height of 12 and 2 actions, the name band is 5 + 12 + 3 = 20.
		height += nameTopOffset		// 5
				+ nameHeight			// name height
				+ nameBottomOffset;		// 3

		// Subtracting lineOffset once puts gaps only between action lines; with 2 actions this
		// adds 3 + 12*2 + 4 = 31 for a total of 51, and zero actions still add 7.
		height += actionTopOffset		// 3
				+ (nameHeight + lineOffset) * getNumOfAction() - lineOffset
				+ actionBottomOffset;	// 4

		return Math.max(height, getMinHeight());
	}

	/**
	 * Counts the same items that getAllActionInfos lists, without building strings, so the height
	 * and the action rows agree in number.
	 */
	public int getNumOfAction() {
		int num = 0;
		SimpleState sstate = (SimpleState) getModel();

		// state actions
		if (sstate.getEntry() != null){ 
			num++;
		}
		if (sstate.getExit() != null){ 
			num++;
		}
		if (sstate.getDoActivity() != null){ 
			num++;
		}

		// internal transition
		int size = sstate.getInternalTransition().size();
		num += size;
		return num;
	}
}
