/*
 * Draws a NodeInstance model element as a box that can hold child presentations in subElements.
 * Its size comes from the label text and from the bounding box of the children, padded by 15 on
 * each side, and resize limits are measured against the container or against a subsystem's
 * specification or realization block. A depth change runs down to the children, to the relations
 * in their client lists and to the note anchors on the presentations of the model's residents.
 * Moving shifts the children by the same vector. Undo state, clone and deserialization each keep
 * subElements a separate, non-null Vector.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import unnamed.ModelElement2;
import unnamed.RectFigure;
import unnamed.Node;
import unnamed.NodeInstance;
import unnamed.UIUtil;

/**
 * NodeInstancePresentationクラス
 */
public class NodeInstancePresentation extends InstancePresentation {
    /**
     * Fixed stream identifier, so Java serialization accepts saved forms as long as this value
     * stays the same.
     */
    public static final long serialVersionUID = 8941188606589008175L;

    /**
     * デフォルト名のオフセット値（上）
     */
    public static final double nameTopOffset = 8;

    /**
     * デフォルト名のオフセット値（下）
     */
    public static final double nameBottomOffset = 8;

    /**
     * デフォルト名のオフセット値（上から幅上底）
     */
    public static final double nameBBOffset = 4;

    /**
     * デフォルト名のオフセット値（上から幅下底）
     */
    public static final double nameBTOffset = 4;

    public static final double lineOffset = 0;

    /**
     * 縦サイズのオフセット値
     */
    public static final double heightOffset = 15;

    /**
     * 子パーツを含む領域の縦側のオフセット
     */
    public static final double internalBodyBlockVerticalOffset = 15;

    /**
     * 子パーツを含む領域の横側のオフセット
     */
    public static final double internalBodyBlockHorizonOffset = 15;

    /**
     * Child presentations placed inside this node; getInternalBodyBlockRect casts every entry to
     * RectPresentation and other methods cast to JomtPresentation, so entries must be both.
     */
    protected Vector subElements = new Vector();

    /**
     * モデル有効か？
     * @param mm モデル
     * @return boolean True/False
     */
    protected boolean isValidModel(ModelElement2 mm) {
        // getLabel and updateNoteAnchorDepths cast getModel() to NodeInstance, which is the only
        // model type this check accepts.
        if (mm instanceof NodeInstance) {
            return true;
        }
        return false;
    }

    /**
     * ラベル（名前）取得
     */
    public String getLabel() {
        // Starts empty so that, when the instance name is hidden, only the type part or nothing at
        // all is shown.
        String label = new String();
        if (getInstanceNameVisibility()) {
            label = getName();
        }
        NodeInstance mm = (NodeInstance) getModel();
        List allModel = mm.getAllClassifiers();

        // With no classifiers, or with the type hidden, the result is the name alone, which may be
        // empty.
        if ((allModel == null) || (allModel.size() == 0)) {
            return label;
        }
        if (!getInstanceTypeVisibility()) {
            return label;
        }
        Object objType = allModel.get(0);
        // Only the first classifier counts, and only if it is a Node; e.g. name "n1" with node
        // name "Srv" gives "n1 : Srv", and with the name hidden gives " : Srv".
        if ((objType == null) || !(objType instanceof Node)) {
            return label;
        }

        label += " : " + ((Node) mm.getAllClassifiers().get(0)).getNameString();

        return label;
    }

    /**
     * ラベル（名前）幅取得
     */
    public double getNameWidth() {
        return UIUtil.stringWidth(getFont(), getLabel());
    }

    /**
     * 最小幅の取得。
     */
    public double getMinWidth() {
        // Lower bound used to clamp getDefaultWidth both before and after the outer margins are
        // added.
        return 40;
    }
    public double getMinHeight() {
        // Lower bound applied twice in getDefaultHeight.
        int baseHeight = 30;
        return baseHeight;
    }

    /**
     * サブエレメント情報を復帰します。
     */
    public void restoreState(Hashtable state) {
        // Marks the change first, so the next notifyObservers actually reaches observers.
        setChanged();
        Object val = null;

        val = state.get("subElements");
        if (val != null) {
            // Copies the stored Vector, so later add or remove calls on this node leave the saved
            // snapshot intact; the copy is shallow, so the presentations themselves are shared. A
            // missing key keeps the current list.
            subElements = (Vector) ((Vector) val).clone();
        }
        super.restoreState(state);
    }

