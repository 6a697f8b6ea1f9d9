/*
 * Names each token kind of the Java parser as an int constant and gives each kind a printable
 * image for error messages. The kind number is also the index into tokenImage, so the two must
 * stay aligned: adding or renumbering a kind means changing the array at the same position. Kinds
 * 12 to 17 have no named constant and only placeholder images.
 */
package unnamed;

/**
 * Token kinds of the Java parser and their images for error messages. Kinds 1 to 17 are
 * white space and comments, which TokenSource skips and never hands to the parser.
 */
public interface ParserConstants {

    /**
     * Kind 0 marks the end of input; its image is at index 0 of tokenImage.
     */
    int EOF = 0;
    /**
     * Kinds 1 to 5 are the single white-space characters, one kind per character.
     */
    int SPACE = 1;
    int TAB = 2;
    int NEWLINE = 3;
    int CARRIAGE_RETURN = 4;
    int FORMFEED = 5;
    /**
     * Kinds 6 to 8 are the openers of the three comment forms, and kinds 9 to 11 are the whole
     * comments.
     */
    int SINGLE_LINE_COMMENT_START = 6;
    int FORMAL_COMMENT_START = 7;
    int MULTI_LINE_COMMENT_START = 8;
    int SINGLE_LINE_COMMENT = 9;
    int FORMAL_COMMENT = 10;
    int MULTI_LINE_COMMENT = 11;
    /**
     * Keyword kinds run from 18 to 69. They are alphabetical except for ASSERT at 40, between IF
     * and IMPLEMENTS, and STRICTFP at 69, after WHILE.
     */
    int ABSTRACT = 18;
    int BOOLEAN = 19;
    int BREAK = 20;
    int BYTE = 21;
    int CASE = 22;
    int CATCH = 23;
    int CHAR = 24;
    int CLASS = 25;
    int CONST = 26;
    int CONTINUE = 27;
    int DEFAULT = 28;
    int DO = 29;
    int DOUBLE = 30;
    int ELSE = 31;
    int EXTENDS = 32;
    int FALSE = 33;
    int FINAL = 34;
    int FINALLY = 35;
    int FLOAT = 36;
    int FOR = 37;
    int GOTO = 38;
    int IF = 39;
    int ASSERT = 40;
    int IMPLEMENTS = 41;
    int IMPORT = 42;
    int INSTANCEOF = 43;
    int INT = 44;
    int INTERFACE = 45;
    int LONG = 46;
    int NATIVE = 47;
    int NEW = 48;
    int NULL = 49;
    int PACKAGE = 50;
    int PRIVATE = 51;
    int PROTECTED = 52;
    int PUBLIC = 53;
    int RETURN = 54;
    int SHORT = 55;
    int STATIC = 56;
    int SUPER = 57;
    int SWITCH = 58;
    int SYNCHRONIZED = 59;
    int THIS = 60;
    int THROW = 61;
    int THROWS = 62;
    int TRANSIENT = 63;
    int TRUE = 64;
    int TRY = 65;
    int VOID = 66;
    int VOLATILE = 67;
    int WHILE = 68;
    int STRICTFP = 69;
    /**
     * Literal kinds run from 70 to 77, and EXPONENT sits inside that range at 75.
     */
    int INTEGER_LITERAL = 70;
    int DECIMAL_LITERAL = 71;
    int HEX_LITERAL = 72;
    int OCTAL_LITERAL = 73;
    int FLOATING_POINT_LITERAL = 74;
    int EXPONENT = 75;
    int CHARACTER_LITERAL = 76;
    int STRING_LITERAL = 77;
    /**
     * IDENTIFIER is 78; LETTER and DIGIT follow at 79 and 80.
     */
    int IDENTIFIER = 78;
    int LETTER = 79;
    int DIGIT = 80;
    /**
     * Separator kinds run from 81 to 89, the bracket pairs first, opening before closing.
     */
    int LPAREN = 81;
    int RPAREN = 82;
    int LBRACE = 83;
    int RBRACE = 84;
    int LBRACKET = 85;
    int RBRACKET = 86;
    int SEMICOLON = 87;
    int COMMA = 88;
    int DOT = 89;
    /**
     * Operator kinds run from 90 to 126, with the compound assignments last, from 116 to 126.
     */
    int ASSIGN = 90;
    int GT = 91;
    int LT = 92;
    int BANG = 93;
    int TILDE = 94;
    int HOOK = 95;
    int COLON = 96;
    int EQ = 97;
    int LE = 98;
    int GE = 99;
    int NE = 100;
    int SC_OR = 101;
    int SC_AND = 102;
    int INCR = 103;
    int DECR = 104;
    int PLUS = 105;
    int MINUS = 106;
    int STAR = 107;
    int SLASH = 108;
    int BIT_AND = 109;
    int BIT_OR = 110;
    int XOR = 111;
    int REM = 112;
    int LSHIFT = 113;
    int RSIGNEDSHIFT = 114;
    int RUNSIGNEDSHIFT = 115;
    int PLUSASSIGN = 116;
    int MINUSASSIGN = 117;
    int STARASSIGN = 118;
    int SLASHASSIGN = 119;
    int ANDASSIGN = 120;
    int ORASSIGN = 121;
    int XORASSIGN = 122;
    int REMASSIGN = 123;
    int LSHIFTASSIGN = 124;
    int RSIGNEDSHIFTASSIGN = 125;
    int RUNSIGNEDSHIFTASSIGN = 126;

