/*
 * Base mode for diagram editing. attachEditor must run first: it caches the editor's canvas,
 * camera and diagram view, plus a blank mouse event that later methods fall back on. Text edits
 * end through finishEditing, which calls commitTextEdit to turn the edited text into a ModifyText,
 * ModifyNote or ModifyName command fired as an action event. The update*Target methods track the
 * element under the pointer in state, class-like and activity diagrams, resize a highlight figure
 * to it and repaint only when that element changes. Static helpers pick the shallowest or
 * lowest-sort-key element from hit lists, and the state helpers count initial and history
 * pseudostates before a connection or move is accepted.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DeepHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ShallowHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

import unnamed.CompositeState;
import unnamed.AbstractTextNode;
import unnamed.StateContext;
import unnamed.StateBuilder;
import unnamed.StateFinder;
import unnamed.ActionState;
import unnamed.DiagramCanvas;
import unnamed.ModelElement2;
import unnamed.RectFigure;
import unnamed.Vertex;
import unnamed.PresentationUtils;
import unnamed.RunnableActionEvent;
import unnamed.DiagramEditor;
import unnamed.Camera;
import unnamed.PseudoState;
import unnamed.DiagramKind;
import unnamed.PresentationWrapper;
import unnamed.DiagramElement;
import unnamed.ActivityDiagram;
import unnamed.Diagram;
import unnamed.SwimlaneUtils;

/**
 * 図を操作する Mode の基本クラス。
 */
public class DiagramMode extends JomtMode {

    /** 図の描画 Canvas */
    protected DiagramCanvas diagramPane;

    /** エディタ */
    protected DiagramEditor editor;

    /**
     * Camera of the attached editor, set in attachEditor.
     */
    protected Camera selection;

    /**
     * Diagram view of the attached editor, set in attachEditor.
     */
    protected StateContext stateContext;
    
    protected boolean modified = false;

    /** イベントが渡されなかった場合に使うダミーのイベント */
    private MouseEvent lastEvent;
    
    /** 当たり判定用 Rectangle */
    private Rectangle hitRect = new Rectangle();

    /** 
     * エディタを設定する。
     */
    public void attachEditor(DiagramEditor ed) {
        // Must be called before any other method here, since every helper dereferences editor and
        // commitTextEdit depends on lastEvent, which is only created in this method.
        this.editor = ed;
        this.diagramPane = this.editor.getCanvas();
        this.selection = this.editor.getCamera();
        this.stateContext = this.editor.getDiagramView();
        // A blank event whose source is the canvas; commitTextEdit uses its source, id and
        // modifiers for fired commands when no real mouse event is given.
        this.lastEvent = new MouseEvent(this.editor.getCanvas(), 0, 0, 0, 0, 0, 0, false);
    }

    /**
     * 図を返す。
     */
    protected Diagram getDiagram() {
        return this.editor.getDiagram2();
    }

