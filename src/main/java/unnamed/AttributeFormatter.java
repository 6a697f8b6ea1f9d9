/*
 * Turns operations and attributes into positional lists and renders those lists as UML-style text.
 * describeOperation emits visibility, return type, name, scope and the abstract flag, then a type
 * and name pair for each non-return parameter. formatOperation reads that layout back by index.
 * describeAttribute and formatAttribute do the same with a six-slot String array. The format
 * methods rely on these positions, so any change to a layout must be made on both sides.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;

import java.util.ArrayList;
import java.util.List;

public class AttributeFormatter extends BoundsHelper {

	public static ArrayList describeOperation(Operation operation) {
		String visibility = BoundsHelper.visibilitySymbol(operation.getVisibility());
		String name = operation.getName().getName();
		String returnType = "";
		String parameters = null;
		String type = null;
		if (operation.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
			type = "Classifier";
		} else {
			type = "Instance";
		}
		Boolean abstractOp = operation.isAbstract();
		ArrayList parametersList = new ArrayList();
		List params = operation.getParameters();
		for (int j = 0; j < params.size(); j++) {
			JavaParameter param = (JavaParameter) params.get(j);
			String parameterName = param.getName().getName();
			String parameterType = ClassifierMultiplicity.formatTypeName(param.getType(), param.getMultiplicity());
			// A RETURN-kind parameter supplies the return type instead of a list entry; with
			// several, the last one wins, and with none the type stays "".
			if (param.getKind().equals(UParameterDirectionKind.RETURN)) {
				returnType = parameterType;
			} else {
				parametersList.add(parameterType);
				parametersList.add(parameterName);
			}
		}
				
		ArrayList operationList = new ArrayList();
		operationList.add(visibility);
	 	operationList.add(returnType);
		operationList.add(name);
		operationList.add(type);
	 	operationList.add(abstractOp);
	 	// Parameters begin at index 5, each stored as type followed by name.
	 	operationList.addAll(parametersList);
		
		return operationList;
	}
	
	public static String formatOperation(List operationList) {
		StringBuffer operationString = new StringBuffer();
		operationString.append(operationList.get(0)).append(" ");
		operationString.append(operationList.get(2)).append("(");
		// With no parameters the list has 5 entries, so the parenthesis closes here and the loop
		// never runs.
		if (operationList.size() < 6) {
			operationString.append(")");
		}
	 	// Each pair prints as "name : type"; with two parameters (size 9), i=5 gives 8 ≤ 9 and
	 	// appends ", ", then i=7 gives 10 > 9 and appends ")".
	 	for (int i = 5; i < operationList.size(); i += 2) {	 			
			operationString.append(operationList.get(i+1));
			operationString.append(" : ");
			operationString.append(operationList.get(i));	
			if ((i + 3) > operationList.size()) {
				operationString.append(")");		
			} else {
				operationString.append(", ");		
			}
		}
		// An empty return type leaves off the trailing " : type".
		String returnType = (String)operationList.get(1);
		if (!returnType.equals("")) {
			operationString.append(" : ").append(returnType);
		}
		return operationString.toString();
	}
	
	public static String[] describeAttribute(Attribute atribute) {		
		String visibility = BoundsHelper.visibilitySymbol(atribute.getVisibility());		
		String type = ClassifierMultiplicity.formatTypeName(atribute.getType(), atribute.getMultiplicity());
		String name = atribute.getName().getName();
		String initialValue = null;
		String scope = null;
		if (atribute.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
			scope = "Classifier";
		} else {
			scope = "Instance";
		}
		// The initial value, its expression and the body must all be non-null, or this chain
		// throws NullPointerException.
		String stringValue = atribute.getInitialValue().getBody().getBody();
		String dervied = null;
	 	if (ModelElementEditor.isDerived(atribute)) {
			dervied = "/ ";
		} else {
			dervied = "";
		}
	 	// Slots: 0 visibility, 1 type, 2 name, 3 scope, 4 initial value, 5 derived marker.
	 	String[] attributeList = new String[6];
	
	 	attributeList[0] = visibility;
		attributeList[1] = type;
	 	attributeList[2] = name;
	 	attributeList[3] = scope;
	 	attributeList[4] = stringValue;
	 	attributeList[5] = dervied;
		
		return attributeList;
	}
	
	
	public static String formatAttribute(String []attributeList) {
		StringBuffer atributeString = new StringBuffer();	
		atributeString.append(attributeList[0]).append(" ");
		atributeString.append(attributeList[2]);
		atributeString.append(" : ").append(attributeList[1]);
		// The result is visibility, name, " : " and type, with " = value" appended only when the
		// initial value is neither null nor empty.
		if (attributeList[4] != null && !attributeList[4].equals("")){
			atributeString.append(" = " +attributeList[4]);
		}
		return atributeString.toString();
	}
}
