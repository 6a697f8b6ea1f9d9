/*
 * Recolors the body of the rectangle presentations in the diagram editor's current selection. When
 * no color has been preset, it asks for one through the shared chooser dialog. The presentation
 * array and the fill color are fields, so values set before perform are used as given. Values
 * fetched during perform stay for later calls on the same instance. The changes run inside one
 * transaction on the current project's document, and the busy flag is cleared on each normal exit.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Color;

import unnamed.AppContext;
import unnamed.ColorChooserDialog;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.FigureBase;
import unnamed.Command;

public class SetColorCommand extends Command {

    /**
     * Filled from the diagram editor on first use if still null; entries that are not rectangle
     * presentations are skipped in the loop.
     */
    protected UPresentation[] presentations;
    protected Color fillColor;
    protected Color[] defaultColors = FigureBase.PALETTE;

    public void perform() {
        EntityStore doc = AppContext.application.getCurrentProject().doc;
        try {
            // 選択されたプレゼンテーションを取得
            if (presentations == null) {
                DiagramEditor d = AppContext.currentProject.getDiagramEditor();
                if (d != null) {
                    presentations = d.getPresentations();
                }
            }

            // 何も選択されていない
            if (presentations == null || presentations.length == 0) {
                // The busy flag is cleared on this early exit, as on the cancel and null-color
                // exits below.
                AppContext.currentProject.setBusy(false);
                return;
            }

            // The chooser is only opened when no color was preset; a selection other than 1 is
            // taken as not confirmed and ends the command without changes.
            if (fillColor == null) {
                ColorChooserDialog.setParent(AppContext.currentProject.getWindowManager().getActiveFrame());
                ColorChooserDialog chooser =
                        ColorChooserDialog.getInstance();
                chooser.show();
                if (chooser.getSelection() != 1) {
                    AppContext.currentProject.setBusy(false);
                    return;
                }
                fillColor = chooser.getSelectedColor();
            }

            if (fillColor == null) {
                AppContext.currentProject.setBusy(false);
                return;
            }

            try {
                doc.startTransaction();

                for (int i = 0; i < presentations.length; ++i) {
                    if (presentations[i] instanceof RectPresentation) {
                        RectPresentation elem = (RectPresentation) presentations[i];
                        //既に同じ色が設定されている場合は処理しない
                        if (!elem.getBodyColor().equals(fillColor)) {
                            elem.setBodyColor(fillColor);
                        }
                    }
                }
                doc.commitTransaction();
                AppContext.currentProject.setBusy(false);
            } catch (BadTransactionException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
                AppContext.currentProject.setBusy(false);
            }
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }

    }

}
