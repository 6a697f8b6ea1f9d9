/*
 * Draws an activity-diagram partition as a vertical lane and keeps a chain of neighbouring lanes,
 * linked both ways through leftLane and rightLane. Moving a lane shifts its own location, the
 * first presentation of each contained Vertex, and recursively every lane to its right, so a
 * horizontal change travels down the chain. resize fits the lane to its name and contents, snaps
 * the right neighbour against this lane, and asks SwimlaneUtils to realign lanes when the height
 * changed. insertLeftLane, insertRightLane and preRemove relink the chain, and storeState and
 * restoreState carry both links through the property table.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.BoundsHelper;
import unnamed.Partition;
import unnamed.OperationSignature;
import unnamed.ModelElement2;
import unnamed.Vertex;
import unnamed.UIUtil;
import unnamed.ActivityDiagram;
import unnamed.SwimlaneUtils;

/**
 *
 * SwimlanePresentation represents a Swimlane.
 *
 */
public class SwimlanePresentation extends LabelPresentation {

    /**
     * SwimlanePresentation.java
     */
    public static final long serialVersionUID = 6563353271834085937L;

    /**
     * Top offset space of a name label.
     */
    public static final double nameTopOffset = 0X0A;

    /**
     * Bottom offset space of a name label.
     */
    public static final double nameBottomOffset = 0X0A;
    
    /**
     * 内部のブロックの上部枠線とのスペース。
     */
    public static final double internalBodyBlockVerticalOffset = 0X0A;
    
    /**
     * 内部のブロックの側面枠線とのスペース。
     */
    public static final double internalBodyBlockHorizonOffset = 0X0A;
    
    /**
     * 線が間にある場合のオフセット。
     */
    public static final double lineOffset = 0X0A;

    /**
     * 右レーン
     */
    private SwimlanePresentation rightLane = null;

    /**
     * 左レーン
     */
    private SwimlanePresentation leftLane = null;

    /**
     * @param element 新規イメージに関連づける要素
     * @return パーティションのオブジェクトイメージの場合に<code>true</code>,
     * そうでない場合に<code>false</code>。
     */

    protected boolean isValidModel(ModelElement2 element) {
        // The type test runs before the superclass check, so the superclass only ever sees
        // Partition models.
        if (!(element instanceof Partition)) {
            return false;
        }
        if (!super.isValidModel(element)) {
            return false;
        }
        return true;
    }

    /**
     * @return Partitionモデルを返します.
     */

    public Partition getPartition() {
        // The cast holds because isValidModel admits only Partition models.
        return (Partition) getModel();
    }

    /**
     * @return ラベル
     */

    public String getLabel() {
        return getName();
    }

    /**
     * @return コンテンツが存在する場合はtrue。存在しない場合はfalse
     */

