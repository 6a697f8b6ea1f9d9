package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Base class for diagram figures.
 */
public class DiagramElement implements ModelEventListener, StateListener {
    /** フラグ */
    public int flags = 0;
    /** 表示する　true なら。 */
    public boolean visible = true;
    /** 描写できる　true なら。 */
    public boolean drawable = true;
    /** 選択できる　true なら。 */
    public boolean selectable = true;
    /** この DiagramElemnt のそれぞれの子要素 */
    public List children = new ArrayList();
    /** リスナ */
    protected List listeners = new ArrayList();
    /** この DiagramElement の親要素 */
    public DiagramElement parent = null;
    /** 描写の前に適用する DiagramPainter のリスト */
    public List painters = new ArrayList();
    /** selected, false ならデフォルト. */
    public boolean selected = false;
    /** この要素が属するレイヤーを示す bitset。 */
    public BitSet layerMask = new BitSet();
    /** ユーザーオブジェクト */
    public Object userObject = null;
    /** z 順序 */
    public int zOrder = -1;
    /**
     * 親要素の子要素リストでの DiagramElement の位置を決めるキー
     * （大きいものが前）。
     */
    public int sortKey = 0;
    /** ソートキーの変化を通知するオブザーバのリスト */
    public List observers = new ArrayList();
    /** ポイントオフセット（影の作図に使用する）  */
    public PointOffset offset;
    /** シャドーオフセット 影の x-オフセット */
    public static double offsetX = 5;
    /** シャドーオフセット 影の y-オフセット */
    public static double offsetY = 5;
    private List resultCache;
    private List collected;
    // 直前の paint() で子要素を１つ以上描写したなら true
    protected boolean childrenDrawn = false;
    /**
     * true なら needsDrawing() は常に true を返す。
     */
    public static boolean alwaysDraw = false;
    private static SortEvent sortHelper = new SortEvent();
    /** contents は paintContents() で描写される内容のリスト */
    public List contents = new ArrayList();

    /**
     * Puts the DiagramElement on the last layer of its layerMask.
     */
    public DiagramElement() {
        // BitSet.size() is the number of allocated bits, not the set count, so a fresh mask gets
        // its highest allocated bit set; the element starts on that one layer.
        layerMask.set(layerMask.size() - 1);
    }

    /**
     * Sets the DiagramElement's visibility state.
     * @param b new state
     */
    public void setVisible2(boolean b) {
        visible = b;
    }

    /**
     * Returns the DiagramElement's visibility state.
     * @return the visibility (which impacts children, too)
     */
    public boolean getVisible() {
        return visible;
    }

    /**
     * Sets the DiagramEement's drawable state.
     * @param b new state
     */
    public void setDrawable(boolean b) {
        drawable = b;
    }

    /**
     * Sets whether the DiagramElement is selectable.
     * @param b new state
     */
    public void setSelectable(boolean b) {
        selectable = b;
    }

    /**
     * Returns true if the DiagramElement is selecatable.
     * @return true if selectable
     */
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Marks the DiagramElement as selected.  Only works if the element is currently
     * selectable.  Sends selectuon state change events to its listeners.
     * @param b new state
     * @see #fireChange
     */
    public void setSelected(boolean b) {
        // Deselecting is always allowed; selecting only when selectable. Repeating the current
        // state does nothing, so listeners see only real changes.
        if (selected != b && (!b || selectable)) {
            if (listeners.size() > 0) {
                // Listeners are told before the field changes, so during onStateChanged
                // isSelected() still returns the old state.
                fireChange(new ChangeEvent(this, b));
            }
            selected = b;
        }
    }

    /**
     * Returns true if the DiagramElement is selected.
     * @return true if selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets the DiagramElement's layermask.  A null mask is ignored.
     * @param mask new layer mask
     */
    public void setLayerMask(BitSet mask) {
        if (mask != null) {
            layerMask = mask;
        }
    }

    /**
     * Sets this DiagramElement's flags to flags.
     * @param flags new flags.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Returns the DiagramElement's flags.
     * @return flags
     */
    public int getFlags() {
        return flags;
    }

