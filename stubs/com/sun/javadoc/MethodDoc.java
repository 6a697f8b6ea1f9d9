/*
 * Stand-in for the outside API com.sun.javadoc.MethodDoc (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A method of a class.
 */
public interface MethodDoc extends ExecutableMemberDoc {

    Type returnType();

    boolean isAbstract();
}
