/*
 * Stand-in for the outside API com.sun.javadoc.FieldDoc (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A field of a class.
 */
public interface FieldDoc extends MemberDoc {

    Type type();
}
