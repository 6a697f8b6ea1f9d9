/*
 * Creates an asynchronous message in a sequence diagram from a prepared MessagePresentation, its
 * source and target presentations and the drag points. perform() checks its inputs and then works
 * inside one document transaction. There it builds a call action and a model message in the
 * diagram's first interaction, registers the presentation and obtains activations at both ends. It
 * then links outgoing messages, marks the message asynchronous and renumbers the messages.
 * createTargetActivation decides whether the receiver gets a new activation on a lifeline or
 * reuses an existing one.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.List;

import unnamed.Action;
import unnamed.ActionHelper;
import unnamed.AppContext;
import unnamed.Association;
import unnamed.DiagramBuilder;
import unnamed.ErrorHandler;
import unnamed.EntityStore;
import unnamed.Interaction;
import unnamed.PackageElement;
import unnamed.CommunicationMessage;
import unnamed.MessageEditor;
import unnamed.MessageNumbering;
import unnamed.Namespace;
import unnamed.Operation;
import unnamed.SequenceDiagram;

public class CreateAsynMessageCommand extends CreateMessageCommand {

    public CreateAsynMessageCommand() {}

    /**
     * 非同期メッセージを作成する。
     */
    public void perform() {
    	try {
    		EntityStore doc = AppContext.application.getCurrentProject().doc;

    		// Missing input ends the command silently, with no transaction started and nothing
    		// reported.
    		if (message == null || doc == null || source == null || target == null) {
    			return;
    		}

    		if(!(diagram instanceof SequenceDiagram)) return;
    		//メッセージは必ずクラスロールのライフルラインの上に書き始める
    		clampStartToLifeline();
    		// This check runs after the start point is clamped to a lifeline and before any
    		// transaction, so a refusal leaves the document untouched.
    		if (isBlockedByTermination()) {
				ErrorHandler.showError(ErrorHandler.parentComponent, "MessageCannotBelowTermination");
				return;
			}
    		SequenceDiagram sDiagram = (SequenceDiagram)diagram;

    		try {
    			// Every model and presentation change below happens inside this transaction. The
    			// two checked exception types and any runtime exception roll it back and are
    			// reported.
    			doc.startTransaction();

                DiagramBuilder creator = new DiagramBuilder(doc, diagram);
    			PackageElement m = creator.getOwnerNamespace();

                ActionHelper builder = new ActionHelper(doc);

    			Action action = builder.createCallAction((Namespace) m, (Operation) null);
    			// The project counter is read and then incremented: if it is 4, the action is
    			// named message4 and the counter becomes 5.
    			builder.setName("message" + AppContext.application.getCurrentProject().messageNum++);

    			// Only the first interaction of the diagram's collaboration receives the message.
    			Interaction inter = (Interaction)sDiagram.getCollaboration().getInteractions().get(0);
    			MessageEditor messageLink = new MessageEditor(doc);
    			CommunicationMessage uml = messageLink.createMessage(inter, action);

    			// 登録
    			doc.addEntity(message);
    			creator.addPresentation(message, uml);

    			//送信元Activation作成
    			ActivationPresentation srcActivation = createSourceActivation(uml, source, doc);

    			//送信先Activation作成
    			ActivationPresentation tgtActivation = null;
    			// When the target shares the source activation's lifeline, a nested activation is
    			// created instead of a separate target activation.
    			if (hasSameFather(srcActivation, target)) {
    				tgtActivation = createNestedActivation(uml, srcActivation, doc);
    			} else {
    				tgtActivation = createTargetActivation(uml, target, doc);
    			}
    			srcActivation.resize();
    			arrangeCreateDestroy(diagram, tgtActivation);

    			ClassifierRolePresentation cp = tgtActivation.getFather();
    			cp.updateLifeline();
    			linkOutMessages(uml, srcActivation, doc);

    			// Set through the same editor that created the model message.
    			messageLink.setAsynchronous(true);

    			// Numbering runs after every activation and link is in place, so the new message
    			// gets its index among all messages.
    			MessageNumbering.assignMessageIndexes((SequenceDiagram)diagram);
    			message.setParameterVisibility(sDiagram.isMessageParamVisible());

    			doc.commitTransaction();
    			// The toolbar lock state is updated only after a successful commit, using the
    			// Shift state recorded for the command.
    			AppContext.mainToolbar.updateLockState(isShiftDown);
    		} catch (BadTransactionException e) {
    			ErrorHandler.report(e);
    			doc.rollbackTransaction();
    		} catch (IllegalModelTypeException e) {
    			ErrorHandler.report(e);
    			doc.rollbackTransaction();
    		} catch (RuntimeException e) {
    			ErrorHandler.report(e);
    			doc.rollbackTransaction();
    		} finally {
    		}
    	} catch (Exception e) {
    		ErrorHandler.report(e);
    	}
    }

    /**
     * 送信先ライフライン要素を作成して、その要素を返す。<br>
     * 送信先は新規クラスロールあるいはアクティベーション。
     * @param mes  生成メッセージ
     * @param targetRepresentation  レシーバ
     * @param doc
     * @return  対象メッセージの送信先アクティベーションプレゼンテーション
     * @exception IllegalModelTypeException
     */
    protected ActivationPresentation createTargetActivation(CommunicationMessage mes,
    		UPresentation targetRepresentation, EntityStore doc)
    			throws IllegalModelTypeException {

    	// A target activation that already has an activator, or that lies in the source
    	// activation's chain, is replaced by its lifeline, so a new activation is created there.
    	if (targetRepresentation instanceof ActivationPresentation) {
    		ActivationPresentation tgt = (ActivationPresentation)target;
    		ActivationPresentation src = (ActivationPresentation)message.getSourcePresentation();
    		CommunicationMessage activator = tgt.getActivator();
    		List<UPresentation> childAps = src.getChainSourceAps(new ArrayList<UPresentation>());

    		if (activator != null || childAps.contains(tgt)) {
    			targetRepresentation = tgt.getFather();
    		}
    	}

        ActivationPresentation activation = null;
        ClassifierRolePresentation classifierRole = null;

        // y stays 0 on the reuse branch, so the target end there is set to (0, 0); only a new
        // activation takes the click's y.
        double y = 0;

        Pnt2d center = (Pnt2d)points.get(0);

        if(targetRepresentation instanceof ClassifierRolePresentation){
        	activation = new ActivationPresentation();
        	activation.setAutoResize(true);
        	activation.setWidth(10);
        	activation.setHeight(25);
        	classifierRole = (ClassifierRolePresentation)targetRepresentation;
        	// Centres the activation on the lifeline: with minX 100, width 80 and activation width
        	// 10, x is 100 + 40 - 5 = 135.
        	double x = classifierRole.getMinX()
    			+ (classifierRole.getWidth() / 2)
    			- (activation.getWidth() / 2);
        	y += center.y;
        	activation.setLocation(new Pnt2d(x, y));
        	activation.setDepth(message.getDepth());
        	activation.addServer(classifierRole, 0);
        	new DiagramBuilder(doc, diagram).addPresentation(activation, null);
        	MessageEditor ml = new MessageEditor(doc, mes);
        	ml.setReceiver((Association)classifierRole.getModel());
        	message.setTargetPresentation(activation);
    		activation.setActivator(mes);
    		activation.addIncomeMessage(message);
        	doc.addEntity(activation);
        }else{
        	activation = (ActivationPresentation)targetRepresentation;
        	classifierRole = activation.getFather();
        	MessageEditor ml = new MessageEditor(doc, mes);
        	ml.setReceiver((Association)classifierRole.getModel());
    		List<MessagePresentation> allOutMessages = null;
    		// Only an activation with no activator adopts the new message. If it already has
    		// incoming messages, its top is moved to the click's y, and each outgoing message's
    		// model gets the new message as activator.
    		if (activation.getActivator() == null) {
    			Vec2d difference = new Vec2d(0, center.y - activation.getMinY());
            	if (activation.getAllIncomeMessages().size() >= 1) {
            		activation.move(difference);
            	}
    			activation.setActivator(mes);
    			allOutMessages = activation.getAllOutMessages();
    			for (MessagePresentation out : allOutMessages) {
    				MessageEditor ml2 = new MessageEditor(doc, (CommunicationMessage)out.getModel());
    				ml2.setActivator(mes);
    			}
    		}
        	message.setTargetEnd(0, y);
    		message.setTargetPresentation(targetRepresentation);
    		activation.addIncomeMessage(message);
    	}

        // Runs on both branches after the target side is set, so the message ends reflect the
        // chosen activation.
        updateMessageEnds();

        return activation;
    }

}
