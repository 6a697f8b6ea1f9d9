/*
 * Stores a string array and an index through removeSegment, then prepare hands them, with the
 * model and list, to the inherited addTypeRef; p starts at 0.
 */
package unnamed;

import java.util.List;

// 文字列引数のレンダラ

public class KeyArgsRenderer extends ClassifierResolver {
	public KeyArgsRenderer(JavaParameter owner, StringArrayStore stringarraystore) {
		super(owner, stringarraystore);
		metaObj = owner;
	}

	public void removeSegment(String as[], int j) {
		args = as;
		p = j;
	}

	public void prepare(U model, List list) {
		addTypeRef(model, list, args, p);
	}


	private int p;
	private String args[];
	private JavaParameter metaObj;
	{
		p = 0;
	}
}
