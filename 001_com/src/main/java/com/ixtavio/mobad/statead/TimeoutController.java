package com.ixtavio.mobad.statead;

import android.os.Handler;
import android.os.SystemClock;

/**
 * This is a convenient utility to handle timeout. An extra Runnable will be
 * called when this timer timeouts.
 */

public class TimeoutController implements Runnable {
	private Handler mHandler;
	private Runnable mRunnable; // 超时回调函数
	private volatile long mDeadLine = Long.MAX_VALUE;

	/**
	 * Construct a TimeoutController.
	 * 
	 * @param handler
	 *            this runnable will run on the thread specified by this
	 *            handler.
	 * @param runnable
	 *            runnable to run when timeout.
	 */

	public TimeoutController(Handler handler, Runnable runnable) {
		mHandler = handler;
		mRunnable = runnable;
	}

	public void clear() {
		// Unlike cancel(), this removes every pending post of this runnable from the handler
		// queue.
		mHandler.removeCallbacks(this);
	}

	@Override
	public void run() {
		// A run that fires before the current deadline is stale or was cancelled, so it is
		// ignored; cancel() relies on this by pushing the deadline to Long.MAX_VALUE.
		if (SystemClock.uptimeMillis() < mDeadLine) {
			return; // stopped
		}
		if (mRunnable != null) {
			mRunnable.run();
		}
	}

	public void start(long timeout) {
		// negative timeout is not allowed
		timeout = Math.max(0, timeout);
		// Uses uptimeMillis so the deadline matches the handler's own clock; e.g. uptime 1000 and
		// timeout 500 give deadline 1500.
		long deadLine = SystemClock.uptimeMillis() + timeout;
		mDeadLine = deadLine;
		mHandler.postDelayed(this, timeout);
	}

	/**
	 * Cancel the timer.
	 */

	public void cancel() {
		mDeadLine = Long.MAX_VALUE;
	}
}
