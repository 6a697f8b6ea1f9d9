/*
 * Holds the multiplicity, changeability, target scope and type of a structural feature on top of
 * UFeatureImp, and each setter calls setChanged after assigning. storeState writes the non-null
 * fields into a Hashtable after the superclass state, and restoreState reads them back before
 * passing the table to the superclass.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;

import java.util.Hashtable;

import unnamed.Classifier;
import unnamed.StructuralFeature;

public class UStructuralFeatureImp
        extends UFeatureImp
        implements StructuralFeature {
    /** シリアルバージョン */
    public static final long serialVersionUID = 1936240100926438770L;

    protected UMultiplicity multiplicity = null;

    /**
     * Starts as UChangeableKind.NONE rather than null, so storeState writes key c0 even for a new
     * feature.
     */
    protected UChangeableKind changeable = UChangeableKind.NONE;

    /**
     * Has no default; it stays null, and is left out of saved state, until setTargetScope is
     * called.
     */
    protected UScopeKind targetScope = null;

    protected Classifier type = null;

    public UStructuralFeatureImp() {
        // A default multiplicity is created here, so a new feature has a non-null multiplicity
        // until setMultiplicity is given null.
        multiplicity = new UMultiplicity();
    }

    /**
     * <p>multiplicity属性を返します。</p>
     * 
     * @return multiplicity属性の値
     */
    public UMultiplicity getMultiplicity() {
        return multiplicity;
    }

    /**
     * <p>パラメータmultiplicityをmultiplicity属性に設定します。</p>
     * 
     * @param multiplicity multiplicity属性へ設定する値
     */
    public void setMultiplicity(UMultiplicity multiplicity) {
        this.multiplicity = multiplicity;
        setChanged();
    }

    /**
     * <p>changeable属性を返します。</p>
     * 
     * @return changeable属性の値
     */
    public UChangeableKind getChangeable() {
        return changeable;
    }

    /**
     * <p>パラメータchangeableをchangeable属性に設定します。</p>
     * 
     * @param changeable changeable属性へ設定する値
     */
    public void setChangeable(UChangeableKind changeable) {
        this.changeable = changeable;
        setChanged();
    }

    /**
     * <p>targetScope属性を返します。</p>
     * 
     * @return targetScope属性の値
     */
    public UScopeKind getTargetScope() {
        return targetScope;
    }

    /**
     * <p>パラメータtargetScopeをtargetScope属性に設定します。</p>
     * 
     * @param scopekind targetScope属性へ設定する値
     */
    public void setTargetScope(UScopeKind scopekind) {
        targetScope = scopekind;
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
     * <p>パラメータtypeをtype属性に設定します。</p>
     * 
     * @param classifier type属性へ設定する値
     */
    public void setType(Classifier classifier) {
        type = classifier;
        setChanged();
    }

    /**
     * 状態をハッシュテーブルに保存します。
     * 
     * @param _hash 保存するハッシュテーブル
     *
     */
    public void storeState(Hashtable _hash) {
        super.storeState(_hash);

        // Keys m1, c0, t1 and t2 must match the keys read in restoreState; a null field writes no
        // key.
        if (multiplicity != null) {
            _hash.put("m1", multiplicity);
        }

        if (changeable != null) {
            _hash.put("c0", changeable);
        }

        if (targetScope != null) {
            _hash.put("t1", targetScope);
        }

        if (type != null) {
            _hash.put("t2", type);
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

        // Each field is overwritten only when its key is present, so a field missing from the
        // table keeps its current value without being cleared.
        value = _hash.get("m1");

        if (value != null) {
            multiplicity = (UMultiplicity) value;
        }

        value = _hash.get("c0");

        if (value != null) {
            changeable = (UChangeableKind) value;
        }

        value = _hash.get("t1");

        if (value != null) {
            targetScope = (UScopeKind) value;
        }

        value = _hash.get("t2");

        if (value != null) {
            type = (Classifier) value;
        }

        super.restoreState(_hash);
    }
}