    /**
     * 自身のサブエレメント情報を格納します。
     */
    public void storeState(Hashtable state) {
        // Stores a shallow copy, so later edits to subElements do not alter this undo snapshot.
        state.put("subElements", subElements.clone());
        super.storeState(state);
    }

    /**
     * データ更新
     */
    public void update(Observable o, Object arg) {
        // Updates are ignored while the presentation is invalid; otherwise the superclass update
        // runs with a null argument instead of arg.
        if (!isValid()) {
            return;
        }
        super.update(o, null);

        // Under java.util.Observable, observers are notified only if a change was marked since the
        // last notification.
        notifyObservers(null);
    }

    /**
     * サブエレメントを取得する。
     */
    public List getAllSubElements() {
        // Returns the live Vector, not a copy; callers that change it bypass setChanged.
        return subElements;
    }

    /*
     * 指定されたpresentationの追加。
     */
    public void addSubElement(JomtPresentation prs) {
        // Marks the change without notifying; Vector.add appends even if prs is already present,
        // and removeSubElement removes only the first occurrence.
        setChanged();
        subElements.add(prs);
    }

    /**
     * subElements から指定されたpresentation を削除する。
     */
    public void removeSubElement(JomtPresentation prs) {
        setChanged();
        subElements.remove(prs);
    }

    /**
     * remove  all subElements
     */
    public void removeAllSubElements() {
        setChanged();
        subElements.clear();
    }

    /**
     * オブジェクト群から、すべてのオブジェクトを、準備した箱に詰め込む。<br>
     * 準備に対し、自分がオブジェクトの構成要素であった場合は、さらに詰め込む。<br>
     */
    public List getAllSubSubElements(List prsLi) {
        // Collects the nodes breadth-first per level: all direct children are appended first, then
        // each nested container's descendants. With children A (holding C) and B, the result is
        // [A, B, C]. The passed list is changed and returned.
        prsLi.addAll(subElements);
        for (JomtPresentation prs : (Vector<JomtPresentation>) subElements) {
            if (prs instanceof NodeInstancePresentation) {
                NodeInstancePresentation np =
                    (NodeInstancePresentation) prs;
                prsLi = np.getAllSubSubElements(prsLi);
            } else if (prs instanceof ComponentPresentation) {
                ComponentPresentation cp = (ComponentPresentation) prs;
                prsLi = cp.getAllSubSubElements(prsLi);
            } else if (prs instanceof ComponentInstancePresentation) {
                ComponentInstancePresentation cip =
                    (ComponentInstancePresentation) prs;
                prsLi = cip.getAllSubSubElements(prsLi);
            }
        }
        return prsLi;
    }

    /**
     * サイズ変更
     */
    public void resize() {
        // Without a model, size and location stay as they are.
        if (getModel() == null) {
            return;
        }
        // Size and location both come from getResizeRect, so the box can grow left or up to
        // enclose children; resizeContainer is called only after these bounds are set.
        RectFigure reSize = getResizeRect();
        double width = reSize.getWidth();
        double height = reSize.getHeight();
        setSize(width, height);

        setLocation(new Pnt2d(reSize.getX(), reSize.getY()));

        resizeContainer();
    }

    /**
     * リサイズドックの幅を取得します。
     * @return
     */
    public double getResizeWidth() {
        return getResizeRect().getWidth();
    }

    /**
     * リサイズドックの縦を取得します。
     * @return
     */
    public double getResizeHeight() {
        return getResizeRect().getHeight();
    }

    /**
     * NodeInstancePresentation の領域
     * の始点（X,Y）と幅(width), 高さ(height)を
     * RectFigure に入れて返す。
     */
    public RectFigure getResizeRect() {
        // The children's padded bounding box is the starting rectangle, and it is reused as the
        // result.
        RectFigure rect = getInternalBodyBlockRect();
        Pnt2d loc = getLocation();

        double left, top, bottom, right;
        left = top = bottom = right = 0.0;
        double width, height;

        // A zero-width child box is treated as having no children: the location is kept and the
        // size only grows to the default.
        if (rect.getWidth() == 0) {
            width = Math.max(getDefaultWidth(), getWidth());
            height = Math.max(getDefaultHeight(), getHeight());
            rect.setBounds(loc.x, loc.y, width, height);
            return rect;
        } else {
            // Union of the node's own bounds and the padded child box. E.g. node (100,100) 80x50
            // with box (90,120,60,60) gives left 90, top 100, right 180, bottom 180, hence 90x80
            // before the default minimums.
            left = Math.min(loc.x, rect.getX());
            top = Math.min(loc.y, rect.getY());
            right = Math.max(loc.x + getWidth(), rect.getX() + rect.getWidth());
            bottom = Math.max(loc.y + getHeight(),
                         rect.getY() + rect.getHeight());
        }

        width = Math.max(right - left, getDefaultWidth());
        height = Math.max(bottom - top, getDefaultHeight());
        rect.setBounds(left, top, width, height);

        return rect;
    }

