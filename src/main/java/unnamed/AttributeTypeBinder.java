package unnamed;

import java.util.List;

// Binds the type of an attribute read by the Java import, once all classes are known.

public class AttributeTypeBinder extends ClassifierResolver {
	public AttributeTypeBinder(Attribute attribute, StringArrayStore stringarraystore) {
		super(attribute, stringarraystore);
		this.attribute = attribute;
	}

	/**
	 * Only stores the type name parts and the dimension count; prepare hands them to addTypeRef,
	 * so this must be called before prepare.
	 */
	public void setTypeName(String as[], int dimensions) {
		args = as;
		this.dimensions = dimensions;
	}

	/**
	 * Without a prior setTypeName, args is still null and dimensions 0.
	 */
	public void prepare(U umlmodel, List list) {
		addTypeRef(umlmodel, list, args, dimensions);
	}


	private int dimensions;
	private String args[];
	private Attribute attribute;
	{
		// Runs before the constructor body and only restates the default of 0.
		dimensions = 0;
	}
}
