/*
 * Stand-in for the outside API com.sun.javadoc.SourcePosition (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A position in a source file.
 */
public interface SourcePosition {
}