    /**
     * 内部のエレメント
     * を含む領域を設定して、返す。
     */
    public RectFigure getInternalBodyBlockRect() {
        RectFigure rect = new RectFigure();

        double left, right, top, bottom;
        // Infinite start values let the first child set all four edges.
        left = top = Double.POSITIVE_INFINITY;
        right = bottom = Double.NEGATIVE_INFINITY;

        RectPresentation pres;
        Pnt2d loc;

        if (subElements.size() == 0) {
            return rect;
        }

        for (int i = 0; i < subElements.size(); i++) {
            pres = (RectPresentation) subElements.get(i);
            loc = pres.getLocation();

            if (loc.x < left) {
                left = loc.x;
            }
            if (loc.x + pres.getWidth() > right) {
                right = loc.x + pres.getWidth();
            }
            if (loc.y < top) {
                top = loc.y;
            }
            if (loc.y + pres.getHeight() > bottom) {
                bottom = loc.y + pres.getHeight();
            }
        }
        // Pads each side by 15; e.g. one child at (50,60) sized 40x30 gives the box (35,45,70,60).
        left -= internalBodyBlockHorizonOffset;
        top -= internalBodyBlockVerticalOffset;
        right += internalBodyBlockHorizonOffset;
        bottom += internalBodyBlockVerticalOffset;
        rect.setBounds(left, top, right - left, bottom - top);

        return rect;
    }

    /**
     * 親要素内での右方向の限界値を返します。
     * @return
     */
    public double getMaxResizeRightWidth() {
        // With no container, this direction has no limit.
        if (container == null) {
            return Double.MAX_VALUE;
        }
        double width = 0;
        // Inside a subsystem, the limit is the right edge of the block this node belongs to.
        // Membership in the specification list decides the block; otherwise the realization block
        // is used.
        if (container instanceof SubsystemPresentation) {
            SubsystemPresentation ownerSp =
                (SubsystemPresentation) container;
            double right = 0;
            Rectangle2d internalRect = new Rectangle2d();
            List spec = ownerSp.getAllSpecificationElements();
            if (spec.contains(this)) {
                internalRect = ownerSp.getInternalBlockRect(spec);
            } else {
                List real = ownerSp.getAllRealizationElements();
                internalRect = ownerSp.getInternalBlockRect(real);
            }
            right = internalRect.getX() + internalRect.getWidth();
            width = right - getMinX();
        } else {
            width = container.getMinX()
                    + container.getWidth() - getMinX();
        }
        // Keeps a 15 margin from the limit. E.g. container minX 0 and width 300 with node minX 100
        // gives 200 - 15 = 185.
        width -= internalBodyBlockHorizonOffset;
        return width;
    }

    /**
     * 親要素内での下方向の限界値を返します。
     * @return
     */
    public double getMaxResizeDownHeight() {
        if (container == null) {
            return Double.MAX_VALUE;
        }
        double height = 0;

        // Unlike the other three limits, this one always uses the container's own bounds, even for
        // a subsystem.
        height = container.getLocation().getY() + container.getHeight()
                 - getLocation().getY();
        height -= internalBodyBlockVerticalOffset;
        return height;
    }

    /**
     * 親要素内での左方向の限界値を返します。
     * @return
     */
    public double getMaxResizeLeftWidth() {
        if (container == null) {
            return Double.MAX_VALUE;
        }
        double width = 0;
        if (container instanceof SubsystemPresentation) {
            SubsystemPresentation ownerSp =
                (SubsystemPresentation) container;
            double left = 0;
            Rectangle2d internalRect = new Rectangle2d();
            List spec = ownerSp.getAllSpecificationElements();
            if (spec.contains(this)) {
                internalRect = ownerSp.getInternalBlockRect(spec);
            } else {
                List real = ownerSp.getAllRealizationElements();
                internalRect = ownerSp.getInternalBlockRect(real);
            }
            left = internalRect.getX();
            // Distance from the block's left edge to this node's right edge, because resizing
            // leftward keeps the right edge fixed.
            width = getMinX() + getWidth() - left;
        } else {
            width = getMinX() + getWidth()
                    - container.getMinX();
        }
        width -= internalBodyBlockHorizonOffset;
        return width;
    }

