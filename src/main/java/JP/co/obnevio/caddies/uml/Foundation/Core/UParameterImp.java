/*
 * Holds one parameter of a behavioral feature: its direction kind, default value, owning feature
 * and type. Each setter calls setChanged after assigning. Two checks raise UMLSemanticsException:
 * one rejects a TypedClassifier type, and one rejects a second non-output parameter with the same
 * name on the same feature. storeState and restoreState copy the four fields to and from a
 * Hashtable together with the superclass state, and the search methods list the parameter under
 * its feature's qualified name.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Hashtable;

import unnamed.Classifier;
import unnamed.Parameter2;
import unnamed.SearchableParameter;
import unnamed.TypedClassifier;
import unnamed.ModelElement2;
import unnamed.BehavioralFeature;

public class UParameterImp
        extends UModelElementImp
        implements Parameter2, SearchableParameter {

    /** シリアルバージョン */
    public static final long serialVersionUID = 3979290255603729206L;

    protected UExpression defaultValue;

    /**
     * Direction of the parameter; isSearchable calls equals on it with no null check, so it needs
     * a value before the parameter is searched.
     */
    protected UParameterDirectionKind kind = null;

    /**
     * Owning feature; ensureName compares it by reference, and getParentName builds the qualified
     * name from it.
     */
    protected BehavioralFeature behavioralFeature = null;

    protected Classifier type = null;

    /**
     * <p>defaultValue属性を返します。</p>
     * 
     * @return defaultValue属性の値
     */
    public UExpression getDefaultValue() {
        return defaultValue;
    }

    /**
     * <p>パラメータdefaultValueをdefaultValue属性に設定します。</p>
     * 
     * @param defaultvalue defaultValue属性へ設定する値
     */
    public void setDefaultValue(UExpression defaultvalue) {
        defaultValue = defaultvalue;
        setChanged();
    }

    /**
     * <p>kind属性を返します。</p>
     * 
     * @return kind属性の値
     */
    public UParameterDirectionKind getKind() {
        return kind;
    }

    /**
     * <p>パラメータkindをkind属性に設定します。</p>
     * 
     * @param value kind属性へ設定する値
     */
    public void setKind(UParameterDirectionKind value) {
        kind = value;
        setChanged();
    }

    /**
     * <p>behavioralFeature属性を返します。</p>
     * 
     * @return behavioralFeature属性の値
     */
    public BehavioralFeature getBehavioralFeature() {
        return behavioralFeature;
    }

    /**
     * <p>behavioralFeatureをbehavioralFeature属性に設定します。</p>
     * 
     * @param behavioralFeature behavioralFeature属性へ設定する値
     */
    public void setBehavioralFeature(BehavioralFeature behavioralFeature) {
        this.behavioralFeature = behavioralFeature;
        setChanged();
    }

    /**
     * <p>type属性を返します。</p>
     * 
     * @return type属性の値
     */
    public Classifier getType() {
        return type;
    }

    /**
     * <p>typeをtype属性に設定します。</p>
     * 
     * @param type type属性へ設定する値
     */
    public void setType(Classifier type) {
        this.type = type;
        setChanged();
    }

    public void ensureWellFormed() {
        super.ensureWellFormed();
    }

    /**
     * <p>型がTypedClassifierの場合は意味論エラーとします。</p>
     */
    public void ensureType() {
        String msgResID = "SemanticsError";

        // Only the class of type matters here; a null type passes, because instanceof is false for
        // null.
        if (type instanceof TypedClassifier) {
            throw (new UMLSemanticsException(msgResID));
        }
    }

    /**
     * <p>同じ振る舞い特性に同じ名前のパラメータ（出力パラメータを除く）がある場合は
     * 意味論エラーとします。</p>
     * 
     * @param value モデル要素<br>
     */
    public void ensureName(ModelElement2 value) {
        // Elements that are not parameters cannot clash by name, so they are accepted at once.
        if (!(value instanceof Parameter2)) {
            return;
        }
        Parameter2 param = (Parameter2) value;

        // Only the argument's kind is tested against OUTPUT, not this parameter's kind.
        if (param.getKind().equals(UParameterDirectionKind.OUTPUT)) {
            return;
        }

        // Features are matched by reference, not by equals. For example, two input parameters both
        // named x on the same operation object raise Parameter:UniqueName, while the same names on
        // two distinct feature objects pass.
        if (getBehavioralFeature() == param.getBehavioralFeature()
                && getNameString().equals(param.getNameString())) {
            throw (new UMLSemanticsException("Parameter:UniqueName"));
        }
    }

    /**
     * 状態をハッシュテーブルに保存します。
     * 
     * @param _hash 保存するハッシュテーブル
     *
     */
    public void storeState(Hashtable _hash) {
        // Superclass state goes in first; a null field writes no key.
        super.storeState(_hash);

        if (kind != null) {
            _hash.put("p2", kind);
        }

        if (behavioralFeature != null) {
            _hash.put("b0", behavioralFeature);
        }

        if (type != null) {
            _hash.put("t2", type);
        }

        if (defaultValue != null) {
            _hash.put("d2", defaultValue);
        }
    }

    /**
     * メモリの値を元に戻します。
     * 
     * @param _hash ハッシュの設定
     *
     */
    public void restoreState(Hashtable _hash) {
        Object value;

        // A key missing from the table leaves the current field as it is, without clearing it; own
        // fields are restored before the superclass state, the reverse of the order in storeState.
        value = _hash.get("p2");

        if (value != null) {
            kind = (UParameterDirectionKind) value;
        }

        value = _hash.get("b0");

        if (value != null) {
            behavioralFeature = (BehavioralFeature) value;
        }

        value = _hash.get("t2");

        if (value != null) {
            type = (Classifier) value;
        }

        value = _hash.get("d2");

        if (value != null) {
            defaultValue = (UExpression) value;
        }

        super.restoreState(_hash);
    }

    /**
     * 検索の対象となるかどうかを調べます。
     * @return boolean 検索対象になる場合はtrue
     *
     */
    public boolean isSearchable() {

        // Return-kind parameters are kept out of search results; every other kind is searchable.
        if (getKind().equals(UParameterDirectionKind.RETURN)) {
            return false;
        }

        return true;
    }

    /**
     * 親の名前を取得します。
     * @return String 親の名前
     *
     */
    public String getParentName() {
        // The feature's own parent name is prefixed with :: when it is non-empty. For a feature
        // named op whose parent name is Pkg::C the result is Pkg::C::op, and with a null or empty
        // parent it is just op.
        String parent_name = getBehavioralFeature().getNameString();

        String s = getBehavioralFeature().getParentName();

        if (s != null && !s.equals("")) {
            parent_name = s + "::" + parent_name;
        }

        return parent_name;
    }

    /**
     * 検索の対象文字列を取得します。
     * @return String 検索文字列
     *
     */
    public String getSearchableTypeString() {
        return "Parameter";
    }
}
