package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.StateEditable;

/**
 * A clipboard that keeps a list of entities and passes transferable
 * contents on to the system clipboard.
 *
 * @see #clearEntities()
 */
public class EntityClipboard extends Clipboard implements ClipboardOwner {

	/** The system clipboard. */
	protected Clipboard systemClipboard=Toolkit.getDefaultToolkit().getSystemClipboard();

	protected List entities= new ArrayList();

	/** The change support instance for this class. */
	private PropertyChangeSupport changeSupport;

	/** Kind of a copy: the entities stay after a paste. */
	public static final int MODE_NONE = 0;

	/** Kind of a cut: the entities are cleared after the first paste. */
	public static final int MODE_DEFAULT = 1;

	/** How the entities came onto the clipboard (MODE_NONE or MODE_DEFAULT). */
	private int kind = MODE_NONE;

	/** Type of the diagram the entities were taken from, null while nothing was put here. */
	private String diagramType = null;

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	/**
	 * Returns the type of the source diagram of the entities.
	 */
	public String getName() {
		return diagramType;
	}

	public void setName(String diagramType) {
		this.diagramType = diagramType;
	}

    /**
     * Constructor.
     */
	public EntityClipboard() {
		super("Golf clipboard");
	}

	/**
	 * Clear the enties from this clipboard.
	 */
	public void clearEntities() {
		// Clears only this clipboard's own contents. The system clipboard is untouched, and no
		// "isEntity" event fires here.
		setContents(null, null);
		entities.clear();
	}

	/**
	 * Returns <CODE>true</CODE> if the clipboard is empty, <CODE>false</CODE> otherwise.
		 *
	 * @return The state of the clipboard.
		 */
	public boolean isEmpty() {
		return entities.isEmpty();
	}

	/**
	 * Adds an entity to the clipboard.
	 *
	 * @param entity The entity to add.
	 */
	public void addEntity(StateEditable entity) {
		// "isEntity" is true while the list is non-empty; an event fires only when that state
		// flips (0→1 on add, 1→0 on remove).
		boolean oldValue= !isEmpty();
		entities.add(entity);
		boolean newValue= !isEmpty();
		// Did the 'isEntity' property change?
		if (oldValue != newValue) {
			fireEntityChange("isEntity", oldValue, newValue); //$NON-NLS-1$
		}
	}

		/**
		 * Registers this object as owner, so lostOwnership is called when another program takes
		 * the system clipboard.
		 */
		public void setSystemContents(Transferable contents){
		systemClipboard.setContents(contents,this);
	}

	public void lostOwnership(Clipboard clipboard,Transferable contents){
		//just do nothing.
	}

	/**
	 * Removes an entity from the clipboard.
	 *
	 * @param e The entity to remove.
	 */
	public void removeEntity(StateEditable e) {
		boolean oldValue= !isEmpty();
		// Removes only the first equal entry; an entity added twice stays listed once.
		entities.remove(e);
		boolean newValue= !isEmpty();
		// Did the 'isEntity' property change?
		if (oldValue != newValue) {
			fireEntityChange("isEntity", oldValue, newValue); //$NON-NLS-1$
		}
	}

	/**
	 * Returns an iterator over the entities on the clipboard.
	 *
	 * @return The entity iterator.
	 */
	public Iterator iterator() {
		return entities.iterator();
	}

	/**
	 * Fires a property change event to all registered listeners.
	 *
	 * @param propertyName The name of the property whose value changed.
	 * @param oldValue The old value of the property.
	 * @param newValue The new value of the property.
	 */
	public void fireEntityChange(String propertyName, boolean oldValue, boolean newValue) {
		// Does nothing until a listener has been registered, because changeSupport is created
		// lazily.
		if (changeSupport != null && oldValue != newValue) {
			changeSupport.firePropertyChange(propertyName, oldValue ? Boolean.TRUE : Boolean.FALSE, newValue ? Boolean.TRUE : Boolean.FALSE);
		}
	}

	/**
	 * Registers a {@link PropertyChangeListener} with this clipboard.
	 *
	 * @param l The listener to register.
	 */
	public synchronized void addChangeListener(PropertyChangeListener l) {
		// Creating the support on first use is synchronized, so two threads registering at once
		// share one instance.
		if (changeSupport == null) {
			changeSupport= new PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(l);
	}

	/**
	 * Removes a {@link PropertyChangeListener} from this clipboard.
	 *
	 * @param l The listener to remove.
	 */
	public synchronized void removeChangeListener(PropertyChangeListener l) {
		if (changeSupport != null) {
			changeSupport.removePropertyChangeListener(l);
		}
	}

	/**
	 * Returns a description of this object.
	 *
	 * @return a string representation of the object.
	 */
	public synchronized String toString() {
		String str= "[EntityClipboard: size=" + entities.size() + ",entities=\n"; //$NON-NLS-1$
		for(int i= 0; i < entities.size(); i++) {
			str= str + "> " + entities.get(i).toString(); //$NON-NLS-1$
			if (i + 1 != entities.size()) { // Not the last element?
				str= str + "\n,"; //$NON-NLS-1$
			}
		}
		return str + "]"; //$NON-NLS-1$
	}

}
