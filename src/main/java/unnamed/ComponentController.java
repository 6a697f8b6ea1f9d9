package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class ComponentController extends FocusWindowListener
{
//-----------------------------------------------------------------------------

/**
 * Returns the last path components of the selected tree paths, or null
 * if the component is not a tree or nothing is selected.
 */
public Object[] getItems()
{
	if (!(component instanceof JTree))
		return null;
		
	List res = new ArrayList();
	TreePath[] paths = ((JTree) component).getSelectionPaths(); 
	// JTree returns null rather than an empty array when nothing is selected, so an empty result
	// array never occurs.
	if (paths == null)
		return null;
		
	for (int n=0; n < paths.length; n++)
	{
		Object obj = paths[n].getLastPathComponent();
		res.add(obj);
	}
	return res.toArray();
}
	
//-----------------------------------------------------------------------------

}
