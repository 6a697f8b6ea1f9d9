package unnamed;

import javax.swing.SwingUtilities;

/**
 * Runs {@link #construct()} on a dedicated thread and afterwards
 * {@link #finished()} on the event dispatching thread.
 * The thread only runs once {@link #start()} is invoked.
 */
public abstract class SwingWorkerTask {
  /**
   * Written by the worker thread and guarded by this object's lock.
   */
  private Object value;
  private ThreadHolder threadHolder;

  /**
   * Class to maintain reference to current worker thread
   * under separate synchronization control.
   */
  private static class ThreadHolder {
    private Thread thread;

    ThreadHolder(Thread thread) {
      this.thread = thread;
    }

    synchronized Thread getThread() {
      return thread;
    }

    synchronized void clearThread() {
      this.thread = null;
    }
  }

  /**
   * Set the value produced by worker thread
   */
  private synchronized void setValue(Object x) {
    value = x;
  }

  /**
   * Computes the value on the worker thread.
   */
  public abstract Object construct();

  /**
   * Called on the event dispatching thread (not on the worker thread)
   * after the <code>construct</code> method has returned.
   */
  public void finished() {
  }

  /**
   * Creates the worker thread without starting it.
   */
  public SwingWorkerTask() {
    final Runnable finishRunnable = new Runnable() {
      private final SwingWorkerTask task = SwingWorkerTask.this;
      public void run() {
        task.finished();
      }
    };
    final Runnable construct = new Runnable() {
      private final SwingWorkerTask task = SwingWorkerTask.this;
      private final Runnable finish = finishRunnable;
      public void run() {
        try {
          // The holder's thread is cleared even if construct throws. In that case finished is not
          // scheduled, because the exception leaves run.
          storeValue(task, task.construct());
        }
        finally {
          getThreadHolder(task).clearThread();
        }
        // Queued only after construct returns normally.
        SwingUtilities.invokeLater(finish);
      }
    };
    // The thread is created here but not started.
    Thread t = new Thread(construct);
    threadHolder = new ThreadHolder(t);
  }

  /**
   * After the worker finishes the holder holds null, so a later start does nothing.
   */
  public void start() {
    Thread t = threadHolder.getThread();
    if (t != null) {
      t.start();
    }
  }

  public static void storeValue(SwingWorkerTask task, Object value) {
    task.setValue(value);
  }

  public static ThreadHolder getThreadHolder(SwingWorkerTask task) {
    return task.threadHolder;
  }
}
