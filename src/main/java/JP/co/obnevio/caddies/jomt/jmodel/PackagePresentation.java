/*
 * Draws a package as a labelled rectangle that encloses child presentations kept in subElements,
 * sizing itself to fit both its name text and the bounding box of those children. getLabel builds
 * the name text, optionally prefixed with the owner or full namespace path. getDefaultWidth and
 * getDefaultHeight measure that text, getInternalBodyBlockRect pads the children's box, and
 * getResizeRect merges the two before resize applies the result and calls resizeContainer. The
 * getMaxResize and getMinResize methods bound manual resizing by the enclosing container and by
 * the children. move, setDepth, storeState and restoreState carry the children, their links and
 * their note anchors along with the package.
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
import unnamed.UIUtil;
import unnamed.PackageElement;
import unnamed.Namespace;

/**
 * パッケージの表現クラス。
 */
public class PackagePresentation extends LabelPresentation {
    /**
     * 親パッケージ内部の要素の表現子を保持する。
     */
    protected Vector subElements = new Vector();

    /**
     * Fixed so that serialized instances stay readable; readObject supplies values for fields that
     * are absent from the stream.
     */
    public final static long serialVersionUID = 986379074056164002L;

    /**
     * フルパスの可視性を表す変数。
     * 0: 表示しない, 1: 直上の名前空間のみ, 2: フルパス
     */
    protected int pathVisibility = 0;

    /*
     * パッケージの要素名（フルパス）とその要素を囲む四角形との上部オフセット
     */
    public final static double nameTopOffset = 20;

    /*
     * パッケージの要素名（フルパス）とその要素を囲む四角形との下部オフセット
     */
    public final static double nameBottomOffset = 20;

    /*
     * 文字列とステレオタイプ文字列の縦方向距離オフセット
     */
    public final static double stereoOffset = 0;

    /*
     * 外接矩形とサブ要素の距離オフセット X方向
     */
    public final static double internalBodyBlockHorizonOffset = 15;

    /*
     * 外接矩形とサブ要素の距離オフセット Y方向
     */
    public final static double internalBodyBlockVerticalOffset = 15;

    /**
     * バリデータ。
     * このプレゼンテーションでは、モデルとして PackageElement のインスタンスを持つ。
     */
    protected boolean isValidModel(ModelElement2 model) {
        // Both checks must pass, so any model that is not a PackageElement is rejected.
        // updateAnchoredNotes depends on this when it casts the model to PackageElement.
        return ((model instanceof PackageElement) && super.isValidModel(model));
    }

    /**
     * 親パッケージ内のサブ要素のリストを返す。
     *
     * @return 親パッケージ内のサブ要素のリスト
     * @see RectPresentation
     * @see EdgePresentation
     * @see NotePresentation
     * @see NoteAnchorPresentation
     */
    public List getAllSubElements() {
        // Hands out the live Vector rather than a copy, so a caller that edits it changes this
        // package's children without setChanged being called.
        return subElements;
    }

    /**
     * 親パッケージ内の要素を新たに登録する。
     *
     * @param p 親パッケージ内の要素プレゼンテーション
     */
    public void addSubElement(JomtPresentation p) {
        // Marks the presentation as changed but sends no notification; observers are only told
        // when notifyObservers is called later.
        setChanged();
        // Duplicates are not checked, so adding the same child twice stores it twice, and move
        // would then shift it by the offset twice.
        subElements.add(p);
    }

    /**
     * 親パッケージ内の要素を削除する。
     *
     * @param p 親パッケージ内の要素プレゼンテーション
     */
    public void removeSubElement(JomtPresentation p) {
        setChanged();
        // Vector.remove drops only the first equal entry. A child that is not present leaves the
        // list unchanged, but the changed flag is still set.
        subElements.remove(p);
    }

    /**
     * 親パッケージ内のすべての要素を削除する。
     */
    public void removeAllSubElements() {
        setChanged();
        subElements.clear();
    }