    /**
     * Adds painter to the front of those that will be applied to the
     * DiagramElement's graphics objects.
     * @param painter new painter
     */
    public void addPainter(DiagramPainter painter) {
        // Inserting at index 0 makes the newest painter the one whose prepare and restore bracket
        // the drawing in paint().
        painters.add(0, painter);
    }

    /**
     * Removes the specified painter from the DiagramElement.
     * @param painter painter to remove
     */
    public void removePainter(DiagramPainter painter) {
        painters.remove(painter);
    }

    /**
     * Adds child to the DiagramElement at the position given by its sort key.
     * The child is also told about its parent and observes it for sorting.
     * @param child new child
     * @see #setParent
     */
    public void addChild(DiagramElement child) {
        // Children stay ordered by descending sortKey; an equal key goes before existing equals,
        // so the newest of a tie comes first.
        children.add(findInsertIndex(children, child.sortKey), child);
        child.setParent(this);
        // The parent observes the child so setSortKey on the child moves it within this list.
        child.addObserver(this);
    }

    /**
     * Finds the insert position for sortKey.
     * @return the index of the first element whose sort key is not greater
     * than sortKey, or the list size if there is none.
     **/
    static public int findInsertIndex(List l, int sortKey) {
        // Linear scan over a list kept in descending sortKey order. Example: keys [9, 5, 5, 2] and
        // key 5 give index 1.
        int idx = 0, ksize = l.size();
        while (idx < ksize) {
            if (((DiagramElement)l.get(idx)).sortKey <= sortKey) {
                break;
            }
            idx++;
        }
        return idx;
    }

    /**
     * Removes the specified child from the children, if this is its parent.
     * @param child child to remove
     */
    public void removeChild(DiagramElement child) {
        // Children of another parent are ignored, which keeps parent and list in step.
        if (child.parent == this) {
            child.setParent(null);
            child.removeObserver(this);
            children.remove(child);
        }
    }

    /**
     * Removes all children from the DiagramElement.
     */
    public void removeAllChildren() {
        // Each pass shrinks the list, so index 0 is always the next child; a child whose parent
        // is not this is taken off the list directly.
        while (children.size() > 0) {
            DiagramElement de = (DiagramElement)children.get(0);
            removeChild(de);
            if (children.remove(de)) {
                de.removeObserver(this);
            }
        }
    }

    /**
     * Returns this DiagramElements children.
     * @return children
     */
    public List getChildren() {
        return children;
    }

    /**
     * Identifies this as another DiagramElement parent.
     * @param e the parent
     */
    public void setParent(DiagramElement e) {
        parent = e;
    }

    /**
     * Returns the DiagramElement's parent, or null if there is none.
     * @return parent
     */
    public DiagramElement getParent() {
        return parent;
    }

    public void setUserObject(Object obj) {
        userObject = obj;
    }

    public Object getUserObject() {
        return userObject;
    }

    /**
     * Paints the DiagramElement's visible children after applying the painters.
     * If the context's anti-aliasing flag is set, only elements whose
     * containsBounds() accepts the context bounds are painted.
     * @param c describes the context the DiagramElement is being drawn.
     */
    public void paint(DrawingContext c) {
        // Reset first so needsDrawing() reflects only this paint pass.
        childrenDrawn = false;
        // With anti-aliasing off every visible element is painted; with it on, containsBounds()
        // must accept the context bounds. The base containsBounds() always accepts.
        if (visible &&
                (!c.getAntiAliasing() ||
                (c.getAntiAliasing() && containsBounds(c.getBounds()))))
        {
            Graphics2D g = c.getGraphics2D();
            DiagramPainter p = null;

            int pk = painters.size();
            if (pk > 0) {
                // Only the first painter gets prepare and restore; every painter, that one
                // included, gets apply.
                p = (DiagramPainter)painters.get(0);
                p.save(g);
                for (int i = 0; i < pk; i++) {
                    ((DiagramPainter)painters.get(i)).paint(g);
                }
            }
            // size() is read each pass, so children added while painting are still drawn.
            for (int j = 0; j < children.size(); j++) {
                DiagramElement de = (DiagramElement)children.get(j);
                if (de.visible &&
                        (!c.getAntiAliasing() ||
                        (c.getAntiAliasing() && de.containsBounds(c.getBounds()))))
                {
                    de.paint(c);
                    childrenDrawn = true;
                }
            }
            // restore pairs with the prepare above; leaving it out would leak the painter state
            // into later siblings.
            if (p != null) {
                p.restore(g);
            }
        }
    }

