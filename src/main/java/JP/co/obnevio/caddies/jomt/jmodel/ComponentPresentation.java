/*
 * Draws a component as a resizable box on a diagram that can hold other presentations, kept in
 * subElements. Its size comes from the stereotype and name text and from the bounding box of the
 * nested elements, padded by 15 units on each side. resize() applies that box and then lets the
 * container grow. The resize limits are checked against the container box (or, in a subsystem, the
 * compartment that holds this element) and against the nested block. Moves and depth changes pass
 * down to nested elements, and name visibility and the nested list are saved and restored through
 * a Hashtable.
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
import unnamed.Component2;
import unnamed.UIUtil;

/**
 * コンポーネントプレゼンテーションです。
 */
public class ComponentPresentation extends ClassifierPresentation {
   
   public static final long serialVersionUID = 3886472912586197508L;
   
   /** 文字表示オフセット(上) */
   public static final double nameTopOffset     = 8.0;
   
   /** 文字表示オフセット(下) */
   public static final double nameBottomOffset  = 8.0;
   
   /** 名前オフセット(横btwn他のエレメント) */
   public static final double nameBBOffset      = 4.0;
   
   /** 名前オフセット(横btwnこのエレメント) */
   public static final double nameBTOffset      = 4.0;
   
   /** ラインオフセット(下) */
   public static final double lineOffset        = 0.0;
   
   /** ステレオタイプオフセット */
   public static final double stereoOffset      = 0.0;
   
   /** 内包ブロックのオフセット */
   public static final double internalBodyBlockVerticalOffset  = 15;
   
   /** 内包ブロックのオフセット */
   public static final double internalBodyBlockHorizonOffset = 15;
   
   /**
    * 与えられた ModelElement の持つべきクラスをチェックします。
    * @param me
    * @return true の場合 ComponentPresentation
    */
   protected boolean isValidModel(ModelElement2 me) {
      // Both checks must pass: the model must be a Component2, and the superclass must also accept
      // it.
      if (me instanceof Component2 && super.isValidModel(me)) {
         return true;
      }
      return false;
   }
   
   /**
    * 表示ラベル（名前）を取得します。
    */
   public String getLabel() {
      // Starts as an empty string, so a hidden name gives "" as the label; the text sizes are then
      // measured on "".
      String nameStr = new String();
      if (getNameVisibility()) {
         nameStr = getName();
      }
      return nameStr;
   }
   
   /** 名前表示のフラッグ (true: visible, false: invisible)*/
   protected boolean nameVisibility = true;
   
   /**
    * 名前表示のフラッグがセットされているかを取得します。
    * @return 名前表示のフラッグ (true: visible, false: invisible)
    */
   public boolean getNameVisibility() {
      return nameVisibility;
   }
   
   /**
    * 名前表示フラッグをセットします。
    * @param visibility フラッグ (true: visible, false: invisible)
    */
   public void setNameVisibility(boolean visibility) {
      // getLabel feeds getDefaultWidth and getDefaultHeight, so turning the name on or off changes
      // the box size, and resize() recomputes it at once.
      setChanged();
      this.nameVisibility = visibility;
      resize();
   }
   
   /**
    * CompositeElement のヘッダ部分の名前 (例：名前 or 名前：タイプ）
    * の幅を取得します。
    */
   public double getNameWidth() {
      // Uses getLabel, not getName, so the width is 0-length text whenever the name is hidden.
      return UIUtil.stringWidth(getFont(), getLabel());
   }
   
   /**
    * 内包している要素
    */
   protected Vector subElements = new Vector();
   
   /**
    * 保持している状態(Visiblity、nesting情報)を復元します。
    * @param info 名前表示のフラッグ、Nestingされた要素のリストを復元します。
    */
   public void restoreState(Hashtable info) {
      // Keys missing from info leave the current values untouched. A copy of the stored Vector is
      // restored, so later edits to subElements do not change that Hashtable entry.
      setChanged();
      Boolean v = null;
      Object vm = info.get("nameVisibility");
      if (vm != null) {
         // The value must be a Boolean, which is what storeState puts under this key; any other
         // type throws ClassCastException.
         nameVisibility = ((Boolean) vm).booleanValue();
      }
      Object es = info.get("subElements");
      if (es != null) {
         subElements = (Vector) ((Vector) es).clone();
      }
      // The superclass restores its own keys only after this class has applied its two keys.
      super.restoreState(info);
   }
   
