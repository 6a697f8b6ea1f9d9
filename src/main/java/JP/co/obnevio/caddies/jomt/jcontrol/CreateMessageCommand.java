/*
 * Builds a sequence-diagram message and the activation boxes at both of its ends inside one
 * document transaction. A caller first fills in the message, source, target, diagram, points and
 * shift state through the setters, and perform reads all of them. perform keeps the start point
 * from sitting above the sender's lifeline and refuses messages that would start past a
 * termination. It then creates the call action and message model, the sending activation, and
 * either a nested or reentrant activation on the same lifeline or a receiving activation on
 * another one. Last, it pushes activations clear of create and destroy activations, links the
 * message between neighbouring out-messages and renumbers the diagram.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.MessageEditor;
import unnamed.SequenceDiagram;
import unnamed.Command;
import unnamed.Association;
import unnamed.Operation;
import unnamed.Interaction;
import unnamed.Action;
import unnamed.DiagramBuilder;
import unnamed.AppContext;
import unnamed.PackageElement;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.ActionHelper;
import unnamed.Namespace;
import unnamed.ErrorHandler;
import unnamed.MessageNumbering;
import unnamed.CommunicationMessage;

/**
 * メッセージ線を作成するコマンドです。
 */
public class CreateMessageCommand extends Command {

    /**
     * コンストラクタ。
     */
    public CreateMessageCommand() {
    }

    /**
     * メッセージ線を設定します。
     * @param mp メッセージ線
     */
    public void setMessage(MessagePresentation mp) {
        message = mp;
    }

    /**
     * メッセージ線の始点を設定します。
     * @param p 始点
     */
    public void setSource(UPresentation p) {
        source = p;
    }

    /**
     * メッセージ線の終点を設定します。
     * @param p 終点
     */
    public void setTarget(UPresentation p) {
        target = p;
    }

    /**
     * メッセージ線が載るダイアグラムを設定します。
     * @param d ダイアグラム
     */
    public void setDiagram(Diagram d) {
        diagram = d;
    }

    /**
     * 始点、終点の座標を設定します。
     * @param p 座標リスト
     */
    public void setPoints(List p) {
        points = p;
    }

    /**
     * シフトキーが押されているかを設定します。
     * @param isd シフトキーが押されているなら true
     */
    public void setShiftDown(boolean isd) {
        isShiftDown = isd;
    }

