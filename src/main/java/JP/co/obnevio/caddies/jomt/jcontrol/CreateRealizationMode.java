/*
 * Mode that finishes a realization gesture by checking the two chosen ends, building a usage
 * presentation between them and firing a CreateRealizationCommand. The source end must be a
 * classifier whose stereotype is named interface, and the target must be a classifier or a
 * component instance. Otherwise a message is shown and the mode resets without creating anything.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;

import java.awt.event.MouseEvent;
import java.util.BitSet;

import unnamed.BoundsHelper;
import unnamed.Classifier;
import unnamed.ComponentInstance;
import unnamed.ErrorHandler;
import unnamed.ExtensibleElement;
import unnamed.FigureBase;
import unnamed.ModelElement2;
import unnamed.RunnableActionEvent;

public class CreateRealizationMode extends CreateRelationMode {

    /**
     * 実体化依存を生成する。
     */
    public void createRelation(MouseEvent evt) {
        UsagePresentation pre = new UsagePresentation();
        if (!isValidRealization(
        		endPresentations[0].getModel(),
        		endPresentations[1].getModel())) {
            ErrorHandler.showMessage(ErrorHandler.owner, "RealizeInvalid");
            reset();
            return;
        }
        // The casts require the first end to be a ClassifierPresentation and the second a
        // RectPresentation; the validity check above only tests their models.
        ClassifierPresentation source =
                (ClassifierPresentation) endPresentations[0];
        RectPresentation target =
                (RectPresentation) endPresentations[1];
        // Line points are applied before the two ends, and the canvas is repainted before the
        // command is fired.
        applyPoints(pre);
        applySourceEnd(pre, source);
        applyTargetEnd(pre, target);

        editor.repaintCanvas();

        // The new line gets a depth one below the diagram's current minimum, so a minimum of 0
        // gives -1.
        pre.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);

        // コマンドインスタンスの生成
        CreateRealizationCommand cmd = new CreateRealizationCommand();
        cmd.setRelation(pre);
        cmd.setTarget(target);
        cmd.setSource(source);
        cmd.setContext(editor.getDiagram2());
        cmd.setRefresh(evt.isShiftDown());

        // コマンドの実行
        fireActionEvent(new RunnableActionEvent(evt.getSource(),
                evt.getID(), "CreateRealization", cmd,
                evt.getModifiers()));
    }

    /**
     * ソースとターゲットの組み合わせは有効か否か
     * @param source ソース
     * @param target ターゲット
     * @return 実体化依存として有効かどうか
     */
    private boolean isValidRealization(ModelElement2 source, ModelElement2 target) {
        // ソースが分類子、ターゲットが分類子またはコンポーネントインスタンスであること
        if (!(source instanceof Classifier)) return false;
        if (!(target instanceof Classifier)
                && !(target instanceof ComponentInstance)) return false;
        // ソースにステレオタイプが付いていること
        ExtensibleElement stereo = source.getStereotype();
        if (stereo == null) {
            return false;
        }
        
        // A missing stereotype fails the check, and only the exact, case-sensitive name interface
        // passes.
        return stereo.getNameString().equals("interface");
    }

    public BitSet getSearchFilter() {
        // Candidate ends are searched only among figures that match the editable bit set.
        return FigureBase.editableBits;
    }

    /**
     * ラインの正確ではない始点をセットする。
     *
     * @param rel ダイアグラム内で設定中の関連プレゼンテーション。
     * @param clazz リレーションの始点となるプレゼンテーション。
     */
    protected void applySourceEnd(
            BinaryRelationPresentation rel,
            RectPresentation clazz) {
        if (isCenterMode()) {
            // In center mode the source end is set to the fixed pair 0.5, 0.3 instead of the
            // inherited placement computed from the presentation.
            rel.setSourceEnd(0.5d, 0.3d);
        } 
        else {
            super.applySourceEnd(rel, clazz);
        }
    }

}
