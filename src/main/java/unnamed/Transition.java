package unnamed;

/**
 * A transition links source and target vertices and may carry a trigger, guard and effect;
 * TransitionPropertyPanel treats null ones as absent. It also has back-links to its owning state machine or
 * internal-transition state.
 */
public interface Transition extends ModelElement2 {
    abstract void setSource(Vertex vertex);

    abstract Vertex getSource();

    abstract void setTarget(Vertex vertex);

    abstract Vertex getTarget();

    abstract void setGuard(Guard condition);

    abstract Guard getGuard();

    abstract void setEffect(Action action);

    abstract Action getEffect();

    abstract void setTrigger(Event element);

    abstract Event getTrigger();

    abstract void setTransitionsInv(StateMachineModel statemachine);

    abstract StateMachineModel getTransitionsInv();

    abstract void setInternalTransitionInv(ActionState pseudostate);

    abstract ActionState getInternalTransitionInv();
}
