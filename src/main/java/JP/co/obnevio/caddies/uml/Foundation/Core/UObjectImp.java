/*
 * Models an object as an instance that also implements ClassifierModel; it stores and restores
 * only inherited state, reports "Object" as its searchable type, and skips the sibling name check
 * when the other element is unnamed.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstanceImp;

import java.util.Hashtable;

import unnamed.ClassifierModel;
import unnamed.ModelElement2;

/**
 * オブジェクトクラス
 */
public class UObjectImp extends UInstanceImp implements ClassifierModel {

	/**
	 * シリアルバージョン
	 */
	public static final long serialVersionUID = 5255250535694124945L;

	@Override
    public void storeState(Hashtable h) {
		super.storeState(h);
	}

	@Override
    public void restoreState(Hashtable h) {
		super.restoreState(h);
	}

	@Override
    public void ensureName(ModelElement2 p) {
		if (p.getNameString().equals("")) {
			return;
		} else {
			super.ensureName(p);
		}
	}

	public String getSearchableTypeString() {
		return "Object";
	}
}
