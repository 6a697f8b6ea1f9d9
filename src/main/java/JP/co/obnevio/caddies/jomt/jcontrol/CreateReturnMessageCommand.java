/*
 * Builds a return message in a sequence diagram inside one store transaction. An empty-named
 * action is created, a communication message is made from it in the diagram's first interaction,
 * and the prepared presentation is registered against that message. Model and presentation are
 * then wired to the source and target activations. Inherited fields message, source, target,
 * diagram and isShiftDown are set before perform, and perform returns without doing anything if
 * message, store, source or target is null. When the target activation is on the source's own
 * lifeline the line is laid out as a self message with two bend points; otherwise its ends go on
 * the left or right edges depending on direction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Iterator;

import unnamed.Action;
import unnamed.ActionHelper;
import unnamed.AppContext;
import unnamed.Association;
import unnamed.CommunicationMessage;
import unnamed.DiagramBuilder;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Interaction;
import unnamed.MessageEditor;
import unnamed.PackageElement;
import unnamed.SequenceDiagram;

/**
 * returnメッセージを作成するクラスです。
 *
 */
public class CreateReturnMessageCommand extends CreateMessageCommand {

    /**
     * 実行
     */
    public void perform() {

        try {

            // The store comes from the current project; together with the null checks below, it
            // lets perform end quietly when the command is not fully set up.
            EntityStore store = AppContext.application.getCurrentProject().doc;

            if (message == null) {
                return;
            }

            if (store == null) {
                return;
            }

            if (source == null) {
                return;
            }

            if (target == null) {
                return;
            }
            // The cast assumes a sequence diagram and runs before the transaction starts, so a
            // failure here reaches only the outer handler.
            SequenceDiagram aDiagram = (SequenceDiagram) diagram;
            try {
            	// Everything up to the commit forms one transaction; each catch below rolls it
            	// back, so no half-linked message remains in the store.
            	store.startTransaction();
                DiagramBuilder builder = new DiagramBuilder(store, diagram);

                Action action = createInteraction(store, builder.getOwnerNamespace());

                // Only the first interaction of the diagram's collaboration receives the new
                // message.
                Interaction iact = (Interaction) aDiagram.getCollaboration()
                        .getInteractions().get(0);
                CommunicationMessage curMsg = new MessageEditor(store).createMessage(iact, action);

                // The presentation is added to the store before addPresentation binds it to the
                // model message.
                store.addEntity(message);
                builder.addPresentation(message, curMsg);

                linkReturnMessage(curMsg,
                        (ActivationPresentation) source,
                        (ActivationPresentation) target,
                        store);

                store.commitTransaction();
                // After a successful commit, the toolbar's lock state is updated with the shift
                // state taken from the triggering mouse event.
                AppContext.mainToolbar.updateLockState(isShiftDown);

            } catch (BadTransactionException e) {
                ErrorHandler.report(e);
                store.rollbackTransaction();

            } catch (IllegalModelTypeException e) {
                ErrorHandler.report(e);
                store.rollbackTransaction();

            } catch (RuntimeException e) {
                ErrorHandler.report(e);
                store.rollbackTransaction();

            }

        } catch (Exception e) {
            // The outer catch only reports, covering failures that happen before startTransaction,
            // where there is nothing to roll back.
            ErrorHandler.report(e);
        }
    }

    /**
     * ここもメッセージの作成
     * @param newMessage CommunicationMessageのメッセージ
     * @param startActivation ActivationPresentationの始点
     * @param endActivation ActivationPresentationの終点
     * @param store EntityStoreのドキュメント
     * @throws IllegalModelTypeException
     */
    private void linkReturnMessage(CommunicationMessage newMessage,
            ActivationPresentation startActivation,
            ActivationPresentation endActivation,
            EntityStore store) throws IllegalModelTypeException {

        // 始点の設定
        attachToSource(newMessage, startActivation, store);
        // The source side is always attached first; the branch then picks between the self-message
        // layout and a plain horizontal return.
        double xTarget = 0;
        if (this.isSelfMessage(startActivation, endActivation)) {

            // 自己メッセージ
            attachSelfMessage(newMessage,
                    startActivation,
                    endActivation,
                    store);

            // Target end height as a fraction of the target activation: one default self-message
            // height below the source's bottom, measured from the target's top. Example: source
            // bottom 200, default height 20, target top 150, height 100 gives (200 + 20 - 150) /
            // 100 = 0.7.
            double endYPers =
                    (startActivation.getMaxY()
                            + MessagePresentation.getSelfMessageDefaultHeight() -
                            endActivation.getMinY())
                            / endActivation.getHeight();

            // Both ends sit on the right edge (x ratio 1.0), with the source end at the bottom of
            // the source activation.
            message.setSourceEnd(1.0, 1.0);
            message.setTargetEnd(1.0, endYPers);

        } else {

            // 自己メッセージ以外の場合は、左右どちらから来たものかを判断し、
            // 端の位置に合わせる。
            attachToTarget(newMessage, endActivation, store);
            // The target end is level with the bottom of the source activation, expressed as a
            // fraction of the target's height. Example: source bottom 180, target top 100, height
            // 160 gives 0.5.
            double endYPers =
                    (startActivation.getMaxY()
                            - endActivation.getMinY())
                    / endActivation.getHeight();

            // If the source lies to the right of the target, the line leaves the source's left
            // edge and enters the target's right edge; otherwise it is the other way round.
            if (startActivation.getMinX() > endActivation.getMinX()) {
                // 左から戻ってくる場合。
                message.setSourceEnd(0.0, 1.0);
                message.setTargetEnd(1.0, endYPers);

            } else {
                // 右から戻ってくる場合。
                message.setSourceEnd(1.0, 1.0);
                message.setTargetEnd(0.0, endYPers);

            }
        }
    }

