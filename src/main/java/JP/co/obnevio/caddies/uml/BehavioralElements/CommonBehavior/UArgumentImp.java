/*
 * Holds one expression value for an argument element and moves it through the Hashtable snapshot
 * used by storeState and restoreState. setValue and restoreState both call setChanged. Only a
 * non-null value is written, under key v0, and there is no flag key, so restoring from a table
 * without v0 keeps the current value and a null value cannot be restored.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import java.util.Hashtable;

import unnamed.Argument;

/**
 * UArgumentImp
 */
public class UArgumentImp
    extends UElementImp
    implements Argument {

    public static final long serialVersionUID = -3509860322508683888L;

    /**
     * 値を記録するフィールド
     */
    protected UExpression value;

    /**
     * コンストラクタ
     */
    public UArgumentImp() {
        super();

        this.value = null;
    }

    /**
     * 値を返します。
     * 
     * @return 値
     */
    public UExpression getValue() {
        return this.value;
    }

    /**
     * 値を設定します。
     * 
     * @param value
     *            値
     */
    public void setValue(UExpression value) {
        this.value = value;
        setChanged();
    }

    /**
     * Hashtableに値を詰めます。
     * 
     * @param table
     *            Hashtable
     */
    public void storeState(Hashtable table) {
        super.storeState(table);

        if (this.value != null) {
            table.put("v0", this.value);
        }
    }

    /**
     * テーブルを参照してこのインスタンスの問い合わせ結果の値を変更します。
     * 
     * @param table
     *            Hashtable
     */
    public void restoreState(Hashtable table) {
        setChanged();

        UExpression value_ = (UExpression) table.get("v0");
        if (value_ != null) {
            this.value = value_;
        }
        // The superclass restores after this class's field, while storeState lets the superclass
        // write first.
        super.restoreState(table);
    }

    /**
     * 検索対象外のオブジェクトか判定を行う
     * @return boolean 検索対象外のオブジェクトか判定
     */
    public boolean isSearchable() {
        return false;
    }
}
