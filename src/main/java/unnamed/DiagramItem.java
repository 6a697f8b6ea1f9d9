/*
 * Abstract base for a diagram element that holds its owner, text attributes and child views, with
 * applyProperties(Hashtable) left to subclasses.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

// 図面要素の基底クラス

public abstract class DiagramItem {
	public void setOwner(PackageElement context) {
		fwLane = context;
	}

	public void setLabel(String s) {
		label = s;
	}

	public void setAlias(String s) {
		alias = s;
	}

	public void setKind(String s) {
		kind = s;
	}

	public void setPath(String s) {
		path = s;
	}

	public void setTitle(String s) {
		title = s;
	}

	public void addChild(BaseView view) {
		children.add(view);
	}

	public abstract void applyProperties(Hashtable hashtable);


	public PackageElement fwLane;
	public String label;
	public String alias;
	public String kind;
	public String path;
	public String title;
	public List children;

	{
		// children starts as an empty list so addChild works at once, and the string fields start
		// as null.
		label = null;
		path = null;
		title = null;
		children = new ArrayList();
	}
}
