package unnamed;

import java.util.List;

/**
 * Binds the type of a parsed parameter once all files are read: the type name, given as its
 * dotted segments, is resolved against the model and set with its array dimensions.
 */
public class ParameterTypeBinder extends ClassifierResolver {
	public ParameterTypeBinder(JavaParameter parameter, StringArrayStore importer) {
		super(parameter, importer);
	}

	/**
	 * Only keeps the name and dimensions; the caller's array may be reused afterwards, so it is
	 * copied.
	 */
	public void setTypeName(String[] names, int dimensions) {
		typeName = new String[names.length];
		System.arraycopy(names, 0, typeName, 0, names.length);
		this.dimensions = dimensions;
	}

	/**
	 * setTypeName must run first; otherwise typeName is null here.
	 */
	public void prepare(U model, List created) {
		addTypeRef(model, created, typeName, dimensions);
	}

	private String[] typeName;
	private int dimensions;
}
