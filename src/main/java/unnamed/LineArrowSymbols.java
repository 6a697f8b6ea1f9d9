/*
 * Fills the inherited labels table with one fixed symbol string per index, which callers pick by
 * position. Some different indexes hold equal strings, so the index, not the glyph, tells the
 * entries apart.
 */
package unnamed;

/**
 * テキストペア記号テーブル作成用クラスLineArrowSymbols
 */
public class
LineArrowSymbols extends SymbolSet {

    /**
     * Each call replaces the whole array with a new one of length 50.
     */
    public void init() {

        //最初の19種類は罫線と文書作成用枠囲み文字のコード
        labels = new String[50];
        // Slot 0 is never assigned and stays null; the symbols start at index 1.
        labels[1] = new String("\u2500");
        // Slots 1 and 2 hold equal strings, as do 3 and 4 and several later pairs.
        labels[2] = new String("\u2500");
        labels[3] = new String("\u2502");
        labels[4] = new String("\u2502");
        labels[5] = new String("\u250c");
        labels[6] = new String("\u2510");
        labels[7] = new String("\u2514");
        labels[8] = new String("\u2518");
        labels[9] = new String("\u2502");
        labels[10] = new String("\u2500");
        labels[11] = new String("\u2518");
        labels[12] = new String("\u2514");
        labels[13] = new String("\u250c");
        labels[14] = new String("\u2510");
        labels[15] = new String("\u251c");
        labels[16] = new String("\u2524");
        labels[17] = new String("\u253c");
        labels[18] = new String("\u2534");
        labels[19] = new String("\u252c");
        labels[20] = new String("\u3000");
        labels[21] = new String("\u25b3");

        labels[22] = new String("\u25bd");


        // Not every label is one character long; these two are two ASCII characters each.
        labels[23] = new String("|>");
        labels[24] = new String("<|");
        labels[25] = new String("\u25c7");
        labels[26] = new String("\u25c7");
        labels[27] = new String("\u25c7");
        labels[28] = new String("\u25c7");
        labels[29] = new String("\u25c6");
        labels[30] = new String("\u25c6");
        labels[31] = new String("\u25c6");
        labels[32] = new String("\u25c6");
        labels[33] = new String("\u2191");
        labels[34] = new String("\u2193");
        labels[35] = new String("\u2192");
        labels[36] = new String("\u2190");

        // Slots 37 to 44 repeat the strings of slots 21 to 24 and then 33 to 36, in that order.
        labels[37] = new String("\u25b3"); // Hollow Arrow
        labels[38] = new String("\u25bd");

        labels[39] = new String("|>");
        labels[40] = new String("<|");
        labels[41] = new String("\u2191");
        labels[42] = new String("\u2193");
        labels[43] = new String("\u2192");
        labels[44] = new String("\u2190");
        // Slot 45 repeats slot 20.
        labels[45] = new String("\u3000");
        // An empty string, unlike slots 47 to 49, which stay null.
        labels[46] = new String("");




    }
}
