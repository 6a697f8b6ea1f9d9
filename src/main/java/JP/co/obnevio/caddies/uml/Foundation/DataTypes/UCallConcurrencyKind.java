package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * 呼び出し並行性の列挙型 (UML CallConcurrencyKind). Anything but SEQUENTIAL is written as synchronized.
 * The constants below are the only values; equality compares the label, so
 * deserialized copies equal their constant.
 */
public class UCallConcurrencyKind implements Serializable {

    /**
     * Fixed serialization ID, so saved models stay readable.
     */
    public static final long serialVersionUID = 1836620947518320115L;

    /**
     * The labels are what equals compares and readResolve matches. Changing one stops saved values
     * with the old label from resolving to a constant.
     */
    public static final UCallConcurrencyKind SEQUENTIAL = new UCallConcurrencyKind("sequential");
    public static final UCallConcurrencyKind CONCURRENT = new UCallConcurrencyKind("concurrent");

    /**
     * All constants, used by readResolve.
     */
    private static final UCallConcurrencyKind[] VALUES = {
        SEQUENTIAL, CONCURRENT
    };

    /**
     * ラベル。
     */
    private String label;

    /**
     * コンストラクタ。
     * @param label ラベル
     */
    private UCallConcurrencyKind(String label) {
        this.label = label;
    }

    /**
     * The label, as shown in the property panels' combo boxes.
     */
    public String toString() {
        return label;
    }

    public boolean equals(Object o) {
        if (!(o instanceof UCallConcurrencyKind)) {
            return false;
        }
        // label is never null, because the private constructor is only called with literals.
        return label.equals(((UCallConcurrencyKind) o).label);
    }

    public int hashCode() {
        return label.hashCode();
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
        // An unknown label keeps the object that was read. It equals neither constant.
        return this;
    }
}
