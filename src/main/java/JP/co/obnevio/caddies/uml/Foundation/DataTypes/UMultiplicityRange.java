package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * MultiplicityRangeデータ型。多重度の下限..上限の一区間。
 * Text forms: "" (undefined), "1", "*", "0..1", "1..*"; several ranges are separated by ",".
 * A Java array dimension is the range UNLIMITED..UNLIMITED, written "*".
 */
public class UMultiplicityRange implements Serializable {

    public static final long serialVersionUID = 3826950154728166039L;

    /**
     * 上限なし ("*").
     */
    public static final int UNLIMITED = -1;

    /**
     * 未定義 (no bound given; written as "").
     */
    public static final int UNDEFINED = -2;

    /**
     * Both the parser and the printer use this text for UNLIMITED.
     */
    private static final String UNLIMITED_STRING = "*";

    /**
     * Only the first occurrence in a part splits it into lower and upper bounds.
     */
    private static final String RANGE_SEPARATOR = "..";

    private static final String LIST_SEPARATOR = ",";

    /**
     * 下限。
     */
    private int lower;

    /**
     * 上限。
     */
    private int upper;

    /**
     * デフォルトコンストラクタ。下限・上限とも未定義になる。
     */
    public UMultiplicityRange() {
        // With both bounds UNDEFINED, isUnknown is true and the range prints as "".
        lower = UNDEFINED;
        upper = UNDEFINED;
    }

    /**
     * コンストラクタ。
     *
     * @param lower 下限 (UNLIMITED, UNDEFINED も可)
     * @param upper 上限 (UNLIMITED, UNDEFINED も可)
     */
    public UMultiplicityRange(int lower, int upper) {
        // The bounds are stored unchecked, so lower > upper is possible here, unlike in parsed
        // text.
        this.lower = lower;
        this.upper = upper;
    }

    /**
     * 下限を取得する。
     */
    public int getLower() {
        return lower;
    }

    /**
     * 上限を取得する。
     */
    public int getUpper() {
        return upper;
    }

    /**
     * True when either bound is undefined, as for a new association end.
     */
    public boolean isUnknown() {
        // One undefined bound makes the whole range unknown. Example: 3..UNDEFINED prints as "".
        return lower == UNDEFINED || upper == UNDEFINED;
    }

    public String toString() {
        return toRangeString(this);
    }

    /**
     * 区間を文字列にする。 n..n gives "n", UNLIMITED gives "*", an undefined range "".
     *
     * @param range 区間 (null gives "")
     */
    public static String toRangeString(UMultiplicityRange range) {
        if (range == null || range.isUnknown()) {
            return "";
        }
        // Equal bounds print once: 1..1 gives "1", and UNLIMITED..UNLIMITED gives "*".
        if (range.lower == range.upper) {
            return boundString(range.lower);
        }
        // Example: 0..UNLIMITED gives "0..*".
        return boundString(range.lower) + RANGE_SEPARATOR + boundString(range.upper);
    }

    /**
     * 区間の並びを "," で区切った文字列にする。Undefined and null ranges are left out.
     *
     * @param ranges 区間の配列
     */
    public static String toRangeString(UMultiplicityRange[] ranges) {
        StringBuffer buf = new StringBuffer();
        if (ranges == null) {
            return "";
        }
        for (int i = 0; i < ranges.length; i++) {
            String s = toRangeString(ranges[i]);
            // Unknown and null ranges give "" and are skipped, so no empty item appears between
            // commas.
            if (s.length() == 0) {
                continue;
            }
            // The comma goes only between items. Example: [0..1, 3..*] gives "0..1,3..*".
            if (buf.length() > 0) {
                buf.append(LIST_SEPARATOR);
            }
            buf.append(s);
        }
        return buf.toString();
    }

    /**
     * 多重度の文字列が正しいか調べる。 The empty string (no multiplicity) is valid; each
     * ","-separated part is "n", "*" or "n..m" / "n..*" with 0 <= n <= m.
     *
     * @param text 多重度の文字列
     */
    public static boolean checkMultiplicityRange(String text) {
        // Examples: "1, 3..*" and "" are valid; "2..1", "1,,2" and "-1" are not.
        return parse(text) != null;
    }

