/*
 * Base for commands that line up the rectangular shapes of a diagram in one undoable step. perform
 * picks the presentations (an array set beforehand, or else the active editor's), requires at
 * least two alignable ones, and narrows them to those without a container when any exist. Then,
 * inside a single store transaction, it calls the subclass's alignAll followed by a label resize
 * pass. Subclasses find their targets through getRectPresentations and call afterMove after moving
 * each shape. The presentations field is the state all these steps share.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;

public abstract class AlignCommand  extends Command {

    ////////////////////////////////////////////////////////////////////////////

    public void perform() {
        try {
            // A caller may fill presentations before perform; only when it is still null is the
            // active editor asked, and with no active editor the command does nothing.
            if (presentations == null) {
                DiagramEditor diagramEditor =
                    AppContext.currentProject.getActiveEditor();
                if (diagramEditor == null) {
                    return;
                }

                presentations = diagramEditor.getPresentations();
            }

            // Fewer than two alignable shapes leaves nothing to align against, so the command ends
            // before any transaction is opened.
            if (presentations == null || presentations.length == 0 ||
                countTargets() < 2) {
                return;
            }

            // This narrowing overwrites presentations before the transaction starts, so alignAll,
            // resizeLabels and any later perform on the same object see only the kept array.
            keepTopLevelTargets();

            EntityStore doc = AppContext.application.getProject().doc;
            // Moves and resizes share one transaction: a BadTransactionException or any
            // RuntimeException from alignAll or resizeLabels is reported and the whole change is
            // rolled back.
            try {
                doc.startTransaction();
                alignAll();
                resizeLabels();
                doc.commitTransaction();

            } catch (BadTransactionException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
            } catch (RuntimeException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            // Reached only by failures outside the inner handling, such as while getting the
            // editor or project or during the rollback itself; these are only reported.
            ErrorHandler.handle(e);
        }
    }

    /**
     * Calls resize on every LabelPresentation in the narrowed array, whether or not it was
     * alignable, after all moves are done.
     */
    private void resizeLabels() {
        for (int i = 0; i < presentations.length; ++i) {
            UPresentation presentation = presentations[i];
            if (presentation instanceof LabelPresentation) {
                ((LabelPresentation) presentation).resize();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    protected abstract void alignAll();

    ////////////////////////////////////////////////////////////////////////////

    protected int countTargets() {
        // Counts exactly what getRectPresentations returns, so the two-target check matches the
        // shapes subclasses will move.
        return getRectPresentations().size();
    }

    ////////////////////////////////////////////////////////////////////////////

    protected List getRectPresentations() {
        // Builds a new list on each call, in array order, so callers may reorder it without
        // touching presentations.
        List list = new ArrayList(presentations.length);
        for (int i = 0; i < presentations.length; ++i) {
            if (isAlignable(presentations[i])) {
                list.add(presentations[i]);
            }
        }
        return list;
    }

    ////////////////////////////////////////////////////////////////////////////

    protected static boolean isAlignable(UPresentation presentation) {
        // Accepts RectPresentation shapes except activations, classifier roles and
        // MessageCLPresentation, so those are never moved by these commands.
        boolean ok = false;
        if (presentation instanceof RectPresentation &&
            !(presentation instanceof ActivationPresentation) &&
            !(presentation instanceof ClassifierRolePresentation) &&
            !(presentation instanceof MessageCLPresentation)) {
            ok = true;
        }
        return ok;
    }

    ////////////////////////////////////////////////////////////////////////////

    protected void afterMove(UPresentation presentation) {
        // nothing
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * Keeps only the presentations that have no container, if there are any.
     */
    private void keepTopLevelTargets() {
        List list = Arrays.asList(presentations);
        list = filterTopLevel(list);
        int n = list.size();
        // When every presentation has a container the filter returns nothing and the original
        // array is kept, so nested shapes can still be aligned among themselves.
        if (n > 0) {
            presentations = (UPresentation[]) list.toArray(
                    new UPresentation[n]);
        }
    }
    ////////////////////////////////////////////////////////////////////////////

    protected List filterTopLevel(List list) {
        List addedList = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            // Each entry is cast to JomtPresentation to read its container; entries with a null
            // container are kept in their original order.
            JomtPresentation presentation = (JomtPresentation) it.next();
            if (presentation.getContainer() == null) {
                addedList.add(presentation);
            }
        }
        return addedList;
    }

    ////////////////////////////////////////////////////////////////////////////

    protected UPresentation[] presentations = null;
}
