/*
 * Gathers optional association-end values through public fields or setters and copies them onto an
 * AssociationEndEditor in applyTo. Null strings and false flags are skipped, so only values that
 * were set reach the editor.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

public class AssociationEndSettings {
 	public String roleName = null;
 	public String multiplicity = null;
	public String qualifier = null;
	public String constraint = null;
	public boolean navigable = false;
	public boolean aggregation = false;  
	
	public AssociationEndSettings() {
		super();
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setMultiplicity(String multiplicity) {
		this.multiplicity = multiplicity;
	}

	public void setNavigable(boolean navigable) {
		this.navigable = navigable;
	}

	public void setAggregation(boolean aggregation) {
		this.aggregation = aggregation;
	}
	
	public void setQualifier(String qualifier) {
		this.qualifier = qualifier;
	}

	public void setConstraint(String constraint) {
		this.constraint = constraint;
	}

	public void applyTo(AssociationEndEditor editor, String aggregationKind) {
		if (roleName != null) {
			editor.setName(roleName);
		}
    if (multiplicity != null) {
    	// Every 'n' becomes '*', so "0..n" is sent as "0..*".
    	editor.setMultiplicity(multiplicity.replace('n', '*'));
    }
		if (navigable) {
			editor.setNavigable(true);
		}
		if (aggregation) {
			// The aggregation kind "By Value" gives COMPOSITE; null or any other kind gives
			// AGGREGATE.
			editor.setAggregation((aggregationKind == null || !aggregationKind.equals("By Value")) ? UAggregationKind.AGGREGATE
									: UAggregationKind.COMPOSITE);
		}
		if (constraint != null) {
			editor.setConstraint(constraint);
		}
	}
 }
