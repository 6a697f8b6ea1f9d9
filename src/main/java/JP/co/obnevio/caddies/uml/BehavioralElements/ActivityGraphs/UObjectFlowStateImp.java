/*
 * Models an object flow state as a simple state with a synch flag, two classifiers (type and
 * typeInv) and an ordered parameter list, and each setter or list edit marks the element changed.
 * storeState writes each nullable value under its own key, plus a Boolean key that records whether
 * the value was present. restoreState uses those flags to set a field back to null when it was
 * null at store time. clone gives the copy its own parameter list and a clone of type.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.Classifier;
import unnamed.UIUtil;
import unnamed.OperationSignature;
import unnamed.Parameter2;

/**
 * UObjectFlowStateImp.java
 *
 */
public class UObjectFlowStateImp extends USimpleStateImp
                                implements OperationSignature {


    public static final long serialVersionUID = 8460613896272571989L;

    /** 同期 */
    private boolean synch;

    /** 型 */
    private Classifier type;

    /** 種類 */
    private Classifier typeInv;

    /** パラメータ */
    private Vector parameters;


    /**
     * コンストラクタ
     * 各メンバを初期化します。
     */
    public UObjectFlowStateImp() {
        super();

        // synch starts true, both classifiers start unset, and the parameter list starts empty.
        synch        = true;
        type         = null;
        typeInv      = null;
        parameters   = new Vector();
    }

    /**
     * 同期を返します。
     */
    public boolean isSynch() {
        return synch;
    }

    /**
     * 同期をセットします。
     */
    public void setSynch(boolean b) {
        synch = b;
        setChanged();
    }

    /**
     * 型をセットします。
     */
    public void setType(Classifier arg) {
        type = arg;
        setChanged();
    }

    /**
     * 型を返します。
     */
    public Classifier getType() {
        return type;
    }

    /**
     * パラメータを追加します。
     */
    public void addParameter(Parameter2 aParameter) {
        parameters.add(aParameter);
        setChanged();
    }

    /**
     * パラメータを削除します。
     */
    public void removeParameter(Parameter2 aParameter) {
        parameters.remove(aParameter);
        setChanged();
    }

    /**
     * パラメータを全て削除します。
     */
    public void removeAllParameters() {
        parameters.clear();
        setChanged();
    }

    /**
     * パラメータを返します。
     */
    public List getParameters() {
        // Returns the live Vector, so edits made through it do not call setChanged. After a
        // restore with a false i27 flag it is null.
        return parameters;
    }

    /**
     * 種類をセットします。
     */
    public void setTypeInv(Classifier arg) {
        typeInv = arg;
        setChanged();
    }

    /**
     * 種類を返します。
     */
    public Classifier getTypeInv() {
        return typeInv;
    }

    public void storeState(Hashtable hashtable){
        super.storeState(hashtable);
        // Each nullable value is paired with a presence flag. For example, a null type writes i23
        // FALSE and no t9 entry.
        if(type != null){
            hashtable.put("t9", type);
            hashtable.put("i23",Boolean.TRUE);
        }else{
            hashtable.put("i23",Boolean.FALSE);
        }
        if(parameters != null){
            hashtable.put("p8",parameters.clone());
            hashtable.put("i27",Boolean.TRUE);
        }else{
            hashtable.put("i27",Boolean.FALSE);
        }
        if(typeInv != null){
            hashtable.put("t10", typeInv);
            hashtable.put("i24",Boolean.TRUE);
        }else{
            hashtable.put("i24",Boolean.FALSE);
        }
    }

    public void restoreState(Hashtable hashtable){
        Classifier aType;
        Vector     aVector;
        Classifier aTypeInv;

        // Marked changed up front, whether or not the table holds any of this class's keys.
        setChanged();
        aType = (Classifier)hashtable.get("t9");
        if(aType != null){
            type = aType;
        }
        // Tracing the example from storeState: t9 is absent, so aType is null and type is left
        // alone, then i23 FALSE sets type to null. With no i23 key at all, type keeps its current
        // value.
        if(hashtable.get("i23") != null && !((Boolean)hashtable.get("i23")).booleanValue()){
            type = null;
        }
        aVector = (Vector)hashtable.get("p8");
        if(aVector != null){
            // A copy of the stored vector becomes the live parameter list.
            parameters = (Vector)aVector.clone();
        }
        if(hashtable.get("i27") != null && !((Boolean)hashtable.get("i27")).booleanValue()){
            // A false i27 flag sets the list itself to null, not to an empty list.
            parameters = null;
        }
        aTypeInv = (Classifier)hashtable.get("t10");
        if(aTypeInv != null){
            typeInv = aTypeInv;
        }
        if(hashtable.get("i24") != null && !((Boolean)hashtable.get("i24")).booleanValue()){
            typeInv = null;
        }

        // The superclass is restored after this class's own fields.
        super.restoreState(hashtable);
    }

    /**
     * オブジェクトの内容をコピーします。
     * @return コピーされたオブジェクト
     */
    public Object clone(){
        UObjectFlowStateImp aObjectFlowState = (UObjectFlowStateImp)super.clone();
        aObjectFlowState.parameters
                = UIUtil.cloneObservables(parameters);
        // synch is copied explicitly, and type is replaced by its clone only when it is set.
        aObjectFlowState.synch=synch;
        if(type != null){
            aObjectFlowState.type=(Classifier)type.clone();
        }
        return aObjectFlowState;
    }
    /**
     * Overrides the inherited answer with a constant false.
     */
    public boolean isSearchable() {
        return false;
    }
}
