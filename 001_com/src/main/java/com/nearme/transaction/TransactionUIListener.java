package com.nearme.transaction;

import android.os.Handler;
import android.os.Looper;

import com.nearme.common.proguard.annotations.DoNotProGuard;

@Deprecated
@DoNotProGuard
public abstract class TransactionUIListener<T> implements TransactionListener<T> {
	private long mSuccNotifyDelay;
	private long mFailedNotifyDelay;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 任务成功回调
	 *
	 * @param type       任务类型
	 * @param id         任务ID
	 * @param code       失败错误码
	 * @param resultData 结果对象
	 */
	@Override
	public void onTransactionSucess(final int type, final int id, final int code, final T resultData) {
		Handler handler = getUIHandler();
		// A subclass handler is used only if it is non-null and runs on the main looper; otherwise
		// the built-in main-thread handler takes over, so the UI callback always runs on the main
		// thread.
		if ((handler != mHandler) && (handler == null || (handler.getLooper() != Looper.getMainLooper()))) {
			handler = mHandler;
		}
		// A delay of zero or below posts immediately; the delay is in milliseconds, e.g. 500 shows
		// the result half a second later.
		if (mSuccNotifyDelay > 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onTransactionSuccessUI(type, id, code, resultData);
				}
			}, mSuccNotifyDelay);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onTransactionSuccessUI(type, id, code, resultData);
				}
			});
		}
	}

	/**
	 * 任务失败回调
	 *
	 * @param type       任务类型
	 * @param id         任务ID
	 * @param code       失败错误码
	 * @param resultData 任务自定义数据
	 */
	@Override
	public void onTransactionFailed(final int type, final int id, final int code, final Object resultData) {
		Handler handler = getUIHandler();
		if ((handler != mHandler) && (handler == null || (handler.getLooper() != Looper.getMainLooper()))) {
			handler = mHandler;
		}
		// Failure notices use their own delay, set separately from the success delay.
		if (mFailedNotifyDelay > 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onTransactionFailedUI(type, id, code, resultData);
				}
			}, mFailedNotifyDelay);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onTransactionFailedUI(type, id, code, resultData);
				}
			});
		}
	}

	/**
	 * 任务成功回调
	 *
	 * @param type       任务类型
	 * @param id         任务ID
	 * @param code       失败错误码
	 * @param resultData 结果对象
	 */
	@SuppressWarnings("UnusedParameters")
	public void onTransactionSuccessUI(int type, int id, int code, T resultData) {
	}

	/**
	 * 任务失败回调
	 *
	 * @param type       任务类型
	 * @param code       失败错误码
	 * @param resultData 任务自定义数据
	 */
	@SuppressWarnings("unused")
	public void onTransactionFailedUI(int type, int id, int code, Object resultData) {
	}

	/**
	 * Both delays start at zero until this is called; later calls affect only notifications posted
	 * afterwards.
	 */
	public void setTransactionNotifyDelay(long delaySuccessDelay, long failedDelay) {
		mSuccNotifyDelay = delaySuccessDelay;
		mFailedNotifyDelay = failedDelay;
	}

	public Handler getUIHandler() {
		return mHandler;
	}

}
