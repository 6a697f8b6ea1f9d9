/*
 * Runs a command's perform method through a SwingWorkerTask and exposes a PercentValueStack for
 * progress reporting. cancel records the request in cancelRequested and locks the progress stack.
 * finish opens a ProgressDialog bound to this worker, sized 400 by 200 and centered.
 */
package unnamed;

import java.awt.Frame;

public abstract class CancellableWorker extends Command implements
        CancellableTask
{
    protected PercentValueStack progress;

    protected boolean cancelRequested;

    protected Frame parentFrame;

    protected boolean finishedCancel;

    public CancellableWorker()
    {
        progress = new PercentValueStack();
        cancelRequested = false;
        parentFrame = null;
        finishedCancel = false;
    }

    public PercentValueStack getProgress()
    {
        return progress;
    }

    public void go()
    {
        SwingWorkerTask worker = new SwingWorkerTask()
        {
            public Object construct()
            {
                // The qualified this calls the outer command's perform; construct returns the task
                // object itself.
                CancellableWorker.this.perform();
                return this;
            }
        };
        worker.start();
    }

    /**
     * Sets cancelRequested and then succeeds; locking the progress stack is its only other effect
     * here.
     */
    public boolean cancel()
    {
        cancelRequested = true;
        if (cancelRequested)
        {
            progress.setLocked(true);
            return true;
        }
        return false;
    }

    public boolean isFinishedCancel()
    {
        return finishedCancel;
    }

    public void finish()
    {
        // parentFrame stays null unless a subclass assigns it, so the dialog then receives a null
        // parent.
        ProgressDialog progressDialog = new ProgressDialog(parentFrame, true,
                this);
        progressDialog.setSize(400, 200);
        UIUtil.centerWindow(progressDialog);
        progressDialog.setVisible(true);
    }
}
