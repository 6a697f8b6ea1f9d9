/*
 * Lays out a container's components in a fixed grid of columns by rows, in order across each row,
 * with each column as wide as its widest preferred width and each row as tall as its tallest
 * preferred height. Each layout or size call first copies the container's components into cells.
 * Every cell is then read, so each must hold a component, and a component count above columns
 * times rows falls outside the array. Columns run left to right, or from the right edge for
 * right-to-left orientation, and the preferred size equals the minimum size.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

public class TableLayout
        implements LayoutManager, Serializable {
    /**
     * Arguments are columns then rows, and cells is indexed [column][row]; the defaults of 2 are
     * overwritten at once, and both gaps start at 2.
     */
    public TableLayout(int c, int r) {
        rows = 2;
        columns = 2;
        horizontalGap = 2;
        verticalGap = 2;
        margin = 0;
        rows = r;
        columns = c;
        cells = new Component[c][r];
    }

    public void layoutContainer(Container parent) {
        collectComponents(parent);
        int rowHeights[] = new int[rows];
        int columnWidths[] = new int[columns];
        int x = 0;
        int y = 0;
        for(int r = 0; r < rows; r++)
            rowHeights[r] = rowHeight(r);

        for(int c = 0; c < columns; c++)
            columnWidths[c] = columnWidth(c);

        Insets insets = parent.getInsets();
        // In both branches each column is placed top to bottom from the top inset, with rows
        // separated by verticalGap.
        if(parent.getComponentOrientation().isLeftToRight()) {
            x = insets.left;
            for(int c = 0; c < columns; c++) {
                y = insets.top;
                for(int r = 0; r < rows; r++) {
                    cells[c][r].setBounds(x, y, columnWidths[c], rowHeights[r]);
                    y += rowHeights[r] + verticalGap;
                }

                x += columnWidths[c] + horizontalGap;
            }

        } else {
            // right-to-left: columns are placed from the right edge
            x = parent.getWidth() - insets.right;
            for(int c = 0; c < columns; c++) {
                y = insets.top;
                // The column's width is subtracted before the column is placed, so column 0 ends
                // at the right inset and later columns go further left.
                x -= columnWidths[c];
                for(int r = 0; r < rows; r++) {
                    cells[c][r].setBounds(x, y, columnWidths[c], rowHeights[r]);
                    y += rowHeights[r] + verticalGap;
                }

                x -= horizontalGap;
            }

        }
    }

    /**
     * Adds the row heights and column widths, the gaps between them and the insets; two columns of
     * 50 and 30 with gap 2 and no insets give a width of 82.
     */
    public Dimension minimumLayoutSize(Container parent) {
        collectComponents(parent);
        int w = 0;
        int h = 0;
        Insets insets = parent.getInsets();
        for(int r = 0; r < rows; r++)
            h += rowHeight(r);

        for(int c = 0; c < columns; c++)
            w += columnWidth(c);

        h += verticalGap * (rows - 1) + insets.top + insets.bottom;
        w += horizontalGap * (columns - 1) + insets.right + insets.left;
        return new Dimension(w, h);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return minimumLayoutSize(parent);
    }

    /**
     * Components are read from the container at layout time, so names and removals need no
     * tracking here.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    // cells are filled row by row, left to right
    private void collectComponents(Container target) {
        // Component i goes to column i mod columns and row i div columns, so with 3 columns
        // component 4 lands in column 1, row 1; the i == 0 case gives the same cell as the
        // formula.
        int r = 0;
        int c = 0;
        Component comps[] = target.getComponents();
        for(int i = 0; i < comps.length; i++) {
            c = 0;
            r = 0;
            if(i != 0) {
                c = i % columns;
                r = (i - c) / columns;
            }
            cells[c][r] = comps[i];
        }

    }

    /**
     * The widest preferred width in the column, never below 1.
     */
    private int columnWidth(int column) {
        int w = 1;
        for(int r = 0; r < rows; r++) {
            Dimension d = cells[column][r].getPreferredSize();
            if(d.width > w)
                w = d.width;
        }

        return w;
    }

    /**
     * The tallest preferred height in the row, never below 1, so a row of zero-height components
     * still takes one unit.
     */
    private int rowHeight(int row) {
        int h = 1;
        for(int c = 0; c < columns; c++) {
            Dimension d = cells[c][row].getPreferredSize();
            if(d.height > h)
                h = d.height;
        }

        return h;
    }

    public int rows;
    public int columns;
    public int horizontalGap;
    public int verticalGap;
    public int margin;
    public Component cells[][];
}
