/*
 * Holds a reference to one state machine on top of the composite-state behaviour it inherits, and
 * joins the inherited snapshot scheme. storeState lets the parent write its entries first and then
 * adds the submachine under key "s9". restoreState reads "s9" first and then hands the same table
 * to the parent.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import java.util.Hashtable;

import unnamed.StateMachineModel;
import unnamed.SubmachineOwner;

/**
 * <p>USubmachineState の実装クラスです。
 * <p>
 * <h4>概要</h4>
 * サブマシンとなるステートマシンを参照する複合状態です。
 * 
 */
public class USubmachineStateImp extends UCompositeStateImp implements
        SubmachineOwner {

    public static final long serialVersionUID = 8473792130490978725L;

    /**
     * この状態が参照するサブマシン
     */
    protected StateMachineModel submachine = null;

    /**
     * コンストラクタ
     */
    public USubmachineStateImp() {
        super();
    }

    /**
     * getSubmachine - サブマシンを返す。未設定なら null を返す。
     * 
     * @return サブマシン
     */
    public StateMachineModel getSubmachine() {
        // Returns the stored reference itself, so a caller works on the same state machine this
        // state holds.
        return submachine;
    }

    /**
     * setSubmachine - サブマシンを設定し、変更済みにする。
     * 
     * @param submachine サブマシン
     */
    public void setSubmachine(StateMachineModel submachine) {
        // Null is accepted here and still marks the object changed.
        this.submachine = submachine;
        setChanged();
    }

    /**
     * storeState - 受け取ったテーブルに親クラスの状態とサブマシンを入れる。
     * 
     * @param sTL 状態を入れるテーブル
     */
    public void storeState(Hashtable sTL) {
        super.storeState(sTL);
        // With no submachine, no "s9" entry is written, so a later restoreState keeps whatever
        // submachine is set at that time instead of clearing it.
        if (this.submachine != null) {
            sTL.put("s9", this.submachine);
        }
    }

    /**
     * restoreState - 受け取ったテーブルからサブマシンを取り出し、親クラスの状態を復元する。
     * 
     * @param sTL 状態が入ったテーブル
     */
    public void restoreState(Hashtable sTL) {
        // データをセット。
        StateMachineModel pSubmachine = (StateMachineModel) sTL.get("s9");
        if (pSubmachine != null) {
            this.submachine = pSubmachine;
        }
        super.restoreState(sTL);
    }

    
    /**
     * clone - このインスタンスの複製を返します。
     * 
     * @return コピーしたインスタンス
     */
    public Object clone() {
        return (USubmachineStateImp) super.clone();
    }

    
}
