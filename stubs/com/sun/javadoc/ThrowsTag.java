/*
 * Stand-in for the outside API com.sun.javadoc.ThrowsTag (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A "@throws name comment" tag.
 */
public interface ThrowsTag extends Tag {

    String exceptionName();

    String exceptionComment();
}
