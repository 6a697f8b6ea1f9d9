/*
 * Wraps a Swing UndoManager around a freshly created doc object and republishes its undo state as
 * bound properties. The constructor registers this manager on doc as its undo listener and as its
 * "modified" property listener. Edits therefore arrive through undoableEditHappened, and
 * modification flags arrive through propertyChange. After every undo, redo, new edit or discard,
 * update() recomputes canUndo and canRedo from the manager and fires "canUndo"/"canRedo" only when
 * a cached flag flips. Listeners are held in a PropertyChangeSupport created on the first
 * addPropertyChangeListener call, and until then every fire is dropped.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;

import unnamed.U;

/**
 * データの管理クラス。
 * 
 */
public class Project extends UndoManager implements PropertyChangeListener {

	//	//////////////////////////////////////////////////////////////
	// 変数定義
	//	//////////////////////////////////////////////////////////////
	public U doc;

	/**
	 * Last values published for "canUndo" and "canRedo"; setCanUndo and setCanRedo compare against
	 * them so that events fire only on a real change.
	 */
	private boolean canUndo;
	private boolean canRedo;

	/**
	 * Created lazily by addPropertyChangeListener; while it is null, both firePropertyChange
	 * overloads do nothing, so events raised before the first listener is added are lost.
	 */
	private PropertyChangeSupport changeSupport;

	//	//////////////////////////////////////////////////////////////
	/**
	 * Modelデータに対するインデックスの最大値 、他は略。
	 * 
	 */
	//	//////////////////////////////////////////////////////////////
	public int classNum = 0;
	public int componentNum = 0;
	public int componentInstanceNum = 0;
	public int classifierNum = 0;
	public int artifactNum = 0;
	public int nodeNum = 0;
	public int nodeInstanceNum = 0;
	public int objectNum = 0;
	public int packageNum = 0;
	public int modelNum = 0;
	public int subsystemNum = 0;
	public int attributeNum = 0;
	public int methodNum = 0;
	public int interfaceNum = 0;
	public int entityNum = 0;
	public int boudaryNum = 0;
	public int controlNum = 0;
	public int parameterNum = 0;
	public int classDiagramNum = 0;
	public int componentDiagramNum = 0;
	public int deploymentDiagramNum = 0;
	public int useCaseDiagramNum = 0;
	public int stateChartDiagramNum = 0;
	public int statemachineNum = 0;
	public int activityDiagramNum = 0;
	public int sequenceDiagramNum = 0;
	public int collaborationDiagramNum = 0;
	public int useCaseNum = 0;
	public int actorNum = 0;
	public int simpleStateNum = 0;
	public int submachineStateNum = 0;
	public int initialStateNum = 0;
	public int finalStateNum = 0;
	public int terminationNum = 0;
	public int shallowHistoryNum = 0;
	public int deepHistoryNum = 0;
	public int forkNum = 0;
	public int joinNum = 0;
	public int actionStateNum = 0;
	public int swimlaneNum = 0;
	public int mergeNum = 0;
	public int decisionNum = 0;
	public int objectFlowStateNum = 0;
	public int stubStateNum = 0;
	public int extensionPointNum = 0;
	public int classifierRoleNum = 0;
	public int messageNum = 0;

	/**
	 * コンストラクタ。<br>
	 */
	public Project() {
		super();
		// These two registrations route doc's undoable edits to undoableEditHappened and its
		// "modified" changes to propertyChange.
		doc = new U();
		doc.addUndoListener(this);
		doc.addPropertyChangeListener("modified", this);
		// Matches the empty edit queue, so the first edit makes update() fire canUndo false to
		// true.
		canUndo = false;
		canRedo = false;
	}

	/**
	 * ModelElement重複防止の為のインデックスを全て初期化する。
	 * <br>
	 * 
	 */
	public void resetModelIndex() {
		// Each counter is zeroed by its own assignment, so a counter added to the field list must
		// also be added here.
		classNum = 0;
		componentNum = 0;
		componentInstanceNum = 0;
		classifierNum = 0;
		artifactNum = 0;
		nodeNum = 0;
		nodeInstanceNum = 0;
		objectNum = 0;
		packageNum = 0;
		modelNum = 0;
		subsystemNum = 0;
		attributeNum = 0;
		methodNum = 0;
		interfaceNum = 0;
		entityNum = 0;
		boudaryNum = 0;
		controlNum = 0;
		parameterNum = 0;
		classDiagramNum = 0;
		componentDiagramNum = 0;
		deploymentDiagramNum = 0;
		useCaseDiagramNum = 0;
		stateChartDiagramNum = 0;
		statemachineNum = 0;
		activityDiagramNum = 0;
		sequenceDiagramNum = 0;
		collaborationDiagramNum = 0;
		useCaseNum = 0;
		actorNum = 0;
		simpleStateNum = 0;
		submachineStateNum = 0;
		initialStateNum = 0;
		finalStateNum = 0;
		terminationNum = 0;
		shallowHistoryNum = 0;
		deepHistoryNum = 0;
		forkNum = 0;
		joinNum = 0;
		actionStateNum = 0;
		swimlaneNum = 0;
		mergeNum = 0;
		decisionNum = 0;
		objectFlowStateNum = 0;
		stubStateNum = 0;
		extensionPointNum = 0;
		classifierRoleNum = 0;
		messageNum = 0;
	}