    public boolean hasContents() {
        // Only the partition's model contents count here, not child presentations.
        if (getPartition().getContents().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * このスイムレーンを指定されたベクトルで横方向に移動します。
     * 右側のレーンや内包する要素も移動します。
     * @param delta 移動量
     */
    public void move(Vec2d delta) {
    	// Only the x component is tested: a vector whose x is under 1.0e-6 is dropped entirely, so
    	// a purely vertical move does nothing, while any larger move also applies its y part.
    	if (Math.abs(delta.x) < 1.0e-6) {
            return;
        }
        // Marks this observable as changed before the location is shifted; observers are not
        // notified in this method.
        setChanged();
        location.add(delta);
        // The recursion walks the rightLane chain, so every lane further right shifts by the same
        // delta.
        if (rightLane != null) {
            rightLane.move(delta);
        }
        // Only Vertex contents are shifted, and only through their first presentation; other model
        // kinds and vertices with no presentation are skipped.
        for (ModelElement2 e : (List<ModelElement2>) getPartition().getContents()) {
            if (!(e instanceof Vertex)) {
                continue;
            }
            List presentations = ((Vertex) e).getPresentations();
            if (presentations.size() == 0) {
                continue;
            }
            // The presentation is marked changed and its location is shifted directly, without
            // calling its own move override.
            JomtPresentation p = (JomtPresentation) presentations.get(0);
            p.setChanged();
            p.getLocation().add(delta);
        }
    }

    /**
     * このスイムレーンのサイズを再計算します。
     * 内容がある場合は内容を含む範囲に合わせ、右側のレーンの位置を調整します。
     */
    public void resize() {
    	// The old height is kept so that lane alignment runs only when this call changes the
    	// height.
    	double oldHeight = getHeight();
        // The name width is padded by the side offset on both sides, e.g. 10 + 10 + 80 = 100 for a
        // name 80 wide.
        double nameLabelWidth = internalBodyBlockHorizonOffset + internalBodyBlockHorizonOffset
                + UIUtil.stringWidth(font, getName());
        // The current height serves as the name-label height, so with contents present the height
        // never drops below its present value.
        double nameLabelHeight = getHeight();
        if (getPartition().getContents().isEmpty()) {
            // Empty lane: the width can only grow, to the largest of padded name width, the 100
            // minimum and the current width; location and height are left as they are.
            double max = Math.max(nameLabelWidth, getMinWidth());
            max = Math.max(max, getWidth());
            setWidth(max);
        } else {
        	// Union of the contents' bounds and this lane's own rectangle, so the result always
        	// encloses the current lane.
        	Rectangle2d laneBounds = getBoundsWithContents();
            double lowerLeftX = laneBounds.getMinX();
            double lowerLeftY = laneBounds.getMinY();
            // xDelta is how far the lane's x lies right of the union's left edge; it is taken off
            // the width below so the lane's right edge meets the union's.
            double xDelta = getLocation().x - lowerLeftX;
            Pnt2d location = getLocation();
            // Only y is moved to the union's minimum; x is kept, so the lane stays in its column.
            location.y = lowerLeftY;
            setLocation(location);
            // E.g. padded name 100, union width 250 and xDelta 30 give a width of 220.
            double width = Math.max(nameLabelWidth, laneBounds.getWidth());
            width = width - xDelta;
            setWidth(width);
            double height = Math.max(nameLabelHeight, laneBounds.getHeight());
            setHeight(height);
        }
        // The right neighbour is placed after this lane's size is final. Its own left link is
        // read; when that link is null the neighbour is moved to x = 0, and because move recurses,
        // all lanes further right follow.
        if (rightLane != null) {
            SwimlanePresentation left = rightLane.getLeftLane();
            if (left == null) {
                rightLane.move(new Vec2d(-rightLane.getLocation().x, 0.0d));
            } else {
                // Right edge of the left neighbour. For a left lane at 0 that is 220 wide and a
                // right lane at 250, the move is 220 - 250 = -30, which butts the lanes together.
                double width = left.getLocation().x + left.getWidth();
                double moveX = width - rightLane.getLocation().x;
                Vec2d v = new Vec2d(moveX, 0.0);
                rightLane.move(v);
            }
        }
        
        // Exact comparison: any change in height triggers SwimlaneUtils.alignSwimlanes. The cast
        // means the diagram has to be an ActivityDiagram here.
        if(oldHeight != getHeight()) {
        	ActivityDiagram d = (ActivityDiagram) getDiagram();
        	SwimlaneUtils.alignSwimlanes(d, this);
        }
    }

    /**
     * @return 幅の最小値
     */
    public double getMinWidth() {
        return 100;
    }

    /**
     * @return 高さの最小値
     */
    public double getMinHeight() {
        return 300;
    }

    /**
     * @return デフォルトの幅
     */
    public double getDefaultWidth() {
        // Content extent is measured from the lane's x, not from the contents' left edge. E.g.
        // contents spanning 20 to 220 with the lane at 50 give 200 - (50 - 20) = 170.
        double textWidth = internalBodyBlockHorizonOffset
                + UIUtil.stringWidth(font, getName()) + internalBodyBlockHorizonOffset;
        Rectangle2d bounds = getContentsBounds();
        double difference = bounds.getWidth() - (getLocation().x - bounds.getMinX());
        double width = Math.max(textWidth, difference);
        double max = Math.max(width, getMinWidth());
        return max;
    }

    /**
     * @return デフォルトの高さ
     */
    public double getDefaultHeight() {
        // Name height plus the top and bottom offsets.
        double textHeight = nameTopOffset
                + UIUtil.stringHeight(font, getName()) + nameBottomOffset;
        // The content bounds are stretched to include the lane's location point, so the height
        // runs from the lane's y to the farthest content edge. E.g. y 0 with contents ending at
        // 420 gives 420, which is above the 300 minimum.
        Rectangle2d b = getContentsBounds();
        b.add(this.getLocation());
        double height2 = b.getHeight();
        double max = Math.max(textHeight, height2);
        max = Math.max(max, getMinHeight());
        return max;
    }
    
    /**
     * SwimlanePresentationに含まれるオブジェクトの範囲を取得する。<br>
     * 含まれる要素のプレゼンテーションの境界を合わせる。OperationSignatureの場合は、
     * 幅を半分にした矩形を範囲に含める。
     * @return 含まれる要素の範囲
     */
    private Rectangle2d getContentsBounds() {
        // Every presentation of each ordinary content is collected. An OperationSignature adds
        // only a temporary rectangle placed at its first presentation's location, with that
        // presentation's height and half its width.
        List contents = getPartition().getContents();
        List<JomtPresentation> presentations = new Vector<JomtPresentation>(contents.size());

        for(Object content : contents) {
        	if(!(content instanceof OperationSignature)) {
        		presentations.addAll(((ModelElement2) content).getPresentations());
        	} else {
        		ObjectFlowStatePresentation p = (ObjectFlowStatePresentation) ((ModelElement2) content).getPresentations().get(0);
        		RectPresentation r = new RectPresentation();
        		r.setLocation(p.getLocation());
        		r.setSize(p.getWidth() / 2d, p.getHeight());
        		presentations.add(r);
        	}
        }

        // Callers extend the returned rectangle with add, in getDefaultHeight and
        // getBoundsWithContents.
        Rectangle2d bounds = BoundsHelper.getBoundsUnion(presentations);

        return bounds;
    }
    
    /**
     * 内包オブジェクトも含めたswimlaneのサイズ。
     * @return 範囲
     */
    private Rectangle2d getBoundsWithContents() {
    	Rectangle2d bounds = getContentsBounds();
    	bounds.add(this.getBoundsRect());
    	return bounds;
    }

    /**
     * @return leftLane を返します。
     */

    public SwimlanePresentation getLeftLane() {
        return leftLane;
    }

    /**
     * @return rightLane を返します。
     */

    public SwimlanePresentation getRightLane() {
        return rightLane;
    }

    /**
     * @param leftLane leftLane を設定します。
     */

    public void setLeftLane(SwimlanePresentation leftLane) {
        // The setters only mark the change and store the reference. They never update the
        // neighbour's back link; the insert methods and preRemove do that by hand.
        setChanged();
        this.leftLane = leftLane;
    }

    /**
     * @param rightLane rightLane を設定します。
     */

    public void setRightLane(SwimlanePresentation rightLane) {
        setChanged();
        this.rightLane = rightLane;
    }

    /**
     * @param lane 新しい左レーン.
     */

    public void insertLeftLane(SwimlanePresentation lane) {
        // Splices lane in between the old left neighbour and this lane. lane.setLeftLane has to
        // read leftLane before setLeftLane(lane) overwrites it, so these statements cannot be
        // reordered.
        if (leftLane != null) {
            SwimlanePresentation l = leftLane;
            l.setRightLane(lane);
        }
        lane.setLeftLane(leftLane);
        lane.setRightLane(this);
        setLeftLane(lane);
    }

    /**
     * @param lane 新しい右レーン.
     */

    public void insertRightLane(SwimlanePresentation lane) {
        // Mirror of insertLeftLane: rightLane is read for the new lane before setRightLane(lane)
        // replaces it.
        if (rightLane != null) {
            SwimlanePresentation r = rightLane;
            r.setLeftLane(lane);
        }
        lane.setRightLane(rightLane);
        lane.setLeftLane(this);
        setRightLane(lane);
    }

    /**
     * 削除前処理。
     */
    public void preRemove() {
        // Lanes to the right first slide left by this lane's width to close the gap, then the two
        // neighbours are linked to each other. This lane's own links are left as they were.
        if (rightLane != null) {
            Vec2d v = new Vec2d(-getWidth(), 0.0d);
            rightLane.move(v);
            rightLane.setLeftLane(leftLane);
        }
        if (leftLane != null) {
            leftLane.setRightLane(rightLane);
        }
    }

    /**
     * @param depth 奥行き
     */

    public void setDepth(int depth) {
        // The lane's own depth is set even when the early returns below skip the contents.
        super.setDepth(depth);
        Partition activity = getPartition();
        if (!isValidModel(activity)) {
            return;
        }
        if (!hasContents()) {
            return;
        }
        // resetArray adds the transitions touching each content without removing duplicates, so a
        // transition between two contents of this partition gets its depth set twice, to the same
        // value depth - 1. Each element's first presentation is notified at once with a null
        // argument.
        List contents = resetArray(activity);
        Object[] data = contents.toArray();
        for (int i = 0; i < data.length; ++i) {
            ModelElement2 mm = (ModelElement2) data[i];
            JomtPresentation jp = (JomtPresentation) mm.getPresentations().get(0);
            jp.setDepth(depth - 1);
            jp.notifyObservers(null);
        }
    }

    /**
     * パーティションの内容と、その内容に接続する遷移の一覧を返す。
     * @param activity パーティション
     * @return 内容と接続する遷移のリスト
     */

    protected List resetArray(Partition activity) {
        // Each content is cast to Vertex, so any other content kind throws a ClassCastException.
        // The result lists the contents first, then each vertex's outgoing and incoming
        // transitions in turn.
        List contents = new ArrayList();
        List l = activity.getContents();
        contents.addAll(l);
        Object[] data = l.toArray();
        for (int i = 0; i < data.length; ++i) {
            Vertex mm = (Vertex) data[i];
            List outgoings = mm.getOutgoings();
            if (!outgoings.isEmpty()) {
                contents.addAll(outgoings);
            }
            List incomings = mm.getIncomings();
            if (!incomings.isEmpty()) {
                contents.addAll(incomings);
            }
        }
        return contents;
    }

    /**
     * プレゼン情報をストアする。１つレベルを深くして
     * オブジェクトの参照を掘り下げる。インデックス以外の情報は
     * 無意味。
     * @param props 設定する情報が保存されたハッシュテーブル
     */
    public void storeState(Hashtable props) {
        // The Boolean flags are written even when a link is null, because restoreState uses a
        // FALSE flag to clear a link and treats a missing key as keeping the current value.
        if (rightLane != null) {
            props.put("rightLane", rightLane);
            props.put("isRightLaneExist", Boolean.TRUE);
        } else {
            props.put("isRightLaneExist", Boolean.FALSE);
        }
        if (leftLane != null) {
            props.put("leftLane", leftLane);
            props.put("isLeftLaneExist", Boolean.TRUE);
        } else {
            props.put("isLeftLaneExist", Boolean.FALSE);
        }
        super.storeState(props);
    }

    /**
     * @param props 設定する情報が保存されたハッシュテーブル
     */

    public void restoreState(Hashtable props) {
        // A stored link replaces the field and a FALSE flag then clears it; when neither key is
        // present the current link stays.
        setChanged();
        Object o = null;
        if ((o = props.get("rightLane")) != null) {
            rightLane = (SwimlanePresentation) o;
        }
        if ((o = props.get("isRightLaneExist")) != null) {
            if (!((Boolean) o).booleanValue()) {
                rightLane = null;
            }        
        }
        if ((o = props.get("leftLane")) != null) {
            leftLane = (SwimlanePresentation) o;
        }
        if ((o = props.get("isLeftLaneExist")) != null) {
            if (!((Boolean) o).booleanValue()) {
                leftLane = null;
            }
        }
        super.restoreState(props);
    }

    /**
     * 自身のコピーを生成して返す。
     * @return コピーされたPresentation
     */
    public Object clone() {
        // The copy is detached from both neighbours, so it is not spliced into the original's lane
        // chain.
        SwimlanePresentation copy = (SwimlanePresentation) super.clone();
        copy.leftLane = null;
        copy.rightLane = null;
        return copy;
    }
}
