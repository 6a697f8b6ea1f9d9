/*
 * An ActionEvent that also carries an optional Command and a runType code, 1 or 2, which toString
 * prints as THREAD_SAME or THREAD_ANOTHER; any other value prints as "?". Constructors without a
 * runType keep 1, and those without a Command leave the target null.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * 実行スレッドの種類（runType）を持つActionEventです。
 *
 */
public class RunnableActionEvent extends ActionEvent {

	protected Command target = null;
	
	// 1: THREAD_SAME, 2: THREAD_ANOTHER
	protected int runType = 1;
	
	public RunnableActionEvent(Object source, int id, String command, int modifiers) {
		super(source, id, command, modifiers);
	}
	

	public RunnableActionEvent(Object source, int id, String command, int modifiers, int runType) {
		super(source, id, command, modifiers);
		this.runType = runType;
	}

	public RunnableActionEvent(Object source, int id, String command, Command state, int modifiers) {
		this(source, id, command, modifiers);
		target = state;
	}

	public RunnableActionEvent(Object source, int id, String command, Command state, int modifiers, int runType) {
		this(source, id, command, modifiers, runType);
		target = state;
	}

	public Command getTarget()
	{
		return target;
	}

	public String getCommandName() {
		return getActionCommand();
	}

	
	public int getRunType() {
		return runType;
	}

	// イベントの内容を文字列で返す
	public String toString()
	{
		// For example, command "open" with no target and runType 2 prints "Name: open, Object:
		// null, runType: THREAD_ANOTHER".
		String str = "Name: " + getCommandName() + ", Object: " + target + ", runType: ";
		if (runType == 1) {
			str += "THREAD_SAME";
		} else if (runType == 2) {
			str += "THREAD_ANOTHER";
		} else {
			str += "?";
		}
		return str;
	}
	
}
