package org.brivirel.common.executors;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

public abstract class AbsTask<T> implements Runnable {
  /**
   * Bound to the main looper at class load, so onPostExecute always runs on the UI thread.
   */
  private static Handler sMainHandler = new Handler(Looper.getMainLooper());

  @WorkerThread
  public abstract T doInBackground();

  @Override
  public final void run() {
    // Runs on the calling thread; if it throws, nothing gets posted and onPostExecute is skipped.
    final T t = doInBackground();
    // Captures the result in a final local so the posted lambda carries it across threads.
    sMainHandler.post(() -> onPostExecute(t));
  }

  @UiThread
  public void onPostExecute(T result) {
  }

}
