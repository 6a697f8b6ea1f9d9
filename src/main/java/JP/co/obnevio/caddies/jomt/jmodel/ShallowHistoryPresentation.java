/*
 * Presentation for a shallow-history pseudo-state drawn as a square. It accepts only PseudoState
 * models of kind SHALLOW_HISTORY. Both size setters apply the requested value to width and height
 * alike, keeping the figure square, with a default side of 20 and a minimum of 10.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.ModelElement2;
import unnamed.PseudoState;

/**
 * 浅いHistory疑似状態クラス。
 */
public class ShallowHistoryPresentation extends PseudoStatePresentation {

	//	 //////////////////////////////////////////////////////////////
	// 定数定義
	// //////////////////////////////////////////////////////////////
	public static final long serialVersionUID = -3084121499773705967L;

	//	 //////////////////////////////////////////////////////////////
	// メソッド定義
	// //////////////////////////////////////////////////////////////
	/**
	 * Modelが適正であるかを確認する。<br>
	 * Modelが浅いHistory疑似状態以外の場合は適正ではないとしてfalseを返す。<br>
	 * 
	 * @param newModel Modelデータ
	 * @return Modelが適正な場合はtrue、それ以外はfalse。
	 */
	protected boolean isValidModel(ModelElement2 newModel) {
		// Order matters: the instanceof test guards the cast, and the kind check runs before the
		// parent validation.
		if ((!(newModel instanceof PseudoState))
				|| !((PseudoState) newModel).getKind().equals(UPseudostateKind.SHALLOW_HISTORY)
				|| !super.isValidModel(newModel)) {
			return false;
		}

		return true;
	}

	/**
	 * Modelの浅いHistory疑似状態を返す。<br>
	 * 
	 * @return modelデータの浅いHistory疑似状態。
	 */
	public PseudoState getShallowHistory() {
		return (PseudoState) getModel();
	}

	public void
	setWidth(double inWidth) {
		// Passing the same value to both superclass setters keeps the figure square, so
		// setWidth(30) gives 30×30; calling super avoids recursing into the overridden setHeight.
		super.setWidth(inWidth);
		super.setHeight(inWidth);
	}

	public void
	setHeight(double inHeight) {
		// Same squaring as setWidth, driven by the height value.
		super.setWidth(inHeight);
		super.setHeight(inHeight);
	}

	public double
	getMinWidth() {
		return 10;
	}

	public double
	getMinHeight() {
		return getMinWidth();
	}

	public double getDefaultWidth() {
		return 20;
	}

	public double getDefaultHeight() {
		return getDefaultWidth();
	}

	public double getInitialWidth() {
		return getDefaultWidth();
	}

	public double getInitialHeight() {
		return getDefaultWidth();
	}
	
}