    /**
     * アクションの作成
     * @param store ドキュメント
     * @param packageElement PackageElementの配置場所
     * @return アクション
     */
    protected Action createInteraction(
    		EntityStore store,
            PackageElement packageElement) {

        // 新しいアクションの作成
        ActionHelper actionHelper = new ActionHelper(store);
        // The action is created in the given package, and its name is then set to an empty string
        // through the same helper.
        Action act = actionHelper.createAction(packageElement);

        // 名前の設定
        actionHelper.setName(""); //$NON-NLS-1$
        return act;
    }

    /**
     * メッセージの始点にアタッチする。
     * @param newMessage
     * @param startActivation
     * @throws IllegalModelTypeException
     */
    public void attachToSource(CommunicationMessage newMessage,
            ActivationPresentation startActivation,
            EntityStore store)
            throws IllegalModelTypeException {

        // The start activation's activator, when present, is copied onto the new message as its
        // activator.
        CommunicationMessage activator = startActivation.getActivator();
        // アクティベータがある場合は、それをセットする。
        if (activator != null) {
            newMessage.setActivator(activator);
        }

        // 始点のライフラインを取得する。
        ClassifierRolePresentation fatherLine = startActivation.getFather();
        // The sender is the model of the lifeline that owns the start activation; the cast throws
        // if that model is not an Association.
        new MessageEditor(store, newMessage).setSender(
                (Association) fatherLine.getModel());

        // ActivationPresentationにMsgをセット

        startActivation.addOutMessage(message);
        // The source presentation is set after the start activation has recorded the message
        // presentation as outgoing.
        message.setSourcePresentation(startActivation);

    }

    /**
     * メッセージの終点にアタッチする。
     * @param newMessage
     * @param endActivation
     * @throws IllegalModelTypeException
     */
    public void attachToTarget(CommunicationMessage newMessage,
            ActivationPresentation endActivation,
            EntityStore store)
            throws IllegalModelTypeException {

        // 終点のライフラインを取得する。
        ClassifierRolePresentation fatherLine = endActivation.getFather();

        // 始点と同様に終点にもアタッチする。
        new MessageEditor(store, newMessage).setReceiver(
                (Association) fatherLine.getModel());

        // プレゼンテーション側は終点をセットする
        message.setTargetPresentation(endActivation);
        // The target activation records the message presentation as incoming once its target
        // presentation is set.
        endActivation.addIncomeMessage(message);
    }

    /**
     * 始点と終点のアクティベーションから自己メッセージかどうかを判定する。
     * @param startActivation
     * @param endActivation
     * @return 自己メッセージー自分のライフライン上にあるアクティベーションからアクティベーションへのメッセージがtrue
     */
    public boolean isSelfMessage(ActivationPresentation startActivation,
            ActivationPresentation endActivation) {
        // True only when endActivation is among startActivation's getAllLeftActivation results,
        // compared with equals; an empty collection gives false.
        boolean isSelfMessage = false;
        for (Iterator i = startActivation.getAllLeftActivation().iterator(); i.hasNext();) {

            // ライフライン上のすべてのアクティベーションを取得して、終点がその中にあるかどうかを判定する
            // あればtrue
            if (i.next().equals(endActivation)) {
                //自己メッセージフラグをtrueに変更する
                isSelfMessage = true;
                break;
            }
        }

        return isSelfMessage;
    }

    /**
     * 自己メッセージ時の処理。
     * @param newMessage
     * @param startActivation
     * @param endActivation
     * @throws IllegalModelTypeException
     */
    public void attachSelfMessage(CommunicationMessage newMessage,
            ActivationPresentation startActivation,
            ActivationPresentation endActivation,
            EntityStore store)
            throws IllegalModelTypeException {
        //終点のアクティベーションの下端が、始点のアクティベーションの下端に
        //「自己メッセージの縦方向の幅」を加えた値よりも小さい場合の処理
        if (endActivation.getMaxY() <
                startActivation.getMaxY() +
                MessagePresentation.getSelfMessageDefaultHeight()) {

            // アクティベーションの高さを変更する。
            endActivation.resize();
        }

        // After the target activation is resized, if its bottom was above the source's bottom plus
        // the default height, two bend points form the loop. Both lie one default self-message
        // width right of the target's right edge; the first is level with the source's bottom and
        // the second one default height lower. Example: right edge 300, width 30, bottom 200,
        // height 20 gives (330, 200) and (330, 220).
        Pnt2d[] newPoints = new Pnt2d[2];
        newPoints[0] = new Pnt2d();
        newPoints[1] = new Pnt2d();

        // 端点の座標を設定する。
        newPoints[0].x = endActivation.getMaxX() +
                MessagePresentation.getSelfMessageDefaultWidth();
        newPoints[0].y = startActivation.getMaxY();

        newPoints[1].x = newPoints[0].x;
        newPoints[1].y = newPoints[0].y +
                MessagePresentation.getSelfMessageDefaultHeight();

        // リターンメッセージの折れ線の座標を設定する。
        message.setPoints(newPoints);

        // アクティベーションのCLRに関連付ける。
        new MessageEditor(store, newMessage).setReceiver(
                (Association) endActivation.getFather().getModel());

        // The receiver link and target presentation are set here instead of through
        // attachToTarget, which the self-message branch never calls.
        message.setTargetPresentation(endActivation);
        endActivation.addIncomeMessage(message);
    }

}
