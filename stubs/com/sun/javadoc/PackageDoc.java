/*
 * Stand-in for the outside API com.sun.javadoc.PackageDoc (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A package and the classes in it.
 */
public interface PackageDoc extends Doc {

    ClassDoc[] allClasses();

    ClassDoc[] interfaces();
}
