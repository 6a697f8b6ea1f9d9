/*
 * Stand-in for the outside API com.sun.javadoc.Doc (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A documented item: its name, comment text and tags.
 */
public interface Doc {

    String name();

    String commentText();

    Tag[] tags();

    /** Tags of one kind, the name given with or without the leading '@'. */
    Tag[] tags(String tagname);
}
