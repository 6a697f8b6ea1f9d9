/*
 * Base for model elements that adds no state of its own and hands storeState and restoreState
 * straight to ExObservable. It also supplies the search defaults: every element is searchable,
 * takes its search name from toString, and has no parent or type text until a subclass overrides
 * them.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.util.ExObservable;

import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import unnamed.ModelElement;

/**
 * Modelに属する各要素クラスが実装するクラス.
 */
public class UElementImp
extends ExObservable
implements ModelElement {
	public static final long serialVersionUID = -7331155944743662933L;

	/**
	 * メッセージリソース.
	 */
	private ResourceBundle msgResource;

	/**
	 * カレントのロケール.
	 */
	private Locale currentLocale;
	
	/**
	 * モデル要素の情報を書き出す.
	 * @param h 情報を格納するハッシュテーブル.
	 */
	public void storeState(Hashtable h) {
		super.storeState(h);
	}

	/**
	 * モデル要素を復元する.
	 * @param h 情報が格納されたハッシュテーブル.
	 */
	public void restoreState(Hashtable h) {
		super.restoreState(h);
	}

	/**
	 * このオブジェクトが検索可能であるかを返す.<br>
	 * UElementOwnershipImp, UElementResidenceImpは
	 * オーバーライドしてfalseを返す.
	 */
	public boolean isSearchable() {
		return true;
	}

    /**
     * このオブジェクトを文字列で表した場合の親要素を取得する.
     * @return オブジェクトの親要素名
     */
    public String getParentName() {
        return "";
    }
    
    /**
     * The search name is whatever toString gives, so overriding toString changes how the element
     * is found.
     */
    public String getSearchableNameString() {
    	return this.toString();
    }
    
    public String getSearchableTypeString() {
    	return "";
    }

}
