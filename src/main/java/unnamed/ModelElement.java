package unnamed;

import javax.swing.undo.StateEditable;

/**
 * Adds no members: an element must be StateEditable for undo and Searchable.
 */
public interface ModelElement extends StateEditable, Searchable
{
}
