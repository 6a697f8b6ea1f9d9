/*
 * Stand-in for the outside API com.sun.javadoc.ClassDoc (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A class or interface.
 */
public interface ClassDoc extends ProgramElementDoc, Type {

    boolean isAbstract();

    boolean isInterface();

    boolean isOrdinaryClass();

    boolean isError();

    boolean isException();

    ClassDoc superclass();

    boolean subclassOf(ClassDoc cd);

    ClassDoc[] interfaces();

    FieldDoc[] fields();

    MethodDoc[] methods();

    ConstructorDoc[] constructors();
}