    /**
     * ラベルを返す。
     * 設定によってフルパスを含む。
     */
    public String getLabel() {
        // Starts from the bare name. The name may be null, which the check below replaces with an
        // empty string.
        String label = getName();
        // Visibility 1 prefixes only the immediate owner and 2 prefixes the whole chain; any other
        // non-zero value keeps the bare name. Example: package C inside B inside A gives "B::C"
        // for 1 and "A::B::C" for 2.
        if (getModel() != null && pathVisibility != 0) {
            if (pathVisibility == 1) {
                Namespace owner =
                    getModel().getNamespace();
                if (owner != null) {
                    String ownerString = owner.getNameString();
                    label = ownerString + "::" + getName();
                }
            } else if (pathVisibility == 2) {
                String pathString = getFullPathString(getModel());
                // A model with no owner yields an empty path, which prevents a label that starts
                // with "::".
                if (!pathString.equals("")) {
                    label = pathString + "::" + getName();
                }
            }
        }
        // Callers, including the string-width and string-height measurements, therefore never
        // receive null.
        if (label == null) {
            label = "";
        }
        return label;
    }

    /**
     * フルパスを返す。
     *
     * @param element モデル要素
     * @return 引数で指定したモデル要素が所在するパスを返す。
     */
    static protected String getFullPathString(ModelElement2 element) {
        // Walks outward through the owners. Each name is inserted at the front followed by "::",
        // so the outermost name ends up first.
        Namespace owner = element.getNamespace();
        StringBuffer info = new StringBuffer();
        while (owner != null) {
            info.insert(0, owner.getNameString() + "::");
            owner = owner.getNamespace();
        }
        // Trims the trailing "::". Example: owners B and then A build "A::B::", which becomes
        // "A::B". The element's own name is never included, and a top-level element yields "".
        if (info.length() > 0) {
            info.setLength(info.length() - 2);
        }
        return info.toString();
    }

    /**
     * フルパスの可視性を取得する。
     */
    public int getPathVisibility() {
        return pathVisibility;
    }

    /**
     * フルパスの可視性をセットする。
     *
     * @param visibility フルパスの可視性
     */
    public void setPathVisibility(int visibility) {
        // Acts only on a real change. The label width, and so the default size, depends on this
        // value, which is why resize follows.
        if (pathVisibility != visibility) {
            setChanged();
            pathVisibility = visibility;
            resize();
        }
    }

    /**
     * 描画内容によって要求される最小幅を計算する。
     * パッケージの最小幅を返す。
     */
    public double getMinWidth() {
        return 50.0;
    }

    /**
     * 描画内容によって要求される最小高さを計算する。
     * パッケージの最小高さを返す。
     */
    public double getMinHeight() {
        return 40.0;
    }

    /**
     * デフォルトのプレゼンテーションの横幅を取得する。
     * (フルパス 及び フルパスのオフセットを含む必要な横幅)
     *
     * @see PackagePresentation#getMinWidth
     */
    public double getDefaultWidth() {
        // Width is 10 of padding, plus the wider of the stereotype and label text, plus 10,
        // floored at getMinWidth. Then 10 more is added on each side and the result is widened to
        // the padded box of the children. Example: label 100 and stereotype 60 give 120, which
        // becomes 140; a children box 200 wide gives 200.
        double defaultWidth = 0;
        defaultWidth += 10.0;
        double width = UIUtil.stringWidth(
            getFont(),
            getStereotypeString());
        width = Math.max(
            width,
            UIUtil.stringWidth(getFont(), getLabel()));
        defaultWidth = (defaultWidth + width) + 10.0;
        defaultWidth = Math.max(defaultWidth, getMinWidth());
        defaultWidth = 10.0 + defaultWidth + 10.0;
        defaultWidth = Math.max(defaultWidth, getInternalBodyBlockRect().getWidth());
        defaultWidth =
            Math.max(defaultWidth, getMinWidth());
        return defaultWidth;
    }

    /**
     * デフォルトのプレゼンテーションの高さを取得する。
     * (フルパス 及び フルパスのオフセットを含む必要な高さ)
     *
     * @see PackagePresentation#getMinHeight
     */
    public double getDefaultHeight() {
        // Height is the top offset (20), plus the stereotype height, plus stereoOffset (0), plus
        // the label height, plus the bottom offset (20). Example: 12-pixel text lines give 64,
        // which is above the 40 minimum and is then raised to the children box height if that is
        // larger.
        double height = 0.0;
        height += nameTopOffset;
        height += UIUtil.stringHeight(getFont(), getStereotypeString());
        height += stereoOffset;
        height += UIUtil.stringHeight(getFont(), getLabel());
        height += nameBottomOffset;
        height = Math.max(height, getMinHeight());
        height = Math.max(height, getInternalBodyBlockRect().getHeight());
        height = Math.max(height, getMinHeight());
        return height;
    }