   /**
    * 保持してる状態(Visiblity、nesting情報)を保存します。
    * @param info 名前表示のフラッグ、Nestingされた要素のリストを保存します。 
    */
   public void storeState(Hashtable info) {
      // The flag is autoboxed to a Boolean, which matches the cast in restoreState.
      info.put("nameVisibility", nameVisibility);
      //  elementsのクローンを返す
      Vector clone = (Vector) subElements.clone();
      info.put("subElements", clone);
      super.storeState(info);
   }
   
   /**
    * ModelElement に変更があった場合に更新を通知します。
    * @param u MOdelElement
    * @param o パラメーター
    */
   public void update(Observable u, Object o) {
      // Observable.notifyObservers sends nothing unless setChanged was called first, so this only
      // reaches observers after a change has been marked. The incoming argument o is always
      // replaced by null.
      if (isValid()) {
         super.update(u,null);
         notifyObservers(null);
      }
   }
   
   public List getAllSubElements() {
      // Returns the live Vector, not a copy, so anything a caller changes in it changes this
      // presentation's nested list.
      return subElements;
   }
   
   public void addSubElement(JomtPresentation element) {
      // Marks the change but does not notify; observers hear of it only at a later
      // notifyObservers. Vector allows duplicates, so adding the same element twice lists it
      // twice.
      setChanged();
      subElements.add(element);
   }
   
   public void removeSubElement(JomtPresentation element) {
      setChanged();
      // Vector.remove takes out only the first occurrence of the element.
      subElements.remove(element);
   }
   
   public void removeAllSubElements() {
      setChanged();
      subElements.clear();
   }
   
   public List getAllSubSubElements(List subSubElements) {
      // Collects depth-first: all direct children are added first, then each nested component or
      // instance adds its own children. Example: A holds [B, C] and B holds [D], so the result is
      // B, C, D. Other element types add no deeper entries.
      subSubElements.addAll(subElements);//Elements追加
      Iterator elements = subElements.iterator();
      while (elements.hasNext()) {
         JomtPresentation p = (JomtPresentation) elements.next();
         if (p instanceof ComponentPresentation) {
            ComponentPresentation element = (ComponentPresentation) p;
            subSubElements = element.getAllSubSubElements(subSubElements);
         } else if (p instanceof InstancePresentation) {
        	 InstancePresentation element = (InstancePresentation) p;
             subSubElements = element.getAllSubSubElements(subSubElements);
         }
      }
      return subSubElements;
   }
   
   public List getAllContainer(ModelElement2 me, List allContainer) {
      // Walks upward: for each presentation of me, it adds that presentation's container and then
      // that container's own containers. Each presentation must be a RectPresentation and each
      // container a ModelElement2. A container shared by several presentations is added once per
      // presentation.
      List presentations = me.getPresentations();
      for (int i=0; i<presentations.size(); i++) {
         RectPresentation presentation = (RectPresentation)presentations.get(i);
         Object cont = presentation.getContainer();
         ModelElement2 container = (ModelElement2) cont;
         if ( container != null) {
            allContainer.add(container);
            allContainer = getAllContainer(container, allContainer);
         }
      }
      return allContainer;
   }
   
   public void resize() {
      // Without a model nothing changes, and the container is not resized either.
      if (getModel() == null) {
         return;
      }
      
      // Size and location are set from one computed rectangle, and only then is the container
      // asked to fit the new bounds.
      RectFigure defaultRect = getResizeRect();
      setSize(defaultRect.getWidth(), defaultRect.getHeight());
      setLocation(new Pnt2d(defaultRect.getX(), defaultRect.getY()));
      resizeContainer();
   }
   
   /**
    * Each call rebuilds the whole rectangle, including a scan of all nested elements.
    */
   public double getResizeWidth() {
      RectFigure defaultRect = getResizeRect();
      return defaultRect.getWidth();
   }
   
   public double getResizeHeight() {
      RectFigure defaultRect = getResizeRect();
      return defaultRect.getHeight();
   }
   