    /**
     * メッセージ線の作成を行います。
     */
    public void perform() {
        // Any exception raised inside the transaction below undoes it; the outer catch only
        // reports errors raised before the transaction opens.
        try {
            EntityStore document = AppContext.application.getProject().doc;

            // Missing inputs end the command silently with nothing changed; a null diagram also
            // fails the instanceof test and returns here.
            if (message == null || document == null || source == null
                    || target == null
                    || !(diagram instanceof SequenceDiagram)) {
                return;
            }

            // The clamp must run before the termination check, because isBlockedByTermination
            // reads the same first point, and the clamp may move it down to the lifeline top.
            clampStartToLifeline();

            if (isBlockedByTermination()) {
                // The warning is shown before any transaction has been opened, so there is nothing
                // to roll back.
                ErrorHandler.showWarning(ErrorHandler.defaultOwner,
                        "MessageCannotBelowTermination");
                return;
            }

            SequenceDiagram sd = (SequenceDiagram) diagram;
            try {
                document.startTransaction();
                DiagramBuilder builder = new DiagramBuilder(document, diagram);

                PackageElement owner = builder.getOwnerNamespace();
                ActionHelper helper = new ActionHelper(document);
                Action action =
                    helper.createCallAction((Namespace) owner, (Operation) null);
                // The project counter is post-incremented, so a counter of 3 names this action
                // "message3" and leaves 4 for the next message.
                helper.setName(
                        "message" + (AppContext.application.getProject().messageNum++));

                // The message always goes into the first interaction of the diagram's
                // collaboration; get(0) requires at least one to exist.
                Interaction model = (Interaction) sd.getCollaboration().getInteractions().get(0);
                CommunicationMessage aummi = new MessageEditor(document).createMessage(model, action);
                document.addEntity(message);
                builder.addPresentation(message, aummi);

                ActivationPresentation ap2 = null;
                // The sender side must be built first: createTargetActivation and
                // createNestedActivation read the message's source presentation that this call
                // sets.
                ActivationPresentation sap = createSourceActivation(aummi, source, document);

                ActivationPresentation ap = null;
                // True when the target lies on the same lifeline as the sending activation, which
                // gives a self or reentrant message instead of a message to another role.
                if (hasSameFather(sap, target)) {
                    ap = createNestedActivation(aummi, sap, document);
                } else {
                    ap = createTargetActivation(aummi, target, document);
                }
                // The sender is resized only after the target side exists, since nesting may
                // already have stretched its height.
                sap.resize();
                // Create and destroy activations are handled for the receiver's lifeline, and then
                // all roles in the diagram are adjusted.
                arrangeCreateDestroy(diagram, ap);
                ap.getFather().updateLifeline();
                // Linking uses the message's first point, which every branch above has settled by
                // now.
                linkOutMessages(aummi, sap, document);
                // Indexes are reassigned after all model links exist, so the numbering reflects
                // where the new message sits.
                MessageNumbering.assignMessageIndexes((SequenceDiagram) diagram);
                message.setParameterVisibility(sd.isMessageParamVisible());
                document.commitTransaction();
                // The toolbar lock state follows the shift key only after a successful commit.
                AppContext.mainToolbar.updateLockState(isShiftDown);
            } catch (BadTransactionException e) {
                ErrorHandler.handleException(e);
                document.rollbackTransaction();
            } catch (IllegalModelTypeException e) {
                ErrorHandler.handleException(e);
                document.rollbackTransaction();
            } catch (RuntimeException e) {
                ErrorHandler.handleException(e);
                document.rollbackTransaction();
            }
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }

    /**
     * メッセージの送信元となるアクティベーションを作成します。
     * @param model モデル
     * @param sourcePres メッセージ線の始点
     * @param document ドキュメント
     * @return アクティベーション
     * @throws IllegalModelTypeException 不正なモデル
     */
    protected ActivationPresentation createSourceActivation(
            CommunicationMessage model,
            UPresentation sourcePres,
            EntityStore document) throws IllegalModelTypeException {

        ActivationPresentation sAp = null; // アクティベーション

        Pnt2d sMouse = (Pnt2d) points.get(0); // 始点座標

        // Dropping on a role creates a fresh activation centred on the lifeline at the click
        // height. For example, a role with minX 100 and width 80 and a box width of 10 gives x =
        // 100 + 40 - 5 = 135.
        if (sourcePres instanceof ClassifierRolePresentation) { // クラスロールの場合

            // アクティベーションを生成
            sAp = new ActivationPresentation();
            sAp.setAutoResize(true);
            sAp.setWidth(10.0);
            sAp.setHeight(25.0);
            ClassifierRolePresentation sCr = (ClassifierRolePresentation) sourcePres;
            double x = sCr.getMinX() + sCr.getWidth() / 2 - sAp.getWidth() / 2;
            sAp.setLocation(new Pnt2d(x, sMouse.y));
            // The new box takes the message's depth, which the mode set below the diagram's
            // current minimum.
            sAp.setDepth(message.getDepth());
            sAp.addServer(sCr, 0);

            // モデル追加
            new DiagramBuilder(document, diagram).addPresentation(sAp, null);

            // The sender is the role's model, cast to Association.
            new MessageEditor(document, model).setSender((Association) sCr.getModel());

            // 関係を設定
            sAp.addOutMessage(message); // ライフラインに関係を設定
            message.setSourcePresentation(sAp); // 送信元ライフラインをセット
            document.addEntity(sAp);
        } else { // アクティベーションの場合
            // ライフラインに関係を設定
            ActivationPresentation sap = (ActivationPresentation) sourcePres;
            // An existing activation is reused and returned as it is; no new entity is added in
            // this branch.
            sAp = sap; // 最終 return値
            sAp.addOutMessage(message);
            CommunicationMessage cm = sAp.getActivator();

            // アクティベーションが送信元のメッセージの場合は送信元のメッセージを Activator に設定
            if (cm != null) {
                MessageEditor link = new MessageEditor(document, model);
                link.setActivator(cm);
            }

            // メッセージに Sender を設定
            ClassifierRolePresentation cr = sAp.getFather();
            new MessageEditor(document, model).setSender((Association) cr.getModel());
            message.setSourcePresentation(sourcePres); // 送信元ライフラインをセット
            // The y ratio is the click's fraction down the activation. A top of 200, a height of
            // 50 and a click at 225 give 0.5, placed at x ratio 1.0.
            double srcRatio =
                    (sMouse.y - sap.getLocation().getY()) / sap.getHeight();

            message.setSourceEnd(1.0, srcRatio);
        }

        return sAp;
    }

    /**
     * メッセージを受け取る相手先アクティベーションを作成します。
     * @param model モデル
     * @param targetPres ターゲット
     * @param document ドキュメント
     * @return アクティベーション
     * @throws IllegalModelTypeException 不正なモデル
     */
    protected ActivationPresentation createTargetActivation(
            CommunicationMessage model,
            UPresentation targetPres,
            EntityStore document) throws IllegalModelTypeException {

        ActivationPresentation tAp = null;

        // This cast holds because createSourceActivation always sets an activation as the message
        // source before this runs.
        ActivationPresentation sourceAct =
                (ActivationPresentation) message.getSourcePresentation();
        // The chain path applies when the target's role appears among the roles tied to the source
        // activation's activator chain.
        if (isRelatedByChain(sourceAct, targetPres)) {
            MessagePresentation sourceActivatorMp =
                    sourceAct.getActivatorMp();
            while (sourceActivatorMp.isSelfMsgPresentation()) {
                ActivationPresentation ap =
                        (ActivationPresentation) sourceActivatorMp
                                .getSourcePresentation();
                sourceActivatorMp = ap.getActivatorMp();
            }
            Iterator it =
                    sourceAct.getChainSourceAps(new ArrayList()).iterator();
            ClassifierRolePresentation target =
                    toClassifierRole(targetPres);
            ActivationPresentation activator = null;
            // The first activation in the chain whose lifeline is the target role is the one that
            // is used.
            while (it.hasNext()) {
                ActivationPresentation ap = (ActivationPresentation) it.next();
                if (ap.getFather().equals(target)) {
                    activator = ap;
                    break;
                }
            }
            if (!sourceAct.hasChainRelatedAsynActivator(activator)) {
                // Without a related asynchronous activator, a new box is attached beside that
                // chain activation. It returns early and skips updateMessageEnds.
                return createAttachedActivation(model, activator, document);
            }
            // クラスロールに送信、レシーバをクラスロールとする
            targetPres = toClassifierRole(targetPres);
        }

        if (targetPres instanceof ActivationPresentation) {
            ActivationPresentation tap = (ActivationPresentation) target;
            // When the checked activation already has an activator, the receiver falls back to its
            // role, so the branch below creates a fresh activation.
            if (tap.getActivator() != null) {
                targetPres = tap.getFather();
            }
        }

        // The target box is placed at the y of the message's start point, so the message is drawn
        // level.
        Pnt2d tMouse = (Pnt2d) points.get(0);

        if (targetPres instanceof ClassifierRolePresentation) {
            tAp = new ActivationPresentation();
            tAp.setAutoResize(true);
            tAp.setWidth(10.0);
            tAp.setHeight(25.0);
            ClassifierRolePresentation cr =
                    (ClassifierRolePresentation) targetPres;
            double x =
                    cr.getMinX() + cr.getWidth() / 2 - tAp.getWidth() / 2;
            tAp.setLocation(new Pnt2d(x, tMouse.y));
            tAp.setDepth(message.getDepth());
            tAp.addServer(cr, 0);

            // モデル追加
            new DiagramBuilder(document, diagram).addPresentation(tAp, null);

            new MessageEditor(document, model).setReceiver((Association) cr.getModel());

            message.setTargetPresentation(tAp);
            // A freshly created receiving activation is always started by this message.
            tAp.setActivator(model);
            tAp.addIncomeMessage(message);
            document.addEntity(tAp);
        } else { // アクティベーションの場合
            ActivationPresentation tap = (ActivationPresentation) targetPres;
            tAp = tap;
            ClassifierRolePresentation cr = tap.getFather();

            // メッセージに Receiver を設定
            new MessageEditor(document, model).setReceiver((Association) cr.getModel());

            // アクティベータメッセージの設定
            if (tap.getActivator() == null) {
                // An existing activation with no activator takes this message as its activator. If
                // it already has incoming messages, it is first shifted so its top meets the start
                // y; for example, minY 300 and a click at 260 give a vector of (0, -40).
                Vec2d vec = new Vec2d(0, tMouse.y - tap.getMinY());
                if (tap.getAllIncomeMessages().size() >= 1) {
                    tap.move(vec);
                }
                tap.setActivator(model);

                // 同じライフライン上のメッセージを繋ぐ
                List outs = tap.getAllOutMessages();
                Iterator it = outs.iterator();
                // Every out-message of the receiving activation now has the new message as its
                // activator, so they count as calls made while handling it.
                while (it.hasNext()) {
                    MessagePresentation omp =
                            (MessagePresentation) it.next();
                    CommunicationMessage outModel =
                            (CommunicationMessage) omp.getModel();
                    MessageEditor link = new MessageEditor(document, outModel);
                    link.setActivator(model);
                }
            }
            // The ratio is measured against the activation's current location, so a move made
            // above is already included.
            double tgtRatio =
                    (tMouse.y - tap.getLocation().y) / tap.getHeight();
            message.setTargetEnd(0.0, tgtRatio);
            message.setTargetPresentation(targetPres); // ターゲットの関係をセット
            tap.addIncomeMessage(message); // ライフラインに関係を設定
        }
        // This sets the target end's x ratio by comparing the two activations' minX and keeps its
        // y ratio.
        updateMessageEnds();
        return tAp;
    }

    /**
     * メッセージ線の終点の座標を調整します。
     */
    protected void updateMessageEnds() {

        // 送信元のアクティベーション
        ActivationPresentation src =
                (ActivationPresentation) message.getSourcePresentation();
        // 受信先のアクティベーション
        ActivationPresentation tgt =
                (ActivationPresentation) message.getTargetPresentation();
        // 幅の x 座標の比率
        if (src.getMinX() < tgt.getMinX()) {
            // 送信元より右
            message.setTargetEnd(0.0, message.getTargetEndY());
        } else {
            // 送信元より左
            message.setTargetEnd(1.0, message.getTargetEndY());
        }
    }

    /**
     * 自己メッセージの場合にアクティベーションを作成します。
     * @param model モデル
     * @param sourceAct アクティベーション
     * @param document ドキュメント
     * @return ネストしたアクティベーション
     * @throws IllegalModelTypeException 不正なモデル
     */
    protected ActivationPresentation createNestedActivation(
            CommunicationMessage model, ActivationPresentation sourceAct,
            EntityStore document) throws IllegalModelTypeException {
        // A message counts as a self message unless the target is a different activation that has
        // no activator yet; such an activation is reused as a reentrant receiver.
        boolean isSelfMessage = true;
        ActivationPresentation activation = null;
        if (target instanceof ActivationPresentation) {
            activation = (ActivationPresentation) target;
            if ((activation.getActivator() == null) &&
                    (activation != sourceAct)) {
                isSelfMessage = false;
            }
        }
        Pnt2d mouse = (Pnt2d) points.get(0);
        if (isSelfMessage) {
            // ネストアクティベーションを生成
            activation = new ActivationPresentation();
            // The nested box is sized and placed before it is registered, so the height check
            // below sees its final rectangle.
            positionNewActivation(sourceAct, activation);

            ClassifierRolePresentation cr = sourceAct.getFather();
            activation.addServer(cr, 0);
            // Nesting is recorded in both directions: the nested box to the right of the source,
            // and the source to the left of the nested box.
            sourceAct.addRightActivation(activation);
            activation.addLeftActivation(sourceAct);

            // モデル追加
            new DiagramBuilder(document, diagram).addPresentation(activation, null);
            // The source is stretched so its bottom stays 10 below the nested box. Source y 100
            // and height 50 give 160, and if the nested bottom is 180 the source height becomes
            // 180 - 100 + 10 = 90.
            if ((sourceAct.getLocation().y + sourceAct.getHeight() +
                 10.0) <
                (activation.getLocation().y + activation.getHeight())) {
                sourceAct.setHeight((activation.getLocation().y +
                                     activation.getHeight()) -
                                    sourceAct.getLocation().y +
                                    10.0);
            }
            // The points must be set before adjustSourceEnd, because it reads
            // message.getPoints()[0].
            setSelfMessagePoints(activation, mouse);
            adjustSourceEnd(sourceAct);
            MessageEditor l = new MessageEditor(document, model);
            l.setReceiver((Association) cr.getModel());

            message.setTargetPresentation(activation);
            activation.setActivator((CommunicationMessage) message.getModel());
            activation.addIncomeMessage(message);

            document.addEntity(activation);
        } else { // リエントラントメッセージ
            // In the reentrant case the existing activation is hooked beside the source, and no
            // new entity or presentation is added.
            sourceAct.addRightActivation(activation);
            activation.addLeftActivation(sourceAct);

            setSelfMessagePoints(activation, mouse);
            adjustSourceEnd(sourceAct);
            MessageEditor l = new MessageEditor(document, model);
            l.setReceiver((Association) sourceAct.getFather().
                          getModel());

            message.setTargetPresentation(activation);
            activation.setActivator((CommunicationMessage) message.getModel());
            activation.addIncomeMessage(message);
            activation.moveRightActivationPs(new Vec2d(10, 0));

            // As in the target branch, the reused activation's out-messages are re-parented under
            // the new message's model.
            List outs = activation.getAllOutMessages();
            for (Iterator it = outs.iterator(); it.hasNext(); ) {
                MessagePresentation omp = (MessagePresentation) it.next();
                CommunicationMessage outModel = (CommunicationMessage) omp.
                        getModel();
                MessageEditor link = new MessageEditor(document, outModel);
                link.setActivator(model);
            }
        }


        return activation;
    }

    /**
     * 同一ライフライン上のネストアクティベーションの矩形を設定します。
     * @param source アクティベーション
     * @param activation ネストアクティベーション
     */
    protected void positionNewActivation(ActivationPresentation source,
                                         ActivationPresentation activation) {
        Pnt2d mouse = (Pnt2d) points.get(0);

        activation.setAutoResize(true);
        activation.setWidth(10.0);
        activation.setHeight(25.0);
        // The nested box sits against the source's right edge. Its top is one self-message height
        // below the click, which is the same y as the return leg's end point from
        // setSelfMessagePoints.
        double x = source.getMaxX();
        double y = mouse.y + MessagePresentation.getSelfMessageDefaultHeight();
        activation.setLocation(new Pnt2d(x, y));
        activation.setDepth(source.getDepth());
    }

    /**
     * 始点の座標を調整します。
     * @param activation アクティベーション
     */
    protected void adjustSourceEnd(ActivationPresentation activation) {
        // Source y ratio example: a point y of 130, minY 100 and height 60 give 0.5. The target
        // end is fixed at the top of the receiving box, at x ratio 1.0.
        double yRatio =
                (message.getPoints()[0].y - activation.getMinY()) /
                activation.getHeight();
        message.setSourceEnd(1.0, yRatio);
        message.setTargetEnd(1.0, 0.0);
    }

    /**
     * メッセージの始点と終点の座標を設定します。
     * @param activation アクティベーション
     * @param mouse 座標
     */
    protected void setSelfMessagePoints(ActivationPresentation activation,
                                        Pnt2d mouse) {
        Pnt2d[] points = new Pnt2d[2];
        points[0] = new Pnt2d();
        points[1] = new Pnt2d();
        // Two points make the self message: a start one default width right of the receiving box's
        // minX at the click y, and an end straight below it by the default height.
        points[0].x =
                activation.getMinX() + MessagePresentation.getSelfMessageDefaultWidth();
        points[0].y = mouse.y;
        points[1].x = points[0].x;
        points[1].y = points[0].y +
                      MessagePresentation.getSelfMessageDefaultHeight();
        message.setPoints(points);
    }

    /**
     * 送信元アクティベーション上の前後のメッセージとモデルを接続します。
     * @param model モデル
     * @param source 送信元アクティベーション
     * @param document ドキュメント
     */
    protected void linkOutMessages(CommunicationMessage model,
                                   ActivationPresentation source,
                                   EntityStore document) {
        // The neighbouring out-messages are looked up on the sending activation at the message's
        // start y. Either may be absent, and a null model is passed to link in that case.
        Pnt2d pnt = message.getAllPoints()[0];
        MessagePresentation topMsg = source.getTopOutMessage(pnt.y);
        MessagePresentation belowMsg = source.getBottomOutMessage(pnt.y);
        MessageEditor l = new MessageEditor(document, model);
        CommunicationMessage topModel = null;
        CommunicationMessage belowModel = null;
        if (topMsg != null) {
            topModel = (CommunicationMessage) topMsg.getModel();
        }
        if (belowMsg != null) {
            belowModel = (CommunicationMessage) belowMsg.getModel();
        }
        l.link(topModel, belowModel);
    }

    /**
     * メッセージ線のターゲットに結合したアクティベーションを作成します。
     * @param model モデル
     * @param asynWhoActAp アクティベーション
     * @param document ドキュメント
     * @return アクティベーション
     * @throws IllegalModelTypeException 不正なモデル
     */
    protected ActivationPresentation createAttachedActivation(
            CommunicationMessage model,
            ActivationPresentation asynWhoActAp,
            EntityStore document) throws IllegalModelTypeException {
        boolean isNewHasLeft = false;
        ClassifierRolePresentation cr = asynWhoActAp.getFather();

        Pnt2d mouse = (Pnt2d) points.get(0);
        ActivationPresentation ap = new ActivationPresentation();
        ap.setAutoResize(true);
        ap.setWidth(10.0);
        ap.setHeight(25.0);
        // With the flag false, the new box sits at the right edge of the chain activation, at the
        // click height.
        double x = isNewHasLeft ?
                   asynWhoActAp.getMinX() - ap.getWidth() : asynWhoActAp.getMaxX();
        ap.setLocation(new Pnt2d(x, mouse.y));
        ap.setDepth(message.getDepth());
        ap.addServer(cr, 0);

        if (isNewHasLeft) {
            ap.addRightActivation(asynWhoActAp);
            asynWhoActAp.addLeftActivation(ap);
        } else {
            ap.addLeftActivation(asynWhoActAp);
            asynWhoActAp.addRightActivation(ap);
        }

        double newApMaxY = ap.getMaxY();
        // As with nesting, the chain activation grows to keep a margin of 10 below the new box. A
        // maxY of 150 and a new bottom of 170 give a height of 180 minus its minY.
        if (asynWhoActAp.getMaxY() + 10.0 < newApMaxY) {
            asynWhoActAp.setHeight(newApMaxY + 10.0 -
                                   asynWhoActAp.getMinY());
        }

        // メッセージの終点を設定
        message.setTargetEnd(1.0, 0.0);

        // モデル追加
        new DiagramBuilder(document, diagram).addPresentation(ap, null);
        MessageEditor l = new MessageEditor(document, model);
        l.setReceiver((Association) cr.getModel());

        message.setTargetPresentation(ap);
        // The attached box is started by the message's own model.
        ap.setActivator((CommunicationMessage) message.getModel());
        ap.addIncomeMessage(message);

        document.addEntity(ap);
        return ap;
    }

    /**
     * アクティベーションと同じクラスロールに属するかどうかを判定します。
     * @param createdAp 生成されたアクティベーション
     * @param presentation 判定対象
     * @return 同じクラスロールに属する場合は true
     */
    protected boolean hasSameFather(ActivationPresentation createdAp,
                                    UPresentation presentation) {
        boolean sameFather = false;
        ClassifierRolePresentation cr = createdAp.getFather();
        // For an activation, its lifeline role is compared; any other presentation is compared to
        // the role directly.
        if (presentation instanceof ActivationPresentation) {
            if (((ActivationPresentation) presentation).getFather().equals(cr)) {
                sameFather = true;
            }
        } else {
            if (presentation.equals(cr)) {
                sameFather = true;
            }
        }
        return sameFather;
    }

    /**
     * ターゲットのクラスロールが関連するアクティベータの連鎖に含まれるかを判定します。
     * @param sas アクティベーション
     * @param target ターゲット
     * @return  連鎖に含まれる場合は true
     */
    protected boolean isRelatedByChain(ActivationPresentation sas,
                                       UPresentation target) {
        boolean isRelated = false;
        List relatedCr = sas.getChainCRpsOfRelatedActivator(new ArrayList());
        // The target is reduced to its role before the lookup, so an activation target matches
        // through its lifeline.
        if (relatedCr.contains(toClassifierRole(target))) {
            isRelated = true;
        }
        return isRelated;
    }

    /**
     * メッセージの開始位置がライフラインより上にならないように調整します。
     */
    protected void clampStartToLifeline() {
        // The clamp applies only when a role was the start. It changes the Pnt2d held in the
        // points list in place, so every later read of points.get(0) sees it; for example, a
        // lifeline y of 80 and a click at 60 give 80.
        if (source instanceof ClassifierRolePresentation) {
            ClassifierRolePresentation role =
                    (ClassifierRolePresentation) source;
            double lifelineY = role.getLifelineLocation().y;
            Pnt2d start = (Pnt2d) points.get(0);

            if (lifelineY > start.y) {
                start.set(start.x, lifelineY);
            }
        }
    }

    /**
     * メッセージ線が消滅した後にメッセージを間違って作成していないかを調べます。
     * @return メッセージを間違って作成している場合は true
     */
    protected boolean isBlockedByTermination() {

        boolean isBlocked = false;
        double startY = ((Pnt2d) points.get(0)).y;
        TerminationPresentation term = null;

        ClassifierRolePresentation senderCr = toClassifierRole(source);
        ClassifierRolePresentation receiverCr = toClassifierRole(target);
        // CASE.1 : sender has Termination
        if (senderCr.hasTermination()) {
            TerminationPresentation termSender = senderCr.getTermination();
            ActivationPresentation termActivator = termSender.getRelatedAp();

            // CASE.1-A : the related activation ends above the start
            if (termActivator != null &&
                termActivator.getMaxY() < startY) {
                isBlocked = true;
                return isBlocked;
            }
            else {
                // CASE.1-B : the termination is at or above the start
                if (termSender.getMinY() <= startY) {
                    isBlocked = true;
                    return isBlocked;
                }

                // CASE.1-C : the related activation belongs to the receiver
                if (termActivator != null &&
                    hasSameFather(termActivator, target)) {
                    // When the terminated activation is on the receiver's lifeline, the message is
                    // allowed without the receiver check.
                    return isBlocked;
                }
            }
        }

        // CASE.2 : receiver has Termination
        if (receiverCr.hasTermination()) {
            TerminationPresentation existingTermination =
                    receiverCr.getTermination();
            ActivationPresentation termActivator =
                    existingTermination.getRelatedAp();
            // The receiver is blocked when the activation tied to its termination starts above the
            // message start.
            if (termActivator != null &&
                termActivator.getMinY() < startY) {
                isBlocked = true;
                return isBlocked;
            }
        }

        return isBlocked;
    }

    /**
     * ClassifierRolePresentation に特化された UPresentation を取得します。
     * アクティベーションの場合はそれを含む ClassifierRolePresentation を返します。
     * @param presentation プレゼンテーション
     * @return クラスロール
     */
    protected ClassifierRolePresentation toClassifierRole(UPresentation presentation) {
        ClassifierRolePresentation classifierRole = null;
        // Unlike the mode's version, which returns null for other types, anything that is not a
        // role is cast to an activation here.
        if (presentation instanceof ClassifierRolePresentation) {
            classifierRole = (ClassifierRolePresentation) presentation;
        } else {
            classifierRole =
                    ((ActivationPresentation) presentation).getFather();
        }
        return classifierRole;
    }

    /**
     * 生成/消滅のメッセージ線座標を調整します。
     * @param diagram ダイアグラム
     * @param ap アクティベーション
     */
    public void arrangeCreateDestroy(Diagram diagram, ActivationPresentation ap) {
        // The receiving chain and destroy activation are adjusted first, and then normal messages
        // on every role are repositioned.
        avoidCreateDestroy(ap);
        moveMessagesAboveDestroy(diagram);
    }


    /**
     * the activation isnot located upper than create, or on destroy line after adding one.
     * call this function when add
     * @param ap ActivationPresentation
     */
    public void avoidCreateDestroy(ActivationPresentation ap) {
        // should not be added just on the create
        double apY = ap.getLocation().y;
        ActivationPresentation createAp =
                ap.getFather().getCreateActivation();

        if (createAp != null) {
            double createApBtY = createAp.getLocation().y + createAp.getHeight();
            // A box starting above the bottom of its role's create activation is pushed down with
            // its chain. A create box at y 100 with height 40 ends at 140, so a box at 120 moves
            // by 20.
            if (apY < createApBtY) {
                moveChain(ap, new Vec2d(0, createApBtY - apY));
            }
        }

        ActivationPresentation destroyAp = ap.getFather().getDestroyActivation();
        if (destroyAp != null) {
            double destroyApY =
                    destroyAp.getLocation().y;
            double btY = apY + ap.getHeight();
            // When the box's bottom passes the destroy activation's top, the destroy chain is
            // moved down so its top meets that bottom.
            if (btY > destroyApY) {
                destroyApY = btY;
                moveChain(destroyAp, new Vec2d(0, destroyApY - destroyAp.getLocation().y));
            }
        }
    }

    /**
     * move the chain from start activation.
     * @param ap : the top of chain
     * @param vec : moving vector
     */
    public void moveChain(ActivationPresentation ap, Vec2d vec) {
        // The whole chain starting at ap moves together, using the list collected by
        // getChainSourceAps.
        ap.moveAll(vec, ap.getChainSourceAps(new ArrayList()));
    }

    /**
     * 各クラスロールの通常メッセージを生成の下、消滅の上に移動します。
     * @param diagram ダイアグラム
     */
    protected void moveMessagesAboveDestroy(Diagram diagram) {
        // Other diagram kinds are ignored, and only role presentations in the diagram are asked to
        // reposition their messages.
        if (!(diagram instanceof SequenceDiagram)) {
            return;
        }
        SequenceDiagram sd = (SequenceDiagram) diagram;

        Iterator it = sd.getPresentations().iterator();
        while (it.hasNext()) {
            Object temp = it.next();
            if (temp instanceof ClassifierRolePresentation) {
                ClassifierRolePresentation cr =
                        (ClassifierRolePresentation) temp;
                cr.moveNormalMsgBlowCreateAboveDestroy();
            }

        }

    }


    /** メッセージ線 */
    protected MessagePresentation message = null;

    /** 始点 */
    protected UPresentation source;

    /** 終点 */
    protected UPresentation target;

    /** ダイアグラム */
    protected Diagram diagram;

    /** 座標リスト */
    protected List points;

    /** シフトキーが押下状態か */
    protected boolean isShiftDown = false;
}
