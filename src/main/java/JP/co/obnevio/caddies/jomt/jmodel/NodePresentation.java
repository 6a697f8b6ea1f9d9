/*
 * Models a diagram node that holds nested presentations in subElements and grows to enclose them.
 * getInternalBodyBlockRect pads the children's bounding box by 15 on every side, and getResizeRect
 * unions that box with the node's own bounds and clamps the result to the default size. resize
 * applies that rectangle and then asks the container to resize. move and setDepth carry changes
 * down to the children, and setDepth also realigns relations and note anchors. storeState and
 * restoreState keep nameVisibility and a copy of subElements in a Hashtable snapshot.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import unnamed.ModelElement2;
import unnamed.RectFigure;
import unnamed.Node;
import unnamed.UIUtil;

public class NodePresentation extends ClassifierPresentation {

    public static final long serialVersionUID = 3929218447013730165L;
    /**
     * 名前ノードと上辺の距離
     */
    public static final double nameTopOffset = 8;
    /**
     * 名前ノードと下辺の距離
     */
    public static final double nameBottomOffset = 8;
    /**
     * 名前ノードと右辺の距離
     */
    public static final double nameBBOffset = 4;
    /**
     * 名前ノードと左辺の距離
     */
    public static final double nameBTOffset = 4;
    /**
     * 線と下辺の距離
     */
    public static final double lineOffset = 0;
    /**
     * 名前ノードと下辺までの距離
     */
    public static final double heightOffset = 15;
    /**
     * 内部ブロックに与える上下のオフセット。
     */
    public static final double internalBodyBlockVerticalOffset = 15;
    /**
     * 内部ブロックに与える左右のオフセット。
     */
    public static final double internalBodyBlockHorizonOffset = 15;
    /**
     * Starts true. setNameVisibility changes it and resizes, and the snapshot methods save and
     * restore it; when false, getLabel returns an empty string.
     */
    protected boolean nameVisibility = true;
    /**
     * 自身が保持する全てのPresentationModel。
     */
    protected Vector subElements = new Vector();

    /**
     * 該当するUML要素の型が適切かどうかを判断する。
     * @param j 該当するUML要素
     */
    protected boolean isValidModel(ModelElement2 j) {
        // Both conditions must hold: the element must be a Node and must also pass the superclass
        // check.
        if (j instanceof Node &&
                super.isValidModel(j)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * ラベルを返す。
     */
    public String getLabel() {
        // A hidden name yields an empty string, so the width and height built from the label
        // shrink to the offsets and minimums.
        String s = new String();
        if (getNameVisibility()) {
            s = getName();
        }
        return s;
    }

    /**
     * 名前の可視属性を返す。
     * @return 名前の可視属性
     */
    public boolean getNameVisibility() {
        return nameVisibility;
    }

    /**
     * 名前の可視属性を設定する。
     * @param visible 可視か否か
     */
    public void setNameVisibility(boolean visible) {
        // The change is marked before the field changes, and resize then recomputes the bounds
        // from the new label, so hiding the name can shrink the node.
        setChanged();
        nameVisibility = visible;
        resize();
    }

    /**
     * 名前を描画するのに必要な横幅を返す。
     * @return 名前を描画するのに必要な横幅
     */
    public double getNameWidth() {
        // Measures the current label, so it returns the width of an empty string while the name is
        // hidden.
        return UIUtil.stringWidth(getFont(), getLabel());
    }


    /**
     * Presentationの現在の状態（デザインパターンでいうところのMemento）を
     * 復元する。
     * @param aSnapshot 状態を保持するHashtable
     */
    public void restoreState(Hashtable aSnapshot) {
        setChanged();
        Object obj = null;
        obj = aSnapshot.get("nameVisibility");
        if (obj != null) {
            nameVisibility = ((Boolean) obj).booleanValue();
        }
        // If a key is absent from the snapshot, the matching field keeps its current value.
        obj = aSnapshot.get("subElements");
        if (obj != null) {
            // A copy of the snapshot's Vector becomes the live list, so later add/remove calls
            // leave the snapshot unchanged.
            subElements = (Vector) ((Vector) obj).clone();
        }
        super.restoreState(aSnapshot);
    }

    /**
     * Presentationの現在の状態（デザインパターンでいうところのMemento）を保存する。
     * @param aSnapshot 状態を保持するHashtable
     */
    public void storeState(Hashtable aSnapshot) {
        // The Vector is cloned, so later add or remove calls on the live list do not change the
        // saved snapshot.
        aSnapshot.put("nameVisibility", nameVisibility);
        aSnapshot.put("subElements", subElements.clone());
        super.storeState(aSnapshot);
    }

    /**
     * Modelからの通知を受け取る。
     * @param observable 通知元
     * @param parm 通知情報
     */
    public void update(Observable observable, Object parm) {
        // Does nothing while the presentation is invalid; otherwise it hands on the update without
        // its parameter and notifies observers with null.
        if (isValid()) {
            super.update(observable, null);
            notifyObservers(null);
        }
    }

    /** subElements を返します。
     */
    public List getAllSubElements() {
        // Returns the live Vector itself, so changes made through it skip the setChanged calls
        // that the add and remove methods make.
        return subElements;
    }

    /**
     * subElementsにPresentationを追加する。
     */
    public void addSubElement(JomtPresentation m) {
        setChanged();
        subElements.add(m);
    }

    /**
     * subElementsからPresentationを削除する。
     */
    public void removeSubElement(JomtPresentation m) {
        setChanged();
        subElements.remove(m);
    }

    /**
     * subElementsのPresentationを全て削除する。
     */
    public void removeAllSubElements() {
        setChanged();
        subElements.clear();
    }

    /**
     * 自身の全ての下位要素を引数のリストに追加して返す。
     * @param aTotalSubVector 下位要素を追加するリスト
     * @return List
     */
    public List getAllSubSubElements(List aTotalSubVector) {
        // Adds this node's direct children first, then descends into each child that can hold its
        // own children, so the list grows depth-first without removing duplicates. For example,
        // children A (a node holding X) and B give the order A, B, X.
        aTotalSubVector.addAll(subElements);
        for (Iterator iterator = subElements.iterator(); iterator.hasNext();) {
            JomtPresentation pm = (JomtPresentation) iterator.next();
            if (pm instanceof NodePresentation) {
                NodePresentation sn = (NodePresentation) pm;
                aTotalSubVector = sn.getAllSubSubElements(aTotalSubVector);
            }
            else if (pm instanceof ComponentPresentation) {
                ComponentPresentation cPm = (ComponentPresentation) pm;
                aTotalSubVector = cPm.getAllSubSubElements(aTotalSubVector);
            }
            else if (pm instanceof ComponentInstancePresentation) {
                ComponentInstancePresentation ciPm = (ComponentInstancePresentation) pm;
                aTotalSubVector = ciPm.getAllSubSubElements(aTotalSubVector);
            }
        }
        return aTotalSubVector;
    }

    public void resize() {
        // A presentation with no model is left untouched.
        if (getModel() == null) {
            return;
        }
        // Applies size and location together, so that a node whose children reach left or up of it
        // moves its origin to cover them.
        RectFigure rect = getResizeRect();
        setSize(rect.getWidth(), rect.getHeight());
        setLocation(new Pnt2d(rect.getX(), rect.getY()));
        resizeContainer();
    }

    public double getResizeWidth() {
        // Each call computes the whole rectangle again, including a pass over every child.
        RectFigure rect = getResizeRect();
        return rect.getWidth();
    }

    public double getResizeHeight() {
        RectFigure rect = getResizeRect();
        return rect.getHeight();
    }

    /**
     * ネストされた部品を含めたリサイズ後の矩形を返す。
     *
     * @return リサイズ後の矩形
     */
    public RectFigure getResizeRect() {
        // ネストされたものの矩形を取得。
        RectFigure bodyRect = getInternalBodyBlockRect();
        // 自身の矩形を取得。
        Pnt2d nodeLocation = this.getLocation();
        double nodeWidth = this.getWidth();
        double nodeHeight = this.getHeight();

        // The width is 0 only for the empty rectangle returned when there are no sub-elements. The
        // node then keeps its own origin and grows only up to its default size.
        if (bodyRect.getWidth() == 0) {
            nodeWidth = Math.max(this.getDefaultWidth(), nodeWidth);
            nodeHeight = Math.max(this.getDefaultHeight(), nodeHeight);
            bodyRect.setBounds(nodeLocation.x, nodeLocation.y,
                               nodeWidth, nodeHeight);
            return bodyRect;
        }

        // The result is the union of the node and its padded children. For example, a node at
        // (90,40) with size 60x50 and a body of (85,35,110,80) gives min (85,35) and max
        // (195,115), so 110x80, which is then raised to the default size.
        double minX = Math.min(nodeLocation.x, bodyRect.getX());
        double minY = Math.min(nodeLocation.y, bodyRect.getY());

        double maxX = Math.max(nodeLocation.x + nodeWidth,
                               bodyRect.getX() + bodyRect.getWidth());
        double maxY = Math.max(nodeLocation.y + nodeHeight,
                               bodyRect.getY() + bodyRect.getHeight());
        nodeWidth = maxX - minX;
        nodeHeight = maxY - minY;

        nodeWidth = Math.max(nodeWidth, this.getDefaultWidth());
        nodeHeight = Math.max(nodeHeight, this.getDefaultHeight());

        bodyRect.setBounds(minX, minY, nodeWidth, nodeHeight);
        return bodyRect;
    }

    /**
     * ネストされた部品が内部でとる矩形を返す。
     * @return ネストされた部品の矩形
     */
    public RectFigure getInternalBodyBlockRect() {
        // Every sub-element must be a RectPresentation, because the loop casts each one.
        RectFigure bodyBlockRect = new RectFigure();
        // ネストされたものの描画領域の矩形を計算。
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        // ネストされたものが一つも存在しない場合。
        // 空の矩形を返す。
        if (subElements.size() == 0) {
            return bodyBlockRect;
        }
        for (int i = 0; i < subElements.size(); i++) {
            RectPresentation oneSubElement =
                    (RectPresentation) subElements.get(i);
            Pnt2d oneSubElementLocation = oneSubElement.getLocation();

            // 各自のロケーションに幅と高さを足して考慮。
            if (oneSubElementLocation.x < minX) {
                minX = oneSubElementLocation.x;
            }
            if (oneSubElementLocation.x + oneSubElement.getWidth()
                > maxX) {
                maxX = oneSubElementLocation.x + oneSubElement.getWidth();
            }

            if (oneSubElementLocation.y < minY) {
                minY = oneSubElementLocation.y;
            }
            if (oneSubElementLocation.y + oneSubElement.getHeight()
                > maxY) {
                maxY = oneSubElementLocation.y + oneSubElement.getHeight();
            }
        }
        // Pads every side by 15. For example, children spanning x 100..180 and y 50..100 give the
        // rectangle (85,35,110,80).
        minX = minX - internalBodyBlockHorizonOffset;
        minY = minY - internalBodyBlockVerticalOffset;
        double boxWidth = maxX + internalBodyBlockHorizonOffset - minX;
        double boxHeight = maxY + internalBodyBlockVerticalOffset - minY;
        bodyBlockRect.setBounds(minX, minY, boxWidth, boxHeight);
        return bodyBlockRect;
    }

    /**
     * リサイズで右辺を移動したとき子要素の右端に接するための幅の移動量
     * @return リサイズで右辺を移動幅の制限値
     */
    public double getMaxResizeRightWidth() {
        double max = Double.MAX_VALUE;
        // Without a container, the right edge is not limited.
        if (container != null) {
            double maxX = 0.0;
            if (container instanceof SubsystemPresentation) {
                SubsystemPresentation containerSub =
                        (SubsystemPresentation) container;
                Rectangle2d subsystemBodyBlockRect = new Rectangle2d();
            List specifyingElements =
                containerSub.getAllSpecificationElements();
            // A subsystem is measured by the internal block of whichever group, specification or
            // realization, contains this node, so the limit follows that compartment and not the
            // whole subsystem.
            if (specifyingElements.contains(this)) {
                subsystemBodyBlockRect = containerSub.getInternalBlockRect(specifyingElements);
            } else {
                List realizeElements =
                    containerSub.getAllRealizationElements();
                subsystemBodyBlockRect = containerSub.getInternalBlockRect(realizeElements);
            } maxX =
                        subsystemBodyBlockRect.getX() +
                        subsystemBodyBlockRect.getWidth();
            } else {
                maxX = container.getMinX() + container.getWidth();
            }
            // Leaves a 15-unit margin. For example, a limit at x=300 and a node at minX 100 give
            // 185.
            max = maxX - this.getMinX() - heightOffset;
        }
        return max;
    }

    /**
     * リサイズで下辺を移動したとき子要素の下端に接するための高さの移動量
     * @return リサイズで下辺の移動量の最大値
     */
    public double getMaxResizeDownHeight() {
        double max = Double.MAX_VALUE;
        if (container != null) {
            // Measured from the node's top to the container's bottom, less 15. For example, a
            // container at y 0 with height 400 and a node at y 100 give 285.
            max = container.getLocation().getY() +
                  container.getHeight() - this.getLocation().getY() -
                  heightOffset;
        }
        return max;
    }

    /**
     * リサイズで左辺を移動したとき子要素の左端に接するためのオフセット。
     * @return 左端へのオフセット
     */
    public double getMaxResizeLeftWidth() {
        double max = Double.MAX_VALUE;
        if (container != null) {
            double minX = 0.0;
            if (container instanceof SubsystemPresentation) {
                SubsystemPresentation containerSub =
                        (SubsystemPresentation) container;
                Rectangle2d subsystemBodyBlockRect = new Rectangle2d();
            List specifyingElements =
                containerSub.getAllSpecificationElements();
            if (specifyingElements.contains(this)) {
                subsystemBodyBlockRect = containerSub.getInternalBlockRect(specifyingElements);
                } else {
                List realizingElements =
                    containerSub.getAllRealizationElements();
                subsystemBodyBlockRect = containerSub.getInternalBlockRect(realizingElements);
                }
                // Uses the left edge of the compartment this node belongs to, found the same way
                // as in getMaxResizeRightWidth.
                minX = subsystemBodyBlockRect.getX();
            } else {
                minX = container.getMinX();
            }
            // The right edge stays fixed, so the limit is the distance from the container's left
            // edge to the node's right edge, less 15. For example, minX 100, width 80 and a
            // container at 20 give 145.
            max = this.getMinX() + this.getWidth() - minX - heightOffset;
        }
        return max;
    }

    /**
     * リサイズで上辺を移動したときの高さの移動量の最大値。
     * @return 上辺の移動量の最大値
     */
    public double getMaxResizeUpHeight() {
        double max = Double.MAX_VALUE;
        if (container != null) {
            double minY = 0.0;
            if (container instanceof SubsystemPresentation) {
                SubsystemPresentation containerSub =
                        (SubsystemPresentation) container;
                Rectangle2d subsystemBodyBlockRect = new Rectangle2d();
            List parents = containerSub.getAllSpecificationElements();
            if (parents.contains(this)) {
               subsystemBodyBlockRect = containerSub.getInternalBlockRect(parents);
               } else {
               List realizingElements =
                    containerSub.getAllRealizationElements();
               subsystemBodyBlockRect = containerSub.getInternalBlockRect(realizingElements);
               }
               minY = subsystemBodyBlockRect.getY();
            } else {
                minY = container.getMinY();
            }
            // The bottom edge stays fixed, so the limit runs from the container's top to the
            // node's bottom, less 15.
            max = this.getMinY() + this.getHeight() - minY - heightOffset;
        }
        return max;
    }

    /**
     * リサイズで左辺を移動したとき自身の最小幅。
     * @return 最小幅
     */
    public double getMinResizeLeftWidth() {
        double min = 0;
        if (!subElements.isEmpty()) {
            RectFigure bodyRect = getInternalBodyBlockRect();
            // When the left edge moves, the node's right edge stays put, so the node must stay
            // wide enough to reach the padded children's left edge. For example, x 90, width 120
            // and a body at x 85 give 125, raised to the default width if smaller.
            double elementsMaxX = this.getLocation().x +
                                  this.getWidth() - bodyRect.getX();
            min = Math.max(getDefaultWidth(), elementsMaxX);
        }
        else {
            min = getDefaultWidth();
        }
        return min;
    }

    /**
     * リサイズで上辺を移動したとき自身の最小高さ。
     * @return 最小高さ
     */
    public double getMinResizeUpHeight() {
        double min = 0;
        if (!subElements.isEmpty()) {
            RectFigure bodyRect = getInternalBodyBlockRect();
            // When the top edge moves, the bottom edge stays fixed, so the height must still reach
            // up to the padded children's top.
            double elementsMaxY = this.getLocation().y +
                                  this.getHeight() - bodyRect.getY();
            min = Math.max(getDefaultHeight(), elementsMaxY);
        }
        else {
            min = getDefaultHeight();
        }
        return min;
    }

    /**
     * リサイズで右辺を移動したとき自身の最小幅。
     * @return 最小幅
     */
    public double getMinResizeRightWidth() {
        double min = 0;
        if (!subElements.isEmpty()) {
            RectFigure bodyRect = getInternalBodyBlockRect();
            // When the right edge moves, the left edge stays fixed, so the width must reach the
            // padded children's right edge measured from the node's x.
            double elementsMaxY = bodyRect.getX() +
                                  bodyRect.getWidth() - this.getLocation().x;
            min = Math.max(getDefaultWidth(), elementsMaxY);
        }
        else {
            min = getDefaultWidth();
        }
        return min;
    }

    /**
     * リサイズで下辺を移動したとき自身の最小高さ。
     * @return 最小高さ
     */
    public double getMinResizeDownHeight() {
        double min = 0;
        if (!subElements.isEmpty()) {
            RectFigure bodyRect = getInternalBodyBlockRect();
            // When the bottom edge moves, the top edge stays fixed, so the height must reach the
            // padded children's bottom measured from the node's y.
            double elementsMaxY = bodyRect.getY() +
                                  bodyRect.getHeight() - this.getLocation().y;
            min = Math.max(getDefaultHeight(), elementsMaxY);
        }
        else {
            min = getDefaultHeight();
        }
        return min;
    }

    /**
     * 描画階層を設定する。
     * @param depth 描画階層
     */
    public void setDepth(int depth) {
        // 自分の描画階層も設定。
        super.setDepth(depth);

        // 変更を通知。
        notifyObservers(null);

        // 自分から出ているリレーションとアノテーションの描画階層を設定。
        setRelationsDepth(this);
        // 自分が所属するノードに配置されているコンポーネントや外部のノートから
        // 自分自身へのアノテーションの描画階層も変更。
        updateNoteAnchorDepths(this);

        // 自分の属するもの全てにsetDepth()を行う。
        if (!subElements.isEmpty()) {
            // Iterates over an array copy, so changes to subElements made by the calls below
            // cannot disturb the loop.
            Object[] objs = subElements.toArray();
            for (int i = 0; i < objs.length; i++) {
                JomtPresentation m = (JomtPresentation) objs[i];
                // 自分の属するものは自分と同じ階層か、それより一階層手前に
                // しないと不自然なので、強制的に自分より一つ上に描画するように
                // setDepth()する。
                m.setDepth(getDepth() - 1);

                // Package children only have their depth changed; their observers and relations
                // are not updated here.
                if (!(m instanceof PackagePresentation)) {
                    // 自分が所属しているもの全てに、通知とアノテーション
                    // 描画階層の設定を行う。
                    m.notifyObservers(null);
                    setRelationsDepth(m);
                    updateNoteAnchorDepths(m);
                }
            }
        }
    }

    /**
     * aTargetにアンカーを接続したノートアンカーの描画階層をaTargetの描画階層に設定する。
     * @param aTarget ノートアンカーを張っているPresentation
     */
    private void updateNoteAnchorDepths(JomtPresentation aTarget) {
        // Note anchors that point at aTarget through components deployed on this node get
        // aTarget's depth. The cast to Node relies on the model being one, which isValidModel
        // requires.
        int depth = aTarget.getDepth();
        // このノードがモデルを持っていない場合は、処理を行わない。
        ModelElement2 model = getModel();
        if (model == null) {
            return;
        }
        // このノードに配置されているコンポーネントを取得。
        List deployedComponents =
            ((Node) model).getAllDeployedComponents();
        // Gathers every presentation of every deployed component, so components shown on several
        // diagrams are all searched.
        List allPresentations = new ArrayList();
        for (int i = 0; i < deployedComponents.size(); i++) {
            ModelElement2 modelObj =
                (ModelElement2) deployedComponents.get(i);
            allPresentations.addAll(modelObj.getPresentations());
        }

        // 取得したコンポーネントのプレゼンテーションから張られている
        // リレーションのクライアントを取得する。
        List totalRelationList = new ArrayList();
        for (int i = 0; i < allPresentations.size(); i++) {
            JomtPresentation m = (JomtPresentation) allPresentations.get(i);
            totalRelationList.addAll(m.getClients());
        }

        // 取得したクライアントから、全てのNoteAnchorを取り出す。
        for (Iterator iterator = totalRelationList.iterator();
             iterator.hasNext(); ) {
            Object obj = iterator.next();
            if (obj instanceof NoteAnchorPresentation) {
                NoteAnchorPresentation notePm =
                    (NoteAnchorPresentation) obj;
                // Only anchors whose target is this exact object are changed; anchors on other
                // presentations keep their depth.
                if (notePm.getTargetPresentation() != null &&
                    notePm.getTargetPresentation() == aTarget) {
                    // aTargetがアノテーションのターゲットになっているので、
                    // 各ノートアンカーに関しても、描画階層を変更。
                    notePm.setDepth(depth);
                    notePm.notifyObservers(null);
                }
            }
        }
    }

    /**
     * aTargetに接続しているRelationの描画階層をaTargetの描画階層に合わせる。
     */
    protected void setRelationsDepth(JomtPresentation aTarget) {

        // Only the target's clients are passed on, so relations where aTarget is the supplier are
        // not touched here.
        int depth = aTarget.getDepth();
        List outgoings = aTarget.getClients();
        setIncomingsAndOutgoingsDepth(depth, outgoings);
        return;
    }

    /**
     * 自身から出ているリレーションとアノテーションを再設定する。
     * @param depth 自身の階層順位
     * @param outgoings 出ているリレーションやアノテーションなど
     */
    protected void setIncomingsAndOutgoingsDepth(int depth, List outgoings) {
        if (!outgoings.isEmpty()) {
            Object[] objs = outgoings.toArray();
            for (int i = 0; i < objs.length; i++) {
                JomtPresentation m = (JomtPresentation) objs[i];
                // A relation can only move to a smaller depth, never back. For example, a relation
                // at 5 next to a node at 3 becomes 3, while one at 2 stays at 2.
                m.setDepth(Math.min(m.getDepth(), depth));
                m.notifyObservers(null);
            }
        }
    }

    /**
     * ノードと下位要素を移動する。
     * @param parameterVec2d 移動量
     */
    public void move(Vec2d parameterVec2d) {
        setChanged();
        // Changes the location object in place, then moves each child by the same vector, so
        // nested nodes carry their own children along.
        location.add(parameterVec2d);
        for (Iterator iterator = subElements.iterator(); iterator.hasNext(); ) {
            JomtPresentation pm = (JomtPresentation) iterator.next();
            pm.move(parameterVec2d);
        }
    }

    /**
     * 描画に必要なデフォルトの高さを計算して返す。
     * @return 描画に必要な高さ
     */
    public double getDefaultHeight() {
        double fontHeight = UIUtil.stringHeight(getFont(), getLabel());
        // The name band is 8 + font height + 8 + 0 + 15. For example, a 12-unit font gives 43,
        // which is then raised to the minimum height and to the padded body height.
        double retHeight = nameTopOffset + fontHeight + nameBottomOffset +
                           lineOffset + heightOffset;
        retHeight = Math.max(retHeight, getMinHeight());
        // マージンを含めない内部ブロックの矩形。
        RectFigure originalBodyRect = getInternalBodyBlockRect();
        retHeight = Math.max(retHeight, originalBodyRect.getHeight());
        return Math.max(retHeight, getMinHeight());
    }

    /**
     * 描画に必要なデフォルトの横幅を計算して返す。
     * @return 描画に必要な横幅
     */
    public double getDefaultWidth() {
        double nameWidth = UIUtil.stringWidth(getFont(), getLabel());
        double retWidth = 0;
        // オフセット部分を計算。
        retWidth = 10.0 + nameWidth + 10.0;
        // 最小横幅と比較。
        retWidth = Math.max(retWidth, getMinWidth());
        retWidth = 10.0 + retWidth + 10.0;
        // マージンを含めない内部ブロックの矩形。
        RectFigure originalBodyRect = getInternalBodyBlockRect();
        retWidth = Math.max(retWidth, originalBodyRect.getWidth());
        return Math.max(retWidth, getMinWidth());
    }

    /**
     * Returns copy of this object.
     */
    public Object clone() {
        NodePresentation cloneObj = (NodePresentation) super.clone();
        // The copy starts with an empty child list and shares no nested presentations with the
        // original.
        cloneObj.subElements = new Vector();
        return cloneObj;
    }

    /**
     * Deserialize this from stream .
     */
    private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // A stream without this field leaves it null, so an empty Vector takes its place and later
        // size and iteration calls work.
        if (subElements == null) {
            subElements = new Vector();
        }
    }

    /**
     * 自分の親パッケージが引数aContainerになることが正常かどうかを判断する。
     * @param aContainer コンテナ
     */
    public boolean isLegalParent(JomtPresentation aContainer) {
        // Rejects every candidate container.
        return false;
    }
}