    /**
     * 親要素内での上方向の限界値を返します。
     * @return
     */
    public double getMaxResizeUpHeight() {
        if (container == null) {
            return Double.MAX_VALUE;
        }
        double height = 0;
        if (container instanceof SubsystemPresentation) {
            SubsystemPresentation ownerSp =
                (SubsystemPresentation) container;
            double top = 0;
            Rectangle2d internalRect = new Rectangle2d();
            List spec = ownerSp.getAllSpecificationElements();
            if (spec.contains(this)) {
                internalRect = ownerSp.getInternalBlockRect(spec);
            } else {
                List real = ownerSp.getAllRealizationElements();
                internalRect = ownerSp.getInternalBlockRect(real);
            }
            top = internalRect.getY();
            height = getMinY() + getHeight() - top;
        } else {
            height = getMinY() + getHeight()
                    - container.getMinY();
        }

        height -= internalBodyBlockVerticalOffset;
        return height;
    }

    /**
     * 子要素を含んでいるときの左方向の最小値を返します。
     * @return
     */
    public double getMinResizeLeftWidth() {
        double width = 0;
        if (!subElements.isEmpty()) {
            RectFigure rf = getInternalBodyBlockRect();
            // The right edge stays fixed, so the width must reach the child box's left edge. E.g.
            // x 100, width 80 and box x 90 give 90, but never less than the default width.
            width = getLocation().x + getWidth() - rf.getX();
            width = Math.max(getDefaultWidth(), width);
        } else {
            width = getDefaultWidth();
        }
        return width;
    }

    /**
     * 子要素を含んでいるときの上方向の最小値を返します。
     * @return
     */
    public double getMinResizeUpHeight() {
        double height = 0;
        if (!subElements.isEmpty()) {
            RectFigure rf = getInternalBodyBlockRect();
            // The bottom edge stays fixed, so the height must reach up to the child box's top.
            height = getLocation().y + getHeight() - rf.getY();
            height = Math.max(getDefaultHeight(), height);
        } else {
            height = getDefaultHeight();
        }
        return height;
    }

    /**
     * 子要素を含んでいるときの右方向の最小値を返します。
     * @return
     */
    public double getMinResizeRightWidth() {
        double width = 0;
        if (!subElements.isEmpty()) {
            RectFigure rf = getInternalBodyBlockRect();
            // The left edge stays fixed, so the width must reach the child box's right edge.
            width = rf.getX() + rf.getWidth() - getLocation().x;
            width = Math.max(getDefaultWidth(), width);
        } else {
            width = getDefaultWidth();
        }
        return width;
    }

    /**
     * 子要素を含んでいるときの下方向の最小値を返します。
     * @return
     */
    public double getMinResizeDownHeight() {
        double height = 0;
        if (!subElements.isEmpty()) {
            RectFigure rf = getInternalBodyBlockRect();
            // The top edge stays fixed, so the height must reach down to the child box's bottom.
            height = rf.getY() + rf.getHeight()
                     - getLocation().y;
            height = Math.max(getDefaultHeight(), height);
        } else {
            height = getDefaultHeight();
        }
        return height;
    }

    /**
     * Sets this node's depth, then its relations and anchors. Children are placed one level lower,
     * at depth - 1. Package presentations get the depth but none of the per-child notification or
     * relation updates here.
     */
    public void setDepth(int i) {
        super.setDepth(i);
        notifyObservers(null);
        setRelationsDepth(this);
        updateNoteAnchorDepths(this);

        if (subElements.isEmpty()) {
            return;
        }
        // Iterates over an array copy, so changes to subElements made by the called methods cannot
        // disturb the loop.
        Object[] resi = subElements.toArray();
        for (int ii = 0; ii < resi.length; ii++) {
            JomtPresentation lp = (JomtPresentation) resi[ii];
            lp.setDepth(getDepth() - 1);
            if (!(lp instanceof PackagePresentation)) {
                lp.notifyObservers(null);
                setRelationsDepth(lp);
                updateNoteAnchorDepths(lp);
            }
        }
    }