    /**
     * オブザーバ。
     * observerUpdate の super class 責務を遂行する。
     */
    public void update(Observable o, Object arg) {
        // Only a valid presentation resizes. It forwards null instead of arg to the superclass.
        if (isValid()) {
            resize();
            super.update(o, null);
        }
    }

    /**
     * 矩形のサイズ、位置を内容に合わせて再設定する。
     *
     * @see PackagePresentation#getResizeRect
     */
    public void resize() {
        // Nothing is recomputed without a model, because the label and bounds all depend on it.
        if (getModel() == null) {
            return;
        }
        // Applies the merged size and position first, so that resizeContainer runs against this
        // package's final bounds.
        Rectangle2d r = getResizeRect();
        setSize(r.getWidth(), r.getHeight());
        setLocation(new Pnt2d(r.getX(), r.getY()));
        resizeContainer();
    }

    /**
     * パッケージの必要な横幅を取得する。
     * (デフォルトの横幅 及び コンーナ内部要素の外接矩形に対して横幅を含む必要な最小サイズ)
     *
     * @see PackagePresentation#getDefaultWidth
     * @see PackagePresentation#getInternalBodyBlockRect
     */
    public double getResizeWidth() {
        // Recomputes the whole rectangle, which walks every child on each call; getResizeHeight
        // does the same.
        double width = getResizeRect().getWidth();
        return width;
    }

    /**
     * パッケージの必要な高さを取得する。
     * (デフォルトの高さ 及び コンーナ内部要素の外接矩形に対して高さを含む必要な最小サイズ)
     *
     * @see PackagePresentation#getDefaultHeight
     * @see PackagePresentation#getInternalBodyBlockRect
     */
    public double getResizeHeight() {
        double height = getResizeRect().getHeight();
        return height;
    }

    /**
     * パッケージの必要な矩形を取得する。
     * (デフォルトの矩形 及び コンーナ内部要素の外接矩形に対して包含する必要な最小矩形)
     *
     * @see PackagePresentation#getDefaultWidth
     * @see PackagePresentation#getDefaultHeight
     * @see PackagePresentation#getInternalBodyBlockRect
     */
    public Rectangle2d getResizeRect() {
        // getInternalBodyBlockRect builds a new rectangle on every call, so it can be reused here
        // as the return value without altering shared state.
        Rectangle2d insideRect = getInternalBodyBlockRect();
        Pnt2d lo = getLocation();
        double x, y, maxX, maxY;
        x = 0;
        y = 0;
        // A zero-width children box means there are no children. The package keeps its location
        // and grows to the default size, but never shrinks below its current size.
        if (insideRect.getWidth() == 0) {
            double resizeWidth = Math.max(getDefaultWidth(), getWidth());
            double resizeHeight = Math.max(getDefaultHeight(), getHeight());
            insideRect.setRect(lo.x, lo.y, resizeWidth, resizeHeight);
        } else {
            // With children, the result is the union of the current bounds and the padded children
            // box, at least default size. Example: location (100,100) and size 80x60 with box
            // (90,120,150,50) give x 90, y 100, width max(150, default), height max(70, default).
            x = Math.min(lo.x, insideRect.getX());
            y = Math.min(lo.y, insideRect.getY());
            maxX =
                Math.max(
                    lo.x + getWidth(),
                    insideRect.getX() + insideRect.getWidth());
            maxY =
                Math.max(
                    lo.y + getHeight(),
                    insideRect.getY() + insideRect.getHeight());

            double width = Math.max(maxX - x, getDefaultWidth());
            double height = Math.max(maxY - y, getDefaultHeight());
            insideRect.setRect(x, y, width, height);
        }
        return insideRect;
    }