    /**
     * Paints the DiagramElement if it lies in the specified layers, otherwise
     * descends into its visible children.
     * @param bits BitSet describing the layers.
     */
    public void paintFiltered(DrawingContext c, BitSet bits) {
        if (visible) {
            // When the element is not in the given layers it is only a container: painters wrap
            // the descent into children. When it is in them, the whole subtree is painted
            // unfiltered.
            if (!intersectsLayers(bits)) {
                Graphics2D g = c.getGraphics2D();
                DiagramPainter p = null;

                int pk = painters.size();
                if (pk > 0) {
                    p = (DiagramPainter)painters.get(0);
                    p.save(g);
                    for (int i = 0; i < pk; i++) {
                        ((DiagramPainter)painters.get(i)).paint(g);
                    }
                }
                int ksize = children.size();
                for (int j = 0; j < ksize; j++) {
                    DiagramElement de = (DiagramElement)children.get(j);
                    if (de.visible) {
                        de.paintFiltered(c, bits);
                    }
                }
                if (p != null) {
                    p.restore(g);
                }
            } else {
                paint(c);
            }
        }
    }

    /**
     * Collects all DiagramElements intersecting the specified rectangle.
     * @param r Rectangle to test intersections.
     * @param bits BitSet describing the layers to test.
     * @return list containing DiagramElements whose graphics objects overlap r,
     * or null if this element is not drawable, need not be drawn, or lies in
     * the layers without intersecting r.
     */
    public List collectIntersecting(Graphics2D g, Rectangle r, BitSet bits) {
        // Only elements that drew children in the last paint, or when alwaysDraw is set, take part
        // in hit collection.
        if (!drawable || !needsDrawing()) {
            return null;
        }
        // The list is reused between calls, so a returned list is overwritten by the next call on
        // this element; callers that keep results should copy them.
        if (collected == null) {
            collected = new ArrayList();
        } else {
            collected.clear();
        }
        // Outside the given layers the element only gathers hits from its children; inside them it
        // is tested as a whole.
        if (!intersectsLayers(bits)) {
            DiagramPainter p = null;
            int pk = painters.size();
            if (pk > 0) {
                p = (DiagramPainter)painters.get(0);
                p.save(g);
                for (int i = 0; i < pk; i++) {
                    ((DiagramPainter)painters.get(i)).paint(g);
                }
            }
            int ksize = children.size();
            for (int j = 0; j < ksize; j++) {
                DiagramElement de = (DiagramElement)children.get(j);
                if (de.drawable && de.needsDrawing()) {
                    List l = de.collectIntersecting(g, r, bits);
                    if (l != null && !l.isEmpty()) {
                        collected.addAll(l);
                    }
                }
            }
            if (p != null) {
                p.restore(g);
            }
            return collected;
        }
        // For an element in the layers the hit test is intersects(), which in this class only asks
        // its drawable children.
        if (intersects(g, r)) {
            collected.add(this);
            return collected;
        }
        return null;
    }

    /**
     * Tests if the DiagramElement lies within the specified LayerSet.
     * @param layer Describes the LayerSet to test.
     * @return true if the layerset and DiagramElement intersect.
     */
    public boolean intersectsLayers(BitSet layer) {
        if (layerMask == null) {
            return false;
        }
        // length() is one past the highest set bit, so an empty layer set never intersects.
        for (int i = 0; i < layer.length(); i++) {
            if (layer.get(i) && layerMask.get(i)) {
                return true;
            }
        }
        return false;
    }

    protected boolean needsDrawing() {
        // childrenDrawn is set by the last paint(), so hit tests follow what was drawn.
        if (alwaysDraw || childrenDrawn) {
            return true;
        }
        return false;
    }