   public RectFigure getResizeRect() {
      // The result is the union of this box's current bounds and the padded nested block, never
      // smaller than the default size.
      RectFigure defaultRect = getInternalBodyBlockRect();
      
      Pnt2d loc = getLocation();
      double minX = 0.0;
      double minY = 0.0;
      double maxX = 0.0;
      double maxY = 0.0;
      
      // A zero-width block takes this branch. The box keeps its location and only grows to at
      // least the default width and height.
      if (defaultRect.getWidth() == 0.0) {
         double defaultWidth = Math.max(getDefaultWidth(), getWidth());
         double defaultHeight = Math.max(getDefaultHeight(), getHeight());
         defaultRect.setBounds(loc.x, loc.y, defaultWidth, defaultHeight);
         return defaultRect;
      }
      
      // Example: location (100,50), size 80x40, block (90,60) 120x50. This gives min (90,50) and
      // max (210,110), so the bounds are (90,50) 120x60, unless the default size is larger.
      minX = Math.min(loc.x, defaultRect.getX());
      minY = Math.min(loc.y, defaultRect.getY());
      maxX = Math.max(loc.x + getWidth(), defaultRect.getX() + defaultRect.getWidth());
      maxY = Math.max(loc.y + getHeight(), defaultRect.getY() + defaultRect.getHeight());
      
      defaultRect.setBounds(minX, minY, Math.max(maxX-minX, getDefaultWidth()), Math.max(maxY-minY, getDefaultHeight()));
      return defaultRect;
   }
   
   public RectFigure getInternalBodyBlockRect() {
      RectFigure defaultRect = new RectFigure();
      
      // The infinities make the first nested element set all four extremes.
      double subElementMinX = Double.POSITIVE_INFINITY;
      double subElementMinY = Double.POSITIVE_INFINITY;
      double subElementMaxX = Double.NEGATIVE_INFINITY;
      double subElementMaxY = Double.NEGATIVE_INFINITY;
      
      if (subElements.size() == 0) {
         return defaultRect;
      }
      
      for (int i=0 ; i<subElements.size() ; i++) {
         // Every nested element must be a RectPresentation; its extent is its location plus its
         // width and height.
         RectPresentation subRect = (RectPresentation) subElements.get(i);
         Pnt2d subLoc = subRect.getLocation();
         if (subLoc.x < subElementMinX) {
            subElementMinX = subLoc.x;
         }
         if (subLoc.x + subRect.getWidth() > subElementMaxX) {
            subElementMaxX = subLoc.x + subRect.getWidth();
         }
         if (subLoc.y < subElementMinY) {
            subElementMinY = subLoc.y;
         }
         if (subLoc.y + subRect.getHeight() > subElementMaxY) {
            subElementMaxY = subLoc.y + subRect.getHeight();
         }
      }
      
      // Example: nested boxes span x 100..200 and y 40..90. The block becomes (85,25) with size
      // 130x80.
      double minX = subElementMinX - ComponentPresentation.internalBodyBlockHorizonOffset;
      double minY = subElementMinY - ComponentPresentation.internalBodyBlockVerticalOffset;
      double maxX = subElementMaxX + ComponentPresentation.internalBodyBlockHorizonOffset;
      double maxY = subElementMaxY + ComponentPresentation.internalBodyBlockVerticalOffset;
      
      defaultRect.setBounds(minX, minY, maxX-minX, maxY-minY);
      return defaultRect;
   }
   
