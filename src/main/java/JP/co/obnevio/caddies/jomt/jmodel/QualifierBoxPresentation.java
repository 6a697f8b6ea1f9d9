/*
 * Presentation for an association end's qualifier label, whose default size is simply its current
 * size. isValidModel accepts only AssociationEnd models that also pass the parent check.
 * Deserialization re-links the box to its association presentation as composite parent.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import unnamed.AssociationEnd;
import unnamed.ModelElement2;

/**
 * 関連端の限定子を表すラベル。<br>
 */
public class QualifierBoxPresentation extends LabelPresentation {

	//	 //////////////////////////////////////////////////////////////
	// 定数定義
	// //////////////////////////////////////////////////////////////
	public static final long serialVersionUID = -1838022182851069782L;

	//	 //////////////////////////////////////////////////////////////
	// 変数定義
	// //////////////////////////////////////////////////////////////
	public AssociationPresentation associationPresentation;
	//	 //////////////////////////////////////////////////////////////
	// メソッド定義
	// //////////////////////////////////////////////////////////////
	/**
	 * Presentationの現在の高さを返す。<br>
	 * 
	 * @return Presentationの現在の高さ。
	 */
	public double getDefaultHeight() {
		// Returns the current height, so resetting to the default keeps the present size.
		return getHeight();
	}
	/**
	 * Presentationの現在の幅を返す。<br>
	 * 
	 * @return Presentationの現在の幅。
	 */
	public double getDefaultWidth() {
		return getWidth();
	}

	/**
	 * Modelが適正であるかを確認する。<br>
	 * 
	 * @param newModel 確認するModel。
	 * @return Modelが適正である場合はtrue、それ以外はfalse。
	 */
	protected boolean isValidModel(ModelElement2 newModel) {
		// The type test runs first, so the parent check only ever sees AssociationEnd models.
		if(!(newModel instanceof AssociationEnd)) {
			return false;
		}
		if(!super.isValidModel(newModel)) {
			return false;
		}
		return true;
	}

	/**
	 * 本クラスのデシリアライズを行う。<p>
	 * 関連のPresentationがあれば複合親として設定し直す。
	 */
	private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
		s.defaultReadObject();
		// The composite-parent link is rebuilt from the serialized field after the default fields
		// are read; it is skipped when the field is null.
		if(associationPresentation != null) {
			setCompositeParent(associationPresentation);
		}
	}

}