    /**
     * Tests if any drawable child intersects the specified rectangle.
     * The painters are applied while the children are tested.
     * @param r rectangle to test for intersection
     * @return true if a drawable child intersects r.
     */
    public boolean intersects(Graphics2D g, Rectangle r) {
        if (!drawable) {
            return false;
        }
        DiagramPainter p = null;
        int pk = painters.size();
        if (pk > 0) {
            p = (DiagramPainter)painters.get(0);
            p.save(g);
            for (int i = 0; i < pk; i++) {
                ((DiagramPainter)painters.get(i)).paint(g);
            }
        }
        int ksize = children.size();
        for (int j = 0; j < ksize; j++) {
            DiagramElement de = (DiagramElement)children.get(j);
            if (de.drawable) {
                if (de.intersects(g, r)) {
                    // Restore before the early return so the Graphics2D leaves as it came.
                    if (p != null) {
                        p.restore(g);
                    }
                    return true;
                }
            }
        }
        if (p != null) {
            p.restore(g);
        }
        return false;
    }

    /**
     * Collects selected DiagramElements.
     * @return selected DiagramElements.
     */
    public List collectSelected() {
        // The cache is shared with collectSelectedInLayers and cleared on each call, so results
        // stay valid only until the next call on this element.
        if (resultCache == null) {
            resultCache = new ArrayList();
        } else {
            resultCache.clear();
        }
        if (selected) {
            resultCache.add(this);
        }
        int ksize = children.size();
        for (int j = 0; j < ksize; j++) {
            DiagramElement de = (DiagramElement)children.get(j);
            // Each child fills its own cache, so the addAll copies before that child is queried
            // again.
            List l = de.collectSelected();
            if (l != null && !l.isEmpty()) {
                resultCache.addAll(l);
            }
        }
        return resultCache;
    }

    /**
     * Collects selected DiagramElements in the specified layer set.
     * @param bits describes the LayerSet.
     * @return selected DiagramElements in the specified layers.
     */
    public List collectSelectedInLayers(BitSet bits) {
        if (resultCache == null) {
            resultCache = new ArrayList();
        } else {
            resultCache.clear();
        }
        // The element is kept only if selected and in the layers, but children are always visited
        // regardless of this element's layers.
        if (selected && intersectsLayers(bits)) {
            resultCache.add(this);
        }
        int ksize = children.size();
        for (int j = 0; j < ksize; j++) {
            DiagramElement de = (DiagramElement)children.get(j);
            List l = de.collectSelectedInLayers(bits);
            if (l != null && !l.isEmpty()) {
                resultCache.addAll(l);
            }
        }
        return resultCache;
    }

    /**
     * Adds listener to the list of state change listeners
     * on this DiagramElement.  Multiple instances of the
     * same listener can be added.
     * @param listener new listener
     */
    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes listener from the list of state change listeners
     * on this DiagramElement.  If there are multiple instances of the
     * same listener, removes the first one.
     * @param listener listener to remove
     */
    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notifies listeners that this element has undergone a state change
     * (e.g., been selected or deselected).
     * @param e ChangeEvent describing the state change
     * @see ChangeEvent
     */
    public void fireChange(ChangeEvent e) {
        int k = listeners.size();
        for (int i = 0; i < k; i++) {
            StateListener l = (StateListener)listeners.get(i);
            l.onStateChanged(e);
        }
    }

    /**
     * Notification of state change.  Updates the shadow according to the
     * selection state of the event.
     * @param e change event describing the state change
     * @see ChangeEvent
     */
    public void onStateChanged(ChangeEvent e) {
        updateShadow(e.flag);
    }

    /**
     * Adds the shadow offset painter if b is true and flag 8 is set;
     * removes it if b is false.
     */
    public void updateShadow(boolean b) {
        // Only flag bit 8 adds the shadow painter, with offsets negated from offsetX and offsetY.
        // Each selection with the flag adds a new painter and replaces the offset reference.
        if (b) {
            // flag 8 enables the shadow offset
            if ((flags & 8) != 0) {
                addPainter(offset =
                                  new PointOffset(-offsetX, -offsetY));
            }
        } else {
            // Removes only the painter in offset; when offset is null, or after repeated adds,
            // earlier instances stay.
            removePainter(offset);
        }
    }