	/**
	 * デフォルトモデルで初期化する。
	 * 
	 * @param reuseLoaded 対象データがロードされていればこれを使う場合にtrue
	 */
	public void createDefaultModel(boolean reuseLoaded) {
		// Short-circuit: with reuseLoaded false, loadDefaultModel is never called and the model is
		// initialized fresh; with true, initDefaultModel runs only when loadDefaultModel returns
		// false.
		if (!reuseLoaded || !doc.loadDefaultModel()) {
			doc.initDefaultModel();
		}
	}

	/**
	 * Undoの実行。
	 * <br>
	 */
	public void undo() {
		// UndoManager.undo throws CannotUndoException when nothing can be undone, and update() is
		// then skipped.
		super.undo();
		update();
	}

	/**
	 * Redoの実行。
	 * <br>
	 */
	public void redo() {
		// As with undo, a CannotRedoException from the superclass leaves update() unrun.
		super.redo();
		update();
	}

	/**
	 * UndoableEditの実行。
	 * <br>
	 * @see javax.swing.event.UndoableEditListener#undoableEditHappened(javax.swing.event.UndoableEditEvent)
	 */
	public void undoableEditHappened(UndoableEditEvent e) {
		// The superclass queues the event's edit and drops any edits that could still be redone,
		// then update() re-evaluates both flags; after an undo, a new edit turns canRedo from true
		// to false this way.
		super.undoableEditHappened(e);
		update();
	}

	/**
	 * プロパティの同期。<br>
	 */
	public void syncProperty() {
		// Both events go out as true to false whatever the real state. The cached fields are then
		// set to false to match, so the following update() fires false to true wherever the real
		// state is true.
		firePropertyChange("canUndo", true, false);
		firePropertyChange("canRedo", true, false);
		canUndo = false;
		canRedo = false;
		update();
	}

	/**
	 * UndoableEditの全削除。<br>
	 */
	public void clearAllUndoableEdit() {
		// Empties the queue so canUndo() and canRedo() both become false; update() then publishes
		// any true to false transitions.
		super.discardAllEdits();
		update();
	}

	/**
	 * プロパティの更新
	 * <br>
	 */
	public void update() {
		// Undo is evaluated before redo, so listeners receive the canUndo event first.
		setCanUndo(canUndo());
		setCanRedo(canRedo());
	}

	/**
	 * The early return on equal values keeps listeners from seeing repeated events, and the cache
	 * is updated before firing.
	 */
	protected void setCanUndo(boolean newValue) {
		if (newValue == canUndo) {
			return;
		}

		boolean oldValue = canUndo;
		canUndo = newValue;
		firePropertyChange("canUndo", oldValue, canUndo);
	}

	protected void setCanRedo(boolean newValue) {
		if (newValue == canRedo) {
			return;
		}

		boolean oldValue = canRedo;
		canRedo = newValue;
		firePropertyChange("canRedo", oldValue, canRedo);
	}

	/**
	 * Object overload used to relay "modified"; PropertyChangeSupport itself skips firing when old
	 * and new values are equal and non-null.
	 */
	protected void firePropertyChange(String name, Object oldValue, Object newValue) {
		if (changeSupport != null) {
			changeSupport.firePropertyChange(name, oldValue, newValue);
		}
	}

	/**
	 * 指定したプロパティ名、古い値、新しい値を使用し、PropertyChangeEvent を登録されている
	 * 全ての PropertyChangeListener に通知する。 古い値と新しい値が等しい場合は通知しない。
	 * <br><br>
	 * 
	 * @param name プロパティ名
	 * @param oldValue 以前のプロパティ値
	 * @param newValue 新しいプロパティ値
	 */
	public void firePropertyChange(String name, boolean oldValue, boolean newValue) {
		// Equal booleans are filtered here before boxing, so no event is built for a non-change.
		if (changeSupport != null && oldValue != newValue) {
			changeSupport.firePropertyChange(name, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
		}
	}

	/**
	 * PropertyChangeListener をリスナのリストに登録する。 リスナはすべての種類のプロパティ変更に関して通知される。
	 * <br><br>
	 * 
	 * @param listener PropertyChangeListener
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		// Lazy creation under the instance lock, so concurrent first registrations share one
		// support object whose event source is this manager.
		if (changeSupport == null) {
			changeSupport = new java.beans.PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * PropertyChangeListener をリスナのリストから削除する。
	 * <br><br>
	 * 
	 * @param listener PropertyChangeListener
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		// Removing a listener before any was added is a no-op.
		if (changeSupport != null) {
			changeSupport.removePropertyChangeListener(listener);
		}
	}

	/**
	 * objectのプロパティが変化した際に呼ばれる。 * <br><br>
	 * 
	 * @param e objectのプロパティが変化した際に伝えられるイベントオブジェクト。
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Only "modified" is forwarded, with doc's original old and new values, so project
		// listeners see doc's modification flag as a property of this manager.
		if (e.getPropertyName().equals("modified")) {
			firePropertyChange("modified", e.getOldValue(), e.getNewValue());
		}
	}

}
