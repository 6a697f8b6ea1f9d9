package unnamed;

import java.util.List;

public interface BehavioralFeature extends Feature {

	public List getParameters();

	public void addParameter(ParameterElement param);

	public void removeParameter(ParameterElement param);

	/**
	 * Implementations decide what counts as the same signature.
	 */
	public boolean hasSameSignature(BehavioralFeature feature);


}
