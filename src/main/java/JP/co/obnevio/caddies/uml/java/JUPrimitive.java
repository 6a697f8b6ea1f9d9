package JP.co.obnevio.caddies.uml.java;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;

import java.io.ObjectStreamException;

/**
 * Javaのプリミティブ型。
 * The Java primitive types (and void) as shared UML classifiers, named by their Java keyword.
 */
public class JUPrimitive extends UPrimitive {

    public static final long serialVersionUID = 8313245790432874606L;

    public static final JUPrimitive BOOLEAN = new JUPrimitive("boolean");

    public static final JUPrimitive BYTE = new JUPrimitive("byte");

    public static final JUPrimitive CHARACTER = new JUPrimitive("char");

    public static final JUPrimitive DOUBLE = new JUPrimitive("double");

    public static final JUPrimitive FLOAT = new JUPrimitive("float");

    public static final JUPrimitive INT = new JUPrimitive("int");

    public static final JUPrimitive LONG = new JUPrimitive("long");

    public static final JUPrimitive SHORT = new JUPrimitive("short");

    public static final JUPrimitive VOID = new JUPrimitive("void");

    /**
     * All constants, used by getPrimitive and readResolve.
     */
    private static final JUPrimitive[] PRIMITIVES = {
        BOOLEAN, BYTE, CHARACTER, DOUBLE, FLOAT, INT, LONG, SHORT, VOID
    };

    /**
     * Protected, so only subclasses can make more instances. getPrimitive and readResolve still
     * know only these nine.
     */
    protected JUPrimitive(String name) {
        super(name);
    }

    /**
     * 名前に対応するプリミティブ型を取得する。
     *
     * @param name Javaの型名 (例: "int")
     * @return 対応する定数、プリミティブ型でなければnull
     */
    public static UPrimitive getPrimitive(String name) {
        if (name == null) {
            return null;
        }
        for (int i = 0; i < PRIMITIVES.length; i++) {
            // The keyword must match exactly, case-sensitively. "Int" or " int" gives null.
            if (PRIMITIVES[i].getNameString().equals(name)) {
                return PRIMITIVES[i];
            }
        }
        return null;
    }

    /**
     * A primitive read back from a project file becomes the shared constant of the same name.
     */
    protected Object readResolve() throws ObjectStreamException {
        // A name that is not one of the nine keeps the object as read, a separate instance rather
        // than a shared constant.
        UPrimitive p = getPrimitive(getNameString());
        if (p != null) {
            return p;
        }
        return this;
    }
}
