/*
 * Error for failed assertions; a given message follows a fixed prefix.
 */
package unnamed;

public class AssertionFailError extends Error {

    public AssertionFailError() {
        super("Assertion Fail Error");
    }

    public AssertionFailError(String msg) {
        super("Assertion Fail Error:"+msg);
    }

}
