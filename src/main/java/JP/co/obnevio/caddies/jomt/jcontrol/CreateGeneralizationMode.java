/*
 * Turns a completed two-end drag on a diagram into a generalization request. createRelation first
 * checks the pair of end models with cancel, then builds a GeneralizationPresentation whose super
 * end is the first figure and sub end the second. It packs both ends, the diagram and the Shift
 * state into a CreateGeneralizationCommand and hands that command on through fireActionEvent
 * rather than changing the model itself. When the drag starts on an existing generalization, that
 * generalization's supertype figure becomes the super end. getSearchFilter lets end picking
 * consider both visible and hidden figures.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import java.awt.event.MouseEvent;
import java.util.BitSet;

import unnamed.ExtensibleElement;
import unnamed.BoundsHelper;
import unnamed.ExtensibleElement2;
import unnamed.Classifier;
import unnamed.ModelElement2;
import unnamed.RunnableActionEvent;
import unnamed.Subsystem;
import unnamed.FigureBase;
import unnamed.Model;
import unnamed.PackageElement;
import unnamed.Generalization;
import unnamed.ErrorHandler;
import unnamed.GeneralizableElement;

public class CreateGeneralizationMode extends CreateRelationMode {

    public void createRelation(MouseEvent aEvent) {
        // Built before validation; for an invalid pair it is simply dropped.
        GeneralizationPresentation genpres = new GeneralizationPresentation();
        LabelPresentation superPresentation = null;
        LabelPresentation subPresentation = null;

        // cancel returns true for an acceptable pair, so a false result shows the InheritInvalid
        // message, clears the drag through reset and stops before any command is built.
        if (!cancel()) {
            ErrorHandler.showMessage(ErrorHandler.owner, "InheritInvalid");
            reset();
            return;
        }

        // A label figure as the first end means a plain drag from supertype to subtype, and that
        // first end is attached to the new line as its source.
        if (endPresentations[0] instanceof LabelPresentation) {
            superPresentation = (LabelPresentation) endPresentations[0];
            subPresentation = (LabelPresentation) endPresentations[1];
            applySourceEnd(genpres, superPresentation);
        } else {
            // started on an existing generalization: reuse its supertype
            GeneralizationPresentation toGen = (GeneralizationPresentation) endPresentations[0];
            // In this branch no source end is applied to the new line; only the super figure taken
            // from the existing generalization is passed to the command.
            superPresentation = (LabelPresentation) toGen.getSuperPresentation();
            subPresentation = (LabelPresentation) endPresentations[1];
        }

        applyPoints(genpres);
        applyTargetEnd(genpres, subPresentation);

        diagramPane.updateAll();

        // Depth is one less than the smallest depth in the diagram, e.g. a minimum of 5 gives 4.
        genpres.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);

        CreateGeneralizationCommand command = new CreateGeneralizationCommand();
        command.setGeneralization(genpres);
        command.setSuperPresentation(superPresentation);
        command.setSubPresentation(subPresentation);
        command.setDiagram(editor.getDiagram2());
        command.setShiftPressed(aEvent.isShiftDown());

        // When the first end's model is a Generalization, the command also receives that figure as
        // the existing generalization; the cast relies on such a figure being a
        // GeneralizationPresentation, as the else branch above already assumes.
        if (isGeneralizable(endPresentations[0].getModel())) {
            command.setExistingGeneralization((GeneralizationPresentation) endPresentations[0]);
        }

        diagramPane.repaint();

        // The command is not run here; it travels in the event under the name
        // CreateGeneralization, along with the mouse event's source, id and modifiers.
        fireActionEvent(new RunnableActionEvent(aEvent.getSource(), aEvent.getID(), "CreateGeneralization", command,
                aEvent.getModifiers()));
    }

    /**
     * From a generalization, its supertype and the second element must both be PackageElement or both
     * Classifier. Otherwise the listed kinds must have the exact same runtime class.
     */
    private boolean cancel() {

        ModelElement2 element1 = endPresentations[0].getModel();
        ModelElement2 element2 = endPresentations[1].getModel();

        // This path returns in every case, so the interface stereotype rule further down does not
        // apply when starting from a generalization.
        if (element1 instanceof Generalization) {
            GeneralizableElement super1 = ((Generalization) element1).getSupertype();
            if (super1 instanceof PackageElement && element2 instanceof PackageElement) {
                return true;
            } else if (super1 instanceof Classifier && element2 instanceof Classifier) {
                return true;
            } else {
                return false;
            }
        } else if (element1 instanceof Model
                || element1 instanceof Subsystem
                || element1 instanceof ExtensibleElement2
                || element1 instanceof PackageElement
                || element1 instanceof Classifier) {

            // Elements of none of the listed kinds skip this class comparison and fall through to
            // the kind tests below, where they end in false.
            if (!element1.getClass().equals(element2.getClass())) {
                return false;
            }
        }

        // Packages pair with no stereotype check.
        if (element1 instanceof PackageElement && element2 instanceof PackageElement) {
            return true;
        } else if (element1 instanceof Classifier && element2 instanceof Classifier) {
            // Here element1 is the supertype and element2 the subtype: a subtype marked interface
            // needs an interface supertype, so class over interface is rejected and interface over
            // interface accepted, while a non-interface subtype accepts any supertype.
            ExtensibleElement st2 = element2.getStereotype();
            if (st2 != null && st2.getNameString().equals("interface")) {
                ExtensibleElement st1 = element1.getStereotype();
                if (st1 == null) {
                    return false;
                } else if (st1 != null && st1.getNameString().equals("interface")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a Generalization model; null or any other element gives false.
     */
    private boolean isGeneralizable(ModelElement2 model) {
        if (model instanceof Generalization) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A fresh BitSet is built on each call, so callers may change the result without touching the
     * shared visibleBits or hiddenBits.
     */
    public BitSet getSearchFilter() {
        BitSet filter = new BitSet();
        filter.or(FigureBase.visibleBits);
        filter.or(FigureBase.hiddenBits);
        return filter;
    }
}