    /**
     * パッケージのコンーナ内部要素の外接矩形を取得する。
     * (中に配置されている要素のみ対象)
     *
     * @see PackagePresentation#getAllSubElements
     */
    public Rectangle2d getInternalBodyBlockRect() {
        Rectangle2d returnBlockRect = new Rectangle2d();
        //コンーナ内の要素を含む最小矩形を求める
        double minX = java.lang.Double.POSITIVE_INFINITY;
        double minY = java.lang.Double.POSITIVE_INFINITY;
        double maxX = java.lang.Double.NEGATIVE_INFINITY;
        double maxY = java.lang.Double.NEGATIVE_INFINITY;
        // Returns early because, with no children, the infinite starting values would otherwise
        // produce an infinite rectangle.
        if (subElements.size() == 0) {
            return new Rectangle2d();
        }
        for (int i = 0; i < subElements.size(); ++i) {
            // Every child must be a RectPresentation here; any other presentation added through
            // addSubElement makes this cast throw ClassCastException.
            RectPresentation r = (RectPresentation) subElements.get(i);
            Pnt2d lo = r.getLocation();
            if (lo.x < minX) {
                minX = lo.x;
            }
            if (lo.x + r.getWidth() > maxX) {
                maxX = lo.x + r.getWidth();
            }
            if (lo.y < minY) {
                minY = lo.y;
            }
            if (lo.y + r.getHeight() > maxY) {
                maxY = lo.y + r.getHeight();
            }
        }
        //コンーナ内部の要素の最外接矩形を計算する
        //要素間の間隔を空けるために、四隅を拡大する必要がある。
        double returnoX = minX - internalBodyBlockHorizonOffset;
        double returnoY = minY - internalBodyBlockVerticalOffset;
        double returnWidth = (maxX + internalBodyBlockHorizonOffset) - returnoX;
        double returnHeight =
            (maxY + internalBodyBlockVerticalOffset) - returnoY;
        returnBlockRect.setRect(returnoX, returnoY, returnWidth, returnHeight);
        return returnBlockRect;
    }

    /**
     * 右にリサイズできる最大幅を取得する。
     * (コンーナ内部要素の位置、コンーナの横幅など)
     *
     */
    public double getMaxResizeRightWidth() {
        // Without a container, resizing to the right is unbounded.
        if (this.container != null) {
            double x = 0;
            double m = 0;
            if (this.container instanceof SubsystemPresentation) {
                SubsystemPresentation sp = (SubsystemPresentation) this.container;
                //リサイズメソッドに対しては、コンーナの特異所を取り扱う必要がある
                //コンーナの特異領域内要素の場合、領域を含めて計算する(limx=領域の左端)
                //コンーナの特異領域外要素の場合、領域は無視して計算する(limx=コンーナ全体の右端)
                if (sp.getAllSpecificationElements().contains(this)) {
                    // Members of the subsystem's specification elements stop at the intersection's
                    // x; other members may reach the subsystem's right edge.
                    x = sp.getIntersection().getX();
                } else {
                    x = sp.getMaxX();
                }
            } else {
                x = this.container.getMinX() + this.container.getWidth();
            }
            // Keeps the right edge 15 inside the limit. Example: limit 500 and left edge 200 give
            // 285.
            m = x - getMinX() - internalBodyBlockHorizonOffset;
            return m;
        } else {
            return Double.MAX_VALUE;
        }
    }

    /**
     * 下にリサイズできる最大高さを取得する。
     * (コンーナ内部要素の位置、コンーナの高さなど)
     *
     */
    public double getMaxResizeDownHeight() {
        if (container != null) {
            double y = 0;
            double m = 0;
            // Uses the container's bottom edge whatever its type, keeping a 15 margin. Example:
            // container bottom 400 and top of this package 150 give 235.
            y = container.getLocation().getY() + container.getHeight();
            m = y - getLocation().getY() - internalBodyBlockVerticalOffset;
            //コンーナ特異領域内の要素、及び領域外の要素は無視できる
            //コンーナ特異領域外要素はコンーナの左上を基準にするため
            //特異領域内のサイズ変更は行えない。
            return m;
        } else {
            // Without a container, resizing downward is unbounded.
            return Double.MAX_VALUE;
        }
    }

