package unnamed;

import java.util.List;

// 文字列引数のレンダラ

public class StringArgsRenderer extends ClassifierResolver {
	public StringArgsRenderer(Attribute attribute, StringArrayStore stringarraystore) {
		super(attribute, stringarraystore);
		this.attribute = attribute;
	}

	/**
	 * Only stores the array and index; prepare hands them to addTypeRef, so this must be called
	 * before prepare.
	 */
	public void removeSegment(String as[], int j) {
		args = as;
		p = j;
	}

	public void prepare(ModelDocument umlmodel, List list) {
		addTypeRef(umlmodel, list, args, p);
	}


	private int p;
	private String args[];
	private Attribute attribute;
	{
		p = 0;
	}
}
