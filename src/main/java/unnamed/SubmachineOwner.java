package unnamed;

/**
 * A composite state holding one embedded state machine, read and replaced through these accessors.
 */
public interface SubmachineOwner extends CompositeState {

	/**
	 * @return embedded machine
	 */
	StateMachineModel getSubmachine();

	/**
	 * @param i embedded machine to this
	 */
	void setSubmachine(StateMachineModel i);

}
