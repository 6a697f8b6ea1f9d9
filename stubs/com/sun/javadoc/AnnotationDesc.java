/*
 * Stand-in for the outside API com.sun.javadoc.AnnotationDesc (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * An annotation on a program element.
 */
public interface AnnotationDesc {
}
