package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * A FigureGroup groups a number of DiagramElement's together.
 * The figures can then be treated as a whole for the purposes of
 * hit testing and drawing.
 */
public class FigureGroup implements ModelEventListener
{

/**
 * Kept ordered by each figure's sortKey. addFigure inserts at the sorted index and handleEvent
 * re-sorts, so list order is paint order and later figures draw over earlier ones.
 */
private List figures = new ArrayList();
private Camera decorator = null;
private List pending = new ArrayList();

public boolean selectable = true;
public boolean hitTestable = true;
public boolean visible = true;
private boolean enabled = true;

//-----------------------------------------------------------------------------

public void removeAllFigures() 
{
  // The size is read again on every pass because removeFigure shrinks the list. Index 0 is always
  // taken, and each figure also stops being observed by this group.
  while (figures.size() > 0)
    removeFigure((DiagramElement) figures.get(0));
}

//-----------------------------------------------------------------------------

public void setDecorator(Camera dec)
{
  decorator = dec;
}

//-----------------------------------------------------------------------------

public Camera getDecorator()
{
  return decorator;
}

//-----------------------------------------------------------------------------

public void setVisible(boolean vis)
{
  visible = vis;
}

/**
 * Draws the visible figures in list order; the list is kept
 * sorted by the figures' sort keys.
 */

//-----------------------------------------------------------------------------

public void drawFigures(DrawingContext drawContext)
{
  // With a locked context the decorator is applied to g2 only for the first figure drawn in this
  // call. This flag records that it has been applied.
  boolean canClear=true;
  int num = figures.size();

  for (int n=0; n < num; n++)
  {
    // draw all visible subfigures...
    DiagramElement doodle = (DiagramElement) figures.get(n);
    if (doodle.visible)
    {
        //AntiAliasing
        if (!drawContext.getAntiAliasing() || (drawContext.getAntiAliasing() && doodle.containsBounds(drawContext.getBounds()))){
              drawContext.setViewContext(decorator);
              Graphics2D g2 = drawContext.getGraphics2D();
              // An unlocked context is cleared, and gets the decorator again, before each figure
              // it draws.
              if (!drawContext.locked)
                DiagramPainter.resetIdentity(g2);
              if (decorator != null)
              {
                if (drawContext.locked)
                {
                  // a locked context gets the decorator applied only once
                  if (canClear)
                  {
                    decorator.applyTo(g2);
                    canClear=false;
                  }
                }
                else
                  decorator.applyTo(g2);
              }
              //AntiAliasing
              drawContext.applyAntiAliasing(enabled);
              //draw mode
              if (drawContext.clipMasks != null)
              {  
                // The figure is painted once per non-null mask. Null entries are skipped, and an
                // empty array paints nothing.
                for (int i=0; i < drawContext.clipMasks.length; i++) 
                {
                  if (drawContext.clipMasks[i] != null)
                    doodle.paintFiltered(drawContext, drawContext.clipMasks[i]); 
                }
              }
              else
                doodle.paint(drawContext); 
        }
    }
  }
}

//-----------------------------------------------------------------------------

public void paintBackground(Graphics2D g2)
{
  DiagramPainter.resetIdentity(g2);
  if (decorator != null)
    decorator.applyTo(g2);
}

//-----------------------------------------------------------------------------

public void paintFigures(DrawingContext drawContext)
{
  int num = figures.size();
  for (int n=0; n < num; n++)
  {
    // draw all visible subfigures...
    DiagramElement doodle = (DiagramElement) figures.get(n);
    if (doodle.visible)
    {  
      drawContext.setViewContext(decorator);
      Graphics2D g2 = drawContext.getGraphics2D();
      // Clears g2 and reapplies the decorator before every visible figure.
      paintBackground(g2);
      doodle.paintContents(drawContext);
    }
  }
}

//-----------------------------------------------------------------------------

public void collectTopmost(List doodles, boolean topmostOnly, List result)
{
  if (doodles == null) return;

  // Topmost means the lowest sortKey among the hits, and every figure sharing it is kept. For
  // example, keys 3, 1, 1 give both figures with key 1. Null entries after the first are skipped.
  if (topmostOnly && (doodles.size() > 0))
  {
    int besthit = ((DiagramElement) doodles.get(0)).sortKey;
    for (int n=1; n < doodles.size(); n++)
    {
      if (doodles.get(n) == null) continue;
      if (((DiagramElement) doodles.get(n)).sortKey < besthit)
        besthit = ((DiagramElement) doodles.get(n)).sortKey;
    }
    for (int n=0; n < doodles.size(); n++)
    {
      if (doodles.get(n) == null) continue;
      if (((DiagramElement) doodles.get(n)).sortKey == besthit)
        result.add(doodles.get(n));
    }
  }

  else
  {
    // Without topmostOnly every entry is copied as is, nulls included.
    for (int n=0; n < doodles.size(); n++)
      result.add(doodles.get(n));
  }
}

/**
 * Given a mask rectangle, collect the list of all
 * DiagramElements which are intersected by it.
 * Highest z order figures are returned first.
 */

//-----------------------------------------------------------------------------

public List findFigures(Graphics2D g2, Rectangle mask, BitSet layers)
{
  return findFigures(g2, mask, layers, false);
}

/**
 * Given a mask rectangle, collect the list of all
 * DiagramElements which are intersected by it.
 * Highest z order figures are returned first.
 * @param topmostOnly true if the only the topmost
 * figure should be collected, else collect all
 * figures intersected by the mask.
 */

//-----------------------------------------------------------------------------

public List findFigures(
	Graphics2D g2, Rectangle mask, BitSet layers, boolean topmostOnly)
{
  // A group that is not hit-testable returns null. A hit-testable group with no hits returns an
  // empty list.
  if (hitTestable)
  {
    // Puts g2 in the same cleared, decorated state that drawing uses before the figures test
    // against it.
    paintBackground(g2);
    List collect = new ArrayList();
    // go through all figures backwards so
    // higher z order figures are reported first...
    for (int n=figures.size()-1; n >= 0; n--)
    {  
      // In topmostOnly mode, once anything is collected the remaining lower figures are not asked.
      // The loop itself still runs to the end.
      if (!(topmostOnly && (collect.size() > 0)))
      {  
        List doodles = ((DiagramElement) figures.get(n)).collectIntersecting(g2, mask, layers);
        if ((doodles != null) && (doodles.size() > 0))
          collectTopmost(doodles, topmostOnly, collect);
      }  
    }
    return collect;
  }
  return null;
}

//-----------------------------------------------------------------------------

public void deselectAll()
{
  // The whole selection is gathered before any figure is deselected.
  List selection = getSelectedItems();
  for (int n=0; n < selection.size(); n++)
    ((DiagramElement) selection.get(n)).setSelected(false);
}

//-----------------------------------------------------------------------------

public List getSelectedItems()
{
  int nFig = figures.size();
  List collect = new ArrayList();
  for (int n=0; n < nFig; n++)
  {
    // Figures that return null or an empty list add nothing.
    List items = ((DiagramElement) figures.get(n)).collectSelected();
    if ((items == null) || items.isEmpty())
      continue;
    collect.addAll(items);
  }
  return collect;
}

/**
 * Collects selected items using collectSelectedInLayers().
 */

//-----------------------------------------------------------------------------

public List getItemsFor(BitSet layers)
{
  int nFig = figures.size();
  List collect = new ArrayList();
  for (int n=0; n < nFig; n++)
  {
    List items = ((DiagramElement) figures.get(n)).collectSelectedInLayers(layers);

    if (items != null)
      for (int i=0; i < items.size(); i++)
      {
        // Null entries from a figure are dropped.
        if (items.get(i) != null)
          collect.add(items.get(i));
      }
  }
  return collect;
}

/**
 * Tell all visible figures to refresh.
 */

//-----------------------------------------------------------------------------

public void refreshAll()
{
  int num = figures.size();
  for (int n=0; n < num; n++)
  {
    DiagramElement doodle = (DiagramElement) figures.get(n);
    if (doodle.visible)
      doodle.refresh();
  }
}

//-----------------------------------------------------------------------------
// ModelEventListener
//-----------------------------------------------------------------------------

public void handleEvent(SortEvent evt)
{
  // Moves the figure whose sort key changed so the list stays sorted.
  DiagramElement.resortChild(figures, evt); 
}

/**
 * Return the currently first figure in the group or
 * null if there are no figures.
 */

//-----------------------------------------------------------------------------

public DiagramElement getFirstFigure()
{
  if (figures.size() == 0) return null;
  return (DiagramElement) figures.get(0);
}

//-----------------------------------------------------------------------------
// FigureGroup
//-----------------------------------------------------------------------------

public void addFigure(DiagramElement child)
{
  // The insert index keeps the list sorted. Registering as observer is what lets sort events reach
  // handleEvent.
  int rank = DiagramElement.findInsertIndex(figures, child.sortKey);
  figures.add(rank, child);
  child.addObserver(this);
}

public void removeFigure(DiagramElement child)
{
  // Removes the first equal entry. If the figure is absent, only the observer registration is
  // dropped.
  figures.remove(child);
  child.removeObserver(this);
}

/**
 * Control antialiasing
 */

//-----------------------------------------------------------------------------

public void setEnabled(boolean val)
{
  // Passed to applyAntiAliasing for every figure drawFigures paints.
  this.enabled = val;
}

//-----------------------------------------------------------------------------

}
