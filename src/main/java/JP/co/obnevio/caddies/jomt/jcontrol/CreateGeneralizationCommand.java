/*
 * Creates a generalization between the models behind two label presentations and draws it on a
 * diagram. Callers set the presentation to draw, the super and sub presentations, the diagram and
 * the shift flag before perform, and for grouping also an existing generalization. perform reuses
 * a model generalization that already links the two elements when that is allowed, and otherwise
 * creates a new one. Only in the new case can it bundle the new presentation with the existing one
 * into a GeneralizationGroupPresentation. findGeneralization and hasGeneralizationBetween decide
 * which case applies, and all changes happen in one entity-store transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.List;

import unnamed.AppContext;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.GeneralizableElement;
import unnamed.Generalization;
import unnamed.GeneralizationController;
import unnamed.Command;

/**
 * 汎化関係の作成コマンドです。
 *
 * @see GeneralizationPresentation
 */
public class CreateGeneralizationCommand extends Command {

    /**
     * The new presentation; it is registered in the store only on the paths that draw it.
     */
    private GeneralizationPresentation generalization;
    private LabelPresentation         superPresentation;
    private LabelPresentation         subPresentation;
    private Diagram diagram;
    // グループ化の対象となる既存の汎化関係
    private GeneralizationPresentation existingGeneralization;
    /**
     * Passed to the toolbar lock update in the finally block once a transaction has been
     * attempted.
     */
    private boolean shiftPressed = false;

    /**
     * 汎化のプレゼンテーションを指定します。
     * @param generalization 汎化のプレゼンテーション
     */
    public void setGeneralization(GeneralizationPresentation generalization) {
        this.generalization = generalization;
    }

    /**
     * 親プレゼンテーションを指定します。
     * @param superPresentation 親になるラベルプレゼンテーション
     */
    public void setSuperPresentation(LabelPresentation superPresentation) {
        this.superPresentation = superPresentation;
    }

    /**
     * 子プレゼンテーションを指定します。
     * @param subPresentation 子ラベルのプレゼンテーション
     */
    public void setSubPresentation(LabelPresentation subPresentation) {
        this.subPresentation = subPresentation;
    }

    /**
     * グループ化の対象となる既存の汎化関係を指定します。
     * @param existingGeneralization 既存の汎化関係のプレゼンテーション
     */
    public void setExistingGeneralization(GeneralizationPresentation existingGeneralization) {
        this.existingGeneralization = existingGeneralization;
    }

    /**
     * ダイアグラムを指定します。
     * @param diagram ダイアグラム
     */
    public void setDiagram(Diagram diagram) {
        this.diagram = diagram;
    }

    /**
     * 連続コマンド実行フラグを set します。
     * @param shiftPressed 連続コマンド実行フラグ
     */
    public void setShiftPressed(boolean shiftPressed) {
        this.shiftPressed = shiftPressed;
    }

