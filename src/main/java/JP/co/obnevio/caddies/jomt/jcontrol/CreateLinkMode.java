/*
 * Turns a completed drag between two object figures into a link request: it builds a
 * LinkPresentation between them, fills a CreateLinkCommand and sends it in an action event named
 * CreateLink.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;

import java.awt.event.MouseEvent;
import java.util.BitSet;

import unnamed.BoundsHelper;
import unnamed.RunnableActionEvent;
import unnamed.FigureBase;
import unnamed.ErrorHandler;

public class CreateLinkMode extends CreateRelationMode {

    public CreateLinkMode() {}

    public void createRelation(MouseEvent aEvent) {
        LinkPresentation linkP = new LinkPresentation();
        // Both ends must be object figures; otherwise ObjectInvalid is shown and the drag is reset
        // without building a command.
        if (endPresentations[0] instanceof ObjectPresentation &&
                endPresentations[1] instanceof ObjectPresentation) {
            ObjectPresentation super0 = (ObjectPresentation) endPresentations[0];
            ObjectPresentation super1 = (ObjectPresentation) endPresentations[1];

            applyPoints(linkP);
            applySourceEnd(linkP, super0);
            applyTargetEnd(linkP, super1);

            // Placed one below the diagram's minimum depth.
            linkP.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);

            diagramPane.updateAll();

            CreateLinkCommand command = new CreateLinkCommand();
            command.setSource(super0);
            command.setTarget(super1);
            command.setRelation(linkP);
            command.setContext(editor.getDiagram2());
            // Shift held on release sets the command's refresh flag.
            command.setRefresh(aEvent.isShiftDown());

            fireActionEvent(new RunnableActionEvent(aEvent.getSource(), aEvent.getID(), "CreateLink", command,
                    aEvent.getModifiers()));
            aEvent.consume();
        } else {
            ErrorHandler.showMessage(ErrorHandler.owner, "ObjectInvalid");
            reset();
        }
    }

    /**
     * The shared editableBits set is returned directly, not a copy.
     */
    protected BitSet getSearchFilter() {
        return FigureBase.editableBits;
    }
}
