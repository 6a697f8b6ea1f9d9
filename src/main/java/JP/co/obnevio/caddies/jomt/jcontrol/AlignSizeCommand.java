/*
 * Gives the eligible class-like shapes of the active diagram one common size, made of the largest
 * width and largest height among them. perform reads the editor's presentations, picks targets
 * with selectSizeTargets and measures both maxima over the RectPresentation targets. Then, in one
 * store transaction, it resizes each target that is a LabelPresentation. Targets of other types
 * count toward the maxima but are not changed. A missing store, editor or presentation array ends
 * the command quietly.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.Logger;

public class AlignSizeCommand extends Command {

    ////////////////////////////////////////////////////////////////////////
    // instance methods

    public void perform() {

        try {
            EntityStore store = AppContext.application.getProject().doc;

            if (store == null) {
                return;
            }

            DiagramEditor editor =
                AppContext.currentProject.getActiveEditor();
            if (editor == null) {
                return;
            }

            UPresentation[] presentations = editor.getPresentations();

            if (presentations == null || presentations.length == 0) {
                return;
            }

            // With no eligible targets both maxima are 0, and the transaction below is still
            // opened and committed without changing anything.
            Collection selectedTargets = selectSizeTargets(presentations);

            // The local named maxWidth receives the largest height and maxHeigth receives the
            // largest width, as the two helpers' loops show.
            double maxWidth = maxHeight(selectedTargets);
            double maxHeigth = maxWidth(selectedTargets);

            try {
               store.startTransaction();

               Iterator ite = selectedTargets.iterator();
               while (ite.hasNext()) {
                   Object rc = ite.next();

                   // Each label has auto-resize switched off, then setSize gets the largest width
                   // first and the largest height second, so boxes of 80 x 40 and 120 x 30 both
                   // get 120 and 40 before resize() runs.
                   if (rc instanceof LabelPresentation) {
                       LabelPresentation labelPresentation
                           = (LabelPresentation) rc;
                       labelPresentation.setAutoResize(false);
                       labelPresentation.setSize(maxHeigth, maxWidth);
                       labelPresentation.resize();
                   }
               }

               store.commitTransaction();
            } catch (BadTransactionException e) {
                // A transaction failure is logged at debug level and passed to ErrorHandler.
                Logger.debug("AlignSizeCommand#execute() : exception = "
                            + e);
                ErrorHandler.handle(e);
            } finally {
            }

        } catch (Exception e) {
            Logger.debug("AlignSizeCommand#execute() : exception = "
                        + e);
            ErrorHandler.handle(e);
        }
    }

    /**
     * Collects the presentations whose size can be aligned: classifiers
     * other than components and nodes, action states, and object classes
     * not shown in icon notation.
     */
    private Collection selectSizeTargets(UPresentation[] presentations) {

        Collection selectedTargets = new ArrayList();

        for (int i = 0; i < presentations.length; i++) {
            // The first branch takes classifier shapes other than components and nodes, plus
            // action states; the second takes object class shapes only when not drawn in icon
            // notation; all others are skipped.
            if ((presentations[i]
                     instanceof ClassifierPresentation
                 && !(presentations[i]
                          instanceof ComponentPresentation)
                 && !(presentations[i]
                          instanceof NodePresentation))
                 || presentations[i] instanceof ActionStatePresentation) {

                selectedTargets.add(presentations[i]);

            } else if ((presentations[i]
                            instanceof ObjectClassPresentation)
                       && !(((ObjectClassPresentation) presentations[i])
                           .isIconNotation())) {

                selectedTargets.add(presentations[i]);

            } else {
                continue;
            }
        }
        return selectedTargets;
    }

    /**
     * Returns the largest getHeight over the RectPresentation entries, or 0 when there are none.
     */
    private double maxHeight(Collection presentations) {
        double maxWidth = 0d;
        for (Iterator ite = presentations.iterator(); ite.hasNext();) {
            Object presentation = ite.next();
            if (presentation instanceof RectPresentation) {
                RectPresentation rect = (RectPresentation) presentation;
                maxWidth = Math.max(maxWidth, rect.getHeight());
            }
        }
        return maxWidth;
    }

    /**
     * Returns the largest getWidth over the RectPresentation entries, or 0 when there are none.
     */
    private double maxWidth(Collection presentations) {
        double maxHeight = 0d;
        for (Iterator ite = presentations.iterator(); ite.hasNext();) {
            Object presentation = ite.next();
            if (presentation instanceof RectPresentation) {
                RectPresentation rect = (RectPresentation) presentation;
                maxHeight = Math.max(maxHeight, rect.getWidth());
            }
        }
        return maxHeight;
    }
}
