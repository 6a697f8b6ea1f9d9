package unnamed;

/**
 * A Diagram that also holds one state machine, readable and replaceable.
 */
public interface StateChartDiagram
	extends Diagram
{
	/**
	 * Get State Machine.
	 * @return StateMachine - StateMachine
	 */
	public StateMachine getStateMachine();

	/**
	 * Set StateMachine
	 * @param stateMachine StateMachine.
	 */
	public void setStateMachine(StateMachine stateMachine);

}
