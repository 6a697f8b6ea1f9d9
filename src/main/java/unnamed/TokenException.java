package unnamed;

/**
 * Lexical error of a token reader: a character or an unclosed literal or comment that starts
 * no token.
 */
public class TokenException extends RuntimeException {

    public TokenException(String message) {
        super(message);
    }

    public TokenException(String message, int line, int column) {
        super(message + " at line " + line + ", column " + column + ".");
    }
}
