/*
 * Stand-in for the outside API com.sun.javadoc.RootDoc (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * The root of one doclet run: the options and the documented classes and packages.
 */
public interface RootDoc extends Doc, DocErrorReporter {

    /** Each option with its arguments, e.g. {"-d", "out"}. */
    String[][] options();

    ClassDoc[] classes();

    PackageDoc[] specifiedPackages();

    ClassDoc[] specifiedClasses();
}