    /**
     * Tells the DiagramElement to refresh its appearance.
     * Propagates to all visible DiagramElement children.
     */
    public void refresh() {
        if (visible) {
            int ksize = children.size();
            for (int j = 0; j < ksize; j++) {
                DiagramElement de = (DiagramElement)children.get(j);
                if (de.visible) {
                    de.refresh();
                }
            }
        }
    }

    /**
     * Sets the DiagramElement's sort key.  If it has changed, the observers
     * are notified so they can reorder this element.
     * @param key new sort key.
     * @see SortEvent
     */
    public void setSortKey(int key) {
        if (sortKey != key) {
            sortKey = key;
            if (observers.size() > 0) {
                // One shared event object is reused for every call; it is only set during
                // notification, and a re-entrant sort change would overwrite the target.
                sortHelper.setValue(this);
                notifyObservers(sortHelper);
                // Clearing the target keeps the shared event from holding this element after the
                // call.
                sortHelper.setValue(null);
            }
        }
    }

    /**
     * Returns the current sort key.
     * @return, integer giving the sort key of the DiagramElement.
     */
    public int getSortKey() {
        return sortKey;
    }

    /**
     * Adds the argument observer to this DiagramElement's list of observers.
     * @param observer new observer.
     */
    public void addObserver(ModelEventListener observer) {
        observers.add(observer);
    }

    /**
     * Removes the first instance of the argument observer
     * from this DiagramElement's list of observers.
     * @param observer observer to remove.
     */
    public void removeObserver(ModelEventListener observer) {
        observers.remove(observer);
    }

    /**
     * Notifies each of the observers of a sort change.
     * @param s event with the DiagramElement information
     * @see SortEvent
     */
    public void notifyObservers(SortEvent s) {
        int ksize = observers.size();
        for (int j = 0; j < ksize; j++) {
            ModelEventListener so = (ModelEventListener)observers.get(j);
            // Observers are usually the parent, whose resort moves this element to match its new
            // key.
            so.handleEvent(s);
        }
    }

    /**
     * Moves the target of the event to its sorted position among the children.
     * @param event the SortEvent having the information of the DiagramElement.
     */
    public void handleEvent(SortEvent event) {
        resortChild(children, event);
    }

    /**
     * Moves the event's target to the position given by its sort key.
     * @param l list containing the target
     * @param s SortEvent describing the original sort event.
     */
    static public void resortChild(List l, SortEvent s) {
        DiagramElement de = (DiagramElement)s.getValue();
        // Remove first so findInsertIndex sees the list without the target; the element then goes
        // before any existing equals.
        l.remove(de);
        l.add(findInsertIndex(l, de.sortKey), de);
    }

    /**
     * Sets the shadow offset for DiagramElements that paint
     * shadows.  Value defaults to (5, 5).
     * @param x the x offset
     * @param y the y offset
     */
    static public void setShadowOffset(double x, double y) {
        // Static, so it affects shadows added later by every element; existing PointOffset
        // painters keep their values.
        offsetX = x;
        offsetY = y;
    }

    /**
     * Adds a child to the DiagramElement.
     */
    public void appendChild(DiagramElement child) {
        addChild(child);
    }

    /**
     * Appends child.  The flag is not used.
     */
    public void addChildChecked(DiagramElement child, boolean b) {
        // The boolean is ignored; this behaves like addChild.
        addChild(child);
    }

    /**
     * Adds all children in the argument to the DiagramElement.
     * @param dEln DiagramElements to add.
     */
    public void addChildren(DiagramElement[] dEln) {
        for (int i = 0; i < dEln.length; i++) {
            appendChild(dEln[i]);
        }
    }

    /**
     * Removes a single child from the DiagramElement.
     * @param de DiagramElement to remove.
     */
    public void detachChild(DiagramElement de) {
        removeChild(de);
    }

    /**
     * Detaches all of the argument children.
     * @param de DiagramElements to remove.
     */
    public void detachChildren(DiagramElement[] de) {
        for (int i = 0; i < de.length; i++) {
            detachChild(de[i]);
        }
    }

    /**
     * Gets the list of children.
     */
    public List getChildSnapshot() {
        return getChildren();
    }

    /**
     * Adds a content item to this DiagramElement.
     * @param e content item to add
     */
    public void addContent(DiagramElement e) {
        // Contents share the parent field with children but are not sorted or observed, and are
        // drawn only by paintContents().
        e.setParent(this);
        contents.add(e);
    }

