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
