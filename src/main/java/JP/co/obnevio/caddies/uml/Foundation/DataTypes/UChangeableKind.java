package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * 変更可能性の列挙型 (UML ChangeableKind). FROZEN is Java's final, NONE has no restriction.
 * The constants below are the only values; equality compares the label, so clones and
 * deserialized copies equal their constant.
 */
public class UChangeableKind implements Serializable, Cloneable {

    /**
     * Fixed serialization ID, so saved models stay readable.
     */
    public static final long serialVersionUID = 8120775304961187521L;

    /**
     * Each label must stay distinct and unchanged. equals and readResolve match on it, so a
     * renamed label no longer resolves values read from older files.
     */
    public static final UChangeableKind NONE = new UChangeableKind("none");
    public static final UChangeableKind FROZEN = new UChangeableKind("frozen");

    /**
     * All constants, used by readResolve.
     */
    private static final UChangeableKind[] VALUES = {
        NONE, FROZEN
    };

    /**
     * ラベル。
     */
    private String label;

    /**
     * コンストラクタ。
     * @param label ラベル
     */
    private UChangeableKind(String label) {
        this.label = label;
    }

    /**
     * The label, as shown in the property panels' combo boxes.
     */
    public String toString() {
        return label;
    }

    public boolean equals(Object o) {
        if (!(o instanceof UChangeableKind)) {
            return false;
        }
        // Labels are compared, not identities, because clone makes a new object that carries the
        // same label.
        return label.equals(((UChangeableKind) o).label);
    }

    public int hashCode() {
        return label.hashCode();
    }

    /**
     * Returns an equal copy; the Imp classes clone their kinds with the element.
     */
    public Object clone() {
        try {
            // A shallow copy is enough here: the only field is the immutable label String.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * A value read back from a project file becomes the shared constant of the same label.
     */
    protected Object readResolve() throws ObjectStreamException {
        // An unknown label keeps the object as read, which then equals none of the constants.
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].label.equals(label)) {
                return VALUES[i];
            }
        }
        return this;
    }
}
