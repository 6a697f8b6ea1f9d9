/*
 * Hit-tests state diagram presentations at a point. Each finder walks the presentations, skips
 * excluded entries and other kinds, and among those whose rectangle contains the point keeps the
 * one with the smallest depth. The composite finders fall back to the state machine's top state
 * when nothing matches, while the submachine finder returns null. flattenVertexModels and
 * collectSubvertexes expand a list of vertex presentations into their models and all nested
 * subvertexes, which findStateAtExcluding uses so that states inside an excluded composite are
 * excluded too.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubmachineStatePresentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * StateFinder provides utility functions for processing Statediagram.
 */
public class StateFinder {
    /**
     * Constructor
     */
    protected StateFinder() {
    }

    /**
     * Only a strictly smaller depth replaces the current pick: presentations at depths 3 and 1
     * both containing pos yield the depth-1 state, and equal depths keep the first one found.
     */
    public static CompositeState findCompositeStateAt(
            DiagramKind diagram,
            Pnt2d pos,
            List exclude) {
        Iterator it = diagram.getPresentations().iterator();
        int pureDepth = Integer.MAX_VALUE;
        CompositeState composite = null;

        while (it.hasNext()) {
            Object object = it.next();

            // Here exclude is compared against presentation objects, not models.
            if (exclude != null && exclude.contains(object)) {
                continue;
            }

            if (!(object instanceof CompositeStatePresentation)) {
                continue;
            }

            // Submachine state presentations are skipped here; findSubmachineStateAt handles them.
            if (object instanceof SubmachineStatePresentation) {
                continue;
            }

            StatePresentation p = (StatePresentation) object;
            if (!(p.getRect().contains(pos))) {
                continue;
            }
            if (pureDepth > p.getDepth()) {
                composite = (CompositeState) p.getModel();
                pureDepth = p.getDepth();
            }
        }
        // A point outside every composite state belongs to the state machine's top state.
        if (composite == null) {
            composite = (CompositeState) diagram.getStateMachine().getTop();
        }
        return composite;
    }

    public static SubmachineOwner findSubmachineStateAt(
            DiagramKind diagram,
            Pnt2d pos,
            List exclude) {
        Iterator it = diagram.getPresentations().iterator();
        int pureDepth = Integer.MAX_VALUE;
        SubmachineOwner composite = null;

        while (it.hasNext()) {
            Object object = it.next();

            if (exclude != null && exclude.contains(object)) {
                continue;
            }

            if (!(object instanceof SubmachineStatePresentation)) {
                continue;
            }

            StatePresentation p = (StatePresentation) object;
            if (!(p.getRect().contains(pos))) {
                continue;
            }
            if (pureDepth > p.getDepth()) {
                composite = (SubmachineOwner) p.getModel();
                pureDepth = p.getDepth();
            }
        }

        // Null when no submachine state contains the point.
        return composite;
    }

    public static CompositeState findStateAt(DiagramKind diagram, Pnt2d pos) {
        return findCompositeStateAt(diagram, pos, null);
    }

    public static CompositeState findStateAtExcluding(DiagramKind diagram, List exclude, Pnt2d pos) {
        // Walks the presentations of the active diagram window's diagram; the diagram argument is
        // used only for the top-state fallback.
        Iterator it = AppContext.currentProject.getActiveDiagramWindow().getDiagram2().getPresentations().iterator();
        int pureDepth = Integer.MAX_VALUE;
        CompositeState composite = null;

        List expandedExcludes = null;
        if (exclude != null) {
            // The excluded presentations become models, including every nested subvertex of
            // excluded composites, and are compared against each candidate's model.
            expandedExcludes = flattenVertexModels(exclude);
        }

        CompositeStatePresentation p;

        while (it.hasNext()) {
            Object o = it.next();
            if (!(o instanceof CompositeStatePresentation)) continue;
            if (o instanceof SubmachineStatePresentation) continue;

            p = (CompositeStatePresentation) o;

            if (expandedExcludes != null && expandedExcludes.contains(p.getModel())) {
                continue;
            }

            if (p == null) {
                continue;
            }

            if (p.getRect().contains(pos)) {
                if (pureDepth > p.getDepth()) {
                    composite = (CompositeState) p.getModel();
                    pureDepth = p.getDepth();

                }
            }
        } //while

        //If state position's parent state isn't found, its parent state is the top state of the state machine.
        if (composite == null) {
            composite = (CompositeState) diagram.getStateMachine().getTop();
        }
        return composite;
    }

    /**
     * Collects the models of the given vertex presentations, including all
     * subvertexes of composite states.
     */
    public static List flattenVertexModels(List vertexFigures) {
        List result = new ArrayList();
        StateVertexPresentation sp;
        if (vertexFigures != null) {
            Iterator it = vertexFigures.iterator();
            while (it.hasNext()) {
                Object o = it.next();
                if (!(o instanceof StateVertexPresentation)) continue;
                sp = (StateVertexPresentation) o;
                result.add(sp.getModel());
                if (sp instanceof CompositeStatePresentation) {
                    result.addAll(collectSubvertexes((CompositeState)sp.getModel()));
                }
            }
        }
        return result;
    }

    /**
     * Direct subvertexes come first, then the nested ones of each composite child in turn; A
     * containing B containing C yields B then C. getSubvertexes must not return null.
     */
    public static List collectSubvertexes(CompositeState model) {
        List subvertexes = model.getSubvertexes();
        Iterator it = subvertexes.iterator();
        List result = new ArrayList();
        result.addAll(subvertexes);
        while(it.hasNext()) {
            Object o = it.next();
            // Only composite children are descended into.
            if (!(o instanceof Vertex && o instanceof CompositeState)) continue;
            List innerSubvertexes = collectSubvertexes((CompositeState)o);
            if (innerSubvertexes != null) {
                result.addAll(innerSubvertexes);
            }
        }
        return result;
    }
}