    /**
     * 編集中のテキストのコミットをかける。
     */
    protected void commitTextEdit(MouseEvent e, AbstractTextNode node) {
        // Also returns on a null node, because instanceof is false for null.
        if (!(node instanceof AbstractTextNode)) {
            return;
        }

        MouseEvent ev = e;
        // With no event, e is switched to the stored blank event so the fired commands still have
        // a source; this is null too if attachEditor has not run.
        if  (ev == null) {
            e = lastEvent;
        }

        AbstractTextNode editNode = node;
        String newValue = editNode.getTextComponent().getText();

        // 編集対象となるプレゼンテーションを取得する
        PresentationWrapper pw = (PresentationWrapper) editNode.getUserObject();
        // The node's user object is cast to PresentationWrapper. The presentation decides which
        // command is built, and the model, if there is one, is the element to rename.
        UPresentation up = pw.getPresentation();
        ModelElement2 me = (ModelElement2) pw.getModel();

        // メッセージノードの場合
        if (me == null && up instanceof TextPresentation) {
            ModifyTextCommand cmd = new ModifyTextCommand();
            cmd.setText(newValue);
            cmd.setTextPresentation((TextPresentation) up);
            fireActionEvent(new RunnableActionEvent(e.getSource(), 
                e.getID(), "ModifyText", cmd, e.getModifiers()));
            return;
        } else if (up instanceof NotePresentation) {
            // a note: its text is its comment's body, not its name
            ModifyNoteCommand cmd = new ModifyNoteCommand();
            cmd.setText(newValue);
            cmd.setNotePresentation((NotePresentation) up);
            fireActionEvent(new RunnableActionEvent(e.getSource(),
                e.getID(), "ModifyNote", cmd, e.getModifiers()));
            return;
        } else if (me != null) {
            ;
        } else {
            return;
        }

        ModifyNameCommand cmd = new ModifyNameCommand();

        // ノード上のテキストが変更されていない場合は、コミットは行わない。
        if (newValue.equals(me.getNameString())) {
            return;
        }

        cmd.setNewName(newValue);
        cmd.setElement(me);
        fireActionEvent(new RunnableActionEvent(e.getSource(), 
            e.getID(), "ModifyName", cmd, e.getModifiers()));
        // If the rename command reports itself invalid after firing, editing is ended, focus
        // returns to the canvas, the selection is redrawn and the event is consumed.
        if (!cmd.isValid()) {
            editNode.setEditing(false);
            this.diagramPane.requestFocus();
            this.editor.refreshSelection();
            e.consume();
        }
    }

    /**
     * Whether the selection shows more than one presentation. A class picked by its name is
     * selected through its name label, and a body and its labels are several figures of one
     * presentation, so the selection is told by its presentations, not by its figures.
     */
    protected boolean isPluralSelection() {
        // Compares each entry with the first. [A, A] gives false and [A, A, B] gives true, and an
        // empty or one-element array gives false.
        UPresentation[] presentations = editor.getPresentations();
        for (int i = 1; i < presentations.length; i++) {
            if (presentations[i] != presentations[0]) {
                return true;
            }
        }
        return false;
    }

    /**
     * 図面要素のリストを受け取り、階層が最も上位の物を取り出す。
     */
    public static DiagramElement findMinimumItem(List items) {
        // Returns the element with the smallest sort key; null or empty input gives null.
        if(items == null || items.isEmpty()){
            return null;
        }
        int minimum = Integer.MAX_VALUE;
        int sortKey;
        int j=0;
        DiagramElement ret = null;
        for(int i=0;i<items.size(); i++){
            if(j!=0){
                minimum = ((DiagramElement)items.get(0)).getSortKey();
                ret = (DiagramElement)items.get(0);
                j=0;
            }
            sortKey = ((DiagramElement)items.get(i)).getSortKey();
            // Uses strict less-than, so for keys [3, 1, 1] the element at index 1 wins and later
            // ties are ignored.
            if(sortKey<minimum){
                minimum = sortKey;
                ret = (DiagramElement)items.get(i);
            }
        }
        return ret;
    }

    // ステート用のユーティリティ ////////////////////////////////////////////

    protected CompositeState updateStateTarget(CompositeState oldTarget, RectFigure target, double x, double y) {
        // Only state chart diagrams are handled; any other type returns null without touching the
        // highlight figure.
        if (!editor.getDiagram2().getDiagramType().equals("StateChart Diagram")) {
            return null;
        }

        DiagramKind data = (DiagramKind)editor.getDiagram2();
        ActionState top = data.getStateMachine().getTop();

        Pnt2d pos = new Pnt2d(x, y);
        CompositeState state = StateFinder.findStateAtExcluding(data, 
                null, pos);
        CompositeState retVal = oldTarget;

        // Work is done only when the state under the point changes, so moving within one state
        // causes no repaint.
        if (state != oldTarget) {
            retVal = state;
            // The top state and empty space both collapse the highlight to a zero rectangle, so
            // the diagram's outermost state is never highlighted.
            if (state == null || state == top) {
                target.setBounds(0.0, 0.0, 0.0, 0.0);
            } else {
                // The highlight takes the bounds of the state's first presentation.
                StateVertexPresentation p = (StateVertexPresentation)state.getPresentations().get(0);
                target.setBounds(p.getLocation().x, 
                        p.getLocation().y, 
                        p.getRect().width, 
                        p.getRect().height);
            }

            // The canvas is cleared and then repainted so that the previous highlight disappears.
            this.diagramPane.clearCanvas();
            editor.repaintCanvas();
        }

        return retVal;
    }

