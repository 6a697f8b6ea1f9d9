/*
 * Holds an action state's dynamic settings on top of a simple state: a flag, an argument list and
 * a multiplicity, with each setter marking the element changed. storeState and restoreState move
 * these three values in and out of a Hashtable under their own keys, around the superclass's
 * entries in the same table. clone gives the duplicate clones of the argument list and
 * multiplicity instead of the same references. ensureWellFormed adds one check on outgoing
 * transitions after the inherited checks.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UArgListsExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Hashtable;

import unnamed.SelectableElement;
import unnamed.Transition;

/**
 * UActionStateImp.java
 *
 */
public class UActionStateImp extends USimpleStateImp implements SelectableElement{

    public static final long serialVersionUID = 75641589304447495L;

    /** 動的属性*/
    private boolean isDynamic;
    /** 動的引数*/
    private UArgListsExpression dynamicArguments;
    /** 動的多重度*/
    private UMultiplicity dynamicMultiplicity;

    /**
     * 動的属性のセット
     */
    public void setDynamicStatus (boolean arg) {
        isDynamic = arg;
        setChanged();
    }

    /**
     * 動的属性のゲット
     * @return 動的属性
     */
    public boolean setDynamicStatus() {
        // Reached through the no-argument form of setDynamicStatus, which returns the flag.
        return isDynamic;
    }

    /**
     * 動的引数のセット
     * @param aList　動的引数
     */
    public void setDynamicArguments (UArgListsExpression aList) {
        dynamicArguments = aList;
        setChanged();
    }

    /**
     * 動的引数のゲット
     * @return　動的引数
     */
    public UArgListsExpression getDynamicArguments() {
        return dynamicArguments;
    }

    /**
     * 動的多重度のセット
     * @param aMulitiplicity 動的多重度
     */
    public void setDynamicMultiplicity( UMultiplicity aMulitiplicity ) {
        dynamicMultiplicity = aMulitiplicity;
        setChanged();
    }

    /**
     * 動的多重度のゲット
     * @return 動的多重度
     */
    public UMultiplicity getDynamicMultiplicity() {
        return dynamicMultiplicity;
    }

    public void storeState(Hashtable hashtable){

        // Superclass entries go in first and share this one table, so these keys share one
        // namespace with the superclass keys.
        super.storeState(hashtable);

        // isDynamic is autoboxed to a Boolean, which restoreState casts back. Null fields are
        // skipped, so an absent key means no value was stored.
        hashtable.put("d8", isDynamic);

        if( dynamicArguments != null ){
            hashtable.put("d9", dynamicArguments);
        }

        if( dynamicMultiplicity != null ){
            hashtable.put("d10", dynamicMultiplicity);
        }
    }

    public void restoreState(Hashtable hashtable){

        UArgListsExpression      argList;
        UMultiplicity           multi;
        Boolean                 bol;

        // Each key is read on its own, and a missing key leaves the current field untouched rather
        // than clearing it.
        bol = (Boolean)hashtable.get("d8");
        if( bol != null ){
            isDynamic = bol.booleanValue();
        }

        argList = (UArgListsExpression)hashtable.get("d9");
        if( argList != null ){
            dynamicArguments = argList;
        }

        multi = (UMultiplicity)hashtable.get("d10");
        if( multi != null ){
            dynamicMultiplicity  = multi;
        }

        // Unlike storeState, the superclass is restored after this class's own fields.
        super.restoreState(hashtable);
    }

    /**
     * このオブジェクトがW.F.であることを保証します。
     * @exception UMLSemanticsException 妥当なW.F.ではありません。
     */
    public void ensureWellFormed() {
        super.ensureWellFormed();

        // Each outgoing element is cast to Transition. Any transition that carries a trigger fails
        // the check with UMLSemanticsException, while an empty outgoing list passes.
        for( int i=0;i<outgoing.size();i++ ){
            Transition aTransition
                    = (Transition)outgoing.get(i);
            if(aTransition.getTrigger()!=null){
                throw new UMLSemanticsException("ActionStateTransitionHasNoTrigger");
            }
        }
    }

    /**
     * オブジェクトの内容をコピーします。
     * @return コピーされたオブジェクト
     */
    public Object clone(){
        // super.clone gives the base copy. The nullable fields are then replaced by their own
        // clones, and a null field stays null in the copy.
        UActionStateImp aObject= (UActionStateImp)super.clone();
        if( dynamicArguments != null ){
            aObject.dynamicArguments = (UArgListsExpression)dynamicArguments.clone();
        }
        if( dynamicMultiplicity != null ){
            aObject.dynamicMultiplicity = (UMultiplicity)dynamicMultiplicity.clone();
        }
        aObject.isDynamic = isDynamic;
        return aObject;
    }

    public String getSearchableTypeString() {
        return "ActionState";
    }
}
