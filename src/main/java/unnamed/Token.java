/*
 * A plain data holder whose string form is its label; fromCode returns a new blank Token for every
 * code, since its switch has only a default branch.
 */
package unnamed;

public class Token {
    public int rowIndex;
    public int beginLine;
    public int beginColumn;
    public int level;
    public int weight;
    public String label;
    public Token next;
    public Token nextSibling;

    public final String toString() {
        return label;
    }

    public final static Token fromCode(int code) {
        switch (code) {
        default:
            return new Token();
        }
    }
}
