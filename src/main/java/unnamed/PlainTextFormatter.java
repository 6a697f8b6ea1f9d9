/*
 * Fills a positional table of short plain-text labels for a SymbolSet.
 */
package unnamed;

public class PlainTextFormatter extends SymbolSet {
    public void init() {
        // Fifty slots, but only 1 through 46 are assigned, so slot 0 and slots 47 to 49 stay null.
        labels = new String[50];
        // new String gives each slot a distinct object, so lookups must compare with equals rather
        // than ==.
        labels[1] = new String("--");
        labels[2] = new String("--");
        labels[3] = new String("| ");
        labels[4] = new String("| ");
        labels[5] = new String("+-");
        labels[6] = new String("+ ");
        labels[7] = new String("+-");
        labels[8] = new String("+ ");
        labels[9] = new String("| ");
        labels[10] = new String("--");
        labels[11] = new String("+ ");
        labels[12] = new String("+-");
        labels[13] = new String("+-");
        labels[14] = new String("+ ");
        labels[15] = new String("|-");
        labels[16] = new String("| ");
        labels[17] = new String("XX");
        labels[18] = new String("--");
        labels[19] = new String("--");
        labels[20] = new String("  ");
        // Slots 21 to 40 come in runs of four that share one letter.
        labels[21] = new String("G ");
        labels[22] = new String("G ");
        labels[23] = new String("G ");
        labels[24] = new String("G ");
        labels[25] = new String("A ");
        labels[26] = new String("A ");
        labels[27] = new String("A ");
        labels[28] = new String("A ");
        labels[29] = new String("C ");
        labels[30] = new String("C ");
        labels[31] = new String("C ");
        labels[32] = new String("C ");
        labels[33] = new String("D ");
        labels[34] = new String("D ");
        labels[35] = new String("D ");
        labels[36] = new String("D ");
        labels[37] = new String("R ");
        labels[38] = new String("R ");
        labels[39] = new String("R ");
        labels[40] = new String("R ");
        labels[41] = new String("^ ");
        labels[42] = new String("V ");
        labels[43] = new String("->");
        labels[44] = new String("<-");
        labels[45] = new String("  ");
        labels[46] = new String("");
    }
}
