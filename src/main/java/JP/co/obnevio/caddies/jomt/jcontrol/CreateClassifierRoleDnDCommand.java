/*
 * Handles dropping model elements onto an interaction diagram. canExecute checks the diagram kind,
 * and filterElement turns a dropped Classifier into a new classifier role in the current project's
 * document. newPresentation chooses the figure type from the diagram kind: a
 * ClassifierRolePresentation with a lifeline length on a sequence diagram, or an
 * ObjectPresentation on a collaboration diagram. placeNext lays the figures out. The fields
 * diagram and origin come from CreateModelPresentationCommand and are read or changed by these
 * hooks.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;

import unnamed.AppContext;
import unnamed.Association;
import unnamed.BoundsHelper;
import unnamed.Classifier;
import unnamed.CollaborationDiagram;
import unnamed.ComponentRegistry;
import unnamed.DiagramBuilder;
import unnamed.InteractionDiagram;
import unnamed.Diagram;
import unnamed.U;
import unnamed.ElementFactory;
import unnamed.MessageNumbering;
import unnamed.ModelElement2;
import unnamed.SequenceDiagram;

public class CreateClassifierRoleDnDCommand extends CreateModelPresentationCommand {

    /**
     * @see CreateModelPresentationCommand#canExecute()
     */

    protected boolean canExecute() {
        // Drops are accepted only when the target diagram is an InteractionDiagram; any other diagram kind
        // rejects the source.
        if (diagram instanceof InteractionDiagram) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @see CreateModelPresentationCommand#filterElement(ModelElement2)
     */
    protected ModelElement2 filterElement(ModelElement2 element) {
        // Any element that is not a Classifier yields null, so no role is created for it.
        if (!(element instanceof Classifier)) return null;
        // The registry's model is set to the current document before createHandler is called for
        // the target diagram; the handler's namespace then becomes the owner of the new role.
        U doc = AppContext.projectManager.getCurrentProject().doc;
        ComponentRegistry.setModel(doc);
        DiagramBuilder builder = (DiagramBuilder) ComponentRegistry.createHandler(diagram);
        return ElementFactory.createClassifierRole(doc, builder.getNamespace(),
                                (Classifier)element);
    }

    /**
     * @see CreateModelPresentationCommand#newPresentation(Diagram, ModelElement2)
     */
    protected JomtPresentation newPresentation(Diagram diagram,
                                                   ModelElement2 element) {
        JomtPresentation presentation = null;
        // The presentation type follows the diagram kind; any other element or diagram kind leaves
        // presentation null.
        if (element instanceof Association) {
            if (diagram instanceof SequenceDiagram) {
                presentation = createClassifierRolePresentation();
            } else
            if (diagram instanceof CollaborationDiagram) {
                presentation = createObjectPresentation();
            }
        }
        // A null presentation returns here, before any depth is set.
        if (presentation == null) return null;
        // Depth is one below the diagram's current minimum, so a minimum of 5 gives the new figure
        // a depth of 4.
        presentation.setDepth(BoundsHelper.getMinDepth(diagram) - 1);
        return presentation;
    }

    /**
     * @see CreateModelPresentationCommand#decorateClassifier(JomtPresentation)
     */
    protected void decorateClassifier(JomtPresentation presentation) {
        // Both figure kinds pass this test, because ClassifierRolePresentation is assignable to
        // ObjectPresentation, so object visibility is applied on sequence and collaboration
        // diagrams alike.
        if (!(presentation instanceof ObjectPresentation)) return;
        ElementFactory.applyObjectVisibility(
            (ObjectPresentation)presentation
        );
    }

    private JomtPresentation createClassifierRolePresentation() {
        ClassifierRolePresentation presentation = new ClassifierRolePresentation();
        // The lifeline length is computed by MessageNumbering from the target diagram, not taken
        // from a fixed value.
        presentation.setLifelineLength(
            MessageNumbering.getLifelineLengthOf(diagram)
        );
        return presentation;
    }

    private JomtPresentation createObjectPresentation() {
        ObjectPresentation presentation = new ObjectPresentation();
        return presentation;
    }

    /**
     * @see CreateModelPresentationCommand#placeNext(JomtPresentation)
     */
    protected void placeNext(JomtPresentation presentation) {
        // Sequence diagram figures share a fixed top y of 30 and step right by 150 each time; if
        // origin.x is 10, the first figure goes to (10, 30) and the next to (160, 30), because
        // origin is changed in place.
        if (diagram instanceof SequenceDiagram) {
            // シーケンス図では上端に揃えて横に並べる
            origin.y = 30;
            presentation.setLocation(origin);
            origin.x += 150;
        } else {
            // Figures on other diagram kinds keep the base class placement.
            super.placeNext(presentation);
        }
    }

}