    /**
     * 汎化要素を作成し、表示します。
     */
    public void perform() {
        EntityStore entityStore = AppContext.getApplication().getProject().doc;
        try {
            // nullのチェック
            if ((generalization == null) || (entityStore == null) || (superPresentation == null) || (subPresentation == null)) {
                // This return comes before the inner try, so the finally block does not run and
                // the toolbar lock is not updated.
                return;
            }

            // プレゼンテーションに結び付いたモデル要素を取得
            GeneralizableElement superElement = (GeneralizableElement)superPresentation.getModel(); // 上位のモデル要素
            // Either cast throws ClassCastException if its model is not generalizable; the outer
            // catch reports it without a rollback, since no transaction is open yet.
            GeneralizableElement subElement   = (GeneralizableElement)subPresentation  .getModel(); // 下位のモデル要素
            try {
                entityStore.startTransaction();
                DiagramBuilder builder = new DiagramBuilder(entityStore, diagram);

                // findGeneralization searches both directions, so gen may run as requested or the
                // other way round.
                Generalization gen = findGeneralization(superElement, subElement);
                if (gen != null) {
                    // For super A and sub B, a found relation whose supertype is B and subtype is
                    // A means the reverse already exists. Only the error is reported, and the
                    // transaction then commits with no change.
                    if ((gen.getSupertype() == subPresentation.getModel()) &&
                        (gen.getSubtype() == superPresentation.getModel())) {
                        // 双方向の汎化関係はNG（ﾟ,,)ﾌﾑｰ
                        ErrorHandler.report(ErrorHandler.errorLevel, "GeneralDetected");
                    }
                    else if (hasGeneralizationBetween(superPresentation, subPresentation)) {
                        // すでに汎化関係があるのはNG (ﾟ,,)ﾌﾑｰ
                        ErrorHandler.report(ErrorHandler.errorLevel, "GeneralExists");
                    }
                    else {
                        // プレゼンテーションだけ作成して貼り付ける
                        entityStore.addEntity(generalization);
                        // Same model relation, new drawing: the presentation is tied to both ends
                        // and attached to the existing generalization, and existingGeneralization
                        // is not used for grouping on this path.
                        generalization.setSuperPresentation(superPresentation);
                        generalization.setSubPresentation(subPresentation);
                        builder.addPresentation(generalization, gen);
                    }
                }
                else {
                    // No relation in either direction, so a new model generalization is created
                    // and drawn.
                    gen = new GeneralizationController(entityStore).createGeneralization(superElement, subElement);
                    entityStore.addEntity(generalization);
                    generalization.setSuperPresentation(superPresentation);
                    generalization.setSubPresentation(subPresentation);
                    builder.addPresentation(generalization, gen);
                    // Both models are checked before grouping, so a semantic error rolls back the
                    // new relation and its presentation together.
                    superPresentation.getModel().ensureWellFormed();
                    subPresentation.getModel().ensureWellFormed();
                    // すでに汎化関係があるところに新たに汎化関係を追加された場合
                    if (existingGeneralization != null) {
                        GeneralizationGroupPresentation group = null;
                        // If the existing presentation already belongs to a group, the new one
                        // simply joins that group.
                        if (existingGeneralization.isShared()) {
                            group = existingGeneralization.getSharedGroup();
                            group.add(generalization);
                        }
                        else {
                            // 汎会関係のグループを作成し、前のプレゼンテーションを入れる
                            group = new GeneralizationGroupPresentation();
                            // The new group is added to the diagram with no model element and
                            // registered in the store.
                            builder.addPresentation(group, null);
                            entityStore.addEntity(group);

                            Pnt2d location = ((LabelPresentation)existingGeneralization.getSuperPresentation()).getLocation();
                            double width  = ((LabelPresentation)existingGeneralization.getSuperPresentation()).getWidth();
                            double height = ((LabelPresentation)existingGeneralization.getSuperPresentation()).getHeight();
                            // x is the existing super presentation's location x plus half its
                            // width, and y is its location y plus its height plus 50: location
                            // (100, 200), width 80 and height 40 give (140, 290).
                            Pnt2d bundlePoint = new Pnt2d(location.x + (width / 2), location.y + height + 50);
                            group.add(generalization);    // 連続作成ので現在作成した汎化関係を入れる
                            group.add(existingGeneralization);    // 前の汎化関係を入れる
                            group.setBundledPoint(bundlePoint);
                        }
                    }
                }
                entityStore.commitTransaction();
            }
            catch (UMLSemanticsException e) {
                ErrorHandler.report(ErrorHandler.errorLevel, e.getMessage());
                entityStore.rollbackTransaction();
            }
            catch (BadTransactionException e) {
                ErrorHandler.handle(e);
                entityStore.rollbackTransaction();
            }
            catch (IllegalModelTypeException e) {
                ErrorHandler.handle(e);
                entityStore.rollbackTransaction();
            }
            catch (RuntimeException e) {
                ErrorHandler.handle(e);
                entityStore.rollbackTransaction();
            }
            finally {
                // Runs after every attempted transaction, whether it committed, reported an error
                // or rolled back.
                AppContext.getMainToolbar().updateLockState(shiftPressed);
            }
        }
        catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }

    /**
     * Returns the first relation between the two elements in either direction: first a
     * generalization of element1 whose supertype is element2, then a specialization of element1
     * whose subtype is element2, else null. Both lists are searched in their stored order.
     */
    private Generalization findGeneralization(GeneralizableElement element1, GeneralizableElement element2) {
        List generals = element1.getGeneralizations();
        for (int i = 0; i < generals.size(); i++) {
            Generalization gen = (Generalization) generals.get(i);
            if (gen.getSupertype().equals(element2)) {
                return gen;
            }
        }

        List specifics = element1.getSpecializations();
        for (int i = 0; i < specifics.size(); i++) {
            Generalization gen = (Generalization) specifics.get(i);
            if (gen.getSubtype().equals(element2)) {
                return gen;
            }
        }
        return null;
    }

    /**
     * True when some GeneralizationPresentation appears among the clients of both presentations,
     * whichever end is which. Comparison uses equals, and each such client of a is checked against
     * every client of b.
     */
    private boolean hasGeneralizationBetween(LabelPresentation a, LabelPresentation b) {
        List aone = a.getClients();
        List bone = b.getClients();

        for (int i = 0; i < aone.size(); i++) {
            Object over = aone.get(i);
            if (over instanceof GeneralizationPresentation) {
                // 両方のクライアントに含まれる汎化があるか調べる
                for (int ii = 0; ii < bone.size(); ii++) {
                    if (bone.get(ii).equals(over)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

}
