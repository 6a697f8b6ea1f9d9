package unnamed;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Token manager of the Java parser: reads the static JavaCharStream and hands out the tokens
 * with the kinds of ParserConstants. White space and comments are skipped; the last
 * documentation comment ("/** ... *&#47;") is kept in pendingComment for the parser.
 */
public class TokenSource implements ParserConstants {

    /**
     * The last documentation comment read, its label holding the text without the comment
     * marks; the parser takes it and clears it.
     */
    public static Token pendingComment = null;

    /**
     * Static, so every TokenSource shares one stream and one pending comment; only one input can
     * be read at a time.
     */
    public static JavaCharStream inputStream;

    /**
     * Keyword image to kind.
     */
    private static Hashtable keywords = new Hashtable();

    /**
     * Operator and separator image to kind.
     */
    private static Hashtable operatorKinds = new Hashtable();

    static {
        // Keyword kinds must stay contiguous from ABSTRACT to STRICTFP. Each image is quoted, so
        // "\"abstract\"" becomes the key abstract.
        for (int kind = ABSTRACT; kind <= STRICTFP; kind++) {
            String image = tokenImage[kind];
            keywords.put(image.substring(1, image.length() - 1), new Integer(kind));
        }
        // Likewise every operator kind must lie between LPAREN and RUNSIGNEDSHIFTASSIGN, or it is
        // never recognised.
        for (int kind = LPAREN; kind <= RUNSIGNEDSHIFTASSIGN; kind++) {
            String image = tokenImage[kind];
            operatorKinds.put(image.substring(1, image.length() - 1), new Integer(kind));
        }
    }

    public TokenSource(JavaCharStream stream) {
        reInit(stream);
    }

    /**
     * Starts on a new input; a comment left from the previous one is dropped.
     */
    public static void reInit(JavaCharStream stream) {
        inputStream = stream;
        pendingComment = null;
    }

    /**
     * Returns the next token; at the end of the input a token of kind EOF, again on every call.
     */
    public static Token getNextToken() {
        while (true) {
            char c;
            try {
                c = JavaCharStream.beginToken();
            } catch (IOException e) {
                // The EOF token begins and ends at the end position, with an empty label.
                Token eof = Token.fromCode(EOF);
                eof.rowIndex = EOF;
                eof.label = "";
                eof.beginLine = eof.level = JavaCharStream.getEndLine();
                eof.beginColumn = eof.weight = JavaCharStream.getEndColumn();
                return eof;
            }
            if (Character.isWhitespace(c)) {
                continue;
            }
            // A '/' that opens no comment was stepped back over and is read below as an operator.
            if (c == '/' && skipComment()) {
                continue;
            }
            int kind;
            if (Character.isJavaIdentifierStart(c)) {
                readWhile(true);
                Integer keyword = (Integer) keywords.get(JavaCharStream.getImage());
                kind = (keyword != null) ? keyword.intValue() : IDENTIFIER;
            } else if (Character.isDigit(c) || (c == '.' && nextIsDigit())) {
                kind = readNumber(c);
            } else if (c == '\'') {
                readQuoted('\'');
                kind = CHARACTER_LITERAL;
            } else if (c == '"') {
                readQuoted('"');
                kind = STRING_LITERAL;
            } else {
                kind = readOperator(c);
            }
            return makeToken(kind);
        }
    }

    private static Token makeToken(int kind) {
        Token t = Token.fromCode(kind);
        t.rowIndex = kind;
        t.label = JavaCharStream.getImage();
        // level and weight hold the end line and column of the image.
        t.beginLine = JavaCharStream.getBeginLine();
        t.beginColumn = JavaCharStream.getBeginColumn();
        t.level = JavaCharStream.getEndLine();
        t.weight = JavaCharStream.getEndColumn();
        return t;
    }

    /**
     * Called after a '/': skips a comment and returns true, or steps back and returns false.
     */
    private static boolean skipComment() {
        char c;
        try {
            c = JavaCharStream.readChar();
        } catch (IOException e) {
            return false;
        }
        if (c == '/') {
            try {
                do {
                    c = JavaCharStream.readChar();
                } while (c != '\n' && c != '\r');
            } catch (IOException e) {
                // A line comment may end the input.
            }
            return true;
        }
        if (c != '*') {
            JavaCharStream.backup(1);
            return false;
        }
        // Begin position of the opening '/', so an unclosed comment is reported where it starts.
        int line = JavaCharStream.getBeginLine();
        int column = JavaCharStream.getBeginColumn();
        StringBuffer text = new StringBuffer();
        char prev = 0;
        try {
            while (true) {
                c = JavaCharStream.readChar();
                if (prev == '*' && c == '/') {
                    break;
                }
                text.append(c);
                prev = c;
            }
        } catch (IOException e) {
            throw new TokenException("Unclosed comment", line, column);
        }
        // text holds what follows "/*" up to the closing "*"; "/**/" is no documentation.
        if (text.length() > 1 && text.charAt(0) == '*') {
            Token comment = Token.fromCode(FORMAL_COMMENT);
            comment.rowIndex = FORMAL_COMMENT;
            comment.label = commentText(text.substring(1, text.length() - 1));
            comment.beginLine = line;
            comment.beginColumn = column;
            // Block comments that are not documentation leave an earlier pending comment in place.
            pendingComment = comment;
        }
        return true;
    }

