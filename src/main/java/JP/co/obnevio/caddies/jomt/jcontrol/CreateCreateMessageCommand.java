/*
 * Creates a create message on a sequence diagram, together with the activation of the class role
 * it creates. perform checks the ends, clamps the start point and runs the validity and position
 * checks. It then builds the action, message, activations and layout inside one transaction, and
 * rolls back if a step throws. createCreatedActivation moves the target class role to the
 * message's height and hangs a new activation under it. avoidCreateDestroy pushes overlapping
 * activations below that new activation. All of these read the source, target, points, message and
 * diagram fields set on the command before perform is called.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.MessageEditor;
import unnamed.SequenceDiagram;
import unnamed.Classifier;
import unnamed.Association;
import unnamed.Interaction;
import unnamed.Action;
import unnamed.DiagramBuilder;
import unnamed.AppContext;
import unnamed.PackageElement;
import unnamed.EntityStore;
import unnamed.ActionHelper;
import unnamed.Namespace;
import unnamed.ErrorHandler;
import unnamed.MessageNumbering;
import unnamed.CommunicationMessage;

public class CreateCreateMessageCommand extends CreateMessageCommand {
    
    /**
     * <p>コンストラクタです。</p>
     * 
     */
    public CreateCreateMessageCommand() {
    }
    
    /**
     * <p>メッセージを作成します。</p>
     * 
     */
    public void perform() {
        
        try {
            
            EntityStore doc =
                AppContext.application.getCurrentProject().doc;
            
            // Missing inputs end the command silently, before any transaction is opened, so
            // nothing has to be rolled back.
            if (message == null
                || doc == null
                || source == null
                || target == null) {
                
                return;
            }
            
            // The start point is clamped first because isBeforeTopActivation and
            // createCreatedActivation both read points.get(0).
            clampStartToLifeline();
            
            // Each check that fails here shows a warning and stops before the transaction starts,
            // so the model stays untouched.
            if (!isValidTarget()) {
                
                ErrorHandler.showWarning(ErrorHandler.owner,
                    "CreateMessageInvalid");
                
                return;
            }
            
            // The create is refused when the target's topmost non-create activation starts above
            // the message start. For example, an activation at y 120 and a start at y 200 gives
            // true and the warning.
            if (isBeforeTopActivation()) {
                
                ErrorHandler.showWarning(ErrorHandler.owner,
                    "CreateMessageTop");
                
                return;
            }
            
            // A diagram of any other type is left without a warning.
            if (!(diagram instanceof SequenceDiagram)) {
                
                return;
            }
            
            SequenceDiagram sd = (SequenceDiagram) diagram;
            
            try {
                
                doc.startTransaction();
                
                DiagramBuilder builder =
                    new DiagramBuilder(doc, diagram);
                
                PackageElement pkg =
                    builder.getOwnerNamespace();
                
                ActionHelper actHelper =
                    new ActionHelper(doc);
                
                // The instantiation action is made with a null classifier, so no classifier is
                // bound to it here.
                Action action =
                	actHelper.createInstantiationAction((Namespace) pkg, (Classifier) null);
                
                // The name is set to an empty string, so the action carries no visible name.
                actHelper.setName("");
                
                // The first interaction of the diagram's collaboration is used, so the
                // collaboration needs at least one interaction.
                Interaction inter =
                    (Interaction) sd.getCollaboration()
                                    .getInteractions()
                                    .get(0);
                
                MessageEditor link =
                    new MessageEditor(doc);
                
                CommunicationMessage cm =
                    link.createMessage(inter, action);
                
                link.setStereotype("create");
                
                // The presentation is added to the store first and then bound to the new model
                // message cm through the builder.
                doc.addEntity(message);
                builder.addPresentation(message, cm);
                
                // The source activation comes first because linkOutMessages later uses it to
                // attach the message's outgoing links.
                ActivationPresentation sourceAp =
                    createSourceActivation(cm, source, doc);
                
                // This also repositions the target class role and sets the message's target
                // presentation.
                ActivationPresentation targetAp =
                    createCreatedActivation(cm);
                
                //上からの距離、高さの調整
                sourceAp.resize();
                
                //ここで自動生成、終了の衝突処理をしなければならない。
                arrangeCreateDestroy(diagram, targetAp);
                
                // Numbering runs after every link is in place, so the new message gets its index
                // in the final order.
                linkOutMessages(cm, sourceAp, doc);
                
                MessageNumbering.assignMessageIndexes((SequenceDiagram) diagram);
                message.setParameterVisibility(sd.isMessageParamVisible());
                
                //コミット
                doc.commitTransaction();
                
                // Runs only after the commit succeeds; the shift state decides the toolbar's lock
                // state.
                AppContext.mainToolbar.updateLockState(isShiftDown);
                
            } catch (BadTransactionException e) {
                // Each of the three handlers reports the error and then rolls back, so a partly
                // built message leaves nothing in the store.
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
            // Catches anything else, including failures while reading the project store, with no
            // rollback.
            ErrorHandler.handleException(e);
        }
    }
    
    /**
     * <p>生成メッセージのターゲットになるアクティベーションを生成します。</p>
     * 
     * <p>親要素はターゲットのクラスロールです。</p>
     * 
     * @param cm メッセージのモデル
     * @return アクティベーションのプレゼンテーション
     * @throws IllegalModelTypeException モデルの型が不正な場合
     */
    protected ActivationPresentation createCreatedActivation(
        CommunicationMessage cm)
    throws IllegalModelTypeException {
        
        // 現在の有効データベースを取得
        EntityStore doc =
            AppContext.application.getCurrentProject().doc;
        
        // The target may be a class role or one of its activations; either way the owning class
        // role is used.
        ClassifierRolePresentation father =
            toClassifierRole2(target);
        
        // クラスロールを始点の高さに移動
        Pnt2d p0 = (Pnt2d) points.get(0);
        // Only y changes, so the class role's center lands on the start point. For example, p0.y
        // 300 and height 40 put the top at 280.
        double x = father.getLocation().x;
        father.setLocation(
            new Pnt2d(x, p0.y - father.getHeight() / 2));
        
        // 位置などはデフォルトで決定
        ActivationPresentation ap =
            new ActivationPresentation();
        
        // Auto-resize is on, so the 10 by 25 size set below is only a starting size.
        ap.setAutoResize(true);
        
        // 大きさをあらかじめ設定
        ap.setWidth(10);
        ap.setHeight(25);
        
        // The activation is centered on the lifeline and starts at the class role's bottom edge.
        // For example, lifeline x 150 and width 10 give x 145.
        ap.setLocation(new Pnt2d(
            father.getLifelineLocX() - ap.getWidth() / 2,
            father.getMaxY()));
        // Uses the message's depth, which the mode set before the command ran.
        ap.setDepth(message.getDepth());
        
        // Hangs the activation on the class role at index 0.
        ap.addServer(father, 0);
        
        // 必ず自分のdiagramに加える
        DiagramBuilder builder =
            new DiagramBuilder(doc, diagram);
        
        // Added to this command's own diagram with no model element bound.
        builder.addPresentation(ap, null);
        
        MessageEditor link =
            new MessageEditor(doc, cm);
        
        // The class role's model is cast to Association and becomes the message's receiver.
        Association receiver = (Association) father.getModel();
        link.setReceiver(receiver);
        
        // メッセージのターゲットに設定
        this.message.setTargetPresentation(ap);
        
        // メッセージとアクティベーションの関連
        ap.setActivator((CommunicationMessage) this.message.getModel());
        // Links the message and the activation both ways: the activation's activator and incoming
        // message, and the message's target presentation.
        ap.addIncomeMessage(this.message);
        
        // データベースに加える
        doc.addEntity(ap);
        
        return ap;
    }
    
    /**
     * <p>生成メッセージのターゲットが正しいかを判定します。</p>
     * 
     * @return ターゲットが正しければtrue
     */
    protected boolean isValidTarget() {
        // Both ends are reduced to their class roles, so two activations on the same lifeline
        // count as the same role.
        ClassifierRolePresentation souP = 
            toClassifierRole2(source);
        ClassifierRolePresentation tarP =
            toClassifierRole2(target);
        
        // A create message to its own class role is refused.
        if (souP == tarP) return false;
        // A target that already receives a message whose action type is 0 is refused.
        if (hasNoCallInvocations(tarP)) return false;
        
        return true;
    }
    
    /**
     * クラスロールを取得します。
     * Activationの場合は親のクラスロールを取得します。
     * 
     * @param p プレゼンテーション
     * @return クラスロール
     */
    private ClassifierRolePresentation toClassifierRole2(UPresentation p) {
        
        // Returns null for any type other than a class role or an activation.
        ClassifierRolePresentation ret = null;
        
        if (p instanceof ClassifierRolePresentation) {
            ret = (ClassifierRolePresentation) p;
        } else if (p instanceof ActivationPresentation) {
            ret = ((ActivationPresentation) p).getFather();
        }
        
        return ret;
    }
    
    /**
     * <p>クラスロールが受け取るメッセージにアクション種別が0のものがあるかを返します。</p>
     * 
     * @param cp クラスロールのプレゼンテーション
     * @return そのようなメッセージがあればtrue
     */
    protected boolean hasNoCallInvocations(ClassifierRolePresentation cp) {
        
        // Scans the messages received by the class role's model, returning true on the first
        // action of type 0 and false when there is none.
        Association as = (Association) cp.getModel();
        for (Iterator ite = as.getReceiverInvs().iterator(); ite.hasNext();) {
            CommunicationMessage msg =
                (CommunicationMessage) ite.next();
            if (msg.getAction().getActionType() == 0) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * <p>目標クラスロールの一番上のアクティベーションより
     * 生成メッセージの作成位置が下にあるかを判定します。</p>
     * 
     * @return 下にあればtrue
     */
    protected boolean isBeforeTopActivation() {
        // Compares the message start y with the top of the class role's topmost non-create
        // activation; with no such activation the result is false.
        double y = ((Pnt2d) points.get(0)).y;
        ClassifierRolePresentation cp =
            toClassifierRole2(target);
        ActivationPresentation topAp =
            cp.getTopestNonCreateActivation();
        if (topAp != null
            && topAp.getLocation().y < y) {
            return true;
        }
        return false;
    }
    
    /**
     * <p>生成メッセージによる他アクティベーションとの衝突を回避します。</p>
     * 
     * @param targetAp 生成メッセージのターゲットのアクティベーション
     */
    public void avoidCreateDestroy(ActivationPresentation targetAp) {
        // y is the bottom of the new activation. For example, top 200 and height 25 give y 225.
        double y = targetAp.getLocation().y + targetAp.getHeight();
        ClassifierRolePresentation cp =
            toClassifierRole2(targetAp);
        // The new activation is passed in the list handed to getActivationTopOfY along with y.
        List tops = new ArrayList();
        tops.add(targetAp);
        List<ActivationPresentation> aps =
            (List<ActivationPresentation>) cp.getActivationTopOfY(y, tops);
        for (ActivationPresentation ap : aps) {
            double yy = ap.getLocation().y;
            // Only activations whose top is above y are moved, down by the gap. For example, one
            // at 210 moves 15 to start at 225.
            if (y > yy) {
                Vec2d mv = new Vec2d(0, y - yy);
                moveChain(ap, mv);
            }
        }
    }
}
