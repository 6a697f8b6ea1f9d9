/*
 * Stand-in for the outside API com.sun.javadoc.Type (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A type as used in a declaration.
 */
public interface Type {

    String typeName();

    String qualifiedTypeName();

    /** "[]" for each array dimension, "" for none. */
    String dimension();

    /** The class of this type, or null for a primitive. */
    ClassDoc asClassDoc();
}