    // クラス図用のユーティリティ ////////////////////////////////////////////

    /**
     * クラス図における処理対象を更新する。
     */
    protected RectPresentation updateRectTarget(RectPresentation oldTarget, RectFigure target, Pnt2d pos) {
        // Only class, component and deployment diagrams are handled; any other type returns null.
        String diagramType = editor.getDiagram2().getDiagramType();
        if (!diagramType.equals("Class Diagram")
                && !diagramType.equals("Component Diagram")
                && !diagramType.equals("Deployment Diagram")) {
            return null;
        }

        // findRectAt yields null unless the subclass accepts the hit presentation, so with the
        // base isAcceptablePresentation nothing is ever targeted.
        RectPresentation newTarget = findRectAt(pos);

        if (newTarget != oldTarget) {
            oldTarget = newTarget;
            if (newTarget == null) {
                target.setBounds(0.0, 0.0, 0.0, 0.0);
            } else {
                target.setBounds(newTarget.getMinX(),
                        newTarget.getMinY(),
                        newTarget.getWidth(),
                        newTarget.getHeight());
            }

            this.diagramPane.clearCanvas();
            editor.repaintCanvas();
        }
        // oldTarget now holds newTarget, so the current target is returned whether or not it
        // changed.
        return oldTarget;
    }

    /**
     * 指定の位置にあるプレゼンテーションを返す。
     * ＜処理概要＞<br>
     * 指定の位置の持つプレゼンテーションを取得する。<br>
     * isAcceptablePresentation を満たさない場合は<br>
     * null を返す。<br>
     */
    private RectPresentation findRectAt(Pnt2d point) {
        JomtPresentation result = PresentationUtils.findPresentationAt(
                editor.getDiagram2(), point, null);
        // A presentation that is rejected is reported as no target rather than cast.
        if (isAcceptablePresentation(result)) {
            return (RectPresentation) result;
        }
        return null;
    }

    /**
     * 受け取ったプレゼンテーションが処理条件を満たしているかを判定する。
     * 固有の条件が存在する場合はこのメソッドをオーバーライドすること。
     */
    protected boolean isAcceptablePresentation(JomtPresentation presentation) {
        // The default rejects everything; subclasses override it to choose which presentations may
        // become rectangle targets.
        return false;
    }

    // スイムレーン用のユーティリティ ////////////////////////////////////////////

    protected SwimlanePresentation updateSwimlaneTarget(SwimlanePresentation oldTarget, RectFigure target, double x, double y) {
        // Only activity diagrams are handled; any other type returns null.
        if (!editor.getDiagram2().getDiagramType().equals("Activity Diagram")) {
            return null;
        }

        ActivityDiagram data = (ActivityDiagram)editor.getDiagram2();

        Pnt2d pos = new Pnt2d(x, y);
        SwimlanePresentation newTarget = SwimlaneUtils.findSwimlaneAt(data, pos);

        // On a change, the highlight is resized to the lane under the point, or zeroed outside any
        // lane, and the canvas is repainted.
        if (newTarget != oldTarget) {
            oldTarget = newTarget;
            if (newTarget == null) {
                target.setBounds(0.0, 0.0, 0.0, 0.0);
            } else {
                target.setBounds(newTarget.getLocation().x, 
                        newTarget.getLocation().y, 
                        newTarget.getRect().width, 
                        newTarget.getRect().height);
            }

            this.diagramPane.clearCanvas();
            editor.repaintCanvas();
        }

        return newTarget;
    }

