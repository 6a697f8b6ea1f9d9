/*
 * Stand-in for the outside API com.sun.javadoc.Parameter (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A parameter of a method or constructor.
 */
public interface Parameter {

    String name();

    Type type();
}
