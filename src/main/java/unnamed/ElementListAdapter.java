package unnamed;

import java.util.Collection;

public class ElementListAdapter extends FocusWindowListener
{
	public Object[] getItems()
	{
		// Returns null, not an empty array, when the target is not a diagram canvas.
		if (!(target instanceof DiagramCanvas))
			return null;
		else
		{
			Collection elemList = ((DiagramCanvas) target).collectSelection();
			return elemList.toArray();
		}
	}

}