    /**
     * 指定の位置にあるレーンのリサイズ位置を示す線を更新する。
     * old と newLoc がともにレーンの内側、またはともに外側にある場合は
     * 線を更新しない。
     */
    protected SwimlanePresentation updateSwimlaneResize(
            SwimlanePresentation oldTarget, 
            RectFigure target, 
            Pnt2d old, 
            Pnt2d newLoc) {
        if(!editor.getDiagram2().getDiagramType().equals("Activity Diagram")){
            return null;
        }

        ActivityDiagram ad = (ActivityDiagram)editor.getDiagram2();
        // The lane is looked up at the old point, not at the new one.
        SwimlanePresentation newTarget = SwimlaneUtils.findSwimlaneAt(ad,old);

        // With no lane, or a new x of exactly 0.0, the crossing test is skipped and the indicator
        // is always redrawn below.
        if (newTarget == null || newLoc.x == 0.0) {
            
        } else {
            boolean containsOld = newTarget.getRect().contains(old);
            boolean containsNew = newTarget.getRect().contains(newLoc);
            // If the old and new points are both inside the lane or both outside it, no border was
            // crossed, so the lane is returned without redrawing.
            if (containsOld == containsNew) {
                return newTarget;
            }
        }

        editor.repaintCanvas();
        if (newTarget == null) {
            target.setBounds(0.0, 0.0, 0.0, 0.0);
        } else {
            // The indicator is a strip 25 wide covering the lane's full height at one edge. For a
            // lane from x 100 to 300 and an old.x of 150, old.x is below 300, so the strip goes at
            // x 100. Only an old.x of 300 or more keeps it at the right edge.
            double x = newTarget.getMaxX();
            if (old.x < x) {
                x = newTarget.getMinX();
            }
            target.setBounds(x,
                    newTarget.getMinY(),
                    25.0,
                    newTarget.getHeight());
        }
        editor.repaintCanvas();
        return newTarget;
    }

    /**
     * ステートの接続時の妥当性のチェックを行う。
     */
    protected boolean isValidStateTarget(List targets, CompositeState source) {
        // With no source composite there is nothing to check, so any target is valid.
        if(source == null){
            return true;
        }
        // Drops presentations that are nested in composites also in the list, so a nested
        // pseudostate is not counted twice.
        List removeSubVertex = removeSubstatePresentations(targets); // コンポジットとサブの二重チェックを回避するためのリスト
        List presentationList = new ArrayList();
        presentationList.addAll(removeSubVertex);
        // Adds the source's own initial and history pseudostates. More than one of either kind
        // then makes the target invalid.
        presentationList = collectPseudostates(source, presentationList);
        if (hasValidPseudostateCounts(presentationList)) {
            return false;
        }
        return true;
    }

