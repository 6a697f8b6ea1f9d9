/*
 * Draws a composite state from its presentation as a rounded body, a name label, a divider line
 * under the label and one text figure per entry, do, exit and internal-transition action.
 * buildFigures creates the body, label and divider once, then grows or shrinks the action figures
 * to match the presentation's action count and ties each one to a model action. layoutFigures then
 * places everything from the presentation's location and size. refresh runs both and is called on
 * construction, selection and observer updates; while the static suppressUpdates flag is set,
 * updates only re-sync child depths.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Observable;

public class CompositeStateFigure extends FigureBase {

  protected RoundRectShape pathFigure;
  protected TextFigure labelFigure;
  protected List actionFigures = new ArrayList();
  protected PolylineFigure dividerFigure;
  /**
   * Static, so setting it changes how every composite state figure reacts to updates.
   */
  public static boolean suppressUpdates = false;

  /**
   * Style values handed to the child figures by updateLayout and when action labels are created.
   */
  private int borderWidth = 2;
  private int borderStyle = 2;
  private int fontSize = 7;
  private int labelStyle = 2;


  public CompositeStateFigure(UPresentation presentation) {
    setUserObject(
    new PresentationWrapper(presentation.getModel(), presentation));
    setDepth( ( (JomtPresentation) presentation).getDepth());
    // The group itself is not selectable; layoutFigures makes the body and the visible action
    // figures selectable.
    setSelectable(false);

    // refresh calls buildFigures again; the null checks there keep this second pass from creating
    // duplicate children.
    buildFigures();
    refresh();
  }

  //----- FigureBase --------------------------------------------------------

  public void setSelected(boolean selected) {
    pathFigure.setSelected(selected);
    refresh();
  }

  public void refresh() {
    setDepth( ( (CompositeStatePresentation)
      getPresentationWrapper().getPresentation()).getDepth());
    buildFigures();
    layoutFigures();
  }

  //----- Observer ----------------------------------------------------------

  public void update(Observable o, Object arg) {
    CompositeStatePresentation p =
      (CompositeStatePresentation)
                                    getPresentationWrapper().
      getPresentation();
    // Updates for an invalid presentation are ignored entirely.
    if (!p.isValid()) return;
    if (suppressUpdates) {
      updateDepths();
    }
    else {
      refresh();
    }
  }

  //----- implementation ----------------------------------------------------

  private void buildFigures() {
    PresentationWrapper wrapper =
                                  getPresentationWrapper();
    CompositeStatePresentation presentation = (
      CompositeStatePresentation) wrapper.getPresentation();
    CompositeState state = (CompositeState)
                                             getPresentationWrapper().
      getModel();

    if (pathFigure == null) {
      BitSet mask = new BitSet();
      mask.or(editableBits);
      mask.or(visibleBits);
      pathFigure = new RoundRectShape();
      pathFigure.setLayerMask(mask);
      pathFigure.setFilled(true);
      pathFigure.setUserObject(wrapper);
      pathFigure.setDepth( -1);
      pathFigure.setShapeStyle(2);
      // The body registers itself, this figure and, below, the label as its listeners.
      pathFigure.addListener( (StateListener) pathFigure);
      pathFigure.addListener( (StateListener) this);
      appendChild(pathFigure);
    }

    // The label is built after the body because it registers itself as a listener on the body.
    if (labelFigure == null) {
      labelFigure = new TextFigure();
      labelFigure.setAlignment(1);
      labelFigure.setUserObject(getPresentationWrapper());
      labelFigure.setDepth( -2);
      labelFigure.setBorderWidth(0f);
      BitSet mask = new BitSet();
      mask.or(highlightBits);
      mask.or(focusBits);
      labelFigure.setLayerMask(mask);
      pathFigure.addListener( (StateListener) labelFigure);
      appendChild(labelFigure);
    }

    if (dividerFigure == null) {
      // Two placeholder points; layoutFigures sets their real positions.
      Pnt2d[] points = new Pnt2d[] {
        new Pnt2d(),
        new Pnt2d()
      };
      dividerFigure = new PolylineFigure();
      dividerFigure.setPoints(points);
      dividerFigure.setDepth( -2);
      appendChild(dividerFigure);
    }

    // The loops below index allActions by figure position, so the model's action list must be at
    // least as long as the presentation's action infos.
    List allActions = new ArrayList();
    collectActions(state, allActions);
    int numActions = presentation.getAllActionInfos().size();
    int numActionFigures = actionFigures.size();
    // Surplus figures are removed from the end: with 5 figures and 3 actions, indexes 4 and then 3
    // are detached and removed.
    if (numActions < numActionFigures) {
      for (int i=0; i<numActionFigures - numActions; i++) {
        detachChild( (DiagramElement) actionFigures.get(numActionFigures - 1 - i));
        actionFigures.remove(numActionFigures - 1 - i);
      }
    }

    if (numActions > numActionFigures) {
      BitSet iconMask = new BitSet();
      iconMask.or(highlightBits);
      iconMask.or(lockedBits);
      for (int i=0; i<numActions - numActionFigures; i++) {
        TextFigure label = new TextFigure();
        actionFigures.add(label);
        appendChild(label);
        label.setDepth( -2);
        label.setBorderWidth(0f);
        label.setFlags(1);
        label.setTextSize(labelStyle);
        label.setLineWidth(borderStyle);
        label.setLayerMask(iconMask);
      }
      // The first figure whose wrapped model differs from the action at its index, usually the
      // first new label, which has no wrapper yet, is selected and put into editing; only that one
      // is marked.
      for (int i = 0; i < actionFigures.size(); i++) {
        ModelElement2 action = (ModelElement2) allActions.get(i);
        TextFigure f = (TextFigure) actionFigures.get(i);
        PresentationWrapper w = f.getPresentationWrapper();
        ModelElement m = null;
        if (w != null) {
          m = w.getModel();

        }
        if (action != m) {
          f.setSelected(true);
          f.setEditing(true);
          break;
        }
      }
    }

    // Each figure is rewrapped so that figure i always refers to action i with this presentation.
    for (int i = 0; i < actionFigures.size(); i++) {
      ModelElement2 action = (ModelElement2) allActions.get(i);
      ( (TextFigure) actionFigures.get(i)).setUserObject(
        new PresentationWrapper(action, presentation));
    }


    updateLayout();
    applyStyles();
    updateDepths();
  }

  /**
   * Entry, do and exit come first when present, then internal transitions; this order fixes which
   * figure shows which action.
   */
  private void collectActions(CompositeState state, List result) {
    if (state.getEntry() != null) {
      result.add(state.getEntry());
    }
    if (state.getDoActivity() != null) {
      result.add(state.getDoActivity());
    }
    if (state.getExit() != null) {
      result.add(state.getExit());
    }
    result.addAll(state.getInternalTransition());

  }

  public void updateLayout() {
    CompositeStatePresentation presentation = (CompositeStatePresentation)
        getPresentationWrapper().getPresentation();
    pathFigure.setTextSize(borderWidth);
    pathFigure.setFillColor(presentation.getBodyColor());
    pathFigure.setLineWidth(borderStyle);
    pathFigure.setFontSize(fontSize);
    labelFigure.setTextSize(labelStyle);
    labelFigure.setLineWidth(borderStyle);
    for (int i = 0; i < actionFigures.size(); i++) {
      TextFigure label = (TextFigure) actionFigures.get(i);
      label.setTextSize(labelStyle);
      label.setLineWidth(borderStyle);
    }
    dividerFigure.setTextSize(labelStyle);
  }

  public void applyStyles() {
    if (dirty) {
      setFlags(8);
    }
    pathFigure.setFlags(3);
    labelFigure.setFlags(1);
    for (int i = 0; i < actionFigures.size(); i++) {
      ( (TextFigure) actionFigures.get(i)).setFlags(1);
    }
  }

  /**
   * The body sits one below the figure's depth and the other children two below; with depth 10 the
   * body gets 9 and the rest 8.
   */
  public void updateDepths() {
    int depth = getDepth();
    pathFigure.setDepth(depth - 1);
    labelFigure.setDepth(depth - 2);
    dividerFigure.setDepth(depth - 2);
    for (int i = 0; i < actionFigures.size(); i++) {
      ( (TextFigure) actionFigures.get(i)).setDepth(depth - 2);
    }
  }

  /**
   * With location (100,50) and width 200, the label is at (110,55), 180 wide and 15 high, the
   * divider at y 73 across the full width, and action rows start at y 76, then 91, each 15 high.
   */
  public void layoutFigures() {
    final double MARGIN = 10;
    final double INSET = 5;
    final double VSPACE = 3;
    CompositeStatePresentation presentation = (CompositeStatePresentation)
        getPresentationWrapper().getPresentation();
    Pnt2d location = presentation.getLocation();
    double width = presentation.getWidth();
    double height = presentation.getHeight();

    pathFigure.setVisible(true);
    pathFigure.setDrawable(true);
    pathFigure.setRoundBounds(location.x, location.y, width, height);
    pathFigure.setSelectable(true);

    labelFigure.setText(presentation.getLabel());
    labelFigure.setLabel(presentation.getLabel());
    labelFigure.setFont(presentation.getFont());
    double x = location.x + MARGIN;
    double y = location.y + INSET;
    double w = width - MARGIN - MARGIN;
    double h = 15;
    labelFigure.setBounds(x, y, w, h);

    y += h + VSPACE;

    Pnt2d[] points = dividerFigure.getPoints();
    points[0].set(location.x, y);
    points[1].set(location.x + width, y);
    dividerFigure.setPoints(points);
    dividerFigure.setVisible(true);

    h = 15;
    y += VSPACE;
    if(presentation.getAllActionVisibility()) {
      List actionInfos = presentation.getAllActionInfos();
      for (int i = 0; i < actionInfos.size(); i++) {
        String[] info = (String[]) actionInfos.get(i);
        TextFigure fig = (TextFigure) actionFigures.get(i);

        String actionString = CompositeStatePresentation.getDummyDrawingActionStr(info);
        // An action with no display string is skipped without advancing y, so the next action
        // takes that row.
        if(actionString == null) continue;

        fig.setText( actionString);
        // For an entry, exit or do info whose second element is null, the label is the third
        // element rather than the full display string.
        if (info[0] != null && info[1] == null &&
            (info[0].equals("entry") || (info[0].equals("exit")) ||
             info[0].equals("do"))) {
          fig.setLabel(info[2]);
        }
        else {
          fig.setLabel(actionString);
        }
        fig.setFont(presentation.getFont());
        fig.setVisible(true);
        fig.setDrawable(true);
        fig.setSelectable(true);
        fig.setBounds(x, y, w, h);
        y += h;
      }
    }else {
      // When actions are hidden, the divider and every action figure are hidden, made undrawable,
      // unselectable and deselected.
      dividerFigure.setVisible(false);
      for (int i = 0; i < actionFigures.size(); i++) {
        DiagramElement fig = (DiagramElement) actionFigures.get(i);
        fig.setVisible(false);
        fig.setDrawable(false);
        fig.setSelectable(false);
        fig.setSelected(false);
      }
    }

  }

}