   //ContainmentBlockから補正して渡します。
   public double getMaxResizeRightWidth() {
      // MAX_VALUE means no limit when there is no container.
      double maxResizeRightWidth = Double.MAX_VALUE;
      if (container != null) {
         double x = 0.0;
         if (container instanceof SubsystemPresentation) {
            SubsystemPresentation subsystem = (SubsystemPresentation)container;
            Rectangle2d blockRect = new Rectangle2d();
            //自分が属する方の配下を判定します。
            List allSpecificationElements = subsystem.getAllSpecificationElements();
            // In a subsystem the limit is the block of the compartment that lists this element.
            // Anything not found among the specification elements is measured against the
            // realization block.
            if (allSpecificationElements.contains(this)) {
               //自分がSpecification配下にあったら
               blockRect = subsystem.getInternalBlockRect(allSpecificationElements);
            } else {
               //Specification配下でなければRealization配下とみなします。
               blockRect = subsystem.getInternalBlockRect(subsystem.getAllRealizationElements());
            }
            // This is the right edge of the chosen block.
            x = blockRect.getX() + blockRect.getWidth();
         } else {
       	  //Containerの左座標をとり、Widthを加えます。
          x = container.getMinX() + container.getWidth();
          
         }
         //containerの右座標から自分の左座標とオフセットを引きます。
         maxResizeRightWidth = x - getMinX() - internalBodyBlockHorizonOffset;
      }
      // Example: the container's right edge is at 300 and this box's left edge at 120, so the
      // maximum width is 300-120-15 = 165.
      return maxResizeRightWidth;
   }
   
   public double getMaxResizeDownHeight() {
      double maxResizeDownHeight = Double.MAX_VALUE;
      if (container != null) {
         // Unlike the other three limits, this always uses the container's own bottom edge, with
         // no subsystem compartment case. Example: container y 0 with height 400, own y 150, gives
         // 250-15 = 235.
         double downHeight = container.getLocation().getY() + container.getHeight()
                             - getLocation().y;
         maxResizeDownHeight = downHeight - internalBodyBlockVerticalOffset;
      }
      return maxResizeDownHeight;
   }
   
   public double getMaxResizeLeftWidth() {
      double maxResizeLeftWidth = Double.MAX_VALUE;
      if (container != null) {
         //Containerの左座標
         double x = 0.0;
         if (container instanceof SubsystemPresentation) {
            SubsystemPresentation subsystem = (SubsystemPresentation)container;
            Rectangle2d blockRect = new Rectangle2d();
            //自分が属する方の配下を判定します。
            List allSpecificationElements = subsystem.getAllSpecificationElements();
            if (allSpecificationElements.contains(this)) {
               //自分がSpecification配下にあったら
               blockRect = subsystem.getInternalBlockRect(allSpecificationElements);
            } else {
               //Specification配下でなければRealization配下とみなします。
               blockRect = subsystem.getInternalBlockRect(subsystem.getAllRealizationElements());
            }
            // This is the compartment's left edge.
            x = blockRect.getX();//Containmentの開始点
         } else {
            x = container.getMinX();
         }
         //自分の右座標からContainerの左座標とオフセットを引きます。
         maxResizeLeftWidth = (getMinX() + getWidth()) - x - internalBodyBlockHorizonOffset;
      }
      // Example: this box's right edge is at 220 and the limit's left edge at 50, so the maximum
      // width is 220-50-15 = 155.
      return maxResizeLeftWidth;
   }
   
   public double getMaxResizeUpHeight() {
      double maxResizeUpHeight = Double.MAX_VALUE;
      if (container != null) {
         //Containerの上座標
         double y = 0.0;
         if (container instanceof SubsystemPresentation) {
            SubsystemPresentation subsystem = (SubsystemPresentation)container;
            Rectangle2d blockRect = new Rectangle2d();
            //自分が属する方の配下を判定します。
            List allSpecificationElements = subsystem.getAllSpecificationElements();
            if (allSpecificationElements.contains(this)) {
               //自分がSpecification配下にあったら
               blockRect = subsystem.getInternalBlockRect(allSpecificationElements);
            } else {
               //Specification配下でなければRealization配下とみなします。
               blockRect = subsystem.getInternalBlockRect(subsystem.getAllRealizationElements());
            }
            // This is the compartment's top edge.
            y = blockRect.getY();//Containmentの開始点
         } else {
            y = container.getMinY();
         }
         //自分の下座標からContainerの上座標とオフセットを引きます。
         maxResizeUpHeight = (getMinY() + getHeight()) - y - internalBodyBlockVerticalOffset;
      }
      // Example: this box's bottom edge is at 300 and the limit's top edge at 40, so the maximum
      // height is 300-40-15 = 245.
      return maxResizeUpHeight;
   }
   
