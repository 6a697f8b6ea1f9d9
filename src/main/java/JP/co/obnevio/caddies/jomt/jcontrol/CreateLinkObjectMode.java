/*
 * Turns a completed drag between two instance figures into an object link request: it checks the
 * end models first, then builds an ObjectLinkPresentation and a CreateLinkObjectCommand and sends
 * them as CreateLinkObject.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation;

import java.awt.event.MouseEvent;
import java.util.BitSet;

import unnamed.ClassifierModel;
import unnamed.BoundsHelper;
import unnamed.ModelElement2;
import unnamed.RunnableActionEvent;
import unnamed.FigureBase;
import unnamed.NodeInstance;
import unnamed.ErrorHandler;

public class CreateLinkObjectMode extends CreateRelationMode {

    public void createRelation(MouseEvent aEvent) {
        ObjectLinkPresentation linkP = new ObjectLinkPresentation();
        // Invalid pairs show ObjectInvalid and reset the drag before any cast, so the
        // InstancePresentation casts below only see accepted pairs.
        if (!isValidPair(endPresentations[0].getModel(), endPresentations[1].getModel())) {
            ErrorHandler.showMessage(ErrorHandler.owner, "ObjectInvalid");
            reset();
            return;
        }
        InstancePresentation super0 = (InstancePresentation) endPresentations[0];
        InstancePresentation super1 = (InstancePresentation) endPresentations[1];

        applyPoints(linkP);
        applySourceEnd(linkP, super0);
        applyTargetEnd(linkP, super1);

        // One below the diagram's minimum depth, e.g. a minimum of 3 gives 2.
        linkP.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);

        diagramPane.updateAll();

        CreateLinkObjectCommand command = new CreateLinkObjectCommand();
        command.setSource(super0);
        command.setTarget(super1);
        command.setRelation(linkP);
        command.setContext(editor.getDiagram2());
        // Shift held on release sets the command's refresh flag.
        command.setRefresh(aEvent.isShiftDown());

        fireActionEvent(new RunnableActionEvent(aEvent.getSource(), aEvent.getID(), "CreateLinkObject", command,
                aEvent.getModifiers()));
        aEvent.consume();
    }

    /**
     * Both ends must be classifier models, or both node instances; a mixed pair, or a null model,
     * is rejected.
     */
    private boolean isValidPair(ModelElement2 source, ModelElement2 target) {
        if (source instanceof ClassifierModel && target instanceof ClassifierModel) {
            return true;
        } else if (source instanceof NodeInstance && target instanceof NodeInstance) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The shared editableBits set is returned directly, not a copy.
     */
    protected BitSet getSearchFilter() {
        return FigureBase.editableBits;
    }
}
