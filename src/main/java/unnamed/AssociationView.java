package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

/**
 * The view of association(s).
 */
public class AssociationView extends BaseView {

    public AssociationPresentation associationPresentation = new AssociationPresentation();

    public AssociationView(DiagramBuilder builder) {
        super(builder);
    }

    /**
     * Create a binary association between this view and the specified classifier.
     * @param other The other side classifier of 
     *                                   this association.
     */
    public void createAssociation(ConnectionOwner subject, Classifier other) {
        int size = points.size();
        // the first and last points are the end points; only the bends are kept
        Pnt2d[] tmpPnt = new Pnt2d[size - 2];
        for (int i = 0; i < size - 2; i++) {
            tmpPnt[i] = (Pnt2d) points.get(i + 1);
        }

        associationPresentation.setPoints(tmpPnt);

        AppContext.application.getProject().doc.addEntity(
            associationPresentation);

        // When the end shape (nameLabel) holds other, direction is reversed so the source is
        // always the end that is not other.
        if (nameLabel.getModel() == other) {
            associationPresentation.setSourcePresentation(nameLabel);
            associationPresentation.setTargetPresentation(stereotypeLabel);
        } else {
            associationPresentation.setSourcePresentation(stereotypeLabel);
            associationPresentation.setTargetPresentation(nameLabel);
        }

        try {
            // If the model cannot be made, the presentation stays added to the document and only a
            // debug line is logged.
            owner.addPresentation(associationPresentation, subject);
        } catch (IllegalModelTypeException ex) {
            Logger.debug("PAssociationView#create: IllegalModelTypeException");
        }
    }
}
