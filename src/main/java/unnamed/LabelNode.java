/*
 * Holds a label's size, spacing, order and position as a node in a tree, with lazily created lists
 * of children, sub items and connectors, plus a state object and a counter. handle copies the
 * node's geometry onto a LabelPresentation: it moves the presentation so its minimum corner lands
 * on the node's position, then sets its width and height. The list getters return null until the
 * first add, and otherwise a new array on each call.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字列のツリー構造を表すクラス
 */
public class LabelNode extends RelationFigureBase implements Locatable
{

    /** 文字列の横幅 */
    private double width;

    /** 文字列の縦幅 */
    private double height;

    /** 文字列間の距離 */
    private double margin;

    /** 文字列の順番 */
    private int order;

    /** 文字列の位置 */
    private Pnt2d position;

    /** このノードの親ノード */
    private LabelNode parent;

    /** 子ノード */
    private List children;
    
    /**
     * A single connector set by setConnector, kept apart from the connectors list.
     */
    private RelationLayout connector;
    
    private List subItems;
    
    private List connectors;

    /** このノードの状態 */
    private NodeState state;
    
    /**
     * Starts at 0 and only grows, through incrementCounter.
     */
    private int counter = 0;

    /**
     * コンストラクタ
     * 
     * @param position
     *            初期位置
     * @param x
     *            横幅
     * @param y
     *            縦幅
     */
    public LabelNode(Pnt2d position, double x, double y)
    {
        super();
        // Size and position are stored as given: the caller's Pnt2d object itself is kept, and the
        // state starts unset.
        this.width = x;
        this.height = y;
        this.position = position;
        this.state = null;
    }

    /**
     * Returns the stored width, not a coordinate.
     */
    public double getX()
    {
        return width;
    }

    /**
     * Returns the stored height, not a coordinate.
     */
    public double getY()
    {
        return height;
    }

    public void setMargin(double margin)
    {
        this.margin = margin;
    }

    public double getMargin()
    {
        return margin;
    }

    /**
     * 順番を設定する。
     * 
     * @param order
     *            順番
     */
    public void setOrder(int order)
    {
        this.order = order;
    }

    /**
     * 順番を得る。
     * 
     * @return 順番
     */
    public int getOrder()
    {
        return order;
    }

    /**
     * 座標を設定する。
     * 
     * @param f
     *            x座標
     * @param g
     *            y座標
     */
    public void setLocation(double f, double g)
    {
        // Writes through the stored Pnt2d with set instead of replacing it, so any other holder of
        // the same point object sees the new coordinates; setPosition swaps the reference instead.
        position.set(f, g);
        return;
    }

    /**
     * 位置を設定する。
     * 
     * @param p
     *            位置
     */
    public void setPosition(Pnt2d p)
    {
        this.position = p;
    }

    /**
     * ラベルノードの位置を得る。
     */
    public Pnt2d getLocation()
    {
        return position;
    }

    public void handle(JomtPresentation p2)
    {
        // Presentations of any other type are left untouched.
        if (p2 instanceof LabelPresentation == false)
            return;

        LabelPresentation o = (LabelPresentation) p2;
        // The move offset is the position minus the presentation's minimum corner. With position
        // (10, 20) and minimum (4, 5), the presentation moves by (6, 15), which puts its corner at
        // (10, 20).
        o.move(new Vec2d(position.x - o.getMinX(), position.y - o.getMinY()));
        o.setWidth(width);
        o.setHeight(height);
    }

    /**
     * 親ノードを設定する。
     * 
     * @param parent
     *            親ノード
     */
    public void setParent(LabelNode parent)
    {
        this.parent = parent;
    }

    /**
     * 親ノードを得る。
     * 
     * @return 親ノード
     */
    public LabelNode getParent()
    {
        return parent;
    }

    public void setConnector(RelationLayout c)
    {
        connector = c;
    }
    
    public RelationLayout getConnector()
    {
        return connector;
    }
    
    public void addChild(LabelNode n)
    {
        // Duplicates are allowed, so a node added twice appears twice.
        if (children == null)
            children = new ArrayList();
        children.add(n);
    }
    
    public LabelNode[] getChildren()
    {
        if (children == null) 
            return null;
        LabelNode[] nodes = new LabelNode[children.size()];
        return (LabelNode[])children.toArray(nodes);
    }
    
    public void addSubItem(RelationFigureBase b)
    {
        if (subItems == null)
            subItems = new ArrayList();
        subItems.add(b);
    }
    
    public LabelNode[] getSubItems()
    {
        if (subItems == null) 
            return null;
        LabelNode[] nodes = new LabelNode[subItems.size()];
        return (LabelNode[])subItems.toArray(nodes);
    }
    
    public void addConnector(RelationFigureBase b)
    {
        // The list is created even when b is not a RelationLayout. Such arguments are ignored, so
        // after one the list can be empty, and getConnectors then returns an empty array instead
        // of null.
        if (connectors == null)
            connectors = new ArrayList();
        if (b instanceof RelationLayout)
            connectors.add(b);
    }
    
    public void removeConnector(RelationFigureBase b)
    {
        // Removing from a node that never had a connector added does nothing.
        if (connectors == null)
            return;
        if (b instanceof RelationLayout)
            connectors.remove(b);
    }
    
    public RelationLayout[] getConnectors()
    {
        if (connectors == null) 
            return null;
        RelationLayout[] nodes = new RelationLayout[connectors.size()];
        return (RelationLayout[])connectors.toArray(nodes);
    }
    
    public void setState(NodeState state)
    {
        this.state = state;
    }
    
    public NodeState getState()
    {
        return state;
    }
    
    public int incrementCounter()
    {
        // Pre-increments, so the first call returns 1.
        counter++;
        return counter;
    }
    
    public int getCounter()
    {
        return counter;
    }
}