    /**
     * 左にリサイズできる最大幅を取得する。
     * (コンーナ内部要素の位置、コンーナの横幅など)
     *
     */
    public double getMaxResizeLeftWidth() {
        if (this.container != null) {
            double x = 0;
            double m = 0;

            if (this.container instanceof SubsystemPresentation) {
                SubsystemPresentation sp = (SubsystemPresentation) this.container;
                // This is the reverse of the rightward case. Specification members may reach the
                // subsystem's left edge, while other members stop at the intersection's x.
                if (sp.getAllSpecificationElements().contains(this)) {
                    x = sp.getMinX();
                } else {
                    x = sp.getIntersection().getX();
                }
            } else {
                x = this.container.getMinX();
            }
            // Measured from this package's right edge, which stays fixed. Example: left 200, width
            // 100 and limit 50 give 235.
            m = getMinX() + getWidth() - x - internalBodyBlockHorizonOffset;
            return m;
        } else {
            return Double.MAX_VALUE;
        }
    }

    /**
     * 上にリサイズできる最大高さを取得する。
     * (コンーナ内部要素の位置、コンーナの高さなど)
     *
     */
    public double getMaxResizeUpHeight() {
        if (this.container != null) {
            double y = 0;
            double m = 0;

            if (this.container instanceof SubsystemPresentation) {
                SubsystemPresentation sp = (SubsystemPresentation) this.container;
                // Specification members stop at the intersection's y; other members stop below the
                // subsystem's head name block.
                if (sp.getAllSpecificationElements().contains(this)) {
                    y = sp.getIntersection().getY();
                } else {
                    y = sp.getMinY() + sp.getHeadNameBlockHeight();
                }
            } else {
                y = this.container.getMinY();
            }
            // Measured from this package's bottom edge, which stays fixed, keeping a 15 margin.
            m = getMinY() + getHeight() - y - internalBodyBlockVerticalOffset;
            return m;
        } else {
            return Double.MAX_VALUE;
        }
    }

    /**
     * 左にリサイズできる最小幅を取得する。
     * (デフォルトの横幅 及び コンーナ内部要素の外接矩形に対して横幅を含む必要な最小サイズ)
     *
     * @see PackagePresentation#getDefaultWidth
     * @see PackagePresentation#getInternalBodyBlockRect
     */
    public double getMinResizeLeftWidth() {
        double minWidth = 0;
        // When dragging left, the right edge stays put, so the width must reach the padded left
        // edge of the children. Example: right edge 300 and box x 150 give 150, raised to the
        // default width if that is larger.
        if (!subElements.isEmpty()) {
            Rectangle2d insideRect = getInternalBodyBlockRect();
            Pnt2d lo = getLocation();
            double maxX = lo.x + getWidth();
            double defaultMin = insideRect.getX();
            minWidth =
                maxX - defaultMin;
            minWidth = Math.max(getDefaultWidth(), minWidth);
        } else {
            minWidth = getDefaultWidth();
        }
        return minWidth;
    }

    /**
     * 上にリサイズできる最小高さを取得する。
     * (デフォルトの高さ 及び コンーナ内部要素の外接矩形に対して高さを含む必要な最小サイズ)
     *
     * @see PackagePresentation#getDefaultHeight
     * @see PackagePresentation#getInternalBodyBlockRect
     */
    public double getMinResizeUpHeight() {
        double minHeight = 0;
        // Same as the leftward case but vertical: from the fixed bottom edge up to the top of the
        // padded children box.
        if (!subElements.isEmpty()) {
            Rectangle2d insideRect = getInternalBodyBlockRect();
            Pnt2d lo = getLocation();
            double maxY = lo.y + getHeight();
            double defaultMin = insideRect.getY();
            minHeight = maxY - defaultMin;
            minHeight = Math.max(getDefaultHeight(), minHeight);
        } else {
            minHeight = getDefaultHeight();
        }
        return minHeight;
    }

    /**
     * 右にリサイズできる最小幅を取得する。
     * (デフォルトの横幅 及び コンーナ内部要素の外接矩形に対して横幅を含む必要な最小サイズ)
     *
     * @see PackagePresentation#getDefaultWidth
     * @see PackagePresentation#getInternalBodyBlockRect
     */
    public double getMinResizeRightWidth() {
        double minWidth = 0;
        // When dragging right, the left edge stays put, so the width must reach the right edge of
        // the padded children box.
        if (!subElements.isEmpty()) {
            Rectangle2d insideRect = getInternalBodyBlockRect();
            Pnt2d lo = getLocation();
            double maxX = insideRect.getX() + insideRect.getWidth();
            double defaultMin = lo.x;
            minWidth =
                maxX
                    - defaultMin;
            minWidth = Math.max(getDefaultWidth(), minWidth);
        } else {
            minWidth = getDefaultWidth();
        }
        return minWidth;
    }

