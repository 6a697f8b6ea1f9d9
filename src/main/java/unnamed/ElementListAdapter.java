package unnamed;

import java.util.Collection;

public class ElementListAdapter extends FocusWindowListener
{
	public Object[] getItems()
	{
		// Returns null, not an empty array, when the target is not a diagram canvas.
		if (!(component instanceof DiagramCanvas))
			return null;
		else
		{
			Collection elemList = ((DiagramCanvas) component).collectSelection();
			return elemList.toArray();
		}
	}

	/**
	 * Pops and disposes every stacked mode, leaving only the modes set by setModes.
	 */
	public void reset()
	{
		InputMode mode = popListener();
		while (mode != null)
		{
			mode.dispose();
			mode = popListener();
		}
	}

}
