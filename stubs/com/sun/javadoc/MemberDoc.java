/*
 * Stand-in for the outside API com.sun.javadoc.MemberDoc (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A member (field, method or constructor) of a class.
 */
public interface MemberDoc extends ProgramElementDoc {
}