    /**
     * Removes a content asset.
     * @param e content item to remove from this DiagramElement
     */
    public void removeContent(DiagramElement e) {
        // Only contents whose parent is this are removed, as in removeChild.
        if (e.parent == this) {
            e.setParent(null);
            contents.remove(e);
        }
    }

    /**
     * Removes all content in the DiagramElement.
     */
    public void clearContents() {
        // Like removeAllChildren, an item whose parent is not this is taken off the list directly.
        while (contents.size() > 0) {
            DiagramElement de = (DiagramElement)contents.get(0);
            removeContent(de);
            contents.remove(de);
        }
    }

    /**
     * Paints DiagramElement content.  Applies the painters like paint(c),
     * but paints the visible contents instead of the children.
     * @param c drawing context
     */
    public void paintContents(DrawingContext c) {
        if (visible) {
            Graphics2D g = c.getGraphics2D();
            DiagramPainter p = null;
            int pk = painters.size();
            if (pk > 0) {
                p = (DiagramPainter)painters.get(0);
                p.save(g);
                for (int i = 0; i < pk; i++) {
                    ((DiagramPainter)painters.get(i)).paint(g);
                }
            }
            int ksize = contents.size();
            for (int j = 0; j < ksize; j++) {
                DiagramElement de = (DiagramElement)contents.get(j);
                if (de.visible) {
                    de.paint(c);
                }
            }
            if (p != null) {
                p.restore(g);
            }
        }
    }

    /**
     * Passes the layer defaults on to LifelineFigure.
     * @param bits
     */
    public static void setLayerDefaults(BitSet bits) {
        LifelineFigure.setDefaultFlags(bits);
    }

    /**
     * Default accepts every bounds, so anti-aliased painting does no culling unless a subclass
     * narrows it.
     */
    public boolean containsBounds(Rectangle2d maxBox) {
        return true;
    }

    protected List collectExtras(Graphics2D g) {
        return null;
    }
    // ------------------------------------------------------------------
    // The figures set their state under these names as well.
    // ------------------------------------------------------------------

    /** Highlighted (drawn emphasized) and focused (holding the input focus) states. */
    protected boolean highlighted = false;
    protected boolean focused = false;

    public void setVisible(boolean b) {
        setVisible2(b);
    }

    public void setTextVisible(boolean b) {
        setVisible2(b);
    }

    public void setShapeVisible(boolean b) {
        setVisible2(b);
    }

    /**
     * Whether the element reacts to picking (selection by the mouse).
     */
    public void setPickable(boolean b) {
        setSelectable(b);
    }

    public void setActive(boolean b) {
        setSelectable(b);
    }

    public void setFocusable(boolean b) {
        setSelectable(b);
    }

    /**
     * The depth of a figure is its sort key: among siblings, the higher key is drawn first,
     * beneath the others.
     */
    public void setDepth(int depth) {
        setSortKey(depth);
    }

    public int getDepth() {
        return getSortKey();
    }

    public void setFigureDepth(int depth) {
        setSortKey(depth);
    }

    public void setDepthLevel(int depth) {
        setSortKey(depth);
    }

    public void setLayerOrder(int depth) {
        setSortKey(depth);
    }

    public void setLayer(int depth) {
        setSortKey(depth);
    }

    public void setLayer2(int depth) {
        setSortKey(depth);
    }

    public void setZOrder(int depth) {
        setSortKey(depth);
    }

    public void setDepthOffset(int offset) {
        setSortKey(getSortKey() + offset);
    }

    /**
     * The user object of a figure is the PresentationWrapper of the model element and
     * presentation it shows.
     */
    public void setModel(Object model) {
        setUserObject(model);
    }

    public void setWrapper(Object wrapper) {
        setUserObject(wrapper);
    }

    public void setPresentation(Object wrapper) {
        setUserObject(wrapper);
    }

    public void setContent(Object wrapper) {
        setUserObject(wrapper);
    }

    public void setModelObject(Object wrapper) {
        setUserObject(wrapper);
    }

    public void setPresentationWrapper(Object wrapper) {
        setUserObject(wrapper);
    }

