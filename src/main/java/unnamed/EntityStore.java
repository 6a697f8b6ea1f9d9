/*
 * Holds a document's entities in an EntityRoot and guards changes with a per-thread transaction.
 * startTransaction claims the store for the calling thread; addEntity, removeEntity and
 * modifyEntity then record edits into one compound TransactionEdit, and commitTransaction or
 * rollbackTransaction releases the store. A commit notifies the changed Observable entities, then
 * store listeners with the edit list, then, unless the edit was undone or redone meanwhile, undo
 * listeners, then property listeners for the empty and modified flags. Loading and saving
 * serialize the root behind an extra header and a class filter, and are refused while a
 * transaction is open.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.AddEntityEdit;
import JP.co.obnevio.caddies.golf.model.BadEntityException;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.TransactionEdit;
import JP.co.obnevio.caddies.golf.model.EntityEdit;
import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.golf.model.ModifyEntityEdit;
import JP.co.obnevio.caddies.golf.model.RemoveEntityEdit;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.ProgressMonitorInputStream;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.StateEditable;

public class EntityStore {

	// ===================================================
	// = Class Fields
	// ===================================================

	public static EntityStore activeStore = null;

	/**
	 * Target of save(); until load or saveAs sets a path, this relative name is resolved against
	 * the working directory.
	 */
	protected String documentName = "no_title";

	protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * Receive RELOAD and commit events, the most recently added listener first.
	 */
	protected List entityListeners = new ArrayList();

	protected List undoListeners = new ArrayList();

	/**
	 * Set by each recorded change and by every commit, cleared by load, save and saveAs;
	 * setModified itself fires no event.
	 */
	protected boolean modified = false;

	// --- transaction fields

	protected boolean wasEmpty = false;

	/**
	 * wasEmpty and wasModified are snapshots taken by startTransaction; commit compares against
	 * them to fire property events and rollback restores modified from wasModified.
	 */
	protected boolean wasModified = false;

	/**
	 * Reset to TRANSACTION_NO at start and set to TRANSACTION_ROLLBACK when the current edit is
	 * undone or redone; commit then skips ending the edit and handing it to undo listeners.
	 */
	protected int transactionState = TRANSACTION_NO;

	protected static final int TRANSACTION_YES = 2, TRANSACTION_ROLLBACK = 1, TRANSACTION_NO = 0, TRANSACTION_CHECKOUT = 3;

	public EntityRoot root = null;

	/** Thread which started the transaction */
	protected Thread transactionThread = null;

	/**
	 * When false, every checkTransactionState call passes and commitTransaction returns at once.
	 */
	protected boolean transactionsEnabled = true;

	/** how many time commitTransaction() called */
	protected long commitCount = 0;

	/**
	 * Created by startTransaction and set to null only by rollbackTransaction, so after a commit
	 * it still refers to the edit given to undo listeners.
	 */
	public TransactionEdit currentEdit = null;

	/** pendingObservers and observer is not synchronized. */
	protected ArrayList pendingObservers = new ArrayList();

	/**
	 * Parent of the progress dialog shown while load or loadRoot reads a file.
	 */
	protected java.awt.Component parentComponent = null;

	// ===================================================
	// = Constructor
	// ===================================================
	public EntityStore() {
		super();
		root = new EntityRoot();
	}

	public boolean isEmpty() {
		return root.isEmpty();
	}

	/**
	 * restore all entity
	 */
	public void load(String file) throws IOException, ClassNotFoundException, BadTransactionException {
		// Refused while any thread holds a transaction, so the root is never replaced under open
		// edits.
		checkTransactionState(TRANSACTION_CHECKOUT);
		InputStream bufStream =
			new BufferedInputStream(new ProgressMonitorInputStream(parentComponent, "Reading " + file, new FileInputStream(file)));
		readStore(bufStream);
		setDocumentName(file);
		setModified(false);
		fireEntityEvent(new EntityStoreEvent(this, EntityStoreEvent.RELOAD));
	}

	/**
	 * overwrite documentName
	 */
	public void save() throws IOException, BadTransactionException {
		checkTransactionState(TRANSACTION_CHECKOUT);
		saveAs(documentName);
		if (isModified()) {
			setModified(false);
			firePropertyBoolean("modified", true, false);
		}
	}

	protected static File newTempFile() throws IOException {
		// The temporary file goes in the working directory rather than the system temporary
		// directory.
		return File.createTempFile("JOMT", ".jmt", new File(System.getProperty("user.dir")));
	}

	/**
	 * set documentName
	 */
	public void saveAs(String file) throws IOException, BadTransactionException {
		checkTransactionState(TRANSACTION_CHECKOUT);
		File origin = new File(file);
		File temp = newTempFile(); // JOMT123456789.jmt
		FileOutputStream outStream = new FileOutputStream(temp);
		// The whole store is written to the temporary file first, so a failed write leaves the
		// target untouched.
		writeStore(outStream);
		outStream.close();
		// An existing target becomes the file name plus .bak, replacing any older backup; saving
		// to round.dat leaves the previous copy in round.dat.bak.
		if (origin.exists()) {
			String backup = origin + ".bak";
			File back = new File(backup);
			if (back.exists()) {
				back.delete();
			}
			origin.renameTo(back);
		}
		// If this rename fails, the old contents are only in the .bak file and the new ones only
		// in the temporary file.
		if (!temp.renameTo(origin)) {
			throw new IOException("Could not move " + temp + " to " + file);
		}
		setDocumentName(file);
		if (isModified()) {
			setModified(false);
			firePropertyBoolean("modified", true, false);
		}
	}

	/** call before setModified */
	public void setDocumentName(String name) {
		String oldValue = documentName;
		documentName = name;
		// fireProperty compares with equals, so setting the same name again fires nothing.
		fireProperty("documentName", oldValue, documentName);
	}

	/**
	 * @return true if the store changed since it was loaded or saved
	 */
	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean flag) {
		modified = flag;
	}

	/**
	 * The classes that a stored document may hold: the program's own, and the java.lang, java.util
	 * and java.awt values that they keep. Any other class in a file is refused before it is made.
	 */
	private static final ObjectInputFilter STORED_CLASSES = ObjectInputFilter.Config.createFilter(
		"JP.co.obnevio.**;unnamed.*;java.lang.*;java.util.*;java.awt.**;!*");

	/**
	 * Reads the header that writeStore writes and then one EntityRoot, which replaces root.
	 */
	protected void readStore(InputStream inStream)
		throws IOException, ClassNotFoundException, BadTransactionException {
		checkTransactionState(TRANSACTION_CHECKOUT);
		ObjectInputStream objStream =
			new ObjectInputStream(inStream) {
			protected void readStreamHeader() throws IOException, StreamCorruptedException {
				super.readStreamHeader();
				// These two shorts follow the standard serialization header exactly as writeStore
				// writes them; a mismatch stops reading before any object is built.
				short magic = readShort();
				short version = readShort();
				if (magic != 238) {
					throw new StreamCorruptedException("InputStream does not contain a EntityStore");
				}
				if (version != 1) {
					throw new StreamCorruptedException("EntityStore Version Mismatch, Expected 1 and got " + version);
				}
			}
		};
		// Set before readObject so refused classes are never instantiated; patterns match in
		// order, the final !* rejects anything no earlier pattern allowed, and for arrays the
		// element type is checked.
		objStream.setObjectInputFilter(STORED_CLASSES);
		root = (EntityRoot) objStream.readObject();
		inStream.close();
	}

	/**
	 * readStore and loadRoot accept only files that start with exactly the two values written here
	 * after the standard header.
	 */
	protected void writeStore(OutputStream outStream) throws IOException, BadTransactionException {
		checkTransactionState(TRANSACTION_CHECKOUT);
		ObjectOutputStream objStream = new ObjectOutputStream(outStream) {
			protected void writeStreamHeader() throws IOException {
				super.writeStreamHeader();
				writeShort(238);
				writeShort(1);
			}
		};
		objStream.writeObject(root);
		// Closes the stream the caller passed in, not only the object stream wrapping it.
		outStream.close();
	}

	/**
	 * Dumps the name and flags, the current transaction's edits one per line, and the root's own
	 * text.
	 */
	public String toString() {
		String nlchar = System.getProperty("line.separator");
		StringBuffer buf = new StringBuffer();
		buf.append("********** EntityStore(" + documentName + ")" + "********");
		buf.append(nlchar);
		buf.append("modified = " + modified + ", transaction on = " + transactionsEnabled);
		buf.append(nlchar);
		buf.append("**********Current Transaction******" + nlchar);
		if (currentEdit == null) {
			buf.append("- null - " + nlchar);
		} else {
			buf.append(currentEdit.toString());
		}
		buf.append(root.toString());
		buf.append("*******************************************");
		buf.append(nlchar);
		return buf.toString();
	}

	/** @return "ShortClassName:name", the name taken from a getName() method if there is one */
	public static String describeObject(Object obj) {
		// obj must not be null; the package is cut at the last dot, so unnamed.EntityStore gives
		// EntityStore, and a class in the default package keeps its whole name.
		Class cls = obj.getClass();
		String className = cls.getName();
		int dot = className.lastIndexOf('.');
		if (dot != -1) {
			className = className.substring(dot + 1);
		}
		String name = "no-name";
		// Only a public no-argument getName() is found; a missing one, one that throws, or a null
		// result leaves no-name, so an EntityStore gives EntityStore:no-name, having
		// getDocumentName but no getName.
		try {
			Method getter = cls.getMethod("getName", null);
			if (getter != null) {
				Object value = getter.invoke(obj, null);
				if (value != null) {
					name = value.toString();
				}
			}
		} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
			// keep "no-name"
		}
		return className + ":" + name;
	}

	public void addEntity(StateEditable entity) throws BadTransactionException, BadEntityException {
		// The calling thread must hold the transaction; if root.addEntity throws
		// BadEntityException, neither the flag nor the edit is recorded.
		checkTransactionState(TRANSACTION_YES);
		root.addEntity(entity);
		setModified(true);
		currentEdit.addEdit(new AddEntityEdit(this, entity));
	}

	public void removeEntity(StateEditable entity) throws BadTransactionException {
		checkTransactionState(TRANSACTION_YES);
		// An entity the root does not hold is ignored, so removing it twice in one transaction
		// records one RemoveEntityEdit.
		if (!root.contains(entity)) {
			return;
		}
		root.removeEntity(entity);
		setModified(true);
		currentEdit.addEdit(new RemoveEntityEdit(this, entity));
	}

	/** records a modification of the entity once per transaction */
	protected void modifyEntity(StateEditable entity) throws BadTransactionException {
		checkTransactionState(TRANSACTION_YES);
		// containsModify compares by identity, so only the first call for an entity in a
		// transaction records an edit.
		if (!currentEdit.containsModify(entity)) {
			currentEdit.addEdit(new ModifyEntityEdit(this, entity));
			// Queued so notifyObservers tells the entity at commit; the contains check keeps each
			// entity queued once.
			if (entity instanceof Observable && !pendingObservers.contains(entity)) {
				pendingObservers.add(entity);
			}
		}
	}

	/** records a modification in the store whose transaction is running, if it holds the entity */
	public static void notifyEntityModified(StateEditable entity) throws BadTransactionException {
		// activeStore is static and set by checkTransactionState when a transaction starts, so
		// this reaches the store that most recently started one; a call from a thread other than
		// the transaction's throws in modifyEntity.
		if (activeStore == null) {
			return;
		}
		if (!activeStore.contains(entity)) {
			return;
		}
		activeStore.modifyEntity(entity);
	}

	public boolean contains(StateEditable entity) {
		return root.contains(entity);
	}

	public void setTransactionsEnabled(boolean enabled) {
		// Switching is refused while a thread holds a transaction.
		checkTransactionState(TRANSACTION_CHECKOUT);
		transactionsEnabled = enabled;
	}

	/**
	 *
	 */
	public void startTransaction() throws BadTransactionException {
		// Claims the store for the calling thread and makes it activeStore; a second start before
		// commit or rollback throws, even from the same thread.
		checkTransactionState(TRANSACTION_NO);
		currentEdit = new TransactionEdit() {
			/** override */
			public void undo() {
				// Undo and redo need the calling thread's transaction and mark it
				// TRANSACTION_ROLLBACK, which makes commit skip end() and the undo listeners and
				// makes notifyObservers collect observers from the whole edit.
				checkTransactionState(TRANSACTION_YES);
				transactionState = TRANSACTION_ROLLBACK;
				super.undo();
			}
			/** override */
			public void redo() {
				checkTransactionState(TRANSACTION_YES);
				transactionState = TRANSACTION_ROLLBACK;
				super.redo();
			}
			/** ends every ModifyEntityEdit after the compound edit itself */
			public void end() {
				super.end();
				for (int i = 0, max = edits.size(); i < max; i++) {
					Object obj = edits.elementAt(i);
					if (obj instanceof ModifyEntityEdit) {
						ModifyEntityEdit edit = (ModifyEntityEdit) obj;
						edit.end();
					}
				}
			}
			public Iterator iterator() {
				return edits.iterator();
			}

			/** @return one EntityEditUnit per edit, in edit order
			 */
			public EntityEditUnit[] toEntityEditUnitArray() {
				int max = edits.size();
				EntityEditUnit[] array = new EntityEditUnit[max];
				for (int i = 0; i < max; i++) {
					EntityEdit unit = (EntityEdit) edits.elementAt(i);
					array[i] = new EntityEditUnit(unit.getEntity(), unit.getOperation());
				}
				return array;
			}

			/** @return true when a ModifyEntityEdit of the entity is already recorded */
			public boolean containsModify(StateEditable entity) {
				for (int i = 0, max = edits.size(); i < max; i++) {
					EntityEdit edit = (EntityEdit) edits.elementAt(i);
					if (edit instanceof ModifyEntityEdit && edit.getEntity() == entity) {
						return true;
					}
				}
				return false;
			}
			public String toString() {
				String nlchar = System.getProperty("line.separator");
				StringBuffer buf = new StringBuffer();
				for (int i = 0, max = edits.size(); i < max; i++) {
					EntityEdit unit = (EntityEdit) edits.elementAt(i);
					buf.append(unit.toString());
					buf.append(nlchar);
				}
				return buf.toString();
			}
		}; // currentEdit
		// commit and rollback compare and restore against these snapshots, so they must be taken
		// when the transaction starts.
		transactionState = TRANSACTION_NO;
		wasEmpty = isEmpty();
		wasModified = isModified();
	}

	/** Commit the transaction
	 */
	public void commitTransaction() throws BadTransactionException {
		if (!transactionsEnabled) {
			return;
		}
		checkTransactionState(TRANSACTION_YES);
		// Every commit marks the store modified, even one that recorded no edits.
		setModified(true);
		commitCount++;
		try {
			// The commit count, 1 on the first commit, is the argument each Observable passes to
			// its observers.
			notifyObservers(new Long(commitCount));
			if (transactionState == TRANSACTION_NO) {
				currentEdit.end();
			}
		} finally {
			// the transaction ends even when an observer fails
			checkTransactionState(TRANSACTION_ROLLBACK);
		}

		// fireCommitEvent and fireUndoableEdit demand TRANSACTION_CHECKOUT, which passes only
		// because the finally block has released the thread, so they must stay after it.
		fireCommitEvent();

		if (transactionState == TRANSACTION_NO && transactionsEnabled) {
			fireUndoableEdit();
		}

		transactionState = TRANSACTION_NO;
		// Adding the first entity to an empty store fires empty true to false, and the first
		// commit after a save fires modified false to true.
		if (wasEmpty != isEmpty()) {
			firePropertyBoolean("empty", wasEmpty, !wasEmpty);
		}
		if (wasModified != isModified()) {
			firePropertyBoolean("modified", wasModified, !wasModified);
		}
	}

	/**
	 * Undoes the edits of the current transaction and ends it.
	 */
	public void rollbackTransaction() throws BadTransactionException {
		// A caller that holds no transaction fails the first check and the exception is swallowed,
		// so the call returns with nothing changed; otherwise the edit is ended and undone while
		// the thread still holds the transaction, as the undo override requires.
		try {
			checkTransactionState(TRANSACTION_YES);
			currentEdit.end();
			currentEdit.undo();
			currentEdit = null;
			setModified(wasModified);
			transactionState = TRANSACTION_NO;
			checkTransactionState(TRANSACTION_ROLLBACK);
		} catch (BadTransactionException bte) {
			// ignored
		}
	}

	/**
	 * The argument names a check rather than a state: NO claims a free store for this thread,
	 * ROLLBACK releases it if this thread holds it, YES passes only on the holding thread,
	 * CHECKOUT only when no thread holds it; any failure throws BadTransactionException.
	 */
	protected void checkTransactionState(int aState) throws BadTransactionException {
		if (!transactionsEnabled) {
			return;
		}

		String msg = "Transaction Violation !!";

		switch (aState) {
			case TRANSACTION_NO :
				// make sure the transaction thread is null when no transaction
				if (transactionThread == null) {
					transactionThread = Thread.currentThread();
					activeStore = this;
					return;
				}
				break;
			case TRANSACTION_ROLLBACK :
				// make sure the transaction thread is null after we finish
				if (transactionThread == Thread.currentThread()) {
					transactionThread = null;
					activeStore = null;
					return;
				}
				break;
			case TRANSACTION_YES :
				// make sure the current thread is the transaction thread
				if (transactionThread == Thread.currentThread()) {
					return;
				}
				msg = "Operation should be within transaction. Called EntityStore#startTransaction()?";
				break;
			case TRANSACTION_CHECKOUT :
				if (transactionThread == null) {
					return;
				}
				msg = "Operation should be out of transaction. Call EntityStore#commitTransaction() first.";
				break;
		}

		throw new BadTransactionException(msg);
	}

	/** @return name of current document
	 */
	public String getDocumentName() {
		return documentName;
	}

	/**
	 * These delegate to root without any transaction check or recorded edit.
	 */
	public void setEntry(String key, StateEditable obj) {
		root.setEntry(key, obj);
	}

	public StateEditable getEntry(String key) {
		return root.getEntry(key);
	}

	public int getId(StateEditable entry) {
		return root.getId(entry);
	}

	public Iterator entityIterator() {
		return root.entityIterator();
	}

	// ===================================================
	// = Notifier
	// ===================================================

	protected void firePropertyBoolean(String propertyName, boolean aOld, boolean aNew) {

		// Equal values fire nothing.
		if (aOld != aNew) {
			changeSupport.firePropertyChange(propertyName, Boolean.valueOf(aOld), Boolean.valueOf(aNew));
		}

	}

	protected void fireProperty(String propertyName, Object aOld, Object aNew) {

		// aOld must not be null, because equals is called on it.
		if (!aOld.equals(aNew)) {
			changeSupport.firePropertyChange(propertyName, aOld, aNew);
		}

	}

	public void addEntityListener(EntityStoreListener argo1) {
		entityListeners.add(argo1);
	}

	public void addUndoListener(UndoableEditListener listener) {
		undoListeners.add(listener);
	}

	public void removeEntityListener(EntityStoreListener argo1) {
		entityListeners.remove(argo1);
	}

	/**
	 * Notifies each queued Observable at most once, in waves: observers in one wave may modify
	 * more entities, which modifyEntity queues for the next wave. If A is queued and its observer
	 * modifies B, the second wave notifies B and the third finds nothing new, ending the loop.
	 */
	public void notifyObservers(Long arg) {
		// After an undo or redo, the queue is rebuilt from every Observable entity in the current
		// edit, whatever kind of edit recorded it.
		if (transactionState != TRANSACTION_NO) {
			pendingObservers.clear();
			Iterator it = currentEdit.iterator();
			while (it.hasNext()) {
				EntityEdit unit = (EntityEdit) it.next();
				StateEditable entity = unit.getEntity();
				if (entity instanceof Observable) {
					pendingObservers.add(entity);
				}
			}
		}
		ArrayList done = new ArrayList();
		ArrayList add = new ArrayList();
		do { // loop until no new observer is pending
			add.clear();
			for (Iterator it = pendingObservers.iterator(); it.hasNext();) {
				Object obj = it.next();
				if (!done.contains(obj)) {
					add.add(obj);
				}
			}
			pendingObservers.clear();
			for (Iterator it = add.iterator(); it.hasNext();) {
				Observable obs = (Observable) it.next();
				// Observable.notifyObservers does nothing unless the entity has called setChanged.
				obs.notifyObservers(arg);
				done.add(obs);
			}
		} while (!add.isEmpty());
	}

	protected void fireEntityEvent(EntityStoreEvent event) {
		checkTransactionState(TRANSACTION_CHECKOUT);
		// Copying to an array lets listeners add or remove listeners during dispatch without
		// disturbing this loop.
		EntityStoreListener[] array = (EntityStoreListener[]) entityListeners.toArray(new EntityStoreListener[entityListeners.size()]);
		for (int i = array.length - 1; i >= 0; i--) {
			array[i].entityStoreChanged(event);
		}
	}

	protected void fireCommitEvent() {
		checkTransactionState(TRANSACTION_CHECKOUT);

		// One unit per edit, in recording order.
		EntityEditUnit[] edits = currentEdit.toEntityEditUnitArray();
		EntityStoreEvent event = new EntityStoreEvent(this, edits);
		fireEntityEvent(event);
	}

	protected void fireUndoableEdit() {
		checkTransactionState(TRANSACTION_CHECKOUT);

		UndoableEditListener[] listeners = (UndoableEditListener[]) undoListeners.toArray(new UndoableEditListener[0]);

		// The whole transaction goes out as one edit, so an undo manager undoes it as a unit.
		UndoableEditEvent event = new UndoableEditEvent(this, currentEdit);
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].undoableEditHappened(event);
		}
	}

	// ===================================================
	// = PropertyChangeNotifier
	// ===================================================
	public void addPropertyChangeListener(String arg1, PropertyChangeListener arg2) {
		changeSupport.addPropertyChangeListener(arg1, arg2);
	}

	public void removePropertyChangeListener(String arg1, PropertyChangeListener arg2) {
		changeSupport.removePropertyChangeListener(arg1, arg2);
	}



	public EntityRoot getRoot() {
		return root;
	}
	public void setRoot(EntityRoot root) {
		// Replaces the root without transaction checks, events or a change to the modified flag.
		this.root = root;
	}

	/**
	 * Reads a root the way readStore does but returns it without installing it, renaming the
	 * document, changing the modified flag or firing events; its header check must stay the same
	 * as writeStore's.
	 */
	public EntityRoot loadRoot(String file) throws ClassNotFoundException, IOException {
		checkTransactionState(TRANSACTION_CHECKOUT);
		InputStream bufStream =
			new BufferedInputStream(
				new ProgressMonitorInputStream(parentComponent, "Reading " + file, new FileInputStream(file)));

		ObjectInputStream objStream =
			new ObjectInputStream(bufStream) {
				protected void readStreamHeader() throws IOException, StreamCorruptedException {
					super.readStreamHeader();
					short magic = readShort();
					short version = readShort();
					if (magic != 238) {
						throw new StreamCorruptedException("InputStream does not contain a EntityStore");
					}
					if (version != 1) {
						throw new StreamCorruptedException("EntityStore Version Mismatch, Expected 1 and got " + version);
					}
				}
			};
		objStream.setObjectInputFilter(STORED_CLASSES);
		EntityRoot root = (EntityRoot) objStream.readObject();
		bufStream.close();
		return root;
	}

	public void setParentComponent(Component component) {
		parentComponent = component;
	}
}
