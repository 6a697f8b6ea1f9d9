package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;

import java.util.BitSet;
import java.util.List;
import java.util.Observable;

/**
 * Draws an object flow state: a rectangle holding the object's type name and, below it, the
 * state the object is in, in brackets.
 */
public class ObjectFlowStateFigure extends FigureBase {

  private ObjectFlowStatePresentation presentation;
  private RectFigure body = null;
  private TextFigure typeLabel = null;
  private TextFigure stateLabel = null;

  /**
   * setUserObject has to run before createFigures, which reads the wrapper back. createFigures has
   * to run before refresh, which uses the three child figures.
   */
  public ObjectFlowStateFigure(ObjectFlowStatePresentation presentation) {
    this.presentation = presentation;
    setUserObject(new PresentationWrapper(presentation.getModel(), presentation));
    setSortKey(presentation.getDepth());
    createFigures();
    refresh();
  }

  public void update(Observable observable, Object obj) {
    // Updates for an invalid presentation are dropped rather than read.
    if (!presentation.isValid()) {
      return;
    }
    refresh();
  }

  /**
   * Lays the body and the two text lines out from the presentation.
   */
  public void refresh() {
    setSortKey(presentation.getDepth());
    Pnt2d loc = presentation.getLocation();
    double w = presentation.getWidth();
    double h = presentation.getHeight();
    body.setBounds(loc.x, loc.y, w, h);

    String typeName = "";
    String stateName = "";
    // The model must be an OperationSignature whose type is an ObjectType, or these casts throw.
    // With no type, both lines stay empty.
    ObjectType type = (ObjectType) ((OperationSignature) presentation.getModel()).getType();
    if (type != null) {
      typeName = type.getNameString();
      List inStates = type.getInStates();
      if (inStates.size() > 0) {
        stateName = "[" + ((ActionState) inStates.get(0)).getNameString() + "]";
      }
    }
    // Each line is one text height high, DISTANCE apart: the layout the presentation's default
    // size is computed for.
    double d = ObjectFlowStatePresentation.DISTANCE;
    double lineHeight = UIUtil.stringHeight(presentation.getFont(), "T");
    setLine(typeLabel, typeName, loc.x + d, loc.y + d, w - 2 * d, lineHeight);
    setLine(stateLabel, stateName, loc.x + d, loc.y + 2 * d + lineHeight, w - 2 * d, lineHeight);
  }

  private void setLine(TextFigure label, String text, double x, double y, double w, double h) {
    label.setText(text);
    label.setLabel(text);
    label.setFont(presentation.getFont());
    label.setBounds(x, y, w, h);
    // An empty text hides its label, so an object with no type shows only the box.
    label.setVisible(text.length() > 0);
  }

  private void createFigures() {
    PresentationWrapper wrap = (PresentationWrapper) getUserObject();
    BitSet bodyMask = new BitSet();
    bodyMask.or(FigureBase.editableBits);
    bodyMask.or(FigureBase.visibleBits);
    body = new RectFigure();
    body.setLayerMask(bodyMask);
    body.setUserObject(wrap);
    // the box is outlined in black (palette entry 2); entry 0 is the background
    body.setLineStyle(2);
    appendChild(body);

    // The text lines lie on the highlight and focus layers, as the labels of the other state
    // figures do.
    BitSet labelMask = new BitSet();
    labelMask.or(FigureBase.highlightBits);
    labelMask.or(FigureBase.focusBits);
    typeLabel = new TextFigure(wrap);
    typeLabel.setLayerMask(labelMask);
    typeLabel.setEditable(false);
    appendChild(typeLabel);
    stateLabel = new TextFigure(wrap);
    stateLabel.setLayerMask(labelMask);
    stateLabel.setEditable(false);
    appendChild(stateLabel);
  }
}
