/*
 * Stand-in for the outside API com.sun.javadoc.ProgramElementDoc (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A class, field or method with its modifiers and containers.
 */
public interface ProgramElementDoc extends Doc {

    PackageDoc containingPackage();

    String qualifiedName();

    String modifiers();

    boolean isPublic();

    boolean isProtected();

    boolean isPrivate();

    boolean isPackagePrivate();

    boolean isStatic();

    boolean isFinal();
}
