package unnamed;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;

/**
* Polls a task through a Timer and shows its progress in a ProgressMonitor.
* When the task is cancelled or reports that it has ended, the polling
* Timer is stopped and the blocking dialog is closed.
*/
public class ProgressDialogTask
{
	private ProgressMonitor monitor;
	private Timer pollTimer;
	private CancellableTask task;
	private Component parentComponent;
	private JDialog blockingDialog;

	//The constructor prepares the polling timer.
	public ProgressDialogTask (Component parentComponent, CancellableTask inTask)
	{
		this.parentComponent = parentComponent;
		this.task = inTask;
		// Fires every 1000 ms on the event thread, checking cancel first, then done or stopped,
		// else updating progress.
		pollTimer = new Timer (1000, new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				if (monitor.isCanceled ())
				{
					pollTimer.stop ();
					task.cancel ();
					monitor.close ();
					closeBlockingDialog ();
				}
				else if (task.getProgress ().isComplete ()
						|| task.getProgress ().isLocked ())
				{
					pollTimer.stop ();
					monitor.close ();
					Toolkit.getDefaultToolkit ().beep ();
					closeBlockingDialog ();
				}
				else
				{
					// getPercent is expected within 0 to 100, the monitor's range.
					int progress = task.getProgress ().getResult ();
					monitor.setProgress (progress);
					monitor.setNote ("Completed " + progress + "%.");
				}
			}
		});
	}

	public void start ()
	{
		startWithDelay (0);
	}

	//Sets up and launches the progress monitor.
	public void startWithDelay (int inDelaySeconds)
	{
		monitor = new ProgressMonitor (parentComponent, "Running a Long Task", "", 0, 100);
		monitor.setProgress (0);
		// Seconds become milliseconds: 3 gives 3000.
		monitor.setMillisToDecideToPopup (inDelaySeconds * 1000);
		// Timer and task start before the modal dialog because showBlockingDialog does not return
		// until the dialog closes. The modal loop keeps delivering Timer events meanwhile.
		pollTimer.start ();
		task.go ();
		showBlockingDialog ();
	}

	protected void showBlockingDialog ()
	{
		// Zero width and height keep the modal dialog from showing any visible area.
		blockingDialog = new JDialog ()
		{
			public int getWidth ()
			{
				return 0;
			}

			public int getHeight ()
			{
				return 0;
			}
		};
		blockingDialog.setModal (true);
		blockingDialog.setVisible (true);	//!!! blocks current (EventDispatch) Thread !!!
	}

	protected void closeBlockingDialog ()
	{
		blockingDialog.setVisible (false);
		blockingDialog.dispose ();
	}
}
