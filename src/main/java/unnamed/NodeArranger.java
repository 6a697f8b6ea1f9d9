package unnamed;

import java.util.List;

/**
 * Moves label nodes apart so that no two overlap: taken in list order, each node that overlaps
 * one placed before it is pushed right past it, keeping its margin.
 */
public class NodeArranger
{
    private List nodes;

    public NodeArranger(List nodes)
    {
        this.nodes = nodes;
    }

    public void arrange()
    {
        // Starting at 1 leaves the first node in place. Each later node is checked only against
        // nodes placed before it.
        for (int i = 1; i < nodes.size(); i++) {
            LabelNode node = (LabelNode) nodes.get(i);
            boolean moved = true;
            // Each push moves the node right, so the loop ends once it is clear of all others.
            while (moved) {
                moved = false;
                for (int j = 0; j < i; j++) {
                    LabelNode other = (LabelNode) nodes.get(j);
                    if (overlaps(node, other)) {
                        // The new x is the other node's right edge plus the larger margin. With
                        // the other node at x=20, width 30 and margins 5 and 8, the node moves to
                        // 58.
                        double x = other.getLocation().x + other.getX() + Math.max(node.getMargin(), other.getMargin());
                        node.setLocation(x, node.getLocation().y);
                        moved = true;
                    }
                }
            }
        }
    }

    // getX and getY of a LabelNode are its width and height
    private static boolean overlaps(LabelNode a, LabelNode b)
    {
        double ax = a.getLocation().x;
        double ay = a.getLocation().y;
        double bx = b.getLocation().x;
        double by = b.getLocation().y;
        // The comparisons are strict, so nodes whose edges only touch do not overlap.
        return ax < bx + b.getX() && bx < ax + a.getX() && ay < by + b.getY() && by < ay + a.getY();
    }
}
