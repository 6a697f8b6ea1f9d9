package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * 疑似状態の種類の列挙型 (UML PseudostateKind).
 * The constants below are the only values; equality compares the label, so clones and
 * deserialized copies equal their constant.
 */
public class UPseudostateKind implements Serializable, Cloneable {

    /**
     * Fixed serialization ID, so saved models stay readable.
     */
    public static final long serialVersionUID = 7451209386601524438L;

    public static final UPseudostateKind INITIAL = new UPseudostateKind("initial");
    /**
     * Labels are camelCase, and equals and readResolve match them exactly, case included.
     */
    public static final UPseudostateKind DEEP_HISTORY = new UPseudostateKind("deepHistory");
    public static final UPseudostateKind SHALLOW_HISTORY = new UPseudostateKind("shallowHistory");
    public static final UPseudostateKind JUNCTION = new UPseudostateKind("junction");
    public static final UPseudostateKind JOIN = new UPseudostateKind("join");
    public static final UPseudostateKind FORK = new UPseudostateKind("fork");
    public static final UPseudostateKind CHOICE = new UPseudostateKind("choice");

    /**
     * All constants, used by readResolve.
     */
    private static final UPseudostateKind[] VALUES = {
        INITIAL, DEEP_HISTORY, SHALLOW_HISTORY, JUNCTION, JOIN, FORK, CHOICE
    };

    /**
     * ラベル。
     */
    private String label;

    /**
     * コンストラクタ。
     * @param label ラベル
     */
    private UPseudostateKind(String label) {
        this.label = label;
    }

    /**
     * The label, as shown in the property panels' combo boxes.
     */
    public String toString() {
        return label;
    }

    public boolean equals(Object o) {
        if (!(o instanceof UPseudostateKind)) {
            return false;
        }
        // Labels are compared, not identities, because clone makes a new object with the same
        // label.
        return label.equals(((UPseudostateKind) o).label);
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
