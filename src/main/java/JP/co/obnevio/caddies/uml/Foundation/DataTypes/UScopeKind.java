package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * スコープの列挙型 (UML ScopeKind). CLASSIFIER is Java's static.
 * The constants below are the only values; equality compares the label, so clones and
 * deserialized copies equal their constant.
 */
public class UScopeKind implements Serializable, Cloneable {

    /**
     * Fixed serialization ID, so saved models stay readable.
     */
    public static final long serialVersionUID = 3391846327159472870L;

    /**
     * CLASSIFIER is labelled "classifier". equals and readResolve match this exact text.
     */
    public static final UScopeKind CLASSIFIER = new UScopeKind("classifier");
    public static final UScopeKind INSTANCE = new UScopeKind("instance");

    /**
     * All constants, used by readResolve.
     */
    private static final UScopeKind[] VALUES = {
        CLASSIFIER, INSTANCE
    };

    /**
     * ラベル。
     */
    private String label;

    /**
     * コンストラクタ。
     * @param label ラベル
     */
    private UScopeKind(String label) {
        this.label = label;
    }

    /**
     * The label, as shown in the property panels' combo boxes.
     */
    public String toString() {
        return label;
    }

    public boolean equals(Object o) {
        if (!(o instanceof UScopeKind)) {
            return false;
        }
        // Labels are compared, not identities, because clone makes a new object with the same
        // label.
        return label.equals(((UScopeKind) o).label);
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
        // An unknown label keeps the object as read, which then equals none of the constants.
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].label.equals(label)) {
                return VALUES[i];
            }
        }
        return this;
    }
}
