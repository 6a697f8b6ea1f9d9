package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * 可視性の列挙型 (UML VisibilityKind).
 * The constants below are the only values; equality compares the label, so clones and
 * deserialized copies equal their constant.
 */
public class UVisibilityKind implements Serializable, Cloneable {

    /**
     * Fixed serialization ID, so saved models stay readable.
     */
    public static final long serialVersionUID = 6723381208731560351L;

    public static final UVisibilityKind PUBLIC = new UVisibilityKind("public");
    public static final UVisibilityKind PROTECTED = new UVisibilityKind("protected");
    /**
     * The constant name and its label differ: PACKAGE_PRIVATE is labelled "package", not
     * "package_private".
     */
    public static final UVisibilityKind PACKAGE_PRIVATE = new UVisibilityKind("package");
    public static final UVisibilityKind PRIVATE = new UVisibilityKind("private");

    /**
     * All constants, used by readResolve.
     */
    private static final UVisibilityKind[] VALUES = {
        PUBLIC, PROTECTED, PACKAGE_PRIVATE, PRIVATE
    };

    /**
     * ラベル。
     */
    private String label;

    /**
     * コンストラクタ。
     * @param label ラベル
     */
    private UVisibilityKind(String label) {
        this.label = label;
    }

    /**
     * The label, as shown in the property panels' combo boxes.
     */
    public String toString() {
        return label;
    }

    public boolean equals(Object o) {
        if (!(o instanceof UVisibilityKind)) {
            return false;
        }
        // Labels are compared, not identities, because clone makes a new object with the same
        // label.
        return label.equals(((UVisibilityKind) o).label);
    }

    public int hashCode() {
        return label.hashCode();
    }

    /**
     * Returns an equal copy; the Imp classes clone their kinds with the element.
     */
    public Object clone() {
        try {
            // A shallow copy is enough: the only field is the immutable label String.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * A value read back from a project file becomes the shared constant of the same label.
     */
    protected Object readResolve() throws ObjectStreamException {
        // The search walks VALUES, so a new constant must also be added there to be resolved.
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].label.equals(label)) {
                return VALUES[i];
            }
        }
        return this;
    }
}
