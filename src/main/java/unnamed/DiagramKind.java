package unnamed;

/**
 * A Diagram that also holds one state machine, readable and replaceable.
 */
public interface DiagramKind
	extends Diagram
{
	/**
	 * Get State Machine.
	 * @return StateMachine - StateMachine
	 */
	public StateMachineModel getStateMachine();

	/**
	 * Set StateMachine
	 * @param stateMachine StateMachine.
	 */
	public void setStateMachine(StateMachineModel stateMachine);

}
