package unnamed;

import java.awt.Color;

/**
 * Base class for figures whose fill, line and font settings can be changed.
 */
abstract public class IconBase extends DiagramElement
{
	
//-----------------------------------------------------------------------------

  // Fill the body background and border...
  abstract public void setFilled(boolean isFilled);
  
  // specifies line width
  abstract public void setLineWidth(int width);

  // specifies font size
  abstract public void setFontSize(int size);

  // set the fill color
  abstract public void setFillColor(Color color);

  abstract public void resetLineStyle();

  public void setOutlineWidth(int width) {
    setLineWidth(width);
  }

  public void setColor(Color color) {
    setFillColor(color);
  }

  // an icon with a name label below it leaves room for the label, as setFilled(true) does
  public void setHasNameLabel(boolean b) {
    setFilled(b);
  }

  // lays the parts out again from the presentation
  public void refreshShapes() {
    resetLineStyle();
  }

  // the handles of every part take this colour index
  public void setHighlight(int index) {
    for (int i = 0; i < children.size(); i++) {
      if (children.get(i) instanceof PresentationNode) {
        ((PresentationNode) children.get(i)).setHandleStyle(index);
      }
    }
  }
  abstract public void setLineStyle(int which);

//-----------------------------------------------------------------------------

  /*
   * Forward notification of a state change to all our StateListeners.
   */
   
public void onStateChanged(ChangeEvent evt)
{
  // Listeners are notified in list order. The count is read once, before the first call.
  int num = listeners.size();
  for (int n=0; n < num; n++)
  {
    StateListener listener = (StateListener) listeners.get(n);
    listener.onStateChanged(evt);
  }
}

//-----------------------------------------------------------------------------

}
