/*
 * Creates a destroy message on a sequence diagram and places a termination mark on the target's
 * lifeline. perform validates the inputs and clamps the start point. Inside one transaction it
 * builds the destroy action and the message, the source and target activations, and the
 * termination mark; any listed failure rolls the transaction back. clampStartToLifeline keeps the
 * start far enough down the target lifeline. avoidCreateDestroy pushes the target activation below
 * the target's last ordinary activation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.MessageEditor;
import unnamed.SequenceDiagram;
import unnamed.Interaction;
import unnamed.Action;
import unnamed.DiagramBuilder;
import unnamed.AppContext;
import unnamed.PackageElement;
import unnamed.EntityStore;
import unnamed.ActionHelper;
import unnamed.ErrorHandler;
import unnamed.MessageNumbering;
import unnamed.CommunicationMessage;

public class CreateDestroyMessageCommand extends CreateMessageCommand {
    
    /**
     * <p>コンストラクタです。</p>
     * 
     */
    public CreateDestroyMessageCommand() {
    }
    
    /**
     * <p>メッセージを作成します。</p>
     * 
     */
    public void perform() {
        try {
            
            // データベースを得る
            EntityStore doc =
                AppContext.application.getCurrentProject().doc;
            
            // Missing inputs or a diagram that is not a sequence diagram end the command silently,
            // before any transaction opens.
            if (message == null
                || doc == null
                || source == null
                || target == null
                || !(diagram instanceof SequenceDiagram)) {
                
                return;
            }
            
            // Runs the extended clamp, so points.get(0) has been adjusted for the target's
            // lifeline before anything is built.
            clampStartToLifeline();
            
            SequenceDiagram sd = (SequenceDiagram) diagram;
            
            try {
                // トランザクションを開始
                doc.startTransaction();
                
                // 図のビルダーを作る
                DiagramBuilder builder =
                    new DiagramBuilder(doc, diagram);
                
                // パッケージを取り出す
                PackageElement pkg =
                    builder.getOwnerNamespace();
                
                // アクションを作る
                ActionHelper actHelper =
                    new ActionHelper(doc);
                
                Action action =
                	actHelper.createDestroyAction(pkg);
                
                // The action's name is left empty.
                actHelper.setName("");
                
                // インタラクションを得る
                Interaction inter =
                    (Interaction) sd.getCollaboration()
                                    .getInteractions()
                                    .get(0);
                
                // リンクを作る
                MessageEditor link =
                    new MessageEditor(doc);
                
                // メッセージを作る
                CommunicationMessage cm =
                    link.createMessage(inter, action);
                
                // The "destroy" stereotype marks the new model message.
                link.setStereotype("destroy");
                
                // データベースに加える
                doc.addEntity(message);
                builder.addPresentation(message, cm);
                
                // sourceに一致するAPを取り出す
                ActivationPresentation sourceAp =
                    createSourceActivation(cm, source, doc);
                
                ActivationPresentation targetAp = null;
                
                // sourceとtargetが同じCRの場合はネストのAPを追加する
                if (hasSameFather(sourceAp, target)) {
                    targetAp = createNestedActivation(cm, sourceAp, doc);
                } else {
                    targetAp = createTargetActivation(cm, target, doc);
                }
                
                //上からの距離、高さの調整
                sourceAp.resize();
                
                //ここで自動生成、終了の衝突処理をしなければならない。
                arrangeCreateDestroy(diagram, targetAp);
                
                // 終了マークを生成
                TerminationPresentation rslt = new TerminationPresentation();
                // The termination mark is a fixed 20 by 20.
                rslt.setWidth(20);
                rslt.setHeight(20);
                ClassifierRolePresentation father = targetAp.getFather();
                // The lifeline is first reset to its minimum length, and updateTermination then
                // recomputes it with the mark attached.
                father.setLifelineLength(father.getLifelineMinLength());
                rslt.addServer(father);
                // The activation and the termination mark reference each other, so later layout
                // can find one from the other.
                targetAp.setRelatedTp(rslt);
                rslt.setRelatedAp(targetAp);
                father.updateTermination();
                
                doc.addEntity(rslt);
                builder.addPresentation(rslt, cm);
                
                // Outgoing links are attached only after the termination exists, and numbering
                // follows so the new message is counted.
                linkOutMessages(cm, sourceAp, doc);
                
                
                MessageNumbering.assignMessageIndexes((SequenceDiagram) diagram);
                message.setParameterVisibility(sd.isMessageParamVisible());
                
                //コミット
                doc.commitTransaction();
                
                AppContext.mainToolbar.updateLockState(isShiftDown);
                
            } catch (BadTransactionException e) {
                // Each handler reports the error and rolls back, so a half-built destroy leaves
                // nothing in the store.
                ErrorHandler.handleException(e);
                doc.rollbackTransaction();
            } catch (IllegalModelTypeException e) {
                ErrorHandler.handleException(e);
                doc.rollbackTransaction();
            } catch (RuntimeException e) {
                ErrorHandler.handleException(e);
                doc.rollbackTransaction();
            }
            
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }
    
    /**
     * ターゲット位置がアクティベーションの終端や通常終了の終端
     * より上でないかを確認します。
     * 
     */
    protected void clampStartToLifeline() {
        // The parent clamp runs first; the extra rule then acts on the point it returns.
        super.clampStartToLifeline();
        //ここで、ターゲットに終了からの高さ分だけのせるようにする。
        Pnt2d p = (Pnt2d) points.get(0); //メッセージの始点
        ClassifierRolePresentation tar =
            toClassifierRole(target);
        // y is the class role's bottom plus its minimum lifeline length.
        double y = tar.getMaxY() + tar.getLifelineMinLength();
        // A start more than 25 above y is pulled down to y - 25. For example, bottom 100 and
        // minimum length 40 give y 140, so a start at 100 moves to 115.
        if (p.y + 25 < y) { p.y = y - 25; }
    }
    
    /**
     * <p>死化メッセージによる他アクティベーションとの衝突を回避します。</p>
     * 
     * @param targetAp 死化メッセージのターゲットのアクティベーション
     */
    public void avoidCreateDestroy(ActivationPresentation targetAp) {
        ClassifierRolePresentation cp =
            targetAp.getFather();
        // Falls back to the create activation when there is no lowest non-destroy activation.
        ActivationPresentation lastTarAp =
            cp.getLowestMaxYNonDestroyActivation();
        if (lastTarAp == null) {
            lastTarAp = cp.getCreateActivation();
        }
        if (lastTarAp != null) {
            double y = lastTarAp.getLocation().y + lastTarAp.getHeight();
            double yy = targetAp.getLocation().y;
            // Moves the chain only when the target starts above the reference activation's bottom.
            // For example, a bottom at 300 and a target at 280 shift it down by 20.
            if (yy < y) {
                Vec2d mv = new Vec2d(0, y - yy);
                moveChain(targetAp, mv);
            }
        }
    }
}
