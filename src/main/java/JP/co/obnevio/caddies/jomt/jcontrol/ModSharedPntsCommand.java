/*
 * Applies one edit to a generalization line and to the shared generalization group it belongs to,
 * all inside a single document transaction. Callers fill the command through its setters and then
 * call perform, which takes one of three paths. If a target presentation is set, this
 * generalization is retargeted to a new subtype. Otherwise, if a source presentation is set, every
 * generalization in the shared group moves to a new supertype. Otherwise only the group's source
 * end, its bundle point and this line's target end are moved. Any semantic, transaction or runtime
 * failure rolls the whole edit back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.ComponentRegistry;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.GeneralizableElement;
import unnamed.Generalization;
import unnamed.GeneralizationController;
import unnamed.Command;

/**
 * モデル上の汎化について、ターゲットの変更や、共有化された汎化群の始点・束ねた点の変更などを行う。<br>
 *
 */
public class ModSharedPntsCommand extends Command {

    /* 変更対象のプレゼンテーション */
    private GeneralizationPresentation generalization;

    /* 新しい、汎化の始点文字列を表すプレゼンテーション */
    private ClassifierPresentation sourcePresentation = null;

    /* 新しい、汎化の終点文字列を表すプレゼンテーション */
    private ClassifierPresentation targetPresentation = null;

    /* 変更対象のプレゼンテーションの、新しい束ねた点座標 */
    private Pnt2d bundlePoint;

    /* 変更対象のプレゼンテーションの、新しい始点座標 */
    private double sourceEndX;

    /* 変更対象のプレゼンテーションの、新しい始点座標 */
    private double sourceEndY;

    /* 変更対象のプレゼンテーションの、新しい終点座標 */
    private double targetEndX;

    /* 変更対象のプレゼンテーションの、新しい終点座標 */
    private double targetEndY;


    /**
     * 変更対象のプレゼンテーションを設定する。<br>
     *
     */
    public void setGeneralization(GeneralizationPresentation generalization) {
        this.generalization = generalization;
    }

    /**
     * 新しい、汎化の始点文字列を表すプレゼンテーション を設定する。<br>
     *
     */
    public void setSourcePresentation(ClassifierPresentation sourcePresentation) {
        this.sourcePresentation = sourcePresentation;
    }

    /**
     * 新しい、汎化の終点文字列を表すプレゼンテーション を設定する。<br>
     *
     */
    public void setTargetPresentation(ClassifierPresentation targetPresentation) {
        this.targetPresentation = targetPresentation;
    }

    /**
     * 変更対象のプレゼンテーションの、新しい束ねた点座標を設定する。<br>
     *
     */
    public void setBundlePoint(Pnt2d bundlePoint) {
        // Required even on the retarget path, which never reads it: perform does nothing while
        // this is null.
        this.bundlePoint = bundlePoint;
    }

    /**
     * 変更対象のプレゼンテーションの、新しい始点座標を設定する。<br>
     *
     */
    public void setSourceEnd(double x, double y) {
        // The source end is read only by the two group paths; the retarget path ignores it.
        sourceEndX = x;
        sourceEndY = y;
    }

    /**
     * 変更対象のプレゼンテーションの、新しい終点座標を設定する。<br>
     *
     */
    public void setTargetEnd(double x, double y) {
        // The target end is read by the retarget and plain update paths; the reparent path leaves
        // the generalization's target end as it is.
        targetEndX = x;
        targetEndY = y;
    }

    /**
     * コマンドを実行する。<br>
     *
     */
    public void perform() {
        EntityStore doc = AppContext.application.getProject().doc;
        // Without both a generalization and a bundle point the command returns before a
        // transaction is opened, so there is nothing to roll back.
        if (generalization == null || bundlePoint == null) {
            return;
        }
        try {
            // Every path below changes the model inside this transaction, so an exception partway
            // leaves a partial edit that the matching catch rolls back.
            doc.startTransaction();
            // Target takes priority over source: if both presentations are set, only the retarget
            // runs, and the group's source end and bundle point stay unchanged.
            if (targetPresentation != null) {
                retargetGeneralization();
            } else if (sourcePresentation != null) {
                reparentSharedGroup();
            } else {
                updateSharedGroup();
            }
            doc.commitTransaction();
        } catch (BadTransactionException e) {
            ErrorHandler.handle(e);
            doc.rollbackTransaction();
        } catch (UMLSemanticsException e2) {
            // UML semantic errors are shown by their message at the handler's error level instead
            // of going through the generic handle path.
            ErrorHandler.reportError(ErrorHandler.errorLevel, e2.getMessage());
            doc.rollbackTransaction();
        } catch (RuntimeException e) {
            ErrorHandler.handle(e);
            doc.rollbackTransaction();
        }

    }

    /*
     * 共有汎化の編集をする
     */
    private void updateSharedGroup() {
        //無名終点用汎化線の終点を編集。
        generalization.setTargetEnd(targetEndX, targetEndY);

        //汎化グループの始点、束点を編集。
        GeneralizationGroupPresentation groupPresentation = generalization.getSharedGroup();
        // The generalization must belong to a shared group here, since its group is used directly.
        groupPresentation.setSourceEnd(sourceEndX, sourceEndY);
        groupPresentation.setBundledPoint(bundlePoint);

    }

    /*
     * 無名終点用汎化線のターゲットを編集
     */
    private void retargetGeneralization() {
        // The model change goes through a controller made for the generalization, and the
        // presentation is then pointed at the same target so that diagram and model agree.
        Generalization g = (Generalization) generalization.getModel();
        GeneralizationController gc = (GeneralizationController) ComponentRegistry.createHandler(g);

        //ターゲット側モデルを取得
        GeneralizableElement target = (GeneralizableElement) targetPresentation.getModel();
        gc.setSubtype(target);

        //無名終点用汎化線の始点、終点情報をセット
        generalization.setTargetPresentation(targetPresentation);
        generalization.setTargetEnd(targetEndX, targetEndY);

        // These checks run inside the open transaction, so any exception they raise is caught in
        // perform and undoes the retarget.
        target.ensureWellFormed();
        g.ensureWellFormed();
    }


    /*
     * 共有化された汎化群を一括リペアレンティング。
     */
    private void reparentSharedGroup() {
        //始点クラスを取得
        GeneralizableElement source = (GeneralizableElement) sourcePresentation.getModel();

        //共有化された汎化群のグループを取得
        GeneralizationGroupPresentation groupPresentation = generalization.getSharedGroup();
        // The group's source end and bundle point are moved first, and each member line then gets
        // the same source end, so all lines in the group start at one point.
        groupPresentation.setSourceEnd(sourceEndX, sourceEndY);
        groupPresentation.setBundledPoint(bundlePoint);

        //各汎化一括リペアレンティング
        List ge = groupPresentation.getElements();
        for (Iterator i = ge.iterator(); i.hasNext();) {
            GeneralizationPresentation modifiedGp = (GeneralizationPresentation) i.next();
            Generalization g = (Generalization) modifiedGp.getModel();
            GeneralizationController gc = (GeneralizationController) ComponentRegistry.createHandler(g);
            // Each generalization in the group gets the same new supertype twice over: in the
            // model through its controller, and on the diagram through its source presentation.
            gc.setSupertype(source);
            modifiedGp.setSourcePresentation(sourcePresentation);
            modifiedGp.setSourceEnd(sourceEndX, sourceEndY);
            g.ensureWellFormed();
        }

        // The new supertype is checked once, after all members have been attached to it.
        source.ensureWellFormed();

    }
}