    /**
     * 擬似状態の件数チェック.
     * 開始状態または履歴状態が 2 つ以上あれば true を返す。
     */
    private boolean hasValidPseudostateCounts(List presentationList) {
        // Returns true as soon as a second initial or a second history presentation is seen. Deep
        // and shallow history share one count, so one of each is already too many.
        int initialCount = 0;
        int historyCount = 0;
        Iterator iter = presentationList.iterator();
        while (iter.hasNext()) {
            Object p = iter.next();
            if (p instanceof InitialStatePresentation) {
                initialCount++;
            } else if (p instanceof DeepHistoryPresentation || p instanceof ShallowHistoryPresentation) {
                historyCount++;
            }
            if (initialCount > 1 || historyCount > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 擬似状態一覧の取得.
     */
    private List collectPseudostates(CompositeState compState, List presentationList) {
        // Only the direct subvertexes of compState are scanned, and the given list is extended in
        // place and returned.
        Iterator iter = compState.getSubvertexes().iterator();
        while (iter.hasNext()) {
            Object v = iter.next();
            if (v instanceof PseudoState) {
                PseudoState pseudostate = (PseudoState) v;
                if (pseudostate.getKind().equals(UPseudostateKind.INITIAL)
                        || pseudostate.getKind().equals(UPseudostateKind.DEEP_HISTORY)
                        || pseudostate.getKind().equals(UPseudostateKind.SHALLOW_HISTORY)) {
                    // Each pseudostate is represented by its first presentation, which is added
                    // only if it is not already in the list.
                    if (!presentationList.contains(pseudostate.getPresentations().get(0))) {
                        presentationList.add(pseudostate.getPresentations().get(0));
                    }
                }
            }
        }
        return presentationList;
    }

    /**
     * コレクションの中にある、コンポジットステート配下の頂点のプレゼンテーションを除去する。
     */
    private List removeSubstatePresentations(List collects) {
        // Works on a copy so that removals do not disturb the iteration over collects, and the
        // input list is left as it was.
        List vertices = new ArrayList();
        vertices.addAll(collects);
        
        Iterator iter = collects.iterator();
        while (iter.hasNext()) {
            Object presentation = iter.next();
            if (presentation instanceof CompositeStatePresentation) {
                List subVertexes = new ArrayList();
                List result = new ArrayList();
                // Gathers the nested subvertices of each composite at every depth and removes each
                // one's first presentation from the copy if it is there.
                subVertexes = ((CompositeState)((CompositeStatePresentation)presentation).getModel()).getAllSubSubvertexes(subVertexes);
                for (int i = 0; i < subVertexes.size(); i++){
                    ModelElement2 sub = (ModelElement2)subVertexes.get(i);
                    result.add(sub.getPresentations().get(0));
                }
                for (int i = 0; i < result.size(); i++) {
                    if(vertices.contains(result.get(i))){
                        vertices.remove(result.get(i));
                    }
                }
            }
        }
        
        return vertices;
    }

    /**
     * 擬似状態をコンポジットステートに置けるかのチェック.
     * targetVertex: 追加する擬似状態のプレゼンテーション
     * targetComposite: 擬似状態が追加されそうなコンポジットステート
     */
    protected boolean isPseudostateAllowed(StateVertexPresentation targetVertex, CompositeState targetComposite) {
        boolean isAllowed = true;
        Vertex vertex = (Vertex)targetVertex.getModel();
        // Checks apply only when the vertex would go into a different composite; a null composite
        // or the vertex's own container is always allowed.
        if (targetComposite != null && targetComposite != vertex.getContainer()) {
            if (vertex instanceof PseudoState) {
                if (((PseudoState)vertex).getKind().equals(UPseudostateKind.SHALLOW_HISTORY)
                        || ((PseudoState)vertex).getKind().equals(UPseudostateKind.DEEP_HISTORY)) {
                      // A history pseudostate may go only where no history exists yet, and an
                      // initial one only where no initial exists. Other pseudostates and ordinary
                      // vertices are allowed.
                      isAllowed = !(new StateBuilder()).hasHistory(targetComposite);
                } else if (vertex instanceof PseudoState
                        && ((PseudoState)vertex).getKind().equals(UPseudostateKind.INITIAL)) {
                    isAllowed = !(new StateBuilder()).hasInitial(targetComposite);
                }
            }
        }
        return isAllowed;
    }

    /**
     * リンク/ノードのリストの中で最も浅い要素のプレゼンテーションを取得する。
     */
    protected static JomtPresentation getFirstPresentation(List list) {
        // Unwraps the presentation of the shallowest element; a null or empty list gives null.
        DiagramElement o = findShallowestItem(list);
        if(o == null){
            return null;
        }
        PresentationWrapper wrapper = (PresentationWrapper)o.getUserObject();
        return (JomtPresentation)wrapper.getPresentation();
    }

    protected static DiagramElement findShallowestItem(List items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        DiagramElement item0 = (DiagramElement)items.get(0);
        PresentationWrapper wrapper = (PresentationWrapper)item0.getUserObject();
        JomtPresentation min = (JomtPresentation)wrapper.getPresentation();
        int index = 0;
        // Starts from index 0 and takes a later element only at strictly smaller depth, so for
        // depths [2, 1, 1] index 1 is returned.
        for (int i = 1; i < items.size(); ++i) {
            DiagramElement item = (DiagramElement)items.get(i);
            wrapper = (PresentationWrapper)item.getUserObject();
            JomtPresentation presentation =
                    (JomtPresentation)wrapper.getPresentation();
            if (presentation.getDepth() < min.getDepth()) {
                min = presentation;
                index = i;
            }
        }

        return (DiagramElement)items.get(index);
    }

    /**
     * リンク/ノードのリストの中で startItem と異なる要素のプレゼンテーションを取得する。<br>
     * 最初に見つかった要素が、現在操作している対象の場合に、異なる要素をドロップの対象とするための判別用。
     */
    protected static JomtPresentation findOtherPresentation(List items, JomtPresentation startItem) {
        // Null when the list is null or empty, or when every element belongs to startItem.
        DiagramElement o =
                findOtherItem(items, startItem);

        if (o == null) {
            return null;
        }

        PresentationWrapper wrapper =
                (PresentationWrapper)o.getUserObject();
        return (JomtPresentation)wrapper.getPresentation();
    }

    /**
     * リンク/ノードのリストの中で startItem と異なる要素を取得する。<br>
     * 最初に見つかった要素が、現在操作している対象の場合に、異なる要素をドロップの対象とするための判別用。
     */
    protected static DiagramElement findOtherItem(List items,
            JomtPresentation startItem) {

        if (items == null) {
            return null;
        }

        int index = -1;
        DiagramElement item = null;
        JomtPresentation tmpPresentation = null;
        PresentationWrapper wrapper = null;

        // The first pass finds the first element whose presentation is not startItem. An empty
        // list, or one holding only startItem, leaves index at -1 and gives null.
        for (int i = 0; i < items.size(); ++i) {
            item = (DiagramElement)items.get(i);
            wrapper = (PresentationWrapper)item.getUserObject();
            tmpPresentation = (JomtPresentation)
                    wrapper.getPresentation();

            if (startItem != tmpPresentation) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return null;
        }

        // The second pass keeps the shallowest element that is not startItem, the earliest on
        // ties. For [start, depth 3, start, depth 1], index 3 is chosen.
        for (int i = index + 1; i < items.size(); ++i) {
            item = (DiagramElement)items.get(i);
            wrapper = (PresentationWrapper)item.getUserObject();
            tmpPresentation = (JomtPresentation)
                    wrapper.getPresentation();

            if (startItem == tmpPresentation) {
                continue;
            }

            if (tmpPresentation.getDepth() < ((JomtPresentation)
                    ((PresentationWrapper)((DiagramElement)items.get(index)).getUserObject()).getPresentation()).getDepth()) {
                index = i;
            }
        }

        return (DiagramElement)items.get(index);
    }

    /**
     * 座標から処理対象となるプレゼンテーションのリストを取得する。
     */
    protected List findPresentationsAt(MouseEvent e, BitSet filter, boolean flag) {
        // The filter and flag are passed straight to the canvas hit test, using the shared hit
        // rectangle.
        return this.diagramPane.findFiguresAt(getHitRect(e), filter, flag);
    }

    /**
     * マウスイベントを受け取り、適切な判定用 Rectangle を設定する。
     */
    protected Rectangle getHitRect(MouseEvent e) {
        // A 10 by 10 square centred on the pointer, so a click at (100, 40) gives (95, 35, 10,
        // 10). The same Rectangle is reused, so a returned value is overwritten by the next call.
        this.hitRect.setBounds(e.getX() - 5, e.getY() - 5, 10, 10);
        return this.hitRect;
    }

    /**
     * 座標から処理対象となるプレゼンテーションのリストを取得する。
     */
    protected List findPresentationsAt(MouseEvent e, BitSet filter) {
        // Delegates with the flag set to false.
        return findPresentationsAt(e, filter, false);
    }

    protected void finishEditing(MouseEvent e, boolean isLinkRequested) {
        // テキストが編集中であれば、終了させる
        AbstractTextNode node = editor.getEditingElement();
        // If no text node is being edited, there is nothing to commit.
        if (node == null) {
            return;
        }

        // Focus is removed from the node before its text is committed.
        node.setFocused(false);
        commitTextEdit(e, node);

        // When a link is requested, editing is also ended and the selection redrawn before the
        // canvas takes focus. Otherwise only focus moves back to the canvas.
        if (isLinkRequested) {
            node.setEditing(false);
            editor.refreshSelection();
            this.diagramPane.requestFocus();
            return;
        }

        this.diagramPane.requestFocus();
        return;
    }
}