    public Object getModel() {
        return getUserObject();
    }

    public Object getModelObject() {
        return getUserObject();
    }

    public PresentationWrapper getWrapper() {
        return (PresentationWrapper) getUserObject();
    }

    public PresentationWrapper getPresentationWrapper() {
        return (PresentationWrapper) getUserObject();
    }

    public PresentationWrapper getContent() {
        return (PresentationWrapper) getUserObject();
    }

    public void addStateListener(StateListener listener) {
        addListener(listener);
    }

    public void addFigureListener(StateListener listener) {
        addListener(listener);
    }

    public void setListener(StateListener listener) {
        addListener(listener);
    }

    public void addLinkedFigure(DiagramElement figure) {
        addListener(figure);
    }

    public void removeFigureListener(StateListener listener) {
        removeListener(listener);
    }

    /**
     * The layers the element lies on.
     */
    public void setBits(BitSet mask) {
        setLayerMask(mask);
    }

    public void setStyleMask(BitSet mask) {
        setLayerMask(mask);
    }

    public void setLayers(BitSet mask) {
        setLayerMask(mask);
    }

    public void setOperations(BitSet mask) {
        setLayerMask(mask);
    }

    public void setHitParts(BitSet mask) {
        setLayerMask(mask);
    }

    public void setFlags(BitSet mask) {
        setLayerMask(mask);
    }

    public void setHighlighted(boolean b) {
        highlighted = b;
    }

    public void setFocused(boolean b) {
        focused = b;
    }

    /**
     * Shown and drawn.
     */
    public boolean isDisplayed() {
        return visible && drawable;
    }

    /**
     * The editable (2), movable (3), resizable (4) and locked (30) layers of FigureBase, switched
     * on or off in the layer mask.
     */
    public void setEditable(boolean b) {
        setLayerBit(2, b);
    }

    public void setMovable(boolean b) {
        setLayerBit(3, b);
    }

    public void setResizable(boolean b) {
        setLayerBit(4, b);
    }

    public void setLocked(boolean b) {
        setLayerBit(30, b);
    }

    public boolean isEditable() {
        return layerMask.get(2);
    }

    public void setEditorEnabled(boolean b) {
        setEditable(b);
    }

    /**
     * The object the figure shows, as its user object.
     */
    public void setTarget(Object target) {
        setUserObject(target);
    }

    /**
     * A changed figure refreshes its appearance.
     */
    public void setChanged(boolean b) {
        if (b) {
            refresh();
        }
    }

    private void setLayerBit(int bit, boolean b) {
        if (b) {
            layerMask.set(bit);
        } else {
            layerMask.clear(bit);
        }
    }

    /**
     * Adds a part figure as a child, in sort key order.
     */
    public void addFigure(DiagramElement child) {
        appendChild(child);
    }

    public void addFigure(DiagramElement child, boolean b) {
        addChildChecked(child, b);
    }

    public void addShape(DiagramElement child, boolean b) {
        addChildChecked(child, b);
    }

    public void addChildFigure(DiagramElement child, boolean b) {
        addChildChecked(child, b);
    }

    public void attachFigure(DiagramElement child, boolean b) {
        addChildChecked(child, b);
    }

    public void appendFigure(DiagramElement child) {
        appendChild(child);
    }

    public void removeFigure(DiagramElement child) {
        detachChild(child);
    }
    /**
     * Drawing attributes the figures hand each other; the figures that lay out or draw by them
     * read these fields. styleCode is a style or mode number, margin an inner spacing, sizeParam
     * the size of a part (head, corner, handle), textSize a font size or text style index,
     * alignment a text alignment and angle a rotation in degrees.
     */
    protected int styleCode = 0;
    protected double margin = 0.0;
    protected int sizeParam = 0;
    protected int textSize = 0;
    protected int textAlignment = 0;
    protected double angle = 0.0;

