/*
 * Recolors classifier presentations by stereotype, using a table of one color per stereotype
 * chosen in a color map dialog. perform shows the dialog and loops on its result: 1 applies the
 * table, 3 resets and reopens the dialog, and 2 leaves. Applying walks every classifier of the
 * document and looks up a color by stereotype name. It sets that body color on the classifier's
 * presentations, either all of them or only those the current diagram editor returns. The writes
 * run inside one document transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.awt.Color;
import java.awt.Frame;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.Classifier;
import unnamed.ColorChooserDialog;
import unnamed.DiagramEditor;
import unnamed.U;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.ModelElementEditor;
import unnamed.Command;
import unnamed.ColorMapDialog;

public class SetStereotypeColorCommand extends Command {

    /**
     * <p>ステレオタイプカラー設定を行います。
     */
    public void perform() {
        try {
            Project proj = AppContext.application.getCurrentProject();
            if (proj == null) {
                return;
            }
            EntityStore document = proj.doc;
            //Dialogを表示
            Frame frame = AppContext.currentProject.getWindowManager().getActiveFrame();
            ColorChooserDialog.setParent(frame);
            ColorMapDialog dialog = new ColorMapDialog(frame);
            dialog.setVisible(true);

            do {
                if (dialog.getResult() == 1) {
                    //色をテーブルから取得
                    Map map = dialog.getSelectedColors();
                    // When all-selected is set, presentations in every diagram are recolored;
                    // otherwise only those in the editor's list, and none if there is no editor.
                    boolean applied = dialog.isAllSelected();
                    List list = null;
                    DiagramEditor d = AppContext.currentProject.getDiagramEditor();
                    if (d != null) {
                        list = java.util.Arrays.asList(d.getPresentations());
                    }
                    try {
                        document.startTransaction();
                        //モデル内のすべてのクラスを取得
                        Collection<Classifier> classifiers = ((U) document).getClassifiers();
                        Iterator<Classifier> iter = classifiers.iterator();
                        /*
                         * 全てのクラスに対して処理
                         */
                        while (iter.hasNext()) {
                            Classifier elem = iter.next();
                            //各色をセット
                            Color color = findColor(map, elem);
                            //Colorがテーブルと一致しない場合、処理しない
                            if (color == null) {
                                continue;
                            }
                            List pres = elem.getPresentations();
                            Iterator it = pres.iterator();
                            while (it.hasNext()) {
                                // Each presentation of a matched classifier is treated as a
                                // rectangle presentation.
                                RectPresentation r = (RectPresentation) it.next();
                                // 「すべてのダイアグラムに適用」のとき
                                if (applied) {
                                    //既に同じ色が設定されている場合は処理しない
                                    if (!r.getBodyColor().equals(color)) {
                                        r.setBodyColor(color);
                                    }
                                } else if (list != null) {
                                    // 「すべてのダイアグラムに適用」ではない時
                                    // アクティブなダイアグラムのみに適用
                                    if (!list.contains(r)) {
                                        continue;
                                    }
                                    //既に同じ色が設定されている場合は処理しない
                                    if (r.getBodyColor().equals(color)) {
                                        continue;
                                    }
                                    // 色設定
                                    r.setBodyColor(color);
                                }
                            }
                        }
                        // Only after a successful commit is the busy flag cleared; the method
                        // returns here instead of reopening the dialog.
                        document.commitTransaction();
                        //終了
                        AppContext.currentProject.setBusy(false);
                        return;
                    } catch (BadTransactionException e) {
                        ErrorHandler.handle(e);
                        document.rollbackTransaction();
                        // A failed transaction is rolled back and also ends the command.
                        return;
                    }
                }
                // Result 3 clears the dialog and shows it again; the loop then checks the new
                // result, so the user can apply, reset again or leave.
                if (dialog.getResult() == 3) {
                    dialog.reset();
                    dialog.setVisible(true);
                }
            } while (dialog.getResult() != 2);

        } catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }

    /**
     * <p>ステレオタイプに対応する色を返します。
     */
    private Color findColor(Map map, Classifier element) {
        Color c = null;
        // Classifiers with no stereotype name are looked up under the empty-string key, so the
        // table can hold a color for them; a missing key yields null and the classifier is
        // skipped.
        String key = ModelElementEditor.getStereotypeName(element);
        if (key == null) key = "";
        c = (Color) map.get(key);
        return c;
    }
}
