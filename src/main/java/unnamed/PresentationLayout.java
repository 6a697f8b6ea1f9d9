/*
 * Lays out a list of diagram presentations. Labels become LabelNode items, and binary relations
 * whose ends are both in the list become RelationLayout items; generalization groups are set
 * aside. layoutItems and presentationList are kept parallel, so an item and the presentation it
 * came from share an index. The constructor builds and links the items. After that, arrangeNodes
 * and applyLayoutStrategy work on the items, and applyLayoutResults writes each item back to its
 * presentation and places each group's bundle point.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.List;

public class PresentationLayout
{
    private List presentations;   // 要布局的图元
    private List layoutItems;     // Label图与线图
    private final int forceLayoutMode = 1;
    private final int gridLayoutMode = 2;
    private final int defaultLayoutMode = this.gridLayoutMode;

    /**
     * Parallel to layoutItems: index i holds the presentation that item i was made from.
     * findPresentation and findElement both rely on this.
     */
    private List presentationList = new ArrayList();
    private List generalizationGroups = new ArrayList();


    public PresentationLayout(List presentations)
    {
        this.presentations = presentations;
        layoutItems = new ArrayList();
        collectElements();
        attachLinks();
    }


    public void arrangeNodes()
    {
        // Only the label nodes are handed to NodeArranger; relation items are left out.
        List lambdas = new ArrayList();
        for (int i = 0; i < layoutItems.size(); ++i) {
            Object o = layoutItems.get(i);
            if (o instanceof LabelNode) lambdas.add(o);
        }

        NodeArranger adj = new NodeArranger(lambdas);
        adj.arrange();
    }


    public void applyLayoutStrategy()
    {
        // 布局策略
        Refreshable layout = null;
        // Since defaultLayoutMode is fixed to the grid mode, GridNodeLayout is the one used.
        switch ( defaultLayoutMode ) {
            case forceLayoutMode:
                layout = new ArrowLayout(layoutItems);
                break;
            case gridLayoutMode:
            default:
                layout = new GridNodeLayout(layoutItems);
                break;
        }
        layout.refresh();
    }


    public void applyLayoutResults()
    {
        // Relies on both lists still lining up, so item i hands its result to presentation i.
        for (int i = 0; i < layoutItems.size(); ++i) {
            ((RelationFigureBase)layoutItems.get(i)).handle(
                (JomtPresentation)presentationList.get(i));
        }

        for (int i = 0; i < generalizationGroups.size(); ++i) {
            placeBundlePoint( (GeneralizationGroupPresentation)generalizationGroups.get(i) );
        }

    }


    public void collectElements()
    {
        for (int i = 0; i < presentations.size(); ++i) {
            Object o = presentations.get(i);
            // Each label becomes a node with a new Pnt2d copied from its location, plus the
            // label's width and height.
            if (o instanceof LabelPresentation) {
                // convert node
                LabelPresentation subordinate = (LabelPresentation)o;
                Pnt2d position = subordinate.getLocation();
                double width = subordinate.getWidth();
                double height = subordinate.getHeight();
                Pnt2d bounds = new Pnt2d(position.x, position.y);
                layoutItems.add(new LabelNode(bounds, width, height));
                // add reverse-lookup for backwards conversion
                presentationList.add(subordinate);
            }
            else if (o instanceof BinaryRelationPresentation) {
                // convert association
                if (o instanceof BinaryRelationPresentation) {
                	//关联
                    BinaryRelationPresentation relation = (BinaryRelationPresentation)o;
                    // skip relations whose ends are not both being laid out
                    UPresentation sink = relation.getSourcePresentation();
                    // A relation is dropped before anything is added unless both its ends are in
                    // the list. This keeps the two lists aligned and ensures every relation item
                    // has nodes to attach to.
                    UPresentation source = relation.getTargetPresentation();
                    if (!(presentations.contains(sink) && presentations.contains(source))) continue;
                }
                layoutItems.add(new RelationLayout());
                // add reverse-lookup for backwards conversion
                presentationList.add(o);
            }
            else if (o instanceof GeneralizationGroupPresentation) {
            	//继承
                generalizationGroups.add(o);
            }
        }
    }


    public void attachLinks()
    {
        // Runs after collectElements has filled both lists, because attachLink looks up
        // presentations and nodes by index.
        for (int i = 0; i < layoutItems.size(); ++i) {
            Object o = layoutItems.get(i);
            if (o instanceof RelationLayout) {
                attachLink((RelationLayout)o);
            }
        }
    }


    private void attachLink(RelationLayout relation)
    {
        UPresentation model = findPresentation((RelationFigureBase)relation);
        if (!(model instanceof BinaryRelationPresentation)) {
            // Reporting does not stop the method, so a presentation that is not a relation still
            // reaches the cast below.
            Logger.reportImpossibleAction();
        }
        BinaryRelationPresentation entity = (BinaryRelationPresentation)model;
        // cache source reference
        LabelNode sink = (LabelNode)findElement(entity.getSourcePresentation());
        // wire to layoutItems;
        relation.setSourceBounds(sink);
        // cache target reference
        LabelNode source = (LabelNode)findElement(entity.getTargetPresentation());
        relation.setTargetBounds(source);
        // post-processing
        if (entity instanceof GeneralizationPresentation) {
            // For a generalization, the super node gets the sub node as a child with this relation
            // as its connector, and both end nodes register the relation.
            GeneralizationPresentation generalization = (GeneralizationPresentation)entity;
            // inheritance relationship:
            // add the sub directly as a 'child' link
            LabelNode parent = (LabelNode)
                               findElement(generalization.getSuperPresentation());
            LabelNode child = (LabelNode)
                              findElement(generalization.getSubPresentation());
            parent.addChild(child);
            child.setParent(parent);
            child.setConnector(relation);
            sink.addConnector(relation);
            source.addConnector(relation);
        }
        else {
            // add as sub-items
            sink.addSubItem(source);
            // Other relations make their two end nodes sub-items of each other.
            source.addSubItem(sink);
            // associative relation,
            // special case of 'looped' associations
            if (sink.equals(source)) {
                // number the self-association on its node
                int counter = sink.incrementCounter();
                // A self-association takes the next value of its node's counter, so several loops
                // on one node get distinct orders. It is registered on that node once rather than
                // twice.
                relation.setOrder(counter);
                sink.addConnector(relation);
            }
            else {
                // wire to nodes in standard fashion
                sink.addConnector(relation);
                source.addConnector(relation);
            }
        }
    }


    protected UPresentation findPresentation(RelationFigureBase element)
    {
        // An item missing from layoutItems gives index -1, and get then throws; findElement
        // behaves the same way for presentations.
        int i = layoutItems.indexOf(element);
        return(UPresentation)presentationList.get(i);
    }


    protected RelationFigureBase findElement(UPresentation presentation)
    {
        int i = presentationList.indexOf(presentation);
        return(RelationFigureBase)layoutItems.get(i);
    }

    private void placeBundlePoint(GeneralizationGroupPresentation gl)
    {
        UPresentation super2 = gl.getSuperPresentation();
        // Puts the bundle point at the super rectangle's horizontal middle, halfway between its y
        // plus height and the smallest y among the sub rectangles. Non-rectangle supers are
        // skipped, and non-rectangle subs are ignored. Example: super at y 100 with height 40 and
        // the highest sub at y 200 give a length of 60 and a point y of 170.
        if (!(super2 instanceof RectPresentation)) return;
        RectPresentation generalization = (RectPresentation)super2;
        List relations = gl.getSharedPresentations();
        // If no sub is a rectangle, sY stays at Double.MAX_VALUE, and so does the resulting y.
        double sY = Double.MAX_VALUE;
        for (int i = 0; i < relations.size(); ++i) {
            GeneralizationPresentation relation =
                (GeneralizationPresentation)relations.get(i);
            UPresentation super3 = relation.getSubPresentation();
            if (!(super3 instanceof RectPresentation)) continue;
            RectPresentation specialization = (RectPresentation)super3;
            double y = specialization.getLocation().y;
            sY = Math.min(sY, y);
        }
        Pnt2d location = generalization.getLocation();
        double width = generalization.getWidth();
        double height = generalization.getHeight();
        double length = sY - (location.y + height);
        double gX = location.x + width / 2;
        double gY = location.y + height + length / 2;
        gl.setBundledPoint(new Pnt2d(gX, gY));
    }

}
