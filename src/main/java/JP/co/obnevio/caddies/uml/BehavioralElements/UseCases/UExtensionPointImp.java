/*
 * Holds an extension point's location and a reference back to the element that owns it. Its
 * setters mark the object changed. storeState writes "l1" and "e5" before calling the parent, and
 * restoreState reads them back in the same order. Because location starts as a fresh
 * ULocationReference, getLocation returns non-null unless setLocation(null) has been called.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.ULocationReference;

import java.util.Hashtable;

import unnamed.ExtensibleElement2;
import unnamed.ExtensionPoint;

/**
 * <p>UExtensionPoint の実装クラスです。
 * <p>
 * <h4>概要</h4>
 * ユースケースの拡張ポイントを表す。
 * 
 */
public class UExtensionPointImp extends UModelElementImp implements
        ExtensionPoint {

    public static final long serialVersionUID = -2289918682607114052L;

    /**
     * 拡張ポイントの場所
     */
    protected ULocationReference location = new ULocationReference();
    /**
     * この拡張ポイントを持つユースケース
     */
    protected ExtensibleElement2 extensionPointInv = null;

    /**
     * コンストラクタ
     */
    public UExtensionPointImp() {
        super();
    }

    /**
     * getLocation - 場所を返す。
     * 
     * @return 場所
     */
    public ULocationReference getLocation() {
        // The live object is returned, so edits made to it through this reference do not call
        // setChanged here.
        return location;
    }

    /**
     * setLocation - 場所を設定し、変更済みにする。
     * 
     * @param location 場所
     */
    public void setLocation(ULocationReference location) {
        this.location = location;
        setChanged();
    }

    /**
     * getExtensionPointInv - この拡張ポイントを持つユースケースを返す。未設定なら null を返す。
     * 
     * @return この拡張ポイントを持つユースケース
     */
    public ExtensibleElement2 getExtensionPointInv() {
        return extensionPointInv;
    }

    /**
     * setExtensionPointInv - この拡張ポイントを持つユースケースを設定し、変更済みにする。
     * 
     * @param extensionPointInv この拡張ポイントを持つユースケース
     */
    public void setExtensionPointInv(ExtensibleElement2 extensionPointInv) {
        this.extensionPointInv = extensionPointInv;
        setChanged();
    }

    /**
     * storeState - 受け取ったテーブルに場所と、拡張ポイントを持つユースケース、親クラスの状態を入れる
     * 
     * @param sTL 状態を入れるテーブル
     */
    public void storeState(Hashtable sTL) {

        if (this.location != null) {
            // The table gets the same object, not a copy, so later changes to that location object
            // also show in the stored snapshot.
            sTL.put("l1", this.location);
        }
        if (this.extensionPointInv != null) {
            sTL.put("e5", this.extensionPointInv);
        }

        super.storeState(sTL);
    }

    /**
     * restoreState - 受け取ったテーブルから各値を取り出し、親クラスの状態を復元する。
     * 
     * @param sTL 状態が入ったテーブル
     */
    public void restoreState(Hashtable sTL) {
        // データをセット。
        ULocationReference pLocation1 = (ULocationReference) sTL.get("l1");
        // A missing "l1" keeps the present value; storeState leaves "l1" out when location is
        // null, so restoring that table does not null the field.
        if (pLocation1 != null) {
            this.location = pLocation1;
        }

        // The key must stay "e5" to match storeState.
        ExtensibleElement2 pExtensionPointInv5 = (ExtensibleElement2) sTL
                .get("e5");
        if (pExtensionPointInv5 != null) {
            this.extensionPointInv = pExtensionPointInv5;
        }

        super.restoreState(sTL);
    }

    
}