    /**
     * 下にリサイズできる最小高さを取得する。
     * (デフォルトの高さ 及び コンーナ内部要素の外接矩形に対して高さを含む必要な最小サイズ)
     *
     * @see PackagePresentation#getDefaultHeight
     * @see PackagePresentation#getInternalBodyBlockRect
     */
    public double getMinResizeDownHeight() {
        double minHeight = 0;
        // From the fixed top edge down to the bottom of the padded children box, at least the
        // default height.
        if (!subElements.isEmpty()) {
            Rectangle2d insideRect = getInternalBodyBlockRect();
            Pnt2d lo = getLocation();
            double maxY = insideRect.getY() + insideRect.getHeight();
            double defaultMin = lo.y;
            minHeight =
                maxY
                    - defaultMin;
            minHeight = Math.max(getDefaultHeight(), minHeight);
        } else {
            minHeight = getDefaultHeight();
        }
        return minHeight;
    }

    /**
     * 自分自身の depth プロパティを設定する。
     * 自分が内包する要素プレゼンテーション (subElements) の depth プロパティも合わせて設定する。
     */
    public void setDepth(int newDepth) {
        // Sets this package's own depth, then its links and the note anchors that target it,
        // before its children are handled.
        super.setDepth(newDepth);
        notifyObservers(null);
        setRelationsDepth(this);
        updateAnchoredNotes(this);
        // 要素プレゼンテーションが１個以上存在すれば
        if (!subElements.isEmpty()) {
            // Iterates over a snapshot array, so changes to subElements made during the child
            // calls do not disturb the loop.
            Object newElements[] = subElements.toArray();
            for (int count = 0; count < newElements.length; count++) {
                JomtPresentation newOne =
                    (JomtPresentation) newElements[count];
                // depth の設定
                newOne.setDepth(getDepth() - 1);
                // Nested packages are skipped here because their own setDepth override already
                // updates their observers, links and anchors.
                if (!(newOne instanceof PackagePresentation)) {
                    newOne.notifyObservers(null);
                    setRelationsDepth(newOne);
                    updateAnchoredNotes(newOne);
                }
            }
        }
    }

