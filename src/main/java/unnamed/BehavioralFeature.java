/*
 * Declares a feature with an untyped parameter list that can be edited and compared by signature.
 */
package unnamed;

import java.util.List;

public interface BehavioralFeature extends Feature {

	public List getParameters();

	public void addParameter(Parameter2 param);

	public void removeParameter(Parameter2 param);

	public boolean hasSameSignature(BehavioralFeature feature);


}