    /**
     * Searches the clients of every presentation of every resident of this node's model, even when
     * prs is a child. Only NoteAnchorPresentations that target prs take prs's depth.
     */
    private void updateNoteAnchorDepths(JomtPresentation prs) {
        int depth = prs.getDepth();

        ModelElement2 msg = getModel();
        if (msg == null) {
            return;
        }
        List resident = ((NodeInstance)msg).getAllResidents();
        List residentPrs = new ArrayList();

        for (int ii = 0; ii < resident.size(); ii++) {
            residentPrs.addAll(((ModelElement2)resident.get(ii)).getPresentations());
        }

        List allClients = new ArrayList();
        for (int ii = 0; ii < residentPrs.size(); ii++) {
            allClients.addAll(((JomtPresentation)residentPrs.get(ii)).getClients());
        }

        for (Object obj : allClients) {
            if (obj instanceof NoteAnchorPresentation) {
                NoteAnchorPresentation anchorPrs =
                    (NoteAnchorPresentation) obj;
                if (((anchorPrs.getTargetPresentation()) != null)
                        && (anchorPrs.getTargetPresentation() == prs)) {
                    anchorPrs.setDepth(depth);
                    anchorPrs.notifyObservers(null);
                }
            }
        }
    }

    protected void setRelationsDepth(JomtPresentation lp) {
        int baseDepth = lp.getDepth();
        // The client list of lp holds the relations whose depth is adjusted.
        setIncomingsAndOutgoingsDepth(baseDepth, lp.getClients());
    }

    protected void setIncomingsAndOutgoingsDepth(
        int baseDepth, List relations) {
        if (relations.isEmpty()) {
            return;
        }
        Object[] resi = relations.toArray();
        for (int ii = 0; ii < resi.length; ii++) {
            JomtPresentation link = (JomtPresentation) resi[ii];
            int reDepth = link.getDepth();
            // The depth can only be lowered: a link at 5 with base 3 becomes 3, while a link at 2
            // stays at 2.
            link.setDepth(Math.min(reDepth, baseDepth));
            link.notifyObservers(null);
        }
    }

    /**
     * x, y 方向にベクトル分移動させる。
     * @param vec
     */
    public void move(Vec2d vec) {
        // Marks the change; each child moves by the same vector through its own move, so nested
        // children move as well.
        setChanged();
        location.add(vec);
        for (JomtPresentation lp
                : (Vector<JomtPresentation>) subElements) {
            lp.move(vec);
        }
    }

    /**
     * 高さ
     */
    public double getDefaultHeight() {
        // 8 + text height + 8 + 15, then at least 30 and at least the child box height; e.g. a
        // text height of 12 gives 43.
        double height = nameTopOffset;
        height += UIUtil.stringHeight(
            getFont(), getLabel());
        height += nameBottomOffset;

        height += heightOffset;
        height = Math.max(height, getMinHeight());
        double frameHeight = getInternalBodyBlockRect().getHeight();
        height = Math.max(height, frameHeight);
        return Math.max(height, getMinHeight());
    }

    /**
     * 横幅
     */
    public double getDefaultWidth() {
        double width = 0.0;
        // 名前の左右に余白を加える
        double nameWidth =
            UIUtil.stringWidth(getFont(), getLabel());
        // Inner margins; e.g. a label width of 30 gives 50, which passes the 40 minimum and
        // becomes 70 after the outer margins. A label width of 10 gives 30, clamped to 40, then
        // 60.
        nameWidth += 10;
        nameWidth += 10;
        nameWidth = Math.max(nameWidth, getMinWidth());

        // さらに外側の左右の余白
        nameWidth += 10;
        nameWidth += 10;
        width = nameWidth;

        // The padded child box can widen the node beyond the label-based width.
        double frameWidth = getInternalBodyBlockRect().getWidth();
        width = Math.max(width, frameWidth);
        width = Math.max(width, getMinWidth());
        return width;
    }

    public Object clone() {
        // The copy gets its own empty subElements, so it neither shares nor duplicates the
        // original's children.
        JomtPresentation obj = (JomtPresentation)super.clone();
        ((NodeInstancePresentation)obj).subElements = new Vector();
        return obj;
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Default deserialization does not run field initializers, so a stream without subElements
        // would leave it null.
        if (subElements == null){
            subElements = new Vector();
        }
    }
}