    /**
     * 所有要素に付いたノートアンカーのうち、指定したプレゼンテーションを対象とするものの depth を合わせる。
     */
    private void updateAnchoredNotes(JomtPresentation jp) {
        // The target depth is read once, from the presentation whose anchors are being aligned.
        int depth = jp.getDepth();
        ModelElement2 model = getModel();
        if (model == null) { return; }
        // Gathers every presentation of every element owned by this package's model, then collects
        // all of their clients.
        List elements = ((PackageElement) model).getAllOwnedElements();
        List presentations2 = new ArrayList();
        for (int i = 0; i < elements.size(); i++) {
            ModelElement2 ownedElement = (ModelElement2) elements.get(i);
            List presentations = ownedElement.getPresentations();
            presentations2.addAll(presentations);
        }
        List clients = new ArrayList();
        for (int j = 0; j < presentations2.size(); j++) {
            JomtPresentation jp2= (JomtPresentation) presentations2.get(j);
            List relations = jp2.getClients();
            clients.addAll(relations);
        }

        Iterator iterator = clients.iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (!(o instanceof NoteAnchorPresentation)) { continue; }
            NoteAnchorPresentation anchor = (NoteAnchorPresentation) o;
            if (anchor.getTargetPresentation() == null) { continue; }
            // Matching is by identity, so only anchors pointing at this exact presentation object
            // are changed.
            if (anchor.getTargetPresentation() != jp) { continue; }
            anchor.setDepth(depth);
            anchor.notifyObservers(null);
        }
    }

    /**
     * 指定したプレゼンテーションに関連するリンクの depth プロパティを設定する。
     */
    protected void setRelationsDepth(JomtPresentation r) {
        // The clients of the presentation are treated as its incoming and outgoing links.
        setIncomingsAndOutgoingsDepth(r.getDepth(), r.getClients());
    }

    /**
     * 入ってくる/出て行くリンクプレゼンテーションの depth プロパティを設定する。
     */
    protected void setIncomingsAndOutgoingsDepth(int pdepth, List li) {
        if (!li.isEmpty()) {
            Object newObjects[] = li.toArray();
            for (int count = 0; count < newObjects.length; count++) {
                JomtPresentation newEdgePresentation =
                    (JomtPresentation) newObjects[count];
                // A link's depth is only lowered, never raised. Example: a link at 5 attached to a
                // presentation at 3 becomes 3, while a link at 2 stays 2.
                newEdgePresentation.setDepth(
                    Math.min(newEdgePresentation.getDepth(), pdepth));
                newEdgePresentation.notifyObservers(null);
            }
        }
    }

    /**
     * Presentation をオフセットで移動する。
     * 全ての要素も移動する。
     */
    public void move(Vec2d offset) {
        setChanged();
        // Shifts this package first, then each child by the same offset. Nested packages recurse,
        // so the whole subtree keeps its relative layout.
        location.add(offset);
        Vector subs = subElements;
        //上位下位関係を維持したまま移動
        Iterator iterator = subs.iterator();
        while (iterator.hasNext()) {
            JomtPresentation jp = (JomtPresentation) iterator.next();
            jp.move(offset);
        }
    }

    /**
     * サブ要素の全ての子孫要素を集める
     */
    public List getAllSubSubElements(List list) {
        // Depth-first: direct children are appended first, then each package child's descendants.
        // Example: children A (a package holding x) and B give [A, B, x].
        list.addAll(subElements);
        Iterator iterator = subElements.iterator();
        while (iterator.hasNext()) {
            JomtPresentation jp = (JomtPresentation) iterator.next();
            if (jp instanceof PackagePresentation) {
                list = ((PackagePresentation) jp).getAllSubSubElements(list);
            }
        }
        return list;
    }

    /**
     * 自分自身の状態を保存して、Hashtable に格納する。
     *
     * @see RectPresentation#restoreState
     */
    public void storeState(Hashtable state) {
        // The key names here must match those read in restoreState.
        state.put("pathVisibility", new Integer(pathVisibility));
        // Vector.clone is shallow, so the snapshot's list is independent of later add and remove
        // calls, but the child objects themselves are shared.
        state.put("subElements", subElements.clone());
        super.storeState(state);
    }

    /**
     * 自分自身の状態を Hashtable より復元する。
     *
     * @see RectPresentation#storeState
     */
    public void restoreState(Hashtable state) {
        setChanged();
        Integer i = null;
        i = (Integer) state.get("pathVisibility");
        if (i != null) {
            // A missing key leaves the current visibility unchanged. No resize happens here.
            pathVisibility = i.intValue();
        }
        Vector v = null;
        v = (Vector) state.get("subElements");
        if (v != null) {
            // Restores a copy of the stored vector. Keys that are missing leave the current values
            // unchanged.
            subElements = (Vector) v.clone();
        }

        super.restoreState(state);
    }

    /**
     * オブジェクトのクローンを返す。
     */
    public Object clone() {
        // The copy starts with an empty child list rather than sharing the original's Vector.
        PackagePresentation newRect = (PackagePresentation) super.clone();
        newRect.subElements = new Vector();
        return newRect;
    }

    /**
     * バージョンの不一致を処理する。
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Field initializers do not run during deserialization, so visibility is set to 0 before
        // reading. A stream without the field therefore leaves it at 0.
        pathVisibility = 0;
        in.defaultReadObject();
        // An older stream without this field leaves it null, so a fresh empty Vector is created.
        if (subElements == null) {
            subElements = new Vector();
        }
    }

    /**
     * 引数に指定したプレゼンテーションを自分の親与できるかチェックする。
     * @param focus 指定したプレゼンテーション
     * @return オーナーになれたら true そうでなければ false を返す。
     */
    public boolean isLegalParent(JomtPresentation focus) {
        // Only another package is accepted as a parent.
        if (focus instanceof PackagePresentation) {
            return true;
        }
        return false;
    }

}
