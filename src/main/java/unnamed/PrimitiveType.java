/*
 * A fixed set of javadoc Type objects for the eight Java primitive types and void, each named by
 * its keyword. None has an array dimension or a ClassDoc, and each qualified name equals its
 * simple name.
 */
package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.Type;

public class PrimitiveType implements Type {
    public static final PrimitiveType VOID = new PrimitiveType("void");
    public static final PrimitiveType BOOLEAN = new PrimitiveType("boolean");
    public static final PrimitiveType BYTE = new PrimitiveType("byte");
    public static final PrimitiveType CHAR = new PrimitiveType("char");
    public static final PrimitiveType SHORT = new PrimitiveType("short");
    public static final PrimitiveType INT = new PrimitiveType("int");
    public static final PrimitiveType LONG = new PrimitiveType("long");
    public static final PrimitiveType FLOAT = new PrimitiveType("float");
    public static final PrimitiveType DOUBLE = new PrimitiveType("double");

    /**
     * Private, so the nine constants are the only instances.
     */
    private PrimitiveType(String typeName) {
        this.typeName = typeName;
    }

    public String dimension() {
        return "";
    }

    public ClassDoc asClassDoc() {
        return null;
    }

    public String typeName() {
        return typeName;
    }

    public String qualifiedTypeName() {
        return typeName;
    }

    public String toString() {
        return typeName();
    }

    public String typeName;
}
