/*
 * Stand-in for the outside API com.sun.javadoc.ParamTag (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A "@param name comment" tag.
 */
public interface ParamTag extends Tag {

    String parameterName();

    String parameterComment();
}
