package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * パラメータ方向の列挙型 (UML ParameterDirectionKind). RETURN marks an operation's return type.
 * The constants below are the only values; equality compares the label, so
 * deserialized copies equal their constant.
 */
public class UParameterDirectionKind implements Serializable {

    /**
     * Fixed serialization ID, so saved models stay readable.
     */
    public static final long serialVersionUID = 2937264180447195611L;

    public static final UParameterDirectionKind IN = new UParameterDirectionKind("in");
    /**
     * OUTPUT is labelled "out". equals and readResolve go by the label, not by the constant's
     * name.
     */
    public static final UParameterDirectionKind OUTPUT = new UParameterDirectionKind("out");
    public static final UParameterDirectionKind RETURN = new UParameterDirectionKind("return");

    /**
     * All constants, used by readResolve.
     */
    private static final UParameterDirectionKind[] VALUES = {
        IN, OUTPUT, RETURN
    };

    /**
     * ラベル。
     */
    private String label;

    /**
     * コンストラクタ。
     * @param label ラベル
     */
    private UParameterDirectionKind(String label) {
        this.label = label;
    }

    /**
     * The label, as shown in the property panels' combo boxes.
     */
    public String toString() {
        return label;
    }

    public boolean equals(Object o) {
        if (!(o instanceof UParameterDirectionKind)) {
            return false;
        }
        // Labels are compared, so a deserialized copy equals its constant even before readResolve
        // maps it.
        return label.equals(((UParameterDirectionKind) o).label);
    }

    public int hashCode() {
        return label.hashCode();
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
