/*
 * Builds the presentation of one generalization from the points this view collected and adds it to
 * the project document. It then registers the presentation with the owning diagram builder and, if
 * a group was set, adds it to that generalization group. The group step only happens when
 * setGroupPresentation was called before createPresentation.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationException;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

public class GeneralizationView extends BaseView {
    
    
    ///
    /// fields
    ///
    
    public GeneralizationPresentation generalizationPresentation = new GeneralizationPresentation();
    
    public GeneralizationGroupPresentation groupPresentation = null;
    
    ///
    /// constructors
    ///
    
    public GeneralizationView(DiagramBuilder owner) {
        super(owner);
    } // -- GeneralizationView --//
    
    ///
    /// operations
    ///
    
    /**
     *  create presentation
     */
    public void createPresentation(Generalization generalization) {
        
        int size = points.size();
        // points must hold at least two entries: the first and last are skipped and the rest
        // become bend points; for example, 4 points give bend points from indices 1 and 2.
        Pnt2d[] bendPoints = new Pnt2d[size-2];
        for (int i = 0; i < size-2; i++) {
            bendPoints[i] = (Pnt2d)points.get(i+1);
        }
        generalizationPresentation.setPoints(bendPoints);
        
        AppContext.application.getProject().doc.addEntity(generalizationPresentation);
        
        generalizationPresentation.setSourcePresentation(stereotypeLabel);
        generalizationPresentation.setTargetPresentation(nameLabel);
        
        // A model-type mismatch is only logged; the presentation stays in the document and the
        // group step still runs.
        try {
            owner.addPresentation(generalizationPresentation, generalization);
        } catch (IllegalModelTypeException e) {
            Logger.debug("PGeneralizationView#create: IllegalModelTypeException");
        }
        
        if (groupPresentation != null) {
            try {
                groupPresentation.add(generalizationPresentation);
            } catch (PresentationException e) {
                Logger.debug("PGeneralizationView#create: PresentationException");
            }
        }
    }
    
    /**
     *  set group presentation
     */
    public void setGroupPresentation(GeneralizationGroupPresentation presentation) {
        groupPresentation = presentation;
    }
    
} // -- GeneralizationView --//
