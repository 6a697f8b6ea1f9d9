/*
 * Draws an action state as a composite figure made of a rectangle body, a text label, and either a
 * rounded bar or a five-point signal polygon as its outline. The constructor builds the body and
 * label, then refresh() picks the outline from the model's stereotype name. It then lays out the
 * body and label from the presentation's location and size, and finally applies offsets, styles
 * and flags, in that order. update() re-runs refresh only while the observed presentation is still
 * valid. Outline subfigures are created lazily and detached when the stereotype switches, so each
 * refresh leaves exactly one of them attached.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

public class ActionStateFigure extends FigureBase {

  private RectFigure node = null; 
  private RoundRectShape leftBar = null;
  private PolygonFigure rightShape = null;
  private TextAreaEditor label = null;
  private ActionStatePresentation actionState = null;
  private SelectableElement actionStateModel = null;
  /**
   * Style values handed to the subfigures in applyStyles; borderWidth also feeds applyOffsets,
   * where 2 + 3 gives a base offset of 5.
   */
  private int borderWidth = 2,
              lineStyle  = 2,
              textWidth  = 7,
              textAlign  = 2;

  /**
   * The presentation must be an ActionStatePresentation whose model is a SelectableElement,
   * otherwise the casts throw ClassCastException; the body and label must exist before refresh
   * because every layout and style step dereferences node and label.
   */
  public ActionStateFigure(UPresentation presentation) {
    actionState = (ActionStatePresentation) presentation;
    actionStateModel = (SelectableElement) presentation.getModel();
    setPresentationWrapper(new PresentationWrapper(actionStateModel, 
                                                   actionState));
    setDepth(actionState.getDepth());
    setResizable(false);
    initFigures();
    refresh();
  }

  public void setSelected(boolean selected) {
    // Exactly one of leftBar and rightShape exists, depending on the stereotype.
    if (leftBar != null) {
      leftBar.setSelected(selected);
    }
    if (rightShape != null) {
      rightShape.setSelected(selected);
    }
    // Selection is followed by a full refresh, which also swaps the outline if the stereotype
    // changed meanwhile.
    refresh();
  }
  
  /** Synchronizes the subfigure's state with the corresponding 
   *  actionStateModel's state.
   */
  public void refresh() {
    setDepth(actionState.getDepth());
    ExtensibleElement stereo = actionStateModel.getStereotype();
    // A null stereotype or any name other than these two exact, case-sensitive strings falls
    // through to the bar style.
    if (stereo != null && stereo.getNameString().equals("signal sending")) {
      layoutSendShape();
    } else if (stereo != null && stereo.getNameString().equals("signal receipt")) {
      layoutReceiveShape();
    } else {
      useBarStyle();
    }
    // The outline is chosen first, so the offset and style steps below act on the subfigure that
    // was just kept or created.
    layoutBody();
    layoutLabel();
    applyOffsets();
    applyStyles();
    finalizeLayout();
  }
  
  /** Accepts an update event from an observed object (stateModel).
   */
  public void update(Observable observable, Object obj) {
    // Events for a presentation that is no longer valid are dropped, so it is never laid out
    // again.
    if (!actionState.isValid()) {
      return;
    }
    refresh();
  }

  /** Creates the subfigures.
   */
  private void initFigures() {
    // The body must come first: createLabel registers the label as a listener on node, which would
    // still be null otherwise.
    createBody();
    createLabel();
  }

  /** Creates the label subfigure.
   */
  private void createLabel() {
    if (label == null) {
      label = new TextAreaEditor();
      label.setResizeMode(1);
      label.setColor(actionState.getBodyColor());
      label.setPadding(0.0F);

      label.setEditable(false);
      
      // The label uses the highlight and focus layers, while the body and outlines use the
      // editable and visible layers.
      BitSet bs = new BitSet();
      bs.or(FigureBase.highlightBits);
      bs.or(FigureBase.focusBits);
      label.setLayerMask(bs);
      
      node.addListener(label);
      label.setUserObject(getUserObject());
      appendChild(label);
    }
  }
  
  /** Creates the body subfigure.
   */
  private void createBody() {
    if (node == null) {
      node = new RectFigure(); 
      BitSet bs = new BitSet();
      bs.or(FigureBase.editableBits);
      bs.or(FigureBase.visibleBits);
      node.setLayerMask(bs);
      node.setFillColor(actionState.getBodyColor());
      node.setFilled(false);
      node.setWidth(0.0F);
      // The body notifies itself, this figure, and later the label and each outline, so events on
      // node reach every part.
      node.addListener(node);
      node.addListener(this);
      node.setUserObject(getUserObject());
      appendChild(node);
    }
  }
  
  /** Creates the left bar (box) subfigure.
   */
  private void createLeftBar() {
    if (leftBar == null) {
      BitSet bs = new BitSet();
      bs.or(FigureBase.editableBits);
      bs.or(FigureBase.visibleBits);
      leftBar = new RoundRectShape();
      leftBar.setLayerMask(bs);
      leftBar.setDashed(true);
      leftBar.setFillColor(actionState.getBodyColor());
      leftBar.setLineWidth(2);
      leftBar.setFilled(true);
      leftBar.setShadowed(false);
      leftBar.setOutlined(false);
      node.addListener(leftBar);
      leftBar.setUserObject(getUserObject());
      appendChild(leftBar);
    }
  }

  /** Creates the right shape subfigure.
   */
  private void createShape() {
    if (rightShape == null) {
      // The points start at default values and get real coordinates only in layoutSendShape or
      // layoutReceiveShape.
      Pnt2d points[] = new Pnt2d[5];  // signal shape: 5 points
      for (int i=0; i<points.length; i++) {
        points[i] = new Pnt2d();
      }
      rightShape = new PolygonFigure(points);
      BitSet bs = new BitSet();
      bs.or(FigureBase.editableBits);
      bs.or(FigureBase.visibleBits);
      rightShape.setLayerMask(bs);
      rightShape.setDashed(true);
      rightShape.setFillColor(actionState.getBodyColor());
      rightShape.setLineWidth(2);
      rightShape.setShadowed(false);
      rightShape.setFilled(true);
      rightShape.setOutlined(false);
      node.addListener(rightShape);
      rightShape.setUserObject(getUserObject());
      appendChild(rightShape);
    }
  }


  //----------------------------------------------------------------
  //  Style and Layout methods
  //----------------------------------------------------------------
  
  /** Applies styles to subfigures.
   */
  public void applyStyles() {
    // These run on every refresh, so an outline's fill follows the presentation's current body
    // color, not only the color at creation.
    node.setLineStyle(lineStyle);
    if (leftBar != null) {
      leftBar.setBorderWidth(borderWidth);
      leftBar.setFillColor(actionState.getBodyColor());
      leftBar.setTextWidth(textWidth);
    }
    if (rightShape != null) {
      rightShape.setBorderWidth(borderWidth);
      rightShape.setFillColor(actionState.getBodyColor());
      rightShape.setTextWidth(textWidth);
    }
    label.setTextAlign(textAlign);
    label.setLineStyle(lineStyle);
  }

  public void finalizeLayout() {
    if (dirty) {
      setFlags(8);
    }
    node.setStyle(1);
    if (leftBar != null) {
      leftBar.setStrokeStyle(1);
    }
    if (rightShape != null) {
      rightShape.setStrokeStyle(1);
    }
    label.setAnchor(1);
  }


  /** Applies offsets to subfigures.
   */
  public void applyOffsets() {
    // With borderWidth 2 the base is 5, giving outline offsets of 4, label padding of 1 and a body
    // margin of 2.
    final int baseOffset = borderWidth + 3;
    if (leftBar != null) {
      leftBar.setOffset(baseOffset - 1);
    }
    if (rightShape != null) {
      rightShape.setOffset(baseOffset - 1);
    }
    label.setPadding(baseOffset - 4);
    node.setMargin(baseOffset - 3);
  }

  /** Lays out label subfigure.
   */
  private void layoutLabel() {
    // get references
    Pnt2d loc = actionState.getLocation();
    double w = actionState.getWidth();
    double h = actionState.getHeight();
    String name = actionState.getLabel();
    // do calcs
    double strHeight = UIUtil.stringHeight(actionState.getFont(), name);
    label.setText(name);
    label.setLabel(name);
    label.setFont(actionState.getFont());
    double absoluteOffset = 10.0;
    // The label is inset 10 on each side and centred vertically; for example w=120, h=40 and a
    // string height of 12 give width 100 at loc.x+10 and loc.y+14, with height 15.
    double labelWidth = w-absoluteOffset*2.0;
    double labelHeight = 15.0;
    double x = loc.x+absoluteOffset;
    double y = (loc.y+h/2.0-strHeight/2.0);
    // Auto-resized states keep a single unwrapped line; otherwise the label starts at the top,
    // spans the full height h and wraps, unless the text fits in the inset width.
    if(actionState.getAutoResize()) {
      label.setWordWrap(false);
      label.setResizeMode(1);
    } else {
      label.setWordWrap(true);
      label.setResizeMode(0);
      // exchange coords for this case
      y = loc.y;
      labelHeight = h;
      double strWidth = UIUtil.stringWidth(actionState.getFont(), 
                                                    actionState.getLabel());
      
      if (strWidth < labelWidth) {  
         // text fits on one line: center it and leave wrapping off
         y = loc.y+h/2.0-strHeight/2.0;
         labelHeight = 15.0;
         label.setWordWrap(false);
         label.setResizeMode(1);
      }
    }
    label.setBounds(x, y, labelWidth, labelHeight);
  }

  /** Lays out body subfigure.
   */
  private void layoutBody() {
    Pnt2d loc = actionState.getLocation();
    node.setBounds(loc.x, loc.y, actionState.getWidth(), actionState.getHeight());
  }
  
  /** Creates and lays out the left bar (box) subfigure.
   */
  private void useBarStyle() {
    createLeftBar();
    removeShape();  // if present
    Pnt2d loc = actionState.getLocation();
    double w = actionState.getWidth();
    double h = actionState.getHeight();
    // The horizontal arc is a third of the width capped at 25 (w=60 gives 20, w=120 gives 25), and
    // the vertical arc is the full height.
    double wArc = Math.min(w/3.0, 25.0);
    double hArc = h;
    leftBar.setRoundBoundsWithArc(loc.x, loc.y, w, h, wArc, hArc);
  }
  
  /** Creates and lays out the right shape subfigure (outgoing send/receive).
   */
  private void layoutSendShape() {
    createShape();
    removeBar();  // if present
    Pnt2d loc = actionState.getLocation();
    double w = actionState.getWidth();
    double h = actionState.getHeight();
    // The polygon's own point array is changed in place and passed back to setPoints.
    Pnt2d[] vs = rightShape.getPoints();
    // Pentagon pointing right: the tip is at mid-height on the right edge and the shoulders sit at
    // 88% of the width, e.g. loc.x+88 for w=100.
    vs[0].set(loc.x, loc.y);
    vs[1].set(loc.x, loc.y + h);
    vs[2].set(loc.x + w - w*0.12, loc.y + h);
    vs[3].set(loc.x + w, loc.y + h/2.0);
    vs[4].set(loc.x + w - w*0.12, loc.y);
    rightShape.setPoints(vs);
  }

  /** Creates and lays out the right shape subfigure (incoming send/receive).
   */
  private void layoutReceiveShape() {
    createShape();
    removeBar();  // if present
    Pnt2d loc = actionState.getLocation();
    double w = actionState.getWidth();
    double h = actionState.getHeight();
    Pnt2d[] vs = rightShape.getPoints();
    // Mirror of the send shape: the right corners are square and a notch cuts in to 88% of the
    // width at mid-height.
    vs[0].set(loc.x, loc.y);
    vs[1].set(loc.x, loc.y + h);
    vs[2].set(loc.x + w, loc.y + h);
    vs[3].set(loc.x + w - w*0.12, loc.y + h/2.0);
    vs[4].set(loc.x + w, loc.y);
    rightShape.setPoints(vs);
  }

  /** Removes the left bar shape from the composite if present.
   */
  private void removeBar() {
    if (leftBar != null) {
      // Detaching and nulling lets the null checks skip the bar and lets createLeftBar build a
      // fresh one if the bar style returns.
      detachChild(leftBar);
      leftBar = null;
    }
  }
  
  /** Removes the right shape from the composite if present.
   */
  private void removeShape() {
    if (rightShape != null) {
      detachChild(rightShape);
      rightShape = null;
    }
  }
  
}