    /**
     * Index i holds the image of kind i, so the array has 127 entries, for kinds 0 through 126. A
     * fixed token's image is its text in double quotes, with control characters written as
     * escapes; for example, index 2 is the quoted two-character escape for a tab, not a raw tab. A
     * token class appears as its name in angle brackets, such as index 78, <IDENTIFIER>. Indexes
     * 12 to 17 are the "<token of kind N>" placeholders, which keep the later entries at their
     * kind numbers.
     */
    String[] tokenImage = {
        "\"<EOF>\"",
        "\" \"",
        "\"\\t\"",
        "\"\\n\"",
        "\"\\r\"",
        "\"\\f\"",
        "\"//\"",
        "\"/**\"",
        "\"/*\"",
        "<SINGLE_LINE_COMMENT>",
        "<FORMAL_COMMENT>",
        "<MULTI_LINE_COMMENT>",
        "<token of kind 12>",
        "<token of kind 13>",
        "<token of kind 14>",
        "<token of kind 15>",
        "<token of kind 16>",
        "<token of kind 17>",
        "\"abstract\"",
        "\"boolean\"",
        "\"break\"",
        "\"byte\"",
        "\"case\"",
        "\"catch\"",
        "\"char\"",
        "\"class\"",
        "\"const\"",
        "\"continue\"",
        "\"default\"",
        "\"do\"",
        "\"double\"",
        "\"else\"",
        "\"extends\"",
        "\"false\"",
        "\"final\"",
        "\"finally\"",
        "\"float\"",
        "\"for\"",
        "\"goto\"",
        "\"if\"",
        "\"assert\"",
        "\"implements\"",
        "\"import\"",
        "\"instanceof\"",
        "\"int\"",
        "\"interface\"",
        "\"long\"",
        "\"native\"",
        "\"new\"",
        "\"null\"",
        "\"package\"",
        "\"private\"",
        "\"protected\"",
        "\"public\"",
        "\"return\"",
        "\"short\"",
        "\"static\"",
        "\"super\"",
        "\"switch\"",
        "\"synchronized\"",
        "\"this\"",
        "\"throw\"",
        "\"throws\"",
        "\"transient\"",
        "\"true\"",
        "\"try\"",
        "\"void\"",
        "\"volatile\"",
        "\"while\"",
        "\"strictfp\"",
        "<INTEGER_LITERAL>",
        "<DECIMAL_LITERAL>",
        "<HEX_LITERAL>",
        "<OCTAL_LITERAL>",
        "<FLOATING_POINT_LITERAL>",
        "<EXPONENT>",
        "<CHARACTER_LITERAL>",
        "<STRING_LITERAL>",
        "<IDENTIFIER>",
        "<LETTER>",
        "<DIGIT>",
        "\"(\"",
        "\")\"",
        "\"{\"",
        "\"}\"",
        "\"[\"",
        "\"]\"",
        "\";\"",
        "\",\"",
        "\".\"",
        "\"=\"",
        "\">\"",
        "\"<\"",
        "\"!\"",
        "\"~\"",
        "\"?\"",
        "\":\"",
        "\"==\"",
        "\"<=\"",
        "\">=\"",
        "\"!=\"",
        "\"||\"",
        "\"&&\"",
        "\"++\"",
        "\"--\"",
        "\"+\"",
        "\"-\"",
        "\"*\"",
        "\"/\"",
        "\"&\"",
        "\"|\"",
        "\"^\"",
        "\"%\"",
        "\"<<\"",
        "\">>\"",
        "\">>>\"",
        "\"+=\"",
        "\"-=\"",
        "\"*=\"",
        "\"/=\"",
        "\"&=\"",
        "\"|=\"",
        "\"^=\"",
        "\"%=\"",
        "\"<<=\"",
        "\">>=\"",
        "\">>>=\"",
    };
}
