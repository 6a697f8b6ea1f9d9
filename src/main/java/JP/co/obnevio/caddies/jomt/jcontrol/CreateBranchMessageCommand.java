/*
 * Creates a branch message in a sequence diagram, a message that starts from the same point as a
 * parent message. perform() runs in one transaction: it builds the call action and model message
 * and places a bent polyline from the first drag point. It then creates source and target
 * activations and links the new message to its parent, or to the parent's first branch parent,
 * before renumbering. The drag points list is shared with the helpers, and perform() shifts its
 * first point down after drawing the polyline.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.List;

import unnamed.Action;
import unnamed.ActionHelper;
import unnamed.AppContext;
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

/**
 * 分岐メッセージを作成するCommandクラス。
 */
public class CreateBranchMessageCommand extends CreateMessageCommand {

	/** 親メッセージ */
	private MessagePresentation parentMessage = null;

	/**
	 * コンストラクタ
	 */
	public CreateBranchMessageCommand() {
		super();
	}

	/**
	 * メッセージの親を設定する。
	 * @param mp メッセージの親
	 */
	public void setParentMessage(MessagePresentation mp) {
		parentMessage = mp;
	}

	/**
	 * 分岐メッセージを作成する。
	 */
	public void perform() {

		try {
			EntityStore doc = AppContext.application.getCurrentProject().doc;

			// setParentMessage must be called before perform(), since parentMessage is
			// dereferenced below.
			if (message == null || doc == null || source == null || target == null) {
				return;
			}

			if(!(diagram instanceof SequenceDiagram)) return;

			// 判定のみで処理はない
			if (parentMessage.isBranchMessage()) {
			}

			//MessageがClassifierRoleのライフライン上から書き始めるようにする
			clampStartToLifeline();

			SequenceDiagram sDiagram = (SequenceDiagram)diagram;

			try {
				doc.startTransaction();

                DiagramBuilder creator = new DiagramBuilder(doc, diagram);
    			PackageElement m = creator.getOwnerNamespace();

                ActionHelper builder = new ActionHelper(doc);

				Action action = builder.createCallAction((Namespace) m, (Operation) null);
    			builder.setName("message" + AppContext.application.getCurrentProject().messageNum++);

    			Interaction inter = (Interaction)sDiagram.getCollaboration().getInteractions().get(0);
    			MessageEditor messageLink = new MessageEditor(doc);
    			CommunicationMessage mes = messageLink.createMessage(inter, action);

    			// 登録
    			doc.addEntity(message);
    			creator.addPresentation(message, mes);

    			//送信元Activation作成
    			ActivationPresentation srcActivation = null;
    			ActivationPresentation tgtActivation = null;
    			srcActivation = createSourceActivation(mes, source, doc);

    			// The right-angle constraint is turned off before the bend points are set.
    			message.setRightAngleConstraint(false);

    			// p is the list's own point, not a copy, so the y shift below changes the first
    			// drag point seen by later steps.
    			Pnt2d p = (Pnt2d)points.get(0);
    			setSelfMessagePoints(srcActivation,p);

    			//送信先Activation作成
    			if (hasSameFather(srcActivation, target)) {
    				tgtActivation = createNestedActivation(mes, srcActivation, doc);
    			} else {
    				// Only a target on another lifeline moves the point down by one branch height,
    				// after the polyline has already been built from the unshifted point.
    				p.y += MessagePresentation.getBranchMessageDefaultHeight();
    				tgtActivation = createTargetActivation(mes, target, doc);
    			}
    			linkBranchMessage(parentMessage, message);

    			srcActivation.resize();
    			// Both activations are resized before create/destroy arrangement.
    			tgtActivation.resize();
    			arrangeCreateDestroy(diagram, tgtActivation);

    			//メッセージ番号更新
    			MessageNumbering.assignMessageIndexes((SequenceDiagram)diagram);
    			message.setParameterVisibility(sDiagram.isMessageParamVisible());
    			doc.commitTransaction();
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
	 * 親アクティベーションの右側に子アクティベーションを配置する。
	 */
	protected void positionNewActivation(ActivationPresentation parent, ActivationPresentation child) {
		// Places the child at the parent's right edge, with its top at the click y plus one
		// self-message height and one branch height; with click y 50 and heights 40 and 10, y is
		// 100.
		Pnt2d center = (Pnt2d)points.get(0);

        child.setAutoResize(true);
        child.setWidth(10);
        child.setHeight(25);

    	double x = parent.getMaxX();
    	double y = center.y
    		+ MessagePresentation.getSelfMessageDefaultHeight()
    		+ MessagePresentation.getBranchMessageDefaultHeight();
    	child.setLocation(new Pnt2d(x, y));
        child.setDepth(parent.getDepth());
	}

	/**
	 * 親子メッセージ間の関連づけをする。
	 * @param parent
	 * @param child
	 */
	protected void linkBranchMessage(MessagePresentation parent, MessagePresentation child) {
		//子が分岐で親が分岐可能なものでなければ
		//親分岐メッセージのリストの先頭を親とみなす
		if(parent.isBranchMessage() && !parent.canBeParentMessageOfBranch()){
			// A branch parent that cannot itself host branches hands the link to the first of its
			// own branch parents; with none, no link is made at all.
			List list = parent.getAllBrachParentMessage();
			if(list!=null && list.size()>0){
				parent = (MessagePresentation)list.get(0);
			}else{
				return;
			}
		}
		// The link is recorded on both sides: the parent lists the child and the child lists the
		// parent.
		parent.addBrachMessage(child);
		child.addBrachParentMessage(parent);
	}

	/**
	 * 親メッセージの始点に合わせてメッセージの端点を設定する。
	 * @param lifeline
	 */
	protected void adjustSourceEnd(ActivationPresentation lifeline){
		//分岐メッセージ接続情報から設定
		message.setSourceEnd(parentMessage.getSourceEndX(), parentMessage.getSourceEndY());
		// The target end is fixed at (1, 0) after the source end is copied from the parent.
		message.setTargetEnd(1, 0);
	}


	/**
	 * メッセージの折れ線の点を設定する。
	 * 送信元と送信先の親が同じ場合は自己メッセージの形にする。
	 */
	protected void setSelfMessagePoints(ActivationPresentation src,Pnt2d p){
		// On the same lifeline there are three points: a step out by the branch offset, then right
		// by the self width, then down by the self height. For example, p (100, 50), branch 20×10
		// and self 30×40 give (120, 60), (150, 60), (150, 100).
		if(hasSameFather(src, target)){
			Pnt2d[] points = new Pnt2d[3];
			points[0] = new Pnt2d();
			points[0].x = p.x + MessagePresentation.getBranchMessageDefaultWidth();
			points[0].y = p.y + MessagePresentation.getBranchMessageDefaultHeight();
			points[1] = new Pnt2d();
			points[1].x = points[0].x + MessagePresentation.getSelfMessageDefaultWidth();
			points[1].y = points[0].y;
			points[2] = new Pnt2d();
			points[2].x = points[1].x;
			points[2].y = points[1].y + MessagePresentation.getSelfMessageDefaultHeight();

			message.setPoints(points);
		}
		else{
			// On another lifeline there is one bend point, one branch height below p. It sits one
			// branch width to the right when the second drag point is at or right of p, otherwise
			// to the left.
			Pnt2d[] points = new Pnt2d[1];
			points[0] = new Pnt2d();
			//二点目をもとに右か左か判断する
			Pnt2d endPoint = null;
			if(this.points.size() > 1){
				endPoint = (Pnt2d)this.points.get(1);
			}
			if(endPoint.x >= p.x){
				points[0].x = p.x + MessagePresentation.getBranchMessageDefaultWidth();
			}
			else{
				points[0].x = p.x - MessagePresentation.getBranchMessageDefaultWidth();
			}

			points[0].y = p.y + MessagePresentation.getBranchMessageDefaultHeight();
			message.setPoints(points);
		}
	}

	public void avoidCreateDestroy(ActivationPresentation iniTemp){
		super.avoidCreateDestroy(iniTemp);
	}

}
