/*
 * Represents an event as a model element that adds no state of its own; it copies itself through
 * the superclass clone and always reports itself as not searchable.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import unnamed.Event;

/**
 * イベントクラス
 * 
 */
public class UEventImp extends UModelElementImp implements Event {
    public UEventImp() {
    }

    /**
     * クローンメソッド
     */
    public Object clone() {
        return (UEventImp) super.clone();
    }

    public boolean isSearchable() {
        return false;
    }

    public static final long serialVersionUID = 5843902167686975029L;
}
