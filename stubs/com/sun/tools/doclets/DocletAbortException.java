/*
 * Stand-in for the outside API com.sun.tools.doclets.DocletAbortException (from the JDK 1.4
 * tools.jar, which Java 17 no longer ships). Only the members this project calls are declared.
 */
package com.sun.tools.doclets;

/**
 * Thrown by a doclet to stop the run.
 */
public class DocletAbortException extends RuntimeException {

    public DocletAbortException() {
        super();
    }

    public DocletAbortException(String message) {
        super(message);
    }
}
