/*
 * Stand-in for the outside API com.sun.javadoc.SerialFieldTag (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A "@serialField name type description" tag.
 */
public interface SerialFieldTag extends Tag {
}
