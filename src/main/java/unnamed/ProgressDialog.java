/*
 * Runs a CancellableTask from a Swing dialog and shows its progress. Start launches the task and a
 * one-second timer, Cancel asks the task to stop, and Close disposes the dialog only while no task
 * is running. On each tick the timer copies the task's progress result and log into the bar and
 * text area. Once the progress is complete or the task reports a finished cancel, it stops itself,
 * clears the running flag and re-enables Close. The static accessors let the anonymous listeners
 * reach the private fields through their captured owner.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * 状態表示用ダイアログ
 */
public class ProgressDialog extends JDialog {
	private JProgressBar progressBar;				//進捗
	private Timer updateTimer;						//更新タイマー
	private JButton startButton;					//スタートボタン
	private JButton cancelButton;					//キャンセルボタン
	private JButton closeButton;					//クローズボタン
	private CancellableTask task;					//処理中タスク
	private JTextArea messageArea;					//状態メッセージ
	/**
	 * Set true in startTask; only the timer sets it back to false, after completion or a finished
	 * cancel.
	 */
	private boolean running=false;					//処理中フラグ
	
	/**
	 * コンストラクタ
	 * @param parent			親フレーム
	 * @param modal				モーダル則
	 * @param _task				処理中タスク
	 * @throws HeadlessException
	 */
	public ProgressDialog(Frame parent, boolean modal ,CancellableTask _task)
			throws HeadlessException {
		//ダイアログタイトル作成
		super(parent,"ProgressDialog", modal);
		// The task must not be null; startTask and every timer tick call into it.
		this.task = _task;
		//各コンポーネント生成
		this.startButton = new JButton("Start");
		this.startButton.setActionCommand("start");
		//スタートボタンリスナー追加
		this.startButton.addActionListener(new ActionListener()
		{
			private final ProgressDialog owner;
			{
				this.owner = ProgressDialog.this;
			}
			//イベント発生時	
			public void actionPerformed(ActionEvent event) {
				// The three button listeners share the same dispatch on the action command, so
				// each button takes only the branch that matches the command it was given.
				String str = event.getActionCommand();
				
				//スタートボタンが押下された場合
				if(str.equals("start"))
				{
					//クローズボタン無効化
					getCloseButton(owner).setEnabled(false);
					//処理中タスク開始
					ProgressDialog.startFrom(owner);
				}
				//キャンセルボタンが押下された場合
				else if(str.equals("cancel"))
				{
					//処理中タスク終了要求
					ProgressDialog.requestCancel(owner);
				}
				//クローズボタンが押下された場合
				else if(str.equals("close") &&
						!ProgressDialog.isRunning(owner))
				{
					//ダイアログを非表示とする
					owner.setVisible(false);
					owner.dispose();	//ダイアログ終了
				}
			}
		}
		);
		
		this.cancelButton = new JButton("Cancel");
		this.cancelButton.setActionCommand("cancel");
		//キャンセルボタンリスナー追加
		this.cancelButton.addActionListener(new ActionListener()
		{
			private final ProgressDialog owner;
			{
				this.owner = ProgressDialog.this;
			}
			//イベント発生時	
			public void actionPerformed(ActionEvent event) {
				String str = event.getActionCommand();
				//スタートボタンが押下された場合
				if(str.equals("start"))
				{				
					//クローズボタン無効化
					getCloseButton(owner).setEnabled(false);
					//処理中タスク開始
					ProgressDialog.startFrom(owner);
				}
				//キャンセルボタンが押下された場合
				else if(str.equals("cancel"))
				{
					//処理中タスク終了要求
					ProgressDialog.requestCancel(owner);
				}
				//クローズボタンが押下された場合
				else if(str.equals("close") &&
						!ProgressDialog.isRunning(owner))
				{
					//ダイアログを非表示とする
					owner.setVisible(false);
					owner.dispose();	//ダイアログ終了
				}
			}
		}
		);
		//キャンセルボタンを無効化
		this.cancelButton.setEnabled(false);
		
		this.closeButton = new JButton("Close");
		this.closeButton.setActionCommand("close");
		//クローズボタンリスナー追加
		this.closeButton.addActionListener(new ActionListener()
		{
			private final ProgressDialog owner;
			{
				this.owner = ProgressDialog.this;
			}
			//イベント発生時
			public void actionPerformed(ActionEvent event) {
				String str = event.getActionCommand();
			//スタートボタンが押下された場合
				if(str.equals("start"))
				{
					//クローズボタン無効化
					getCloseButton(owner).setEnabled(false);
					//処理中タスク開始
					ProgressDialog.startFrom(owner);
				}
				//キャンセルボタンが押下された場合
				else if(str.equals("cancel"))
				{
					//処理中タスク終了要求
					ProgressDialog.requestCancel(owner);
				}
				//クローズボタンが押下された場合
				else if(str.equals("close") &&
						!ProgressDialog.isRunning(owner))
				{
					//ダイアログを非表示とする
					owner.setVisible(false);
					owner.dispose();	//ダイアログ終了
				}
			}
		}
		);
		// The bar runs from 0 to 50, so a task result of 25 shows as 50%.
		this.progressBar=new JProgressBar(0, 50);
		this.progressBar.setValue(0);
		this.progressBar.setStringPainted(true);
		this.messageArea = new JTextArea(5,10);
		this.messageArea.setText("Push [Start] Button...");
		this.messageArea.setEditable(false);

		JPanel buttons = new JPanel();
		//スタートボタン追加
		buttons.add(this.startButton);
		//プログレスバー追加
		buttons.add(this.progressBar);
		//キャンセルボタン追加
		buttons.add(this.cancelButton);
		//クローズボタン追加
		buttons.add(this.closeButton);

		JPanel content=new JPanel();		
		content.setLayout(new BorderLayout());
		content.add(buttons,BorderLayout.NORTH);
		content.add(new JScrollPane(this.messageArea),BorderLayout.CENTER);
		setContentPane(content);		
		// The close box does nothing by itself: before Start it leaves the dialog open, while the
		// task is running it only requests a cancel, and the timer switches it to dispose after
		// the task ends.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() 
		{	
			private final ProgressDialog owner;
			{
				this.owner = ProgressDialog.this;
			}
			//ウィンドウ上の×ボタン押下イベント	
			public void windowClosing(WindowEvent we) 
			{
				//処理中の場合、処理中タスク終了要求
				if(ProgressDialog.isRunning(owner))
				{
					ProgressDialog.requestCancel(owner);
				}
			}
		});
		//更新タイマ
		this.updateTimer = new Timer(1000, new ActionListener(){//1秒おきにセットする
			private final ProgressDialog owner;
			{
				this.owner = ProgressDialog.this;
			}
			//タイマー更新時
			public void actionPerformed(ActionEvent evt){
				//プログレスバー値を処理中タスク進捗値に変更
				getProgressBar(this.owner).setValue(getTask(this.owner).getProgress().getResult());
				//メッセージ文字列を処理中タスクメッセージに変更
				getMessageArea(this.owner).setText(getTask(this.owner).getProgress().getLog());
				//完了もしくは割り込みされた場合
				if(getTask(this.owner).getProgress().isComplete()
					|| getTask(this.owner).isFinishedCancel())
				{
					//キャンセルボタン無効化
					getCancelButton(this.owner).setEnabled(false);
					//音を再生する
					Toolkit.getDefaultToolkit().beep();
					//更新タイマー停止
					getUpdateTimer(this.owner).stop();
					// From here on, the window's close box disposes the dialog.
					this.owner.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					setRunning(this.owner,false);				
					getCloseButton(this.owner).setEnabled(true);
				}
			}
		});
	}
	
	/**
	 * 処理中タスクを開始させる
	 */
	private void startTask()
	{
		// running is set before the task starts, so Close stays blocked from the first moment;
		// nothing re-enables the Start button, so each dialog runs its task only once.
		this.running = true;
		this.startButton.setEnabled(false);
		//処理中タスク開始
		this.task.go();
		
		//更新タイマ開始
		this.updateTimer.start();
		//キャンセルボタン有効化
		this.cancelButton.setEnabled(true);
	}
	
	/**
	 * 処理中タスクをキャンセルする
	 */
	private void cancelTask()
	{
		//キャンセルボタン無効化
		this.cancelButton.setEnabled(false);
		//処理中タスクキャンセル要求
		this.task.cancel();
	}

	public static boolean isRunning(ProgressDialog owner){	return owner.running;}
	public static void requestCancel(ProgressDialog owner) {owner.cancelTask();}
	public static JButton getCloseButton(ProgressDialog owner) {return owner.closeButton;	}
	public static void startFrom(ProgressDialog owner){owner.startTask();} 	
	public static CancellableTask getTask(ProgressDialog owner){return owner.task;}
	public static JProgressBar getProgressBar(ProgressDialog owner){return owner.progressBar;}
	public static JTextArea getMessageArea(ProgressDialog owner	){return owner.messageArea;}
	public static JButton getCancelButton(ProgressDialog owner){return owner.cancelButton;}
	public static Timer getUpdateTimer(ProgressDialog owner){	return owner.updateTimer;	}
	/**
	 * Returns the flag it has just stored.
	 */
	public static boolean setRunning(ProgressDialog owner,boolean flag){	return owner.running = flag;}
}
