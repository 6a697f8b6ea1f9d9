/*
 * Turns the points collected by the view into a UsagePresentation, adds it to the project document
 * and attaches it to the owner for the given Usage.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

/**
 * Usageビュー
 */
public class UsageView extends BaseView {

    public UsagePresentation usagePresentation = new UsagePresentation();

    public UsageView(DiagramBuilder diagramBuilder) { super(diagramBuilder); }

    public void create(Usage elt) {

        int size = this.points.size();
        // The first and last points are dropped; for example, five points copy elements 1 to 3
        // into an array of three. Fewer than two points give a negative array size.
        Pnt2d[] ptArray = new Pnt2d[size - 2];
        for(int i=0; i<size-2; i++) {
            ptArray[i] = (Pnt2d)this.points.get(i+1);
        }
        this.usagePresentation.setPoints(ptArray);

        U doc = AppContext.application
                        .getProjectManager().doc;
        doc.addEntity(this.usagePresentation);

        this.usagePresentation.setSourcePresentation(this.stereotypeLabel);
        this.usagePresentation.setTargetPresentation(this.nameLabel);

        try {
            // A model type error is only written to the debug log, and the presentation stays in
            // the document.
            this.owner.addPresentation(this.usagePresentation, elt);
        } catch(IllegalModelTypeException e) {
            Logger.debug("PUsageView#create: IllegalModelTypeException");
        }
    }
}