    /**
     * 多重度の文字列を区間の配列にする。 Each entry holds one value ("n" or "*") or two
     * (lower, upper); "*" becomes UNLIMITED. "" gives an empty array, invalid text null.
     *
     * @param text 多重度の文字列
     */
    public static int[][] toMultiplicityRanges(String text) {
        return parse(text);
    }

    /**
     * Parses the text into int[][] as toMultiplicityRanges describes, or null when invalid.
     */
    private static int[][] parse(String text) {
        if (text == null) {
            return null;
        }
        // Blank text is a valid empty multiplicity. It gives an empty array rather than null, so
        // callers can tell it from invalid text.
        if (text.trim().length() == 0) {
            return new int[0][];
        }
        Vector parts = new Vector();
        // Tokens include the separators, so empty parts such as "1,,2" or a trailing "," fail.
        StringTokenizer st = new StringTokenizer(text, LIST_SEPARATOR, true);
        boolean expectPart = true;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // A separator where a part is expected means a leading or doubled ",".
            if (token.equals(LIST_SEPARATOR)) {
                if (expectPart) {
                    return null;
                }
                expectPart = true;
                continue;
            }
            // Parts are trimmed, so spaces around "," are accepted. Example: "0..1 , 2" parses.
            int[] part = parsePart(token.trim());
            if (part == null) {
                return null;
            }
            parts.add(part);
            expectPart = false;
        }
        // Still expecting a part at the end means the text ended with ",".
        if (expectPart) {
            return null;
        }
        int[][] result = new int[parts.size()][];
        parts.toArray(result);
        return result;
    }

    /**
     * Parses one range, "n", "*", "n..m" or "n..*"; null when invalid.
     */
    private static int[] parsePart(String text) {
        // Only the first ".." splits. In "1..2..3" the upper text is "2..3", which parseBound
        // rejects.
        int pos = text.indexOf(RANGE_SEPARATOR);
        if (pos < 0) {
            int value = parseBound(text);
            // A single bound must be a number or "*". An empty part fails.
            if (value == UNDEFINED) {
                return null;
            }
            return new int[] { value };
        }
        int lower = parseBound(text.substring(0, pos).trim());
        int upper = parseBound(text.substring(pos + RANGE_SEPARATOR.length()).trim());
        // The lower bound must be a number; the upper one a number not below it, or "*".
        if (lower == UNDEFINED || lower == UNLIMITED || upper == UNDEFINED) {
            return null;
        }
        // An unlimited upper bound passes any numeric lower bound. Example: "5..*" gives {5,
        // UNLIMITED}, while "*..1" was already refused.
        if (upper != UNLIMITED && upper < lower) {
            return null;
        }
        return new int[] { lower, upper };
    }

    /**
     * "*" gives UNLIMITED, a non-negative integer its value, anything else UNDEFINED.
     */
    private static int parseBound(String text) {
        // "*" is checked before the digit loop, which would refuse it.
        if (text.equals(UNLIMITED_STRING)) {
            return UNLIMITED;
        }
        if (text.length() == 0) {
            return UNDEFINED;
        }
        // Only digits are accepted, so signs are refused. This keeps -1 and -2 from being read as
        // UNLIMITED or UNDEFINED.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return UNDEFINED;
            }
        }
        try {
            // A digit string beyond Integer.MAX_VALUE, e.g. "2147483648", fails here and gives
            // UNDEFINED.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return UNDEFINED;
        }
    }

    /**
     * A bound as text: UNLIMITED gives "*", UNDEFINED "".
     */
    private static String boundString(int bound) {
        if (bound == UNLIMITED) {
            return UNLIMITED_STRING;
        }
        if (bound == UNDEFINED) {
            return "";
        }
        // Any other value, including other negatives, prints as its number.
        return String.valueOf(bound);
    }
}