    /**
     * Drops the leading blanks and '*' of each line of a documentation comment.
     */
    private static String commentText(String body) {
        StringBuffer result = new StringBuffer();
        int start = 0;
        // The <= also takes the empty piece after a trailing newline. Example: " a\n * b" gives
        // "a\nb".
        while (start <= body.length()) {
            int end = body.indexOf('\n', start);
            if (end < 0) {
                end = body.length();
            }
            String line = body.substring(start, end);
            int i = 0;
            while (i < line.length() && (line.charAt(i) == ' ' || line.charAt(i) == '\t')) {
                i++;
            }
            // Only one '*' and one space after it are removed, so deeper indentation stays.
            if (i < line.length() && line.charAt(i) == '*') {
                i++;
                if (i < line.length() && line.charAt(i) == ' ') {
                    i++;
                }
            }
            if (result.length() > 0) {
                result.append('\n');
            }
            result.append(line.substring(i));
            start = end + 1;
        }
        return result.toString().trim();
    }

    private static boolean nextIsDigit() {
        try {
            char c = JavaCharStream.readChar();
            // Peeks: the character is given back whether or not it is a digit.
            JavaCharStream.backup(1);
            return Character.isDigit(c);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the identifier characters (or the digits of a number) that follow, then steps back
     * over the first one that is not.
     */
    private static void readWhile(boolean identifier) {
        try {
            while (true) {
                char c = JavaCharStream.readChar();
                boolean part = identifier ? Character.isJavaIdentifierPart(c)
                        : Character.isLetterOrDigit(c);
                if (!part) {
                    JavaCharStream.backup(1);
                    return;
                }
            }
        } catch (IOException e) {
            // The token ends with the input.
        }
    }

    /**
     * Reads an integer or floating point literal whose first character is c.
     */
    private static int readNumber(char c) {
        StringBuffer image = new StringBuffer();
        image.append(c);
        boolean floating = (c == '.');
        try {
            while (true) {
                char n = JavaCharStream.readChar();
                char last = image.charAt(image.length() - 1);
                // In a hex literal e, f and d are digits, so "0x1F" stays an integer.
                boolean hex = image.length() > 1
                        && (image.charAt(1) == 'x' || image.charAt(1) == 'X');
                if (Character.isLetterOrDigit(n) || n == '_') {
                    if (!hex && (n == 'e' || n == 'E' || n == 'f' || n == 'F'
                            || n == 'd' || n == 'D')) {
                        floating = true;
                    }
                    image.append(n);
                } else if (n == '.' && !floating && !hex) {
                    floating = true;
                    image.append(n);
                } else if ((n == '+' || n == '-') && !hex && (last == 'e' || last == 'E')) {
                    image.append(n);
                } else {
                    JavaCharStream.backup(1);
                    break;
                }
            }
        } catch (IOException e) {
            // The literal ends with the input.
        }
        return floating ? FLOATING_POINT_LITERAL : INTEGER_LITERAL;
    }

    /**
     * Reads a character or string literal up to its closing quote, honouring backslash escapes.
     */
    private static void readQuoted(char quote) {
        int line = JavaCharStream.getBeginLine();
        int column = JavaCharStream.getBeginColumn();
        try {
            while (true) {
                char c = JavaCharStream.readChar();
                if (c == '\\') {
                    // The character after a backslash is skipped, so an escaped quote does not end
                    // the literal.
                    JavaCharStream.readChar();
                } else if (c == quote) {
                    return;
                } else if (c == '\n' || c == '\r') {
                    break;
                }
            }
        } catch (IOException e) {
            // Falls through to the error below.
        }
        throw new TokenException("Unclosed literal", line, column);
    }

    /**
     * Reads the longest operator or separator that starts with c.
     */
    private static int readOperator(char c) {
        StringBuffer image = new StringBuffer();
        image.append(c);
        // Up to three more characters are read, then those not used are given back.
        int read = 0;
        try {
            // Three more characters cover the longest operator, ">>>=". Example: ">>= x" tries
            // ">>= " then matches ">>=", giving one back.
            while (read < 3) {
                image.append(JavaCharStream.readChar());
                read++;
            }
        } catch (IOException e) {
            // Fewer characters are left.
        }
        for (int length = image.length(); length > 0; length--) {
            Integer kind = (Integer) operatorKinds.get(image.substring(0, length));
            if (kind != null) {
                JavaCharStream.backup(image.length() - length);
                return kind.intValue();
            }
        }
        // Nothing matched: all read characters are given back and the error names the single
        // character at the token's start.
        JavaCharStream.backup(read);
        throw new TokenException("Lexical error: unexpected character '" + c + "'",
                JavaCharStream.getBeginLine(), JavaCharStream.getBeginColumn());
    }
}