    public void setStyle(int style) { styleCode = style; }
    public void setMode(int mode) { styleCode = mode; }
    public void setDrawMode(int mode) { styleCode = mode; }
    public void setDrawStyle(int style) { styleCode = style; }
    public void setLineMode(int mode) { styleCode = mode; }
    public void setLineMode(boolean b) { styleCode = b ? 1 : 0; }
    public void setKind(int kind) { styleCode = kind; }
    public void setShapeType(int type) { styleCode = type; }
    public void setFigureType(int type) { styleCode = type; }
    public void setFrameStyle(int style) { styleCode = style; }
    public void setCornerStyle(int style) { styleCode = style; }
    public void setLayerMode(int mode) { styleCode = mode; }
    public void setSelectionMode(int mode) { styleCode = mode; }
    public void setFeedbackContext(int mode) { styleCode = mode; }
    public void setAnchorMode(int mode) { styleCode = mode; }
    public void setEditMode(int mode) { styleCode = mode; }
    public void setTextMode(int mode) { styleCode = mode; }
    public void setDecoration(int kind) { styleCode = kind; }
    public void setHandleType(int type) { styleCode = type; }
    public void setEdgeStyle(int style) { styleCode = style; }
    public void setArrowType(int type) { styleCode = type; }
    public void setArrowStyle(int style) { styleCode = style; }
    public void setTailStyle(int style) { styleCode = style; }
    public void setShape(int shape) { styleCode = shape; }
    public void setOrientation(int orientation) { styleCode = orientation; }
    public void setBorderStyle(int style) { styleCode = style; }
    public void setResizeMode(int mode) { styleCode = mode; }
    public void setAnchor(int mode) { styleCode = mode; }
    public void setWordWrap(boolean b) { styleCode = b ? 1 : 0; }
    public void setMarked(boolean b) { styleCode = b ? 1 : 0; }

    public void setMargin(int m) { margin = m; }
    public void setMargin(float m) { margin = m; }
    public void setInset(int m) { margin = m; }
    public void setTopInset(int m) { margin = m; }
    public void setRightInset(int m) { margin = m; }
    public void setGap(int m) { margin = m; }
    public void setLineGap(int m) { margin = m; }
    public void setSideGap(int m) { margin = m; }
    public void setTopGap(int m) { margin = m; }
    public void setBottomGap(int m) { margin = m; }
    public void setSpacing(int m) { margin = m; }
    public void setTextMargin(int m) { margin = m; }
    public void setLabelOffset(int m) { margin = m; }
    public void setOffset(int m) { margin = m; }
    public void setOffset(float m) { margin = m; }
    public void setOffsetY(float m) { margin = m; }
    public void setPadding(int m) { margin = m; }
    public void setPadding(float m) { margin = m; }

    public void setBodyWidth(int size) { sizeParam = size; }
    public void setTextWidth(int size) { sizeParam = size; }
    public void setCornerRadius(int size) { sizeParam = size; }
    public void setCornerSize(int size) { sizeParam = size; }
    public void setHandleSize(int size) { sizeParam = size; }
    public void setHeadSize(int size) { sizeParam = size; }
    public void setTailSize(int size) { sizeParam = size; }
    public void setArrowSize(int size) { sizeParam = size; }
    public void setMinPoints(int size) { sizeParam = size; }
    public void setLineCount(int size) { sizeParam = size; }
    public void setMaxLines(int size) { sizeParam = size; }
    public void setLabelPosition(int position) { sizeParam = position; }

    public void setTextSize(int size) { textSize = size; }
    public void setFontSize(int size) { textSize = size; }
    public void setTextStyle(int style) { textSize = style; }
    public void setFontStyle(int style) { textSize = style; }

    public void setTextAlign(int align) { textAlignment = align; }
    public void setHorizontalAlign(int align) { textAlignment = align; }
    public void setVerticalAlign(int align) { textAlignment = align; }
    public void setVerticalAlignment(int align) { textAlignment = align; }
    public void setAlignment(int align) { textAlignment = align; }

    public void setAngle(float degrees) { angle = degrees; }
    public void setRotation(float degrees) { angle = degrees; }

    /**
     * A positive width gives the figure a drop shadow (flag 2); 0 removes it.
     */
    public void setShadowWidth(int width) {
        setFlags(width > 0 ? (flags | 2) : (flags & ~2));
    }

    public void setShadowSize(int width) {
        setShadowWidth(width);
    }

    public void setShadowed(boolean b) {
        setShadowWidth(b ? 1 : 0);
    }
}
