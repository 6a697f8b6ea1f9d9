/*
 * Records an include link between two elements, base and addition, which both start null. The
 * setters mark the object changed. storeState first lets the parent write its entries, then adds
 * base under "b2" and addition under "a6" when they are set. restoreState reads those keys back
 * and then hands the table to the parent.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.URelationshipImp;

import java.util.Hashtable;

import unnamed.ExtensibleElement2;
import unnamed.UseCaseInclude;

/**
 * <p>ＵＭＬのUseCase要素のUIncludeインターフェースを実装するクラスです。
 * 
 * <h4>概要</h4>
 * ユースケース間の include 関係を表す。
 * 
 */
public class UIncludeImp extends URelationshipImp implements
        UseCaseInclude {

    public static final long serialVersionUID = 6646683401731805496L;

    /**
     * 基底ユースケース
     */
    protected ExtensibleElement2 base = null;
    /**
     * 包含されるユースケース
     */
    protected ExtensibleElement2 addition = null;

    /**
     * コンストラクタ
     */
    public UIncludeImp() {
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
     * setAddition - 包含されるユースケースを設定し、変更済みにする。
     * 
     * @param addition 包含されるユースケース
     */
    public void setAddition(ExtensibleElement2 addition) {
        // Only this link is updated; the addition element's own list of include links is not
        // touched here, so callers must keep both sides in step.
        this.addition = addition;
        setChanged();
    }

    /**
     * getAddition - 包含されるユースケースを返す。未設定なら null を返す。
     * 
     * @return 包含されるユースケース
     */
    public ExtensibleElement2 getAddition() {
        return addition;
    }

    /**
     * storeState - 受け取ったテーブルに親クラスの状態と、基底ユースケース、包含されるユースケースを入れる
     * 
     * @param sTL 状態を入れるテーブル
     */
    public void storeState(Hashtable sTL) {
        super.storeState(sTL);
        // Example: if base was null when stored and was later set to X, restoring that table finds
        // no "b2" and base stays X.
        if (this.base != null) {
            sTL.put("b2", this.base);
        }
        if (this.addition != null) {
            sTL.put("a6", this.addition);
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
        if (pBase2 != null) {
            this.base = pBase2;
        }

        ExtensibleElement2 pAddition6 = (ExtensibleElement2) sTL.get("a6");
        if (pAddition6 != null) {
            this.addition = pAddition6;
        }

        // The parent restores its own entries from the same table after both references are set.
        super.restoreState(sTL);
    }
    
    
    /**
	 * 検索に使用する型の文字列を返します。
	 * 
	 * @return 検索に使用される文字列です。
	 */
	public String getSearchableTypeString()
    {
        // The label is fixed and does not depend on base or addition.
        return "Include";
    }
}