   public double getMinResizeLeftWidth() {
      double minResizeLeftWidth = 0.0;
      if (!subElements.isEmpty()){
         RectFigure defaultRect = getInternalBodyBlockRect();
         // Dragging the left edge must still cover the nested block. Example: x 100 and width 200
         // give a right edge of 300; with a block starting at 85 the minimum is 215, or the
         // default width if that is larger.
         double leftWidth = (getLocation().x + getWidth())
                                - defaultRect.getX();
         minResizeLeftWidth = Math.max(getDefaultWidth(), leftWidth);
      } else {
         minResizeLeftWidth = getDefaultWidth();
      }
      return minResizeLeftWidth;
   }
   
   public double getMinResizeUpHeight() {
      double minResizeUpHeight = 0.0;
      if (!subElements.isEmpty()){
         RectFigure defaultRect = getInternalBodyBlockRect();
         // This is the same rule as for the left side, measured upward from the bottom edge to the
         // block's top.
         double upHeight = (getLocation().y + getHeight())
                                - defaultRect.getY();
         minResizeUpHeight = Math.max(getDefaultHeight(), upHeight);
      } else {
         minResizeUpHeight = getDefaultHeight();
      }
      return minResizeUpHeight;
   }
   
   public double getMinResizeRightWidth() {
      double minResizeRightWidth = 0.0;
      if (!subElements.isEmpty()){
         RectFigure defaultRect = getInternalBodyBlockRect();
         // This is the distance from this box's left edge to the right edge of the nested block.
         // Example: block (85, width 130) and x 100 give 115.
         double rightWidth = defaultRect.getX() + defaultRect.getWidth()
                                - getLocation().x;
         minResizeRightWidth = Math.max(getDefaultWidth(), rightWidth);
      } else {
         minResizeRightWidth = getDefaultWidth();
      }
      return minResizeRightWidth;
   }
   
   public double getMinResizeDownHeight() {
      double minResizeDownHeight = 0.0;
      if (!subElements.isEmpty()){
         RectFigure defaultRect = getInternalBodyBlockRect();
         // This is the distance from this box's top edge to the block's bottom edge, and it is
         // never below the default height.
         double downHeight = defaultRect.getY() + defaultRect.getHeight()
                                 - getLocation().y;
         minResizeDownHeight = Math.max(getDefaultHeight(), downHeight);
      } else {
         minResizeDownHeight = getDefaultHeight();
      }
      return minResizeDownHeight;
   }
   
   public void setDepth(int depth) {
      // The superclass runs first, so getDepth below already returns the new value.
      super.setDepth(depth);
      //追加したらNoteAnchorのDepthも合わせます。
      notifyObservers(null);
      setRelationsDepth(this);
      setNoteAnchorsDepth(this);
      if (!subElements.isEmpty()){
         // Works on an array snapshot of the nested list. Each child is placed one level below
         // this box (depth - 1). A PackagePresentation child only gets its own depth; the others
         // also notify and update their relations and note anchors.
         Object[] sube = subElements.toArray();
         for(int i = 0; i < sube.length ;i++){
            JomtPresentation newPresentation = (JomtPresentation)sube[i];
            newPresentation.setDepth(this.getDepth() - 1);
            if (newPresentation instanceof PackagePresentation) {
               //PackagePresentationは自分のDepthだけ変更します。
            } else {
               newPresentation.notifyObservers(null);
               setRelationsDepth(newPresentation);
               setNoteAnchorsDepth(newPresentation);
            }
         }
      }
   }
   
   private void setNoteAnchorsDepth(JomtPresentation newPresentation) {
      // Gathers the clients of every presentation of the model's owned elements. Only note anchors
      // whose target is exactly newPresentation take its depth.
      int anchorDepth = newPresentation.getDepth();
      ModelElement2 me = getModel();
      if (me == null) {
         return;
      }
      // The model is cast to Component2, which is the model type isValidModel accepts.
      Component2 com = (Component2) me;
      List ownedElements = com.getAllOwnedElements();
      List presentations = new ArrayList();
      for (int i=0; i<ownedElements.size(); i++) {
         presentations.addAll(((ModelElement2) ownedElements.get(i)).getPresentations());
      }
      List clients = new ArrayList();
      for (int i=0; i<presentations.size(); i++) {
         clients.addAll(((JomtPresentation)presentations.get(i)).getClients());
      }
      Iterator iterator = clients.iterator();
      // 対象に付いた NoteAnchor の Depth を合わせる
      while (iterator.hasNext()) {
         Object o = iterator.next();
         if (o instanceof NoteAnchorPresentation) {
            NoteAnchorPresentation agp = (NoteAnchorPresentation) o;
            JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation tp = agp.getTargetPresentation();
            if (tp != null) {
               if (tp == newPresentation) {
                  agp.setDepth(anchorDepth);                  
                  agp.notifyObservers(null);
               }
            }
         }
      }
   }
   
