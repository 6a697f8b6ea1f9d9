/*
 * Dependency that carries an integer icon type and, in its well-formedness check, requires its
 * first supplier to be stereotyped interface. The icon type travels through storeState and
 * restoreState under key i12, together with the UDependencyImp state.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Hashtable;

import unnamed.ExtensibleElement;
import unnamed.Usage;

public class UUsageImp
        extends UDependencyImp
        implements Usage {
    /** シリアルバージョン */
    public static final long serialVersionUID = -6947024334124477750L;

    /**
     * Defaults to 1 for a new usage; setIconType accepts any int without checking it.
     */
    private int iconType = 1;

    /**
     * コンストラクタ
     *
     */
    public UUsageImp() {
    }

    /**
     * iconTypeを指定します。
     *
     * @param _iconType アイコンの形状
     *
     */
    public void setIconType(int _iconType) {
        iconType = _iconType;
        setChanged();
    }

    /**
     * アイコンタイプを取得します。
     *
     * @return int アイコンタイプ
     *
     */
    public int getIconType() {
        return iconType;
    }


    /**
     * 状態をハッシュテーブルに保存します。
     * 
     * @param _hash 保存するハッシュテーブル
     *
     */
    public void storeState(Hashtable _hash) {
        super.storeState(_hash);

        // Always written, even at the default value, so a restore always replaces iconType with
        // the saved value.
        _hash.put("i12", new Integer(iconType));
    }

    /**
     * メモリの値を元に戻します。
     * 
     * @param _hash ハッシュの設定
     *
     */
    public void restoreState(Hashtable _hash) {
        Object value;

        value = _hash.get("i12");

        if (value != null) {
            iconType = ((Integer) value).intValue();
        }

        super.restoreState(_hash);
    }

    /**
     * 要素が自己完結状態を満たしているかを判断します。
     *
     */
    public void ensureWellFormed() {

        // A null first supplier fails with RealizeInvalid before its stereotype is read.
        if ((unnamed.ModelElement2) getSupplier().get(0) == null) {
            throw new UMLSemanticsException("RealizeInvalid");
        }

        ExtensibleElement sThing
                = ((unnamed.ModelElement2) getSupplier().get(0)).getStereotype();

        // The stereotype must exist and be named exactly interface; anything else fails with the
        // same RealizeInvalid error.
        if (sThing == null
                || !sThing.getNameString().equals("interface")) {
            throw new UMLSemanticsException("RealizeInvalid");
        }

        ((unnamed.ModelElement2) getSupplier().get(0)).ensureWellFormed();
        ((unnamed.ModelElement2) getClient().get(0)).ensureWellFormed();

        // The first supplier and the first client are each validated before this point, and the
        // inherited dependency checks run last.
        super.ensureWellFormed();
    }

    /**
     * 検索の対象文字列を取得します。
     * @return String 検索文字列
     *
     */
    public String getSearchableTypeString() {
        return "Realization";
    }
}
