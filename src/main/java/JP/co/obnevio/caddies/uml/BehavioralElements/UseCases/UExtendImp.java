package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.URelationshipImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.BaseExtensionLink;
import unnamed.ExtensibleElement2;
import unnamed.ExtensionPoint;

/**
 * <p>UExtend の実装クラスです。
 * 
 * <h4>概要</h4>
 * ユースケース間の extend 関係を表す。
 * 
 */
public class UExtendImp extends URelationshipImp implements
        BaseExtensionLink {

    public static final long serialVersionUID = -6566838086678399892L;

    /**
     * 拡張される基底ユースケース
     */
    protected ExtensibleElement2 base = null;
    /**
     * 拡張するユースケース
     */
    protected ExtensibleElement2 extension = null;
    /**
     * 拡張ポイントのリスト
     */
    protected Vector location = new Vector<ExtensionPoint>();
    /**
     * 拡張の条件
     */
    protected UBooleanExpression condition = null;


    /**
     * コンストラクタ
     */
    public UExtendImp() {
        super();
    }

    /**
     * setBase - 基底ユースケースを設定し、変更済みにする。
     * 
     * @param base 基底ユースケース
     */
    public void setBase(ExtensibleElement2 base) {
        this.base = base;
        setChanged();
    }

    /**
     * getBase - 基底ユースケースを返す。未設定なら null を返す。
     * 
     * @return 基底ユースケース
     */
    public ExtensibleElement2 getBase() {
        return base;
    }

    /**
     * setExtension - 拡張するユースケースを設定し、変更済みにする。
     * 
     * @param extension 拡張するユースケース
     */
    public void setExtension(ExtensibleElement2 extension) {
        this.extension = extension;
        setChanged();
    }

    /**
     * getExtension - 拡張するユースケースを返す。未設定なら null を返す。
     * 
     * @return 拡張するユースケース
     */
    public ExtensibleElement2 getExtension() {
        return extension;
    }

    /**
     * addLocation - 拡張ポイントを追加し、変更済みにする。
     * 
     * @param obj 追加する拡張ポイント
     */
    public void addLocation(ExtensionPoint obj) {
        // Duplicates are allowed; adding the same point twice lists it twice.
        location.add(obj);
        setChanged();
    }

    /**
     * removeLocation - 拡張ポイントを削除し、変更済みにする。
     * 
     * @param obj 削除する拡張ポイント
     */
    public void removeLocation(ExtensionPoint obj) {
        // Vector.remove drops only the first equal element; setChanged runs even when nothing was
        // removed.
        location.remove(obj);
        setChanged();
    }

    /**
     * removeAllLocations - 拡張ポイントを全て削除し、変更済みにする。
     */
    public void removeAllLocations() {
        location.clear();
        setChanged();
    }

    /**
     * getLocations - 拡張ポイントのリストを返す。
     * 
     * @return 拡張ポイントのリスト
     */
    public List getLocations() {
        // Returns the live vector, not a copy; changes made through it skip setChanged.
        return location;
    }

    /**
     * getCondition - 条件を返す。未設定なら null を返す。
     * 
     * @return 条件
     */
    public UBooleanExpression getCondition() {
        return condition;
    }

    /**
     * setCondition - 条件を設定する。
     * 
     * @param condition 条件
     */
    public void setCondition(UBooleanExpression condition) {
        this.condition = condition;
    }

    /**
     * storeState - 受け取ったテーブルに親クラスの状態と、基底ユースケース、拡張するユースケース、
     *              拡張ポイント、条件を入れる
     * 
     * @param sTL 状態を入れるテーブル
     */
    public void storeState(Hashtable sTL) {
        super.storeState(sTL);
        if (this.base != null) {
            // Keys written here must match those read in restoreState.
            sTL.put("b2", this.base);
        }
        if (this.extension != null) {
            sTL.put("e3", this.extension);
        }
        if (this.location != null) {
            // The list is stored as a copy so later add or remove calls do not alter the saved
            // state; the copy is shallow, so the extension point objects themselves are shared.
            sTL.put("l1", this.location.clone());
        }
        if (this.condition != null) {
            sTL.put("c6", this.condition);
        }
    }

    /**
     * restoreState - 受け取ったテーブルから各値を取り出し、親クラスの状態を復元する。
     * 
     * @param sTL 状態が入ったテーブル
     */
    public void restoreState(Hashtable sTL) {
        // データをセット。
        ExtensibleElement2 pBase2 = (ExtensibleElement2) sTL.get("b2");
        // Each field is replaced only when its key is present; a field that was null at store time
        // keeps its current value.
        if (pBase2 != null) {
            this.base = pBase2;
        }

        ExtensibleElement2 pExtension3 = (ExtensibleElement2) sTL.get("e3");
        if (pExtension3 != null) {
            this.extension = pExtension3;
        }

        Vector pLocation1 = (Vector) sTL.get("l1");
        if (pLocation1 != null) {
            // A copy of the saved vector becomes the live list, so edits after restoring leave
            // the vector held in the table unchanged.
            this.location = (Vector) pLocation1.clone();
        }

        UBooleanExpression pCondition6 = (UBooleanExpression) sTL.get("c6");
        if (pCondition6 != null) {
            this.condition = pCondition6;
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
        return "Extend";
    }

}
