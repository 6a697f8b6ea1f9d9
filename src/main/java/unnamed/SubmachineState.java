package unnamed;

public interface SubmachineState extends CompositeState {

	/**
	 * @return embedded machine
	 */
	StateMachine getSubmachine();

	/**
	 * @param i embedded machine to this
	 */
	void setSubmachine(StateMachine i);

}
