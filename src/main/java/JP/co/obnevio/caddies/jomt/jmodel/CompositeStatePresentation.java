/*
 * Lays out a composite state shape so it encloses the shapes of its substates, its name and, when
 * shown, its entry/do/exit and internal-transition action lines. The size comes from
 * getResizeRect, which joins the current bounds with getInternalBodyBlockRect (a padded box around
 * the first presentation of each substate) and then raises the result to at least
 * getDefaultWidth/getDefaultHeight. resize applies that size and then the matching location.
 * update runs resize while the presentation is valid, and setDepth and move pass depth and offsets
 * down to substates, transitions and note anchors, recursing through nested composite states.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import unnamed.ActionState;
import unnamed.AppContext;
import unnamed.CompositeState;
import unnamed.UIUtil;
import unnamed.ModelElement2;
import unnamed.RectFigure;
import unnamed.Transition;
import unnamed.Vertex;

public class CompositeStatePresentation extends StatePresentation {
    
    public static final long serialVersionUID = -2807843092999751621L;
    
    /** 領域を表わす直線と、状態名と、内部状態との閾値 [pixel]*/
    public static final double nameTopOffset = 5.0;
    /**
     * The name block height is nameTopOffset + text height + nameBottomOffset, so a 12-pixel font
     * gives 5 + 12 + 3 = 20.
     */
    public static final double nameBottomOffset = 3.0;
    /**
     * actionTopOffset and actionBottomOffset frame the action lines in getDefaultHeight, and both
     * are added even when the state has no actions.
     */
    public static final double actionTopOffset = 3.0;
    public static final double actionBottomOffset = 10.0;
    
    /**
     * This is the gap between consecutive action lines; at 0.0 the lines stack at exactly the text
     * height.
     */
    public static final double lineOffset = 0.0;
    
    /** 内部状態における上部の余白 [pixel]*/
    public static final double internalBodyBlockVerticalOffset = 10.0;
    /** 内部状態における横方向の余白 [pixel]*/
    public static final double internalBodyBlockHorizonOffset = 10.0;

    
    /**
     * @return モデルオブジェクトを返します。
     */
    public CompositeState getCompositeState() {
        // Throws ClassCastException if the model is not a CompositeState.
        return (CompositeState) getModel();
    }
    
    /**
     * @param model データモデル
     * @return 引数のモデルがコンポジット状態ならtrue
     */
    protected boolean isValidModel(ModelElement2 model) {
        // The CompositeState test runs before the superclass's own check, and both must pass.
        if (model instanceof CompositeState && super.isValidModel(model)) {
            return true;
        }
        return false;
    }
    
    /**
     * 内部状態の大きさ、位置を変更したときに更新
     */
    public void update(Observable o, Object arg) {
        // Nothing happens while the presentation is invalid. Otherwise the bounds are recomputed
        // first, so the superclass update and the observers notified after it see the new size and
        // position. The incoming argument is replaced by null.
        if(isValid()) {
            resize();
            super.update(o, null);
            notifyObservers(null);
        }
    }
        
    /**
     * 配置、サイズの変更を行なう。
     */
    public void resize() {
        
        // モデルがnullの場合、処理を抜ける。
        if (getModel() == null) {
            return;
        }
        
        
        // Size is set before location, so getDefaultLocation recomputes getResizeRect with the new
        // width and height already in place. Each of the three getters rebuilds the rectangle from
        // scratch.
        setSize(getResizeWidth(), getResizeHeight());
        setLocation(getDefaultLocation());
        resizeContainer();
    }
    
    /**
     * リサイズ後の矩形の左上の位置を返します。
     * @return リサイズ後の矩形の左上の位置
     */
    public Pnt2d getDefaultLocation() {
        Pnt2d pnt = new Pnt2d();
        // Calls getResizeRect twice and computes the rectangle anew each time.
        pnt.set(getResizeRect().getX(), getResizeRect().getY());
        return pnt;
    }
    
    /**
     * 最小の大きさを返します。
     * @return 状態の最小の大きさ
     */
    public double getMinWidth() {
        // getDefaultWidth uses this as a floor, so a composite with a short name and no substates
        // is still 40 pixels wide.
        return 40.0;
    }
    
    /**
     * 最小の大きさを返します。
     * @return 状態の最小の大きさ
     */
    public double getMinHeight() {
        // getDefaultHeight uses this as a floor of 30 pixels.
        return 30.0;
    }
    
    /**
     * コンポジット状態の標準の大きさを返します。
     * @return コンポジット状態の標準の大きさを返します。
     */
    public double getDefaultWidth() {
        // ステートの名前のサイズ
        double nameWidth = UIUtil.stringWidth(LabelPresentation.font, getName());
        
        // アクション欄を表示していたら、アクションの幅も測る
        double actionWidth = 0.0;
        // Action lines use the same label font as the name, so the wider of the two sets the text
        // width.
        if (allActionVisibility) {
            actionWidth = getActionMaxWidth();
            nameWidth = Math.max(actionWidth, nameWidth);
        }
        
        // 左右の余白を含めた幅
        double nameWidthWithOffset = internalBodyBlockHorizonOffset + nameWidth + internalBodyBlockHorizonOffset;
        
        // 内部状態のブロックの幅
        double internalWidth = getInternalBodyBlockRect().getWidth();
        
        // Example: a 50-pixel name gives 10 + 50 + 10 = 70. With substates spanning 100 pixels the
        // result is 100, and it is never less than 40.
        return Math.max(Math.max(nameWidthWithOffset, internalWidth), getMinWidth());
    }
    
    /**
     * コンポジット状態の標準の大きさを返します。
     * @return コンポジット状態の標準の大きさを返します。
     */
    public double getDefaultHeight() {
        // ステートの名前のサイズ
        double nameHeight = UIUtil.stringHeight(LabelPresentation.font, getName());
        
        // 名前のブロックの長さ
        double nameBlockHeight = nameTopOffset + nameHeight + nameBottomOffset;
        
        // アクションのブロックの長さ
        double actionBlockHeight = 0.0;
        // Example with a 12-pixel text height and three actions: 3 + (12 + 0) * 3 - 0 + 10 = 49.
        // Added to the name block of 20 this gives 69, which is then compared with the substate
        // block height and the 30-pixel minimum.
        if (allActionVisibility) {
            actionBlockHeight = actionTopOffset;
            int numOfAction = getNumOfAction();
            if (numOfAction > 0) {
                // Each action line takes the name's text height, and lineOffset falls only between
                // lines, so n lines need n - 1 gaps.
                actionBlockHeight += (nameHeight + lineOffset) * numOfAction - lineOffset;
            }
            // 直線から先頭のステートまでの余白
            actionBlockHeight += actionBottomOffset;
        }
        
        // 内部状態のブロックの高さ
        double internalHeight = getInternalBodyBlockRect().getHeight();
        
        return Math.max(Math.max(nameBlockHeight + actionBlockHeight, internalHeight), getMinHeight());
    }
    
    /**
     * 内部状態を含む長方形を返します。
     * @return 内部状態を含む長方形
     */
    public RectFigure getInternalBodyBlockRect() {
        RectFigure round = new RectFigure();
        // The edges start at opposite infinities so that the first substate sets all four of them.
        double internalStartX = Double.POSITIVE_INFINITY;
        double internalStartY = Double.POSITIVE_INFINITY;
        double internalEndX = Double.NEGATIVE_INFINITY;
        double internalEndY = Double.NEGATIVE_INFINITY;
        
        List collection = getCompositeState().getSubvertexes();
        
        // With no substates, setBounds is never called and the fresh rectangle is returned as it
        // is.
        if(!collection.isEmpty()) {
            Object[] states = collection.toArray();
            
            // 内部状態の範囲を求める
            for (int i = 0; i < states.length; i++) {
                List list = ((Vertex) states[i]).getPresentations();
                
                // リスト要素が0の場合
                if (list == null || list.size() == 0) {
                    // If any substate has no presentation, the rectangle is returned at once
                    // without setBounds, and the substates already measured are dropped.
                    return round;
                }
                
                // Only the first presentation of each substate is measured, and it must be a
                // StateVertexPresentation.
                StateVertexPresentation presentation = (StateVertexPresentation) list.get(0);
                
                Pnt2d pnt = presentation.getLocation();
                
                if (pnt.x < internalStartX) {
                    internalStartX = pnt.x;
                }
                if ((pnt.x + presentation.getWidth()) > internalEndX) {
                    internalEndX = pnt.x + presentation.getWidth();
                }
                
                if (pnt.y < internalStartY) {
                    internalStartY = pnt.y;
                }
                if ((pnt.y + presentation.getHeight()) > internalEndY) {
                    internalEndY = pnt.y + presentation.getHeight();
                }
            }
            
            // Adds 10 pixels of padding on each side. Example: substates at (20,30) sized 40x20
            // and at (100,50) sized 30x30 span x 20..130 and y 30..80, which gives bounds at
            // (10,20) of size 130x70.
            internalStartX = internalStartX - internalBodyBlockHorizonOffset;
            internalStartY = internalStartY - internalBodyBlockVerticalOffset;
            internalEndX = internalEndX + internalBodyBlockHorizonOffset;
            internalEndY = internalEndY + internalBodyBlockVerticalOffset;
            round.setBounds(internalStartX, internalStartY,
                    (internalEndX - internalStartX), (internalEndY - internalStartY));
        }
        
        return round;
    }
    
    /**
     * リサイズに必要な矩形を返します。
     * @return 内部状態を含む長方形
     */
    public RectFigure getResizeRect() {
        // 変更後の内部状態のブロックの大きさ
        RectFigure bodyBlock = getInternalBodyBlockRect();
        
        // 変更後のステートの大きさ
        Pnt2d nowLocation = getLocation();
        double nowWidth = 0.0;
        double nowHeight = 0.0;
     
        // 内部の大きさが０のとき
        if (bodyBlock.getWidth() == 0.0) {
            // 変更後の大きさは(変更前の大きさ、標準の大きさを比べ大きい方)
            nowWidth = Math.max(getDefaultWidth(), getWidth());
            nowHeight = Math.max(getDefaultHeight(), getHeight());
            // Without a measured substate block, the shape stays at its current location and its
            // size only grows to the default size, never shrinking below the current one.
            bodyBlock.setBounds(nowLocation.x, nowLocation.y, nowWidth, nowHeight);
            
            return bodyBlock;
        }
        
        // Otherwise the result is the union of the current bounds and the substate block. Example:
        // location (50,50) at 60x40 with a block at (10,20) of 130x70 gives start (10,20) and end
        // (140,90), so 130x70, raised further if the default size is larger.
        double startX = Math.min(nowLocation.x, bodyBlock.getX());
        double startY = Math.min(nowLocation.y, bodyBlock.getY());
        double endX = Math.max(nowLocation.x + getWidth(), bodyBlock.getX() + bodyBlock.getWidth());
        double endY = Math.max(nowLocation.y + getHeight(), bodyBlock.getY() + bodyBlock.getHeight());
        // 変更後の大きさは(変更前の大きさ、標準の大きさを比べ大きい方)
        nowWidth = Math.max(endX - startX, getDefaultWidth());
        nowHeight = Math.max(endY - startY, getDefaultHeight());
        bodyBlock.setBounds(startX, startY, nowWidth, nowHeight);
        
        return bodyBlock;
    }
    
    /**
     * リサイズ要求された幅を返す。
     * @return リサイズ要求された幅
     */
    public double getResizeWidth() {
        // Rebuilds the whole rectangle on every call.
        return (getResizeRect().getWidth());
    }
    
    /**
     * リサイズ要求された高さを返す。
     * @return リサイズ要求された高さ
     */
    public double getResizeHeight() {
        return (getResizeRect().getHeight());
    }

    /**
     * アクションの最大の横幅から、コンポジット状態の横幅の位置を測る
     * @return アクションの最大の横幅
     */
    protected double getActionMaxWidth() {
        // Stays 0 when there are no actions.
        double maxWidth = 0.0;

        // アクションの情報を取得
        List actionInfoList = getAllActionInfos();
        
        for (int i = 0; i < actionInfoList.size(); i++) {
            String[] actionInfo = (String[]) actionInfoList.get(i);
            
        
            // アクションの文字列を取得
            String actionStr = getDummyDrawingActionStr(actionInfo);
            // Each line is measured in the label font, exactly as getDummyDrawingActionStr formats
            // it.
            double width = UIUtil.stringWidth(LabelPresentation.font, actionStr);
            
            // 最大値の判定
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }
    
    /**
     * アクションの全情報を取得します。
     * @return アクションの全情報
     */
    public List getAllActionInfos() {
        // Reads the model field directly and casts it. Entry, do and exit rows come first, then
        // one row per internal transition in list order.
        CompositeState composite = (CompositeState) model;
        ArrayList list = new ArrayList();
        
        addSpecialActionInfos(composite, list);
        
        List internals = composite.getInternalTransition();
        for (int i = 0; i < internals.size(); i++) {
            // Each row is laid out as {trigger, guard, effect}, and a missing part stays null,
            // which getDummyDrawingActionStr skips.
            String[] actionInfo = new String[3];
            Transition internal = (Transition) internals.get(i);
            if (internal.getTrigger() != null) {
                actionInfo[0] = internal.getTrigger().getNameString();
            }
            if (internal.getGuard() != null) {
                actionInfo[1] = internal.getGuard().getNameString();
            }
            if (internal.getEffect() != null) {
                actionInfo[2] = internal.getEffect().getNameString();
            }
            
            list.add(actionInfo);
        }
        
        // The list is read-only, and each call builds a fresh one.
        return Collections.unmodifiableList(list);
    }
        
    /**
     * entry / do / exit のアクション情報をリストに追加します。
     * @param state 状態
     * @param list 追加先のリスト
     */
    private static void addSpecialActionInfos(ActionState state, ArrayList list) {
        // entry
        if (state.getEntry() != null) {
            // Special actions put the keyword in the trigger slot and never have a guard.
            String[] actionInfo = new String[3];
            actionInfo[0] = "entry";
            actionInfo[1] = null;
            actionInfo[2] = state.getEntry().getNameString();
            
            list.add(actionInfo);
        }
        // do
        if (state.getDoActivity() != null) {
            String[] actionInfo = new String[3];
            actionInfo[0] = "do";
            actionInfo[1] = null;
            actionInfo[2] = state.getDoActivity().getNameString();
            
            list.add(actionInfo);
        }
        // exit
        if (state.getExit() != null) {
            String[] actionInfo = new String[3];
            actionInfo[0] = "exit";
            actionInfo[1] = null;
            actionInfo[2] = state.getExit().getNameString();
            
            list.add(actionInfo);
        }
    }

    
    /**
     * 表示用のアクション文字列を返します。
     * @param actionInfo アクションの情報
     * @return アクション文字列
     */
    public static String getDummyDrawingActionStr(String[] actionInfo) {
        // Example: {"evt", "x>0", "f"} becomes "evt [x>0] / f", and {"entry", null, "init"}
        // becomes "entry / init".
        String trigger = actionInfo[0];
        String guard = actionInfo[1];
        String operation = actionInfo[2];
        StringBuffer stb = new StringBuffer();
        
        if (trigger != null) {
            stb.append(trigger);
        }
        // Empty guard and operation strings are dropped in the same way as nulls.
        if (guard != null && !guard.equals("")) {
            stb.append(" [").append(guard).append("]");
        }
        if (operation != null && !operation.equals("")) {
            stb.append(" / ").append(operation);
        }
        
        return (stb.toString());
    }
    
    /**
     * アクションの数を返します。
     * @return アクションの数を返します。
     */
    public int getNumOfAction() {
        // Counts the same rows that getAllActionInfos builds, so getDefaultHeight reserves one
        // line per displayed action.
        CompositeState state = (CompositeState) getModel();
        int numOfAction = 0;
        
        if (state.getEntry() != null) numOfAction++;
        if (state.getExit() != null) numOfAction++;
        if (state.getDoActivity() != null) numOfAction++;
        numOfAction = numOfAction + state.getInternalTransition().size();
        
        return numOfAction;
    }
    
    /**
     * Sets this state's depth and notifies observers. It then realigns this state's transitions
     * and note anchors, and gives the first presentation of each substate a depth one less than
     * this one.
     */
    public void setDepth(int depth) {
        super.setDepth(depth);
        notifyObservers(null);
        
        CompositeState composite = getCompositeState();
        if (composite == null) {
            return;
        }
        
        // 自分に接続されているTransitionの深さを更新
        setTransitionDepth(composite);
        updateNoteAnchorDepths(composite);

        List subStates = composite.getSubvertexes();
        if(!subStates.isEmpty()) {
            Object[] children = subStates.toArray();
            for (int i = 0; i < children.length; i++) {
                Vertex child = (Vertex) children[i];
                List list = child.getPresentations();
                if (list.size() == 0) {
                    continue;
                }
                StateVertexPresentation presentation = (StateVertexPresentation) list.get(0);
                // Calling setDepth on a nested CompositeStatePresentation runs this same method,
                // which recurses into its substates and updates its own transitions and anchors.
                presentation.setDepth(getDepth() - 1);
                
                // 子にCompositeStatePresentationが含まれていた場合、
                // subStatesのコンポジション再帰処理をするので、ここでは行わない
                if (!(children[i] instanceof CompositeState)){
                    // Plain substates get their notification and their transition and anchor
                    // updates here.
                    presentation.notifyObservers(null);
                
                    setTransitionDepth(child);
                    updateNoteAnchorDepths(child);
                }
            }
        }
    }

    // 要素に接続されているノートアンカーの深さを要素の深さに合わせる
    private void updateNoteAnchorDepths(ModelElement2 element) {
        // Visits only the presentations on the diagram of the current editor of
        // AppContext.currentProject, and matches anchors whose target presentation's model is this
        // element.
        List list = element.getPresentations();
        if(list.isEmpty()){
            return;
        }
        // The depth comes from the element's first presentation, which must be a
        // StateVertexPresentation.
        int targetDepth = ((StateVertexPresentation) list.get(0)).getDepth();
        List diagrams = AppContext.currentProject.getCurrentEditor().getDiagram2().getPresentations();
        Iterator iter = diagrams.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if(!(obj instanceof NoteAnchorPresentation)){
                continue;
            }
            NoteAnchorPresentation anchor = (NoteAnchorPresentation)obj;
            if((anchor.getTargetPresentation() == null) || (anchor.getTargetPresentation().getModel() != element)){
                continue;
            }
            anchor.setDepth(targetDepth);
            anchor.notifyObservers(null);
        }
    }
    
    protected void setTransitionDepth(Vertex vertex){
        List ownPresentations = vertex.getPresentations();
        if(ownPresentations.isEmpty()){
            return;
        }
        int maxDepth = ((StateVertexPresentation)ownPresentations.get(0)).getDepth();
        
        // ステートの深さを接続されているTransitionに設定
        setIncomingsAndOutgoingsDepth(maxDepth, vertex.getOutgoings());
        setIncomingsAndOutgoingsDepth(maxDepth, vertex.getIncomings());
    }
    
    protected void setIncomingsAndOutgoingsDepth(int depth, List links){
        if(links.isEmpty()){
            return;
        }
        Object[] trans = links.toArray();
        for (int i = 0; i < trans.length; i++) {
            List nexts = ((Transition) trans[i]).getPresentations();
            if(nexts.isEmpty()){
                continue;
            }
            TransitionPresentation tp = (TransitionPresentation) nexts.get(0);
            // A transition keeps the smaller of its own depth and the state's depth. Example: a
            // transition at depth 5 on a state set to depth 3 becomes 3, while on a state at depth
            // 7 it stays at 5.
            tp.setDepth(Math.min(tp.getDepth(), depth));
            tp.notifyObservers(null);
        }
    }
    
    /**
     * コンポジット状態の移動に伴い、Substateの座標も移動されます。
     * @see JomtPresentation#move(Vec2d)
     * 
     */
    public void move(Vec2d delta) {
        // Marks this presentation changed and shifts it, but no notifyObservers call happens in
        // this method.
        setChanged();
        location.add(delta);
        
        CompositeState composite = getCompositeState();
        List children = composite.getSubvertexes();
        for (Iterator i = children.iterator(); i.hasNext();) {
            Vertex vertex = (Vertex)i.next();
            List presentations = vertex.getPresentations();
            if (presentations.isEmpty()) {
                continue;
            }
            
            // Nested composites move through this method so that their own substates follow. Other
            // substates are shifted in place and marked changed.
            if (vertex instanceof CompositeState) {
                ((CompositeStatePresentation)presentations.get(0)).move(delta);
            } else {
                ((JomtPresentation)presentations.get(0)).setChanged();
                ((JomtPresentation)presentations.get(0)).getLocation().add(delta);
            }
        }
    }

}
