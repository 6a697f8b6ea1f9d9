/*
 * Models a simple state, which adds nothing to the inherited state behaviour and only narrows the
 * clone's return type.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import unnamed.SimpleState;

/**
 * 単純状態クラス
 * 
 */
public class USimpleStateImp extends UStateImp implements SimpleState {

    public USimpleStateImp() {
    }

    /*
     * クローンメソッド
     */
    public Object clone() {
        return (USimpleStateImp) super.clone();
    }

    public static final long serialVersionUID = 5320629442179182924L;
}
