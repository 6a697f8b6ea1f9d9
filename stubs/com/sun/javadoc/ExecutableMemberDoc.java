/*
 * Stand-in for the outside API com.sun.javadoc.ExecutableMemberDoc (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * A method or constructor.
 */
public interface ExecutableMemberDoc extends MemberDoc {

    Parameter[] parameters();

    ParamTag[] paramTags();

    ThrowsTag[] throwsTags();

    /** The parameter types, e.g. "(int,java.lang.String)". */
    String signature();

    boolean isSynchronized();
}
