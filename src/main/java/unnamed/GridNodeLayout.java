package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Places the label nodes of a layout on a grid of equal cells, in their order, as close to a
 * square as their number allows, and then routes the relations between them again.
 */
public class GridNodeLayout implements Refreshable
{
    /** space left between two cells and around the grid */
    private static final double GAP = 40.0;

    private List items;

    public GridNodeLayout(List items)
    {
        this.items = items;
    }

    public void refresh()
    {
        // Items other than LabelNode are not placed, but ArrowLayout still receives the whole
        // list.
        List nodes = new ArrayList();
        double cellWidth = 0.0;
        double cellHeight = 0.0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof LabelNode) {
                LabelNode node = (LabelNode) items.get(i);
                nodes.add(node);
                // getX and getY of a LabelNode are its width and height
                cellWidth = Math.max(cellWidth, node.getX());
                cellHeight = Math.max(cellHeight, node.getY());
            }
        }
        if (nodes.isEmpty()) {
            // With no nodes, neither placing nor arrow routing happens.
            return;
        }
        // 5 nodes give 3 columns and 2 rows.
        int columns = (int) Math.ceil(Math.sqrt(nodes.size()));
        for (int i = 0; i < nodes.size(); i++) {
            LabelNode node = (LabelNode) nodes.get(i);
            // Every cell is as big as the largest node. With a width of 100, the third column
            // starts at 40 + 2 * 140 = 320.
            double x = GAP + (i % columns) * (cellWidth + GAP);
            double y = GAP + (i / columns) * (cellHeight + GAP);
            node.setLocation(x, y);
        }
        // Relations are routed again only after every node has moved.
        new ArrowLayout(items).refresh();
    }
}
