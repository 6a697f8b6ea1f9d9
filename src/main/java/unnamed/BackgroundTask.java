/*
 * Wraps a Command so that its finish step runs either directly on the calling thread or, when
 * thread mode is 1, on a new thread with lowered priority. A listener set here is passed on to the
 * command.
 */
package unnamed;

/**
 *
 *  バックグラウンドタスク基底クラス
 *
**/


public class BackgroundTask implements Runnable {
	protected Command		state = null;
	protected RunnableActionEvent	event = null;
	protected boolean		   		working;
	protected String				title = null;
	protected Thread				thread = null;
	protected int					threadMode = 0;	// 0: 非同期無効, 1: 非同期有効
	protected int					flags = 0;
	
	public BackgroundTask(Command state) {
		this.state = state;
		working = false;
	}
	
	public void run() {
		if (state != null) {
			state.finish();
		}
	}
	
    public void start() {
		if (threadMode == 1) {
			thread = new Thread(this);
			adjustPriority(thread);
			thread.start();
		} else {
			run();
		}
    }
	
	/**
	 * スレッドプライオリティ調整
	 * 現在のプライオリティから -2 ずらす（最低 1）
	 */
	protected void adjustPriority(Thread thread) {
		// Example: a priority of 5 becomes 3, while 2 would become 0 and is raised to
		// Thread.MIN_PRIORITY, which is 1.
		int priority = thread.getPriority() - 2;
		thread.setPriority(priority > Thread.MIN_PRIORITY ? priority : Thread.MIN_PRIORITY);
	}
	
	/**
	 * スレッドの実行モードを設定する。
	 * @param mode 0: 非同期無効, 1: 非同期有効
	 * 非同期無効の場合はこのクラスは直接実行するだけ
	 */
	public void setThreadMode(int mode) {
		threadMode = mode;
	}

	/** リスナの設定 */
	public void setListener(RunnableActionEvent listener) {
		this.event = listener;
		if (state != null) {
			state.setEvent(event);
		}
	}
}
