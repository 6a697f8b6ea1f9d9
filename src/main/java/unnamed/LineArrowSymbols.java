package unnamed;

/**
 * テキストペア記号テーブル作成用クラスLineArrowSymbols
 */
public class
LineArrowSymbols extends SymbolSet {

    /**
     * Index 0 and 47 to 49 stay null; indices follow a fixed symbol numbering, so entries must not
     * shift.
     */
    public void initSymbols() {

        //最初の19種類は罫線と文書作成用枠囲み文字のコード
        symbols = new String[50];
        symbols[1] = new String("\u2500");
        symbols[2] = new String("\u2500");
        symbols[3] = new String("\u2502");
        symbols[4] = new String("\u2502");
        symbols[5] = new String("\u250c");
        symbols[6] = new String("\u2510");
        symbols[7] = new String("\u2514");
        symbols[8] = new String("\u2518");
        symbols[9] = new String("\u2502");
        symbols[10] = new String("\u2500");
        symbols[11] = new String("\u2518");
        symbols[12] = new String("\u2514");
        symbols[13] = new String("\u250c");
        symbols[14] = new String("\u2510");
        symbols[15] = new String("\u251c");
        symbols[16] = new String("\u2524");
        symbols[17] = new String("\u253c");
        symbols[18] = new String("\u2534");
        symbols[19] = new String("\u252c");
        // Full-width space used as a blank cell of the same width as the other symbols.
        symbols[20] = new String("\u3000");
        symbols[21] = new String("\u25b3");

        symbols[22] = new String("\u25bd");


        // Ascii pairs used as triangle arrow heads pointing right and left.
        symbols[23] = new String("|>");
        symbols[24] = new String("<|");
        symbols[25] = new String("\u25c7");
        symbols[26] = new String("\u25c7");
        symbols[27] = new String("\u25c7");
        symbols[28] = new String("\u25c7");
        symbols[29] = new String("\u25c6");
        symbols[30] = new String("\u25c6");
        symbols[31] = new String("\u25c6");
        symbols[32] = new String("\u25c6");
        symbols[33] = new String("\u2191");
        symbols[34] = new String("\u2193");
        symbols[35] = new String("\u2192");
        symbols[36] = new String("\u2190");

        symbols[37] = new String("\u25b3"); // Hollow Arrow
        symbols[38] = new String("\u25bd");

        symbols[39] = new String("|>");
        symbols[40] = new String("<|");
        symbols[41] = new String("\u2191");
        symbols[42] = new String("\u2193");
        symbols[43] = new String("\u2192");
        symbols[44] = new String("\u2190");
        symbols[45] = new String("\u3000");
        // Last entry is empty and prints nothing.
        symbols[46] = new String("");




    }
}
