package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The Java token manager hands out the token kinds the parser expects.
 */
public class TokenSourceTest {

    private static JavaCharStream stream;

    /**
     * Reads all tokens of the text, up to and including EOF.
     */
    private static List tokens(String text) {
        // The char stream is static: it is built once and then re-initialized.
        if (stream == null) {
            stream = new JavaCharStream(new StringReader(text), 1, 1);
        } else {
            stream.reInit(new StringReader(text), 1, 1);
        }
        new TokenSource(stream);
        List result = new ArrayList();
        while (true) {
            Token t = TokenSource.getNextToken();
            result.add(t);
            if (t.rowIndex == ParserConstants.EOF) {
                return result;
            }
        }
    }

    private static int kind(List tokens, int i) {
        return ((Token) tokens.get(i)).rowIndex;
    }

    private static String label(List tokens, int i) {
        return ((Token) tokens.get(i)).label;
    }

    @Test
    public void keywordsIdentifiersAndSeparators() {
        List t = tokens("public abstract class Foo extends Bar implements Baz { }");
        int[] expected = { 53, 18, 25, 78, 32, 78, 41, 78, 83, 84, 0 };
        assertEquals(expected.length, t.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals("token " + i, expected[i], kind(t, i));
        }
        assertEquals("Foo", label(t, 3));
    }

    @Test
    public void literalsAndOperators() {
        List t = tokens("x >>>= 0x1F + 3L - 1.5e-3f; s = \"a\\\"b\" + 'c'; if (a >= b && !c) x++;");
        assertEquals(ParserConstants.RUNSIGNEDSHIFTASSIGN, kind(t, 1));
        assertEquals(ParserConstants.INTEGER_LITERAL, kind(t, 2));
        assertEquals("0x1F", label(t, 2));
        assertEquals(ParserConstants.INTEGER_LITERAL, kind(t, 4));
        assertEquals(ParserConstants.FLOATING_POINT_LITERAL, kind(t, 6));
        assertEquals("1.5e-3f", label(t, 6));
        assertEquals(ParserConstants.STRING_LITERAL, kind(t, 10));
        assertEquals("\"a\\\"b\"", label(t, 10));
        assertEquals(ParserConstants.CHARACTER_LITERAL, kind(t, 12));
        assertEquals(ParserConstants.IF, kind(t, 14));
        assertEquals(ParserConstants.GE, kind(t, 17));
        assertEquals(ParserConstants.SC_AND, kind(t, 19));
        assertEquals(ParserConstants.BANG, kind(t, 20));
        assertEquals(ParserConstants.INCR, kind(t, 24));
    }

    @Test
    public void documentationCommentIsKeptForTheParser() {
        List t = tokens("// line\n/* block */\n/**\n * The sample.\n * @author me\n */\nclass A {}");
        assertEquals(ParserConstants.CLASS, kind(t, 0));
        assertEquals(7, ((Token) t.get(0)).beginLine);
        assertEquals("The sample.\n@author me", TokenSource.pendingComment.label);
        tokens("class B {}");
        assertNull(TokenSource.pendingComment);
    }

    @Test
    public void unclosedCommentIsALexicalError() {
        try {
            tokens("class A { /* never closed");
            fail("TokenException expected");
        } catch (TokenException e) {
            // expected
        }
    }
}
