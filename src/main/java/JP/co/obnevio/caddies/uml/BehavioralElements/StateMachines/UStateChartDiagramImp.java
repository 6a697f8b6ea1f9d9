/*
 * Represents a statechart diagram that keeps a link to one state machine model, saves and loads
 * that link through a Hashtable around the superclass data, and derives its parent name from that
 * machine.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;

import java.util.Hashtable;

import unnamed.ModelElement2;
import unnamed.StateMachineModel;
import unnamed.DiagramKind;

/**
 * ステートチャートダイアグラムクラス
 * 
 */
public class UStateChartDiagramImp extends UDiagramImp implements
        DiagramKind {

    public UStateChartDiagramImp() {
        stateMachine = null;
    }

    public StateMachineModel getStateMachine() {
        return stateMachine;
    }

    public void setStateMachine(StateMachineModel statemachine) {
        setChanged();
        stateMachine = statemachine;
    }

    public void storeState(Hashtable hash) {
        super.storeState(hash);
        if (stateMachine != null) {
            hash.put("s16", stateMachine);
        }
    }

    public void restoreState(Hashtable hash) {
        StateMachineModel peices = (StateMachineModel) hash.get("s16");
        if (peices != null) {
            stateMachine = peices;
        }
        super.restoreState(hash);
    }

    public Object clone() {
        return (UStateChartDiagramImp) super.clone();
    }

    /**
     * Returns the machine's parent name, or an empty string when there is no machine or its parent
     * name is null or empty, so callers never get null. For a machine whose parent name is
     * Shop::Order this returns Shop::Order.
     */
    public String getParentName() {
        ModelElement2 element = null;
        if (getStateMachine() != null) {
            element = getStateMachine();
        }
        if (element != null) {
            String parentName = element.getParentName();
            if (parentName == null || parentName.equals("")) {
                return "";
            }
            return parentName;
        } else {
            return "";
        }
    }

    private StateMachineModel stateMachine;

    public static final long serialVersionUID = -2098902235614466883L;
}