   protected void setRelationsDepth(JomtPresentation newPresentation) {
      // Passes newPresentation's current depth to each of its clients.
      int depth = newPresentation.getDepth();
      setIncomingsAndOutgoingsDepth(depth, newPresentation.getClients());
   }
   
   protected void setIncomingsAndOutgoingsDepth(int depth, List clients) {
      if (!clients.isEmpty()){
         Object[] clientArray = clients.toArray();
         for(int i = 0; i < clientArray.length ;i++){
            JomtPresentation client = (JomtPresentation)clientArray[i];
            // Depth is only lowered or kept, never raised. Example: a client at 5 with depth 3
            // becomes 3, while a client at 2 stays at 2.
            client.setDepth(Math.min(client.getDepth(), depth));
            client.notifyObservers(null);
         }
      }
   }
   
   public void move(Vec2d moveVec) {
      setChanged();
      // The location point is changed in place, and each nested element moves by the same vector,
      // going further down through its own move.
      location.add(moveVec);
      //内包する要素も移動させます。
      for (Iterator i = subElements.iterator(); i.hasNext();) {
         JomtPresentation presentation = (JomtPresentation) i.next();
         presentation.move(moveVec);
      }
   }
   
   public double getDefaultHeight() {
      // Height = 8 + stereotype text height + 0 + label height + 8. Example: text heights of 12
      // and 14 give 42. The result is then raised to the minimum height and to the nested block's
      // height.
      double height =
         nameTopOffset +
         + UIUtil.stringHeight(getFont(), getStereotypeString())
         + lineOffset + UIUtil.stringHeight(getFont(), getLabel()) +
         nameBottomOffset;
      
      return Math.max(Math.max(Math.max(height, getMinHeight()),getInternalBodyBlockRect().getHeight()), getMinHeight());
   }
   
   public double getDefaultWidth() {
      double nameWidth = UIUtil.stringWidth(getFont(), getStereotypeString());
      double width = 10.0
                  + Math.max(nameWidth ,UIUtil.stringWidth(getFont(), getLabel()))
                  + 10.0;
      // The text width gets 10 on each side, and after taking the minimum width it gets another 10
      // on each side. Example: a label 60 wide and a stereotype 40 wide give 80, then 100 when the
      // minimum width is at most 80. The nested block's width can raise it further.
      return Math.max(Math.max(10.0 + Math.max(width, getMinWidth()) + 10.0,getInternalBodyBlockRect().getWidth()), getMinWidth());
   }
   
   public Object clone() {
      ComponentPresentation clone = (ComponentPresentation) super.clone();
      // The copy gets its own empty list, so it shares no nested elements with the original, and
      // no nested elements are copied.
      clone.subElements = new Vector();
      return clone;
   }
   
   /**
    * デシリアライズ時に subElements が null なら初期化します。<BR>
    */
   private void readObject(ObjectInputStream stream)
         throws IOException, ClassNotFoundException {
      stream.defaultReadObject();
      // A stream that lacks this field leaves it null, and many methods here call it without a
      // null check.
      if (subElements==null) {
         subElements = new Vector();
      }
   }
   
   /**
   * 与えられたPresentationがComponentPresentation、NodePresentationまたはNodeInstancePresentationかどうかを返します。<BR>
   */
   public boolean isLegalParent(JomtPresentation parentPre) {
      // Only components, nodes and node instances are accepted as parents.
      if ((parentPre instanceof ComponentPresentation) || (parentPre instanceof NodePresentation) 
         || (parentPre instanceof NodeInstancePresentation)){
         return true;
      } else {
         return false;
      }
   }
}
