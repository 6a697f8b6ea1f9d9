package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * 集約の列挙型 (UML AggregationKind).
 * The constants below are the only values; equality compares the label, so clones and
 * deserialized copies equal their constant.
 */
public class UAggregationKind implements Serializable, Cloneable {

    /**
     * Fixed serialization ID, so saved models stay readable.
     */
    public static final long serialVersionUID = 5048811364215093974L;

    /**
     * The labels are what equals compares and readResolve matches. Changing one stops saved values
     * with the old label from resolving to a constant.
     */
    public static final UAggregationKind NONE = new UAggregationKind("none");
    public static final UAggregationKind AGGREGATE = new UAggregationKind("aggregate");
    public static final UAggregationKind COMPOSITE = new UAggregationKind("composite");

    /**
     * All constants, used by readResolve.
     */
    private static final UAggregationKind[] VALUES = {
        NONE, AGGREGATE, COMPOSITE
    };

    /**
     * ラベル。
     */
    private String label;

    /**
     * コンストラクタ。
     * @param label ラベル
     */
    private UAggregationKind(String label) {
        this.label = label;
    }

    /**
     * The label, as shown in the property panels' combo boxes.
     */
    public String toString() {
        return label;
    }

    public boolean equals(Object o) {
        if (!(o instanceof UAggregationKind)) {
            return false;
        }
        // label is never null, because the private constructor is only called with literals.
        return label.equals(((UAggregationKind) o).label);
    }

    public int hashCode() {
        return label.hashCode();
    }

    /**
     * Returns an equal copy; the Imp classes clone their kinds with the element.
     */
    public Object clone() {
        try {
            // Cannot fail, since the class implements Cloneable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * A value read back from a project file becomes the shared constant of the same label.
     */
    protected Object readResolve() throws ObjectStreamException {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].label.equals(label)) {
                return VALUES[i];
            }
        }
        // An unknown label keeps the object that was read. It equals none of the constants.
        return this;
    }
}
