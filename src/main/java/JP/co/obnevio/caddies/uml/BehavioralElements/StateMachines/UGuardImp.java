/*
 * Wraps a guard's boolean expression as a model element: the setter marks the element changed,
 * storeState and restoreState move the expression through a Hashtable after and before the
 * superclass data, and clone gives the copy its own expression object.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UBooleanExpression;

import java.util.Hashtable;

import unnamed.Guard;

/**
 * ガードクラス
 * 
 */
public class UGuardImp extends UModelElementImp implements Guard {

    public UGuardImp() {
        expression = null;
    }

    /*---------------------------------------------- Public Method */

    /** ガードの式のセッタ */
    public void setExpression(UBooleanExpression value) {
        expression = value;
        setChanged();
    }

    /** ガードの式のゲッタ */
    public UBooleanExpression getExpression() {
        return expression;
    }

    /**
     * Saveのメソッド
     */
    public void storeState(Hashtable hash) {
        super.storeState(hash);
        // A null expression is not written, so the hash then has no entry for it.
        if (expression != null) {
            hash.put("e6", expression);
        }
    }

    /**
     * Loadのメソッド
     */
    public void restoreState(Hashtable hash) {
        UBooleanExpression peices = (UBooleanExpression) hash.get("e6");
        // Because a missing entry is skipped, restoring never resets an existing expression to
        // null.
        if (peices != null) {
            expression = peices;
        }
        super.restoreState(hash);
    }

    /**
     * クローンメソッド
     */
    public Object clone() {
        UGuardImp myClone = (UGuardImp) super.clone();
        if (expression != null) {
            // The expression is cloned rather than shared, so edits to the copy's expression do
            // not reach this guard.
            myClone.expression = (UBooleanExpression) expression.clone();
        }
        return myClone;
    }

    public boolean isSearchable() {
        return false;
    }

    protected UBooleanExpression expression;

    public static final long serialVersionUID = -970871892479305563L;
}
