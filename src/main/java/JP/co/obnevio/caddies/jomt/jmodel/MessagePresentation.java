/*
 * Builds the label and geometry of a message edge drawn from an activation, and keeps a graph of
 * branch messages, with children in branchMessage and parents in parentMessage. getName assembles
 * the label from the model message and three visibility flags: index, stereotype, guard, action
 * name, arguments or parameters, and return value. The flag and index setters mark the object
 * changed and rebuild the label. After the superclass computes its point arrays,
 * adjustBranchPoints aligns them, isBranchMessage classifies the edge by point count, and move and
 * changeAllBranchSourceEnd pass their changes on to branch children. storeState and restoreState
 * carry the flags, the index and both branch vectors through a Hashtable.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import unnamed.Argument;
import unnamed.Action;
import unnamed.CommunicationMessage;
import unnamed.InteractionDiagram;
import unnamed.MessageDisplayOptions;
import unnamed.ModelElement2;
import unnamed.JavaParameterEditor;
import unnamed.JavaParameter;
import unnamed.ParameterDisplayOptions;

/**
 * 
 * メッセージ関連線の表現クラス。
 *
 */
public class MessagePresentation extends BinaryRelationPresentation 
								implements ParameterDisplayOptions, 
								MessageDisplayOptions{
	public static final long serialVersionUID = -4855614669122932293L;
	
	//パラメータ可視化
	protected boolean parameterVisibility = true;
	
	//パラメータ型可視化
	protected boolean parameterTypeVisibility = true;
	
	//返り値可視化
	protected boolean retValueVisibility = true;
	
	//メッセージの枝
	protected Vector branchMessage = new Vector();
	
	//メッセージの枝元
	protected Vector parentMessage = new Vector();
	
	//メッセージの順番
	protected String index;
	
	/**
     * 表示する名前を求めるメソッド<br>
     * 
     */
	
	public String getName() {
		// With no model message the label is empty, so every later call in this method can use
		// cmsg without a null check.
		if(getMessage() == null) {
            return "";
        }
		CommunicationMessage cmsg = getMessage() ;
		// The diagram is cast to InteractionDiagram, and a null diagram just leaves the index out
		// of the label.
		InteractionDiagram dia = (InteractionDiagram) getDiagram() ;
		String ret = "";
		String prep = "";
		//メッセージの順番
		if(dia != null && dia.isMessageIndexVisible() && getIndex() != null){
			// For example, index "1.2" on a diagram that shows indices gives the prefix "1.2: ".
			prep = prep + getIndex() + ": " ;
		}
		//ステレオタイプ
		if(cmsg.getStereotype() != null && !cmsg.getStereotype().getNameString().equals("")) {
			prep = prep + "<<" + cmsg.getStereotype().getNameString() + ">>" + " ";
		}
		//警備条件
		if(cmsg.getGuard() != null && !cmsg.getGuard().getNameString().equals("")) {
			prep = prep + "[" + cmsg.getGuard().getNameString() + "]" + " " ;
		}
		Action action = cmsg.getAction() ;
		// A message without an action gets an empty label, and the index, stereotype and guard
		// prefix already built is discarded.
		if(action == null) {
            return "";
        }            
		ret = ret + action.getNameString() ;
		// Parentheses appear only when the action has a non-empty name and parameterVisibility is
		// on, so an unnamed action never shows "()".
		if(!action.getNameString().equals("")){
			if(parameterVisibility){
				ret = ret + "(";
				// When actual arguments exist, only the body text of the first one is shown and
				// the rest are ignored; otherwise the parameters of the attached operation are
				// listed.
				if(action.getActualArguments().size() > 0) {
					ret += this.getFirstArgumentText(action);
				}
				else if (this.hasOperation(action)){
					List params =
						action.getOperation().getParameters();
					boolean isCommaNeeded = false;
					// List内はJavaParameterのList
					for (int i = 0; i < params.size(); i++) {
						// Each entry is cast to JavaParameter and wrapped in an editor, which
						// supplies the direction, name and multiplicity used below.
						JavaParameter param = (JavaParameter) params.get(i);
						JavaParameterEditor multAtn = new JavaParameterEditor(null, param);
						UParameterDirectionKind dk = multAtn.getDirectionKind();
						// 戻り値のパラメータは除く
						if (dk.equals(UParameterDirectionKind.RETURN)) {
							// Return-direction parameters are skipped, so they neither print nor
							// consume the leading comma.
							continue;
						}
						// A comma goes before every kept parameter except the first, so parameters
						// a (in), r (return), b (in) with types hidden give "(a, b)".
						if (!isCommaNeeded) {
							isCommaNeeded = true;
						}
						else {
							ret += ", ";
						}
						// シグネチャ
						ret += this.getParameterLabel(multAtn);
					}
				}
				ret = ret + ")";
			}
		}
		String returnVal = cmsg.getReturnValue() ;
        if(!action.getNameString().equals("") 
          && returnVal != null && ! returnVal.equals("") 
          && retValueVisibility) {
            // A return value "x" and label "foo()" give "x := foo()", and the prefix added below
            // makes it, for example, "1: <<s>> [g] x := foo()".
            ret = cmsg.getReturnValue() + " := " + ret;
        }
		String sbuf = prep + ret ;
		
		return sbuf;
	}
	/**
     * メッセージの枝を追加するのメソッド<br>
     * 
     */
    public void addBrachMessage(MessagePresentation msg){
    	// Only this side of the link is updated; resetBranchParent pairs it with
    	// addBrachParentMessage on the child.
    	setChanged();
    	this.branchMessage.add(msg);
    }
    /**
     * メッセージの枝を削除するのメソッド<br>
     * 
     */
    public void removeBrachMessage(MessagePresentation msg){
    	setChanged();
    	this.branchMessage.remove(msg);
    }
    /**
     * 全ての枝を削除するメソッド<br>
     * 
     */
    public void removeAllBrachMessage(){
    	setChanged();
    	// Each child's parent link back to this message is dropped before this list is cleared, so
    	// neither side keeps a stale reference.
    	List brachMsg = this.getAllBrachMessage();
    	for(Iterator msg = brachMsg.iterator() ; msg.hasNext() ;){
    		MessagePresentation msgPre = (MessagePresentation) msg.next() ; 
    		msgPre.removeBrachParentMessage(this);
    	}
    	this.branchMessage.removeAllElements();
    }
    /**
     * 枝を再設定するのメソッド<br>
     * 
     */
    public void resetBranchParent() {
    	// Children are re-hung under the first child, because tail is set once and never advanced:
    	// children A, B, C become A with branches B and C, and A loses this message as its parent.
    	MessagePresentation tail = null;
    	for(int i = 0 ; i < this.branchMessage.size() ; i++){
    		MessagePresentation msg = (MessagePresentation) this.branchMessage.get(i) ;
    		msg.removeBrachParentMessage(this);
    		if(tail == null){
    			tail = msg ;
    		}else{
    			tail.addBrachMessage(msg) ;
    			msg.addBrachParentMessage(tail) ;
    		}
    	}
    	// The local list is cleared last because the loop above reads it by index.
    	this.branchMessage.removeAllElements();
    }
    /**
     * 枝のメッセージを求めるメソッド<br>
     * 
     */
    public List getAllBrachMessage(){
    	return this.branchMessage ;
    }
    /**
     * 枝のメッセージを順番に求めるメソッド<br>
     * 
     */
    public List getSortBranchMessage(){
    	// Sorting is a selection sort on the y coordinate of each child's first point, costing n
    	// squared steps: children with y values 50, 10, 30 come out in the order 10, 30, 50.
    	List branchMsg = this.getAllBrachMessage() ; 
    	List sortMsg = new ArrayList();;
    	MessagePresentation minMsg = null;
    	double branchCount = branchMsg.size();
    	double tmpMin = 0;
    	for(int i = 0 ; i < branchCount ; i++){
    		// The minimum is reset on each pass so that only children not yet placed compete.
    		tmpMin = Double.MAX_VALUE;
    		for(int j = 0 ; j < branchCount ; j++){
    			MessagePresentation msgPre = (MessagePresentation) branchMsg.get(j) ;
    			// Children already placed, or without points, are passed over in the inner scan.
    			if(sortMsg.contains(msgPre)){
    				continue;
    			}
    			if(msgPre == null || msgPre.getPoints() == null){
    				continue;
    			}
    			if(tmpMin > msgPre.getPoints()[0].y){
    				tmpMin = msgPre.getPoints()[0].y ;
    				minMsg = msgPre ;
    			}
    		}
    		if(minMsg != null){
    			sortMsg.add(minMsg);
    		}
    	}
    	return sortMsg ;
    }
    /**
     * 親のメッセージを追加するのメソッド<br>
     * 
     */
    public void addBrachParentMessage(MessagePresentation msg){
    	setChanged();
    	this.parentMessage.add(msg);
    }
    /**
     * 親のメッセージを削除するのメソッド<br>
     * 
     */
    public void removeBrachParentMessage(MessagePresentation msg){
    	setChanged();
    	this.parentMessage.remove(msg);
    }
    /**
     * 全ての親のメッセージを削除するメソッド<br>
     * 
     */
    public void removeAllBrachParentMessage(){
    	setChanged();
    	List brachMsg = this.getAllBrachParentMessage();
    	for(Iterator msg = brachMsg.iterator() ; msg.hasNext() ;){
    		MessagePresentation msgPre = (MessagePresentation) msg.next() ; 
    		msgPre.removeBrachMessage(this);
    	}
    	this.parentMessage.removeAllElements();
    }
    /**
     * 全ての親のメッセージを求めるメソッド<br>
     * 
     */
    public List getAllBrachParentMessage(){
    	return this.parentMessage ;
    }
    /**
     * 枝があるかどうかを求めるメソッド<br>
     * 
     */
    public boolean hasBranchMessage(){
    	if(this.branchMessage.size()>0)
    	{
    		return true;
    	}
    	return false ;
    }
    
    /**
     * 枝の親元となれるかを求めるメソッド<br>
     * 
     */
    public boolean canBeParentMessageOfBranch(){
    	// A message that is already someone's branch, because it has a parent, is refused as the
    	// parent of new branches.
    	if(this.getAllBrachParentMessage().size()>0)
    	{
    		return false;
    	}
    	return true;
    }
    /**
     * メッセージの順番を設定するメソッド<br>
     * 
     */
    public void setIndex(String index){
    	// The label is rebuilt because getName includes the index whenever the diagram shows
    	// indices.
    	setChanged();
    	this.index = index ;
    	updateNamePresentation();
    }
    /**
     * メッセージの順番を求めるメソッド<br>
     * 
     */
    public String getIndex(){
    	return this.index ;
    }
  
    private boolean hasOperation(Action action){
        // Parameters come from the operation only when the action type equals 1 and an operation
        // is attached.
        return action.getActionType() == 1 
               && action.getOperation() != null;
    }
    private String getFirstArgumentText(Action action){
        // The caller checks that the argument list is non-empty, so index 0 exists here.
        return ((Argument)action.getActualArguments().get(0))
                                              .getValue().getBody().getBody();
    }
    private String getParameterLabel(JavaParameterEditor msg){
    	// With type visibility on, parameter "n" becomes "n:" followed by the value of
    	// getMultiplicity.
    	String parameterName = msg.getName();
    	if(parameterTypeVisibility){
    		parameterName 
    		= parameterName 
    		+ ":" 
            + msg.getMultiplicity();
    	}
    	return parameterName;
    }

    /** 
	 * デフォルトの名前のポイントを取得する。<br>
	 * @return ポイント
	 */
    protected Pnt2d getDefaultNamePnt(){
    
        // Branch messages anchor the label at the midpoint of their first horizontal segment,
        // using point 1 for self messages and the target end point otherwise. Other messages use
        // the middle point, and a branch with no target yields null.
        Pnt2d p = null;
        if(this.isBranchMessage()){
            if(this.getTargetPresentation() != null){
                double x = 0;
                double y = 0;
                if(this.isSelfMsgPresentation()){
                    x = (this.getPoints()[1].x + this.getPoints()[0].x) / 2.0;
                    y = this.getPoints()[0].y;
                    p = new Pnt2d(x,y);
                }
                else{
                    x = (this.getTargetEndPnt().x + this.getPoints()[0].x) / 2.0;
                    y = this.getPoints()[0].y;
                    p = new Pnt2d(x,y);
                }
           }
        }
        else{
            p = this.getMiddlePnt();
        }
        if(p == null) {
            return null;
        }
        // The label is raised 13.5 above the line: points at x 100 and 140 with y 200 give (120,
        // 186.5).
        p.y = p.y - 13.5;
        return p;
    }
    /**
     * モデルがメッセージとして有効かどうかを求めるメソッド<br>
     * 
     */
    protected boolean isValidModel(ModelElement2 model){
    	// Only CommunicationMessage models are accepted, and the superclass rules must also pass.
    	if(model instanceof CommunicationMessage && super.isValidModel(model)){
    		return true;
    	}
    	return false;
    }
    /**
     * 名前更新のメソッド<br>
     * 
     */
    public void update(Observable o , Object arg){
    	// The source presentation is cast to ActivationPresentation and resized before the
    	// superclass update. notifyObservers then forwards only if the changed flag is set, as
    	// Observable requires.
    	if(isValid()) {
                ((ActivationPresentation)getSourcePresentation()).resize();
            super.update(o,null);
            notifyObservers(null);
        }
    }
    /**
     * メッセージ関連線の属性を保存するのメソッド<br>
     * 
     */
    public void storeState(Hashtable stateTable){
    	stateTable.put("parameterVisibility" , Boolean.valueOf(this.parameterVisibility));
    	stateTable.put("parameterTypeVisibility" , Boolean.valueOf(this.parameterTypeVisibility));
    	
    	// The explicit flag lets restoreState clear a null index, because a missing MESSAGE_INDEX
    	// key alone leaves the current index in place.
    	if(index != null){
    		stateTable.put("MESSAGE_INDEX" , this.index);
    		stateTable.put("IS_MESSAGEINDEX_EXISTS", Boolean.TRUE);
    	}else{
    		stateTable.put("IS_MESSAGEINDEX_EXISTS", Boolean.FALSE);
    	}
    	// The vectors are shallow-cloned, so later list edits don't alter the snapshot, while the
    	// message objects inside it stay shared.
    	stateTable.put("MESSAGE_BRANCH" , this.branchMessage.clone());
    	stateTable.put("MESSAGE_BRANCHPARENT" , this.parentMessage.clone());
    	super.storeState(stateTable);
    }
    /**
     * メッセージ関連線の属性を復元するのメソッド<br>
     * 
     */
    public void restoreState(Hashtable stateTable){
        setChanged();
        Boolean p = null;
        
        // A key missing from the table leaves the matching field unchanged.
        p = (Boolean)stateTable.get("parameterVisibility");
        if(p != null) {
            this.parameterVisibility = p.booleanValue();
        }
        
        p = (Boolean)stateTable.get("parameterTypeVisibility");
        if(p != null) {
            this.parameterTypeVisibility = p.booleanValue();
        }
        
        String s = null;
        s = (String)stateTable.get("MESSAGE_INDEX");
        if(s != null) {
            this.index = s;
        }

		// The flag is unboxed and compared with false, which resets the index even if
		// MESSAGE_INDEX was present.
		if ((stateTable.get("IS_MESSAGEINDEX_EXISTS") != null) && (Boolean)stateTable
                .get("IS_MESSAGEINDEX_EXISTS") == false) {
            this.index = null;
        }
		Vector vr = null ;
        vr = (Vector)stateTable.get("MESSAGE_BRANCH");
        if(vr != null) {
            // The stored vector is cloned again so the same snapshot can be restored more than
            // once.
            this.branchMessage = (Vector) vr.clone();
        }
       
        vr = (Vector)stateTable.get("MESSAGE_BRANCHPARENT");
        if(vr != null) {
            this.parentMessage  = (Vector) vr.clone();
        }
        
        super.restoreState(stateTable);
    }
    /**
     * オブジェクトを複製するメソッド<br>
     * 
     */
    public Object clone(){
    	// The copy starts with no branches but shares the parent list's contents; those parents'
    	// own branch lists do not gain the copy.
    	MessagePresentation cloned = (MessagePresentation) super.clone();
    	cloned.branchMessage 	= new Vector();
    	cloned.parentMessage 	= (Vector) this.parentMessage.clone();
    	return cloned;
    }
    /**
     * メッセージを求めるメソッド<br>
     * 
     */
    public CommunicationMessage getMessage(){
    	// Any model that is not a CommunicationMessage makes this cast throw; isValidModel admits
    	// only that type.
    	return (CommunicationMessage) this.getModel() ;
    }
    /**
     * Returns the default width of self-message. <br>
     * @return default width of self-message.
     */
    public static double getSelfMessageDefaultWidth(){
        return 40.0;
    }
    /**
     * Returns the minimum width of self-message. <br>
     * @return minimum width of self-message.
     */
    public static double getSelfMessageMinWidth(){
        return 30.0;
    }
    /**
     * Returns the default width of branch-message. <br>
     * @return default width of branch-message.
     */
    public static double getBranchMessageDefaultWidth(){
       
        // adjustBranchPoints uses this as the horizontal offset of the elbow from the start point.
        return 20.0;
    }
  
    /**
     * Returns the default height of branch-message. <br>
     * @return default height of branch-message.
     */
    public static double getBranchMessageDefaultHeight(){
        return 20.0;
    }
    /**
     * selfMessageを表示するために、メッセージの高さを求めるのメソッド<br>
     * @return 高さ
     */
    public static double getSelfMessageDefaultHeight(){
        return 20.0;
    }
    
    /**
     * branchメッセージ に矢印表示がないエッジを補正するためのに呼び出す<br>
     */
    protected void correctOuterPntsOfBranchMsg() {
        // Both arrays must already exist. For a branch, the outer outline's first point is set to
        // the path's first point.
        if(outerPoints == null || allPoints == null) {
            return;
        }
        if(this.isBranchMessage()) {
            outerPoints[0].x = allPoints[0].x;
            outerPoints[0].y = allPoints[0].y;
        }
    }
    
	/**
	 * allPoints を更新する。<br>
	 */
    protected void updateAllPoints() {
		super.updateAllPoints();
        // The superclass computes the points first, and the branch alignment is then applied to
        // the result.
        adjustBranchPoints(allPoints);
	}

	/**
	 * outerPoints を更新する。<br>
	 */
    protected void updateOuterPoints() {
    	super.updateOuterPoints();
        // The start correction runs before alignment, so alignment works on the corrected first
        // point.
        correctOuterPntsOfBranchMsg();
        adjustBranchPoints(outerPoints);
    }
    /**
     * 点の数に応じてYの座標を揃えて補正するのメソッド<br>
     * @param pnts 点の配列
     */
    private void adjustBranchPoints(Pnt2d[] pnts){
        if(pnts == null || pnts.length == 0) {
            return;
        }
        // With 2 or 4 points the first segment is made horizontal by copying point 1's y onto
        // point 0, and with 4 points the last segment as well.
        if(pnts.length == 2 || pnts.length == 4){
            //Yの座標を同じにする処理.
            pnts[0].y = pnts[1].y;
            if(pnts.length == 4){
                pnts[3].y = pnts[2].y;
            }
        }
        else if(pnts.length == 3){
            // With 3 points the elbow is placed 20 units from the start toward the end, at the
            // end's height: p0 x 100 and p2 x 300 give p1 x 120.
            if(pnts[0].x <= pnts[2].x){
                pnts[1].x = pnts[0].x + getBranchMessageDefaultWidth();
            }
            else{
                pnts[1].x = pnts[0].x - getBranchMessageDefaultWidth();
            }
            pnts[1].y = pnts[2].y;
        }
        else if(pnts.length == 5){
            // Five points get the same elbow placement, and the last segment is also levelled.
            if(pnts[0].x <= pnts[2].x){
                pnts[1].x = pnts[0].x + getBranchMessageDefaultWidth();
            }
            else{
                pnts[1].x = pnts[0].x - getBranchMessageDefaultWidth();
            }
            pnts[1].y = pnts[2].y;
            pnts[4].y = pnts[3].y;
        }
    
    }

    /**
     * このエッジのメッセージがBranchメッセージかどうかを取得する。<br>
     * @return Branchメッセージの場合true
     */
    public boolean isBranchMessage() {
        // The classification rests only on point count: 1 or 3 points mean a branch.
        if(this.getPoints().length == 1 || this.getPoints().length == 3) {
            return true;
        }
        return false;
    }
    /**
     * 予約メッセージかどうかを求めるのメソッド<br>
     * 
     * @return 予約メッセージならtrue
     */
    public boolean isReserveMessage(){
    	Pnt2d[] pnts =  getAllPoints();
    	int length = pnts.length;
    	// True when the first point's x is at or to the right of the last point's x: a path from
    	// 200 to 100 returns true, and one from 100 to 200 returns false.
    	if(pnts[0].x < pnts[length - 1].x)
    	{
    		return false;
    	}
    	return true;
    }
    /**
     * リターンメッセージかどうかを求めるのメソッド<br>
     * 
     */
    public boolean isReturnMsgPresentation() {
    	CommunicationMessage msg = (CommunicationMessage) this.getModel();
        // A missing model gives false here and in the three type checks below.
        if(msg != null && msg.isReturnMsg()) {
            return true;
        }
        return false;
    }
    /**
     * 生成メッセージかどうかを求めるのメソッド<br>
     * 
     */
    public boolean isCreateMsgPresentation(){
    	CommunicationMessage msg = (CommunicationMessage) this.getModel();
        if(msg != null && msg.isCreateMsg()) {
            return true;
        }
        return false;
    }
    /**
     * 破棄メッセージかどうかを求めるのメソッド<br>
     * 
     */
    public boolean isDestroyMsgPresentation(){
    	CommunicationMessage msg = (CommunicationMessage) this.getModel();
        if(msg != null && msg.isDestroyMsg()) {
            return true;
        }
        return false;
    }
    /**
     * 自己メッセージかどうかを求めるのメソッド<br>
     * 
     */
    public boolean isSelfMsgPresentation(){
    	CommunicationMessage msg = (CommunicationMessage) this.getModel();
        if(msg != null && msg.isSelfMsg()) {
            return true;
        }
        return false;
    }
    /**
     * メッセージ関連線のパラメータ可視化を設定するのメソッド<br>
     * 
     */
    public void setParameterVisibility(boolean flag){
        // Nothing happens when the value is unchanged, so no change is flagged and no label is
        // rebuilt.
        if (this.parameterVisibility != flag) {
        	setChanged();
        	this.parameterVisibility = flag;
        	updateNamePresentation();
		}
    }
    /**
     * メッセージ関連線のタイプ可視化を設定するのメソッド<br>
     * 
     */
    public void setParameterTypeVisibility(boolean flag){
        if (this.parameterTypeVisibility != flag) {
        	setChanged();
        	this.parameterTypeVisibility = flag;
        	updateNamePresentation();
		}
    }
    /**
     * メッセージ関連線の値可視化を設定するのメソッド<br>
     * 
     */
    public void setReturnValueVisibility(boolean flag){
        if (this.retValueVisibility != flag) {
        	setChanged();
        	this.retValueVisibility= flag;
        	updateNamePresentation();
		}
    }
    /**
     * メッセージ関連線のパラメータ可視化を求めるのメソッド<br>
     * 
     */
    public boolean getParameterVisibility(){
        return this.parameterVisibility;
    }
    /**
     * メッセージ関連線のタイプ可視化を求めるのメソッド<br>
     * 
     */
    public boolean getParameterTypeVisibility(){
        return this.parameterTypeVisibility;
    }
    /**
     * 値可視化を求めるのメソッド<br>
     * 
     */
    public boolean getReturnValueVisibility(){
        return this.retValueVisibility;
    }
    
    /**
     * メッセージを動かすのメソッド<br>
     * 
     */
    public void move(Vec2d delta){
    	// Children are moved first by the same delta, and their own branches move through the same
    	// recursion.
    	if(this.hasBranchMessage()){
    		List brachMsg = this.getAllBrachMessage();
    		for(Iterator msg = brachMsg.iterator() ; msg.hasNext() ;){
    			MessagePresentation msgPre = (MessagePresentation) msg.next() ; 
    			msgPre.move(delta);
    		}
    	}
    	super.move(delta);
    }
    /**
     * メッセージの枝に変更させるのメソッド<br>
     * 
     */
    public void changeAllBranchSourceEnd(){
		setChanged();
		List brachMsg = this.getAllBrachMessage();
		// Every child takes this message's source end ratios, so all branches start at the same
		// spot on the activation.
		double sourceEndRatioX = this.getSourceEndX();
        double sourceEndRatioY = this.getSourceEndY();
		for(Iterator msg = brachMsg.iterator() ; msg.hasNext() ;){
    		MessagePresentation msgPre = (MessagePresentation) msg.next() ; 
            msgPre.setSourceEnd(sourceEndRatioX, sourceEndRatioY);
    		if(msgPre.isSelfMsgPresentation()) {
            }
    	}
	}
    /**
     * メッセージの枝を再設定させるメソッド<br>
     * 
     */
    public void changeSourceEnd(double eventY){
    	setChanged();
    	if(this.isBranchMessage()){
    		ActivationPresentation pre = (ActivationPresentation) this.getSourcePresentation() ;
    		double x = this.getSourceEndX() ;
    		// The moved y is turned into a fraction of the activation height: end y 150, eventY
    		// 10, top 100 and height 200 give 0.3. Only branch messages change, and the x ratio is
    		// kept.
    		double y = (this.getSourceEndPnt().y + eventY - pre.getLocation().y) / pre.getHeight();
    		this.setSourceEnd(x, y);
    	}
    }

    /**
	 * Change the depth of this pre.<br>
	 * 
	 * @param depth the new depth.
	 */
	public void setDepth(int depth) {
		super.setDepth(depth);
	}
}
