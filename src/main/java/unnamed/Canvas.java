package unnamed;

import java.awt.Point;

/**
 * Grid of symbol cells on which SymbolSet draws the plain-text form of a diagram. Each cell holds
 * a style code, an index into the symbol set's labels; code 0 is an empty cell. A text label
 * (code 45) writes its text from its cell on, and the cells the text covers get code 46.
 */
public class Canvas {

    /** code of a cell holding the start of a text label */
    private static final int TEXT = 45;

    /** code of a cell covered by the text of a label to its left */
    private static final int COVERED = 46;

    private int width;
    private int height;
    private int[][] cells;
    private String[][] texts;

    public Canvas(int width, int height) {
        this.width = width;
        this.height = height;
        // Both grids are indexed [y][x], row first, matching contains and render.
        cells = new int[height][width];
        texts = new String[height][width];
    }

    /**
     * The code in the cell at p, or 0 when p lies outside the canvas.
     */
    public int cellIndex(Point p) {
        if (!contains(p)) {
            return 0;
        }
        return cells[p.y][p.x];
    }

    /**
     * Puts the label's code into its cell; labels outside the canvas are dropped.
     */
    public void add(LocatedLabel lab) {
        Point p = lab.getLocation();
        if (!contains(p)) {
            return;
        }
        cells[p.y][p.x] = lab.getSize();
        // Clearing first means a cell that no longer holds a text label keeps no stale text.
        texts[p.y][p.x] = null;
        if (lab.getSize() == TEXT && lab.getLabel() != null) {
            String text = lab.getLabel();
            texts[p.y][p.x] = text;
            // Every cell is two characters wide, so "Order" covers three cells.
            int covered = (text.length() + 1) / 2;
            // The covering stops at the right edge even when the text is longer.
            for (int i = 1; i < covered && p.x + i < width; i++) {
                cells[p.y][p.x + i] = COVERED;
                texts[p.y][p.x + i] = null;
            }
        }
    }

    /**
     * One line per row, each cell drawn by labels[code]; empty cells and codes without a label are
     * two spaces, and text labels are padded to whole cells.
     */
    public String render(String[] labels) {
        StringBuffer sb = new StringBuffer();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int code = cells[y][x];
                if (code == TEXT && texts[y][x] != null) {
                    sb.append(texts[y][x]);
                    // An odd length gets one space so the output stays on whole cells: "Order"
                    // plus a space is six characters, three cells.
                    if (texts[y][x].length() % 2 != 0) {
                        sb.append(' ');
                    }
                } else if (code > 0 && code < labels.length && labels[code] != null) {
                    // The range check lets codes beyond the label array render as blanks instead
                    // of throwing.
                    sb.append(labels[code]);
                } else {
                    sb.append("  ");
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    private boolean contains(Point p) {
        // A null point counts as outside.
        return p != null && p.x >= 0 && p.y >= 0 && p.x < width && p.y < height;
    }
}
