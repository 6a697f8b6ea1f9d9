/*
 * Stand-in for the outside API com.sun.javadoc.DocErrorReporter (the JDK 1.4 doclet API, which Java 17 no
 * longer ships). Only the members this project calls are declared.
 */
package com.sun.javadoc;

/**
 * Receives the messages of a doclet run.
 */
public interface DocErrorReporter {

    void printError(String msg);
}
