/*
 * Draws a simple state as a composite figure: a rounded body, a name row, one separator line, and
 * one text row per action that the presentation reports. The figure's user object wraps the model
 * element and its presentation, and the methods read both through it. refreshFromPresentation is
 * the main path: it reloads the depth, creates or trims children in ensureFigures, then lays them
 * out in updateBounds. Observer updates follow that path unless the shared suppressRefresh flag is
 * set; in that case only child depths are recomputed.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SimpleStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Observable;

public class StateFigure extends FigureBase {
  protected RoundRectShape body;
  protected TextFigure nameCompartment;
  protected List actionRows = new ArrayList();
  protected PolylineFigure separators[];
  private int borderWidth = 2;
  private int strokeWidth = 2;
  private int cornerRadius = 7;
  private int lineWidth = 2;
  /**
   * Static, so setting it affects every StateFigure at once. While it is true, update only
   * restacks children instead of rebuilding and laying them out.
   */
  public static boolean suppressRefresh = false;

  public StateFigure(UPresentation presentation) {
    // The wrapper must be set first, because ensureFigures and refreshFromPresentation read the
    // presentation through getUserObject. The second ensureFigures call, made inside
    // refreshFromPresentation, finds the body, name row and separators already built and only
    // re-syncs the rows.
    setUserObject( new PresentationWrapper(presentation.getModel(), presentation) );
    setSortKey(((JomtPresentation) presentation).getDepth());
    setSelectable(false);
    ensureFigures();
    refreshFromPresentation();
  }

  public void setSelected(boolean flag) {
    body.setSelected(flag);
    refreshFromPresentation();
  }

  public void refreshFromPresentation() {
    setSortKey(((SimpleStatePresentation) ((PresentationWrapper) getUserObject()).getPresentation()).getDepth());
    ensureFigures();
    updateBounds();
  }

  public void update(Observable o, Object arg) {
    // Updates are ignored entirely while the presentation reports itself invalid.
    if (!((SimpleStatePresentation) ((PresentationWrapper) getUserObject()).getPresentation()).isValid( )) {
      return;
    }
    if (suppressRefresh) {
      updateDepth();
      return;
    }
    refreshFromPresentation();
  }

  private void ensureFigures() {
    PresentationWrapper wrap = (PresentationWrapper) getUserObject();
    SimpleStatePresentation pstate = (SimpleStatePresentation) wrap.getPresentation();
    SimpleState oper = (SimpleState) ((PresentationWrapper) getUserObject()).getModel();
    if (body == null) {
      BitSet myMask = new BitSet();
      myMask.or(FigureBase.editableBits);
      myMask.or(FigureBase.visibleBits);
      body = new RoundRectShape();
      body.setLayerMask(myMask);
      body.setVisible(true);
      body.setUserObject(wrap);
      body.setSortKey(-1);
      body.setAlwaysDraw(2);
      // Both the body and this figure listen to the body; the name row is added as a listener
      // further down.
      body.addListener( (StateListener) body);
      body.addListener( (StateListener) this);
      appendChild(body);
    }
    if (nameCompartment == null) {
      nameCompartment = new TextFigure();
      nameCompartment.setLayer(1);
      nameCompartment.setUserObject(getUserObject());
      nameCompartment.setSortKey(-2);
      nameCompartment.setOffsetY(0.0F);
      BitSet myMask = new BitSet();
      myMask.or(FigureBase.highlightBits);
      myMask.or(FigureBase.focusBits);
      nameCompartment.setLayerMask(myMask);
      body.addListener( (StateListener) nameCompartment);
      appendChild(nameCompartment);
    }
    if (separators == null) {
      // Exactly one separator. It starts with two placeholder points, which updateBounds moves
      // into place.
      separators = new PolylineFigure[1];
      for (int i = 0; i < separators.length; i++) {
        separators[i] = new PolylineFigure();
        Pnt2d dummyPoints[] = new Pnt2d[2];
        dummyPoints[0] = new Pnt2d();
        dummyPoints[1] = new Pnt2d();
        separators[i].resetPoints(dummyPoints);
        separators[i].setSortKey(-2);
        appendChild(separators[i]);
      }
    }
    // keep one text row per action shown by the presentation
    int requiredActionRows = pstate.getAllActionInfos() .size();
    int currentActionRows = actionRows.size();
    // Surplus rows are removed from the end. Example: with 5 rows and 3 needed, i=0 removes index
    // 4 and i=1 removes index 3.
    if (requiredActionRows < currentActionRows) {
      for (int i = 0; i < currentActionRows - requiredActionRows; i++) {
        detachChild( (DiagramElement) actionRows.get(currentActionRows - 1 - i));
        actionRows.remove(currentActionRows - 1 - i);
      }
    } else if (requiredActionRows > currentActionRows) {
      BitSet myMask = new BitSet();
      myMask.or(FigureBase.highlightBits);
      myMask.or(FigureBase.lockedBits);
      for (int i = 0; i < requiredActionRows - currentActionRows; i++) {
        TextFigure actionFigure = new TextFigure();
        actionRows.add(actionFigure);
        appendChild(actionFigure);
        actionFigure.setSortKey(-2);
        actionFigure.setOffsetY(0.0F);
        actionFigure.setFlags(1);
        actionFigure.setLineWidth(lineWidth);
        actionFigure.setStrokeWidth(strokeWidth);
        actionFigure.setLayerMask(myMask);
        // When updates are enabled and the body is selected, new rows start selected and
        // highlighted like the existing ones.
        if (isUpdateEnabled() && body.isSelected()) {
          actionFigure.setSelected(true);
          actionFigure.setHighlighted(true);
        }
      }
    }
    // Action elements are gathered in this order: entry, do activity, exit, then internal
    // transitions. Row i is bound to the i-th of these, while updateBounds gives it the text of
    // the i-th action info.
    List actionElems = new ArrayList();
    if (oper.getEntry() != null) {
      actionElems.add(oper.getEntry());
    }
    if (oper.getDoActivity() != null) {
      actionElems.add(oper.getDoActivity());
    }
    if (oper.getExit() != null) {
      actionElems.add(oper.getExit());
    }
    actionElems.addAll(oper.getInternalTransition());
    for (int i = 0; i < actionRows.size(); i++) {
      ModelElement2 action = (ModelElement2) actionElems.get(i);
      ( (TextFigure) actionRows.get(i)).setUserObject(new PresentationWrapper(action, pstate));
    }
    updateStyle();
    updateLayers();
    updateDepth();
  }

  /**
   * Reapplies the fixed widths and radius, plus the presentation's body colour, to every child,
   * including rows added since the last call.
   */
  public void updateStyle() {
    PresentationWrapper wrap = (PresentationWrapper) getUserObject();
    SimpleStatePresentation pstate = (SimpleStatePresentation) wrap.getPresentation();
    body.setBorderWidth(borderWidth);
    body.setFillColor(pstate.getBodyColor());
    body.setStrokeWidth(strokeWidth);
    body.setCornerRadius(cornerRadius);
    nameCompartment.setLineWidth(lineWidth);
    nameCompartment.setStrokeWidth(strokeWidth);
    for (int i = 0; i < actionRows.size(); i++) {
      TextFigure actionFigure = (TextFigure) actionRows.get(i);
      actionFigure.setLineWidth(lineWidth);
      actionFigure.setStrokeWidth(strokeWidth);
    }
    for (int i = 0; i < separators.length; i++) {
      separators[i].setLineWidth(lineWidth);
    }
  }

  public void updateLayers() {
    if (dirty) {
      setFlags(8);
    }
    body.setFlags(3);
    nameCompartment.setFlags(1);
    for (int i = 0; i < actionRows.size(); i++) {
      ( (TextFigure) actionRows.get(i)).setFlags(1);
    }
  }

  /**
   * The body sits one below the figure's sort key, and all text and separator children sit two
   * below. Example: depth 10 gives the body 9 and the others 8.
   */
  public void updateDepth() {
    int depth = getSortKey();
    body.setSortKey(depth - 1);
    nameCompartment.setSortKey(depth - 2);
    for (int i = 0; i < separators.length; i++) {
      separators[i].setSortKey(depth - 2);
    }
    for (int i = 0; i < actionRows.size(); i++) {
      ( (TextFigure) actionRows.get(i)).setSortKey(depth - 2);
    }
  }

  public void updateBounds() {
    PresentationWrapper wrap = (PresentationWrapper) getUserObject();
    SimpleStatePresentation pstate = (SimpleStatePresentation) wrap.getPresentation();
    int row = 0;
    Pnt2d location = pstate.getLocation();
    double width = pstate.getWidth();
    double height = pstate.getHeight();
    body.setVisible2(true);
    body.setDrawable(true);
    body.setRoundBounds(location.x, location.y, width, height);
    body.setSelectable(true);
    nameCompartment.setText(pstate.getLabel());
    nameCompartment.setLabel(pstate.getLabel());
    nameCompartment.setFont(pstate.getFont());
    // The name row is inset 10 on each side and 15 tall at the top edge. Example: location
    // (100,50) and width 120 give bounds (110,50,100,15).
    double x = location.x + 10.0D;
    double y = location.y + 15.0D * row;
    double w = width - 20.0D;
    double h = 15.0D;
    nameCompartment.setBounds(x, y, w, h);
    row++;
    // separator line below the name
    y = location.y + 5.0D + 15.0D * row + 4.0D;
    Pnt2d points[] = separators[0].getPoints();
    points[0].set(location.x, y);
    points[1].set(location.x + width, y);
    separators[0].resetPoints(points);
    separators[0].setVisible2(true);
    // Action rows begin at location.y + 26, two units below the separator, and advance 15 each:
    // 76, 91, 106 in the example.
    y = location.y + 5.0D + 15.0D * row + 3.0D + 3.0D;
    x = location.x + 10.0D;
    w = width - 20.0D;
    h = 15.0D;
    List allActionInfos = pstate.getAllActionInfos();
    for (int index = 0; index < allActionInfos.size(); index++) {
      String actionInfo[] = (String[]) allActionInfos.get(index);
      // Needs at least as many rows as action infos. refreshFromPresentation ensures this by
      // running ensureFigures first.
      TextFigure actionFigure = (TextFigure) actionRows.get(index);
      String dummyStr = SimpleStatePresentation.getDummyDrawingActionStr(actionInfo);
      // An info without a drawing string gets no bounds and does not advance y, so later rows
      // close the gap. The skipped row keeps its earlier text and bounds.
      if (dummyStr != null) {
        actionFigure.setText(dummyStr);
        // For entry, exit and do infos the label is the third element. Any other kind, including a
        // null kind, uses the drawing string as the label.
        if (actionInfo[0] == null || !actionInfo[0].equals("entry") && !actionInfo[0].equals("exit") && !actionInfo[0].equals("do")) {
          actionFigure.setLabel(dummyStr);
        } else {
          actionFigure.setLabel(actionInfo[2]);
        }
        actionFigure.setFont(pstate.getFont());
        actionFigure.setVisible2(true);
        actionFigure.setBounds(x, y, w, h);
        y += 15.0D;
      }
    }
  }
}
