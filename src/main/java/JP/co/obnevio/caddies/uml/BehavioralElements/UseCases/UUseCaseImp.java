package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.BaseExtensionLink;
import unnamed.ExtensibleElement2;
import unnamed.ExtensionPoint;
import unnamed.UseCaseInclude;

/**
 * <p>UUseCase の実装クラスです。
 * <p>
 * <h4>概要</h4>
 * ユースケースを表す。extend 関係、include 関係と拡張ポイントを保持する。
 * 
 */
public class UUseCaseImp extends UClassifierImp implements
        ExtensibleElement2 {

    public static final long serialVersionUID = 3991962064857010313L;

    /**
     * extend 関係のリスト
     */
    protected Vector extend = new Vector<BaseExtensionLink>();
    /**
     * include 関係のリスト
     */
    protected Vector include = new Vector<UseCaseInclude>();
    /**
     * このユースケースを基底とする extend 関係のリスト
     */
    protected Vector extendBaseInv = new Vector<BaseExtensionLink>();
    /**
     * このユースケースを包含先とする include 関係のリスト
     */
    protected Vector additionInv = new Vector<UseCaseInclude>();
    /**
     * 拡張ポイントのリスト
     */
    protected Vector extensionPoint = new Vector<ExtensionPoint>();

    /**
     * コンストラクタ
     */
    public UUseCaseImp() {
        super();
    }

    /**
     * addExtend - extend 関係を追加し、変更済みにする。
     * 
     * @param obj 追加する extend 関係
     */
    public void addExtend(BaseExtensionLink obj) {
        // Duplicates are allowed, and only this list is updated; the relation's own ends are not
        // set here.
        extend.add(obj);
        setChanged();
    }

    /**
     * removeExtend - extend 関係を削除し、変更済みにする。
     * 
     * @param obj 削除する extend 関係
     */
    public void removeExtend(BaseExtensionLink obj) {
        // Only the first equal element is removed; setChanged runs even when the element was
        // absent.
        extend.remove(obj);
        setChanged();
    }

    /**
     * removeAllExtends - extend 関係を全て削除し、変更済みにする。
     */
    public void removeAllExtends() {
        // Clears in place, so a vector obtained earlier from getExtend also becomes empty.
        extend.clear();
        setChanged();
    }

    /**
     * getExtend - extend 関係のリストを返す。
     * 
     * @return extend 関係のリスト
     */
    public List getExtend() {
        // Returns the live vector, not a copy; changes made through it skip setChanged.
        return extend;
    }

    /**
     * addInclude - include 関係を追加し、変更済みにする。
     * 
     * @param obj 追加する include 関係
     */
    public void addInclude(UseCaseInclude obj) {
        include.add(obj);
        setChanged();
    }

    /**
     * removeInclude - include 関係を削除し、変更済みにする。
     * 
     * @param obj 削除する include 関係
     */
    public void removeInclude(UseCaseInclude obj) {
        include.remove(obj);
        setChanged();
    }

    /**
     * removeAllIncludes - include 関係を全て削除し、変更済みにする。
     */
    public void removeAllIncludes() {
        include.clear();
        setChanged();
    }

    /**
     * getInclude - include 関係のリストを返す。
     * 
     * @return include 関係のリスト
     */
    public List getInclude() {
        return include;
    }

    /**
     * addExtendBaseInv - このユースケースを基底とする extend 関係を追加し、変更済みにする。
     * 
     * @param obj 追加する extend 関係
     */
    public void addExtendBaseInv(BaseExtensionLink obj) {
        // Only this list changes; the extend relation's base is left untouched, so both sides have
        // to be kept in step by the caller.
        extendBaseInv.add(obj);
        setChanged();
    }

    /**
     * removeExtendBaseInv - このユースケースを基底とする extend 関係を削除し、変更済みにする。
     * 
     * @param obj 削除する extend 関係
     */
    public void removeExtendBaseInv(BaseExtensionLink obj) {
        extendBaseInv.remove(obj);
        setChanged();
    }

    /**
     * removeAllExtendBaseInvs - このユースケースを基底とする extend 関係を全て削除し、変更済みにする。
     */
    public void removeAllExtendBaseInvs() {
        extendBaseInv.clear();
        setChanged();
    }

    /**
     * getExtendBaseInv - このユースケースを基底とする extend 関係のリストを返す。
     * 
     * @return extend 関係のリスト
     */
    public List getExtendBaseInv() {
        return extendBaseInv;
    }

    /**
     * addAdditionInv - このユースケースを包含先とする include 関係を追加し、変更済みにする。
     * 
     * @param obj 追加する include 関係
     */
    public void addAdditionInv(UseCaseInclude obj) {
        // Only this list changes; the include relation's addition end is not set here.
        additionInv.add(obj);
        setChanged();
    }

    /**
     * removeAdditionInv - このユースケースを包含先とする include 関係を削除し、変更済みにする。
     * 
     * @param obj 削除する include 関係
     */
    public void removeAdditionInv(UseCaseInclude obj) {
        additionInv.remove(obj);
        setChanged();
    }

    /**
     * removeAllAdditionInvs - このユースケースを包含先とする include 関係を全て削除し、変更済みにする。
     */
    public void removeAllAdditionInvs() {
        additionInv.clear();
        setChanged();
    }

    /**
     * getAdditionInvs - このユースケースを包含先とする include 関係のリストを返す。
     * 
     * @return include 関係のリスト
     */
    public List getAdditionInvs() {
        return additionInv;
    }

    /**
     * addExtensionPoint - 拡張ポイントを追加し、変更済みにする。
     * 
     * @param obj 追加する拡張ポイント
     */
    public void addExtensionPoint(ExtensionPoint obj) {
        extensionPoint.add(obj);
        setChanged();
    }

    /**
     * removeExtensionPoint - 拡張ポイントを削除し、変更済みにする。
     * 
     * @param obj 削除する拡張ポイント
     */
    public void removeExtensionPoint(ExtensionPoint obj) {
        extensionPoint.remove(obj);
        setChanged();
    }

    /**
     * removeAllExtensionPoints - 拡張ポイントを全て削除し、変更済みにする。
     */
    public void removeAllExtensionPoints() {
        extensionPoint.clear();
        setChanged();
    }

    /**
     * getExtensionPoints - 拡張ポイントのリストを返す。
     * 
     * @return 拡張ポイントのリスト
     */
    public List getExtensionPoints() {
        return extensionPoint;
    }

    /**
     * storeState - 受け取ったテーブルに各リストの複製と親クラスの状態を入れる
     * 
     * @param sTL 状態を入れるテーブル
     */
    public void storeState(Hashtable sTL) {
        // Each list is stored as a shallow copy: later add or remove calls on the live list leave
        // the snapshot as it was, but the relation objects inside are shared.
        if (this.extend != null) {
            sTL.put("e1", this.extend.clone());
        }
        if (this.include != null) {
            sTL.put("i5", this.include.clone());
        }
        if (this.extendBaseInv != null) {
            sTL.put("e13", this.extendBaseInv.clone());
        }
        if (this.additionInv != null) {
            sTL.put("a25", this.additionInv.clone());
        }
        if (this.extensionPoint != null) {
            sTL.put("e4", this.extensionPoint.clone());
        }

        // Own entries go in before the parent's, so a parent entry under the same key would
        // replace them.
        super.storeState(sTL);
    }

    /**
     * restoreState - 受け取ったテーブルから各リストを取り出し、親クラスの状態を復元する。
     * 
     * @param sTL 状態が入ったテーブル
     */
    public void restoreState(Hashtable sTL) {
        // データをセット。
        Vector pExtend1 = (Vector) sTL.get("e1");
        // A missing key keeps the current list; it is never reset to empty by restoring.
        if (pExtend1 != null) {
            // A copy of the snapshot vector becomes the live list, so edits after restoring leave
            // the vector still held in the table unchanged.
            this.extend = (Vector) pExtend1.clone();
        }

        Vector pInclude5 = (Vector) sTL.get("i5");
        if (pInclude5 != null) {
            this.include = (Vector) pInclude5.clone();
        }

        Vector pExtendBaseInv13 = (Vector) sTL.get("e13");
        if (pExtendBaseInv13 != null) {
            this.extendBaseInv = (Vector) pExtendBaseInv13.clone();
        }

        Vector pAdditionInv25 = (Vector) sTL.get("a25");
        if (pAdditionInv25 != null) {
            this.additionInv = (Vector) pAdditionInv25.clone();
        }

        Vector pExtensionPoint4 = (Vector) sTL.get("e4");
        if (pExtensionPoint4 != null) {
            this.extensionPoint = (Vector) pExtensionPoint4.clone();
        }

        super.restoreState(sTL);
    }
    
    
    /**
	 * 検索に使用する型の文字列を返します。
	 * 
	 * @return 検索に使用される文字列です。
	 */
	public String getSearchableTypeString()
    {
        // Fixed type name used when searching for use cases.
        return "UseCase";
    }
}
