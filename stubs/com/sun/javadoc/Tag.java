/*
 * Stand-in for the outside API com.sun.javadoc.Tag (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A tag of a documentation comment, e.g. "@return the size".
 */
public interface Tag {

    /** The tag name with its '@', e.g. "@return". */
    String name();

    String kind();

    String text();
}
