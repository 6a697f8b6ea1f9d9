package unnamed;

public interface SubmachineState extends CompositeState {

	/**
	 * @return embedded machine
	 */
	StateMachineModel getSubmachine();

	/**
	 * @param i embedded machine to this
	 */
	void setSubmachine(StateMachineModel i);

}
