/*
 * Creation mode for classifier roles, paired with CreateClassifierRoleCommand. It builds a
 * ClassifierRolePresentation on a sequence diagram and a plain ObjectPresentation elsewhere,
 * applying object visibility in both cases. On sequence diagrams it pins the figure to the top
 * edge and sets a lifeline length derived from the diagram.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;

import unnamed.BoundsHelper;
import unnamed.ElementFactory;
import unnamed.MessageNumbering;
import unnamed.SequenceDiagram;

public class CreateClassifierRoleMode extends CreateClassifierMode {

    /**
     * @see CreateClassifierMode#createCommand()
     */
    protected CreateClassifierCommand createCommand() {
        return new CreateClassifierRoleCommand();
    }

    /**
     * クラスロールまたはオブジェクトのプレゼンテーションを作成します。
     *
     * @see CreateClassifierMode#createPresentation()
     */
    protected LabelPresentation createLabel() {
        ObjectPresentation presentation = null;
        // The declared type is ObjectPresentation so that both branches fit, since
        // ClassifierRolePresentation is assignable to it.
        if (editor.getDiagram2() instanceof SequenceDiagram) {
            presentation = new ClassifierRolePresentation();
        } else {
            presentation = new ObjectPresentation();
        }
        ElementFactory.applyObjectVisibility(presentation);
        return presentation;
    }

    /**
     * @see CreateClassifierMode#placePresentation(LabelPresentation, Pnt2d)
     */
    protected void placeLabel(LabelPresentation presentation, Pnt2d point) {
        if (editor.getDiagram2() instanceof SequenceDiagram) {
            // The first setLocation is replaced a few lines down: only the click's x survives and
            // y becomes 30, so a click at (200, 340) places the figure at (200, 30).
            presentation.setLocation(point);
            presentation.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);
            //ライフラインの長さの調節
            presentation.setLocation(new Pnt2d(point.x, 30));
            // The cast holds because createLabel builds a ClassifierRolePresentation whenever the
            // editor's diagram is a SequenceDiagram.
            ClassifierRolePresentation p = (ClassifierRolePresentation) presentation;
            p.setLifelineLength(MessageNumbering.getLifelineLengthOf(editor.getDiagram2()));
        } else {
            super.placeLabel(presentation, point);
        }
    }

    protected String getCommandName() {
        return "CreateClassifierRole";
    }

    /**
     * どのプレゼンテーションの上でも不可とします。
     */
    protected boolean isAcceptablePresentation(JomtPresentation target) {
        // Every target presentation is rejected, whatever its type.
        return false;
    }
}
