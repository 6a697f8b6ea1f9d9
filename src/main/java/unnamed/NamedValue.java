/*
 * Mutable holder of bounds, depth, label and parent; fromCode returns a new empty instance for
 * every code.
 */
package unnamed;

public class NamedValue {
	public int top;
	public int left;
	public int bottom;
	public int right;
	public int depth;
	public String label;
	public NamedValue parent;

	public final String toString() {
		return label;
	}

	public static final NamedValue fromCode(int code) {
		switch (code) {
			default :
				return new NamedValue();
		}
	}
}
