package com.nearme.play.utils.toast;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * A wrapper to {@link Toast android.widget.Toast}, offering you the same static helper
 * {@link #makeText(Context, CharSequence, int) method} and a {@link #show() show} instance method.
 * <p>
 * The wrapped toast's view gets a {@link SafeToastContextWrapper wrapped context}, so that failures
 * while adding the toast window are caught instead of crashing the application.
 */
final class SafeToastWrapper {

	public final static String TAG = "safeToast";

	/**
	 * Cached {@link android.widget.Toast Toast} instance with a {@link SafeToastContextWrapper wrapped context}.
	 */
	private Toast mToast;

	/**
	 * Constructs a {@link SafeToastWrapper SafeToast} object. Use {@link #makeText(Context, CharSequence, int) makeText()}
	 * to construct an instance.
	 * 
	 * @param base
	 *            base {@link android.widget.Toast Toast} instance to be wrapped.
	 */
	private SafeToastWrapper(Toast base) {
		mToast = base;
	}

	/**
	 * Gives you exactly the same result as {@link Toast#makeText(Context, CharSequence, int) there}, except the returned
	 * instance is a {@link SafeToastWrapper SafeToast} object.
	 * 
	 * @param context
	 *            The context to use.
	 * @param text
	 *            The text to show.
	 * @param duration
	 *            How long to display the message. Either {@link android.widget.Toast#LENGTH_SHORT Toast.LENGTH_SHORT} or
	 *            {@link android.widget.Toast#LENGTH_LONG Toast.LENGTH_LONG}.
	 * @return The same toast as in {@link android.widget.Toast#makeText(Context, CharSequence, int) makeText(Context,
	 *         CharSequence, int)}, wrapped into a {@link SafeToastWrapper SafeToast}.
	 */
	public static SafeToastWrapper makeText(Context context, CharSequence text, int duration) {
		// getView() may return null here. A null view skips the context swap, and the toast is
		// still returned.
		Toast base = Toast.makeText(context, text, duration);
		// assign a safe context to this toast
		setContextCompat(base.getView(), new SafeToastContextWrapper(context));
		return new SafeToastWrapper(base);
	}

	// Replaces the view's context via reflection, only on API level 25
	private static void setContextCompat(View view, Context context) {
		if (view != null && context != null) {
			// Only API level 25 swaps the context. On every other level the view keeps the
			// caller's context and the toast behaves like a plain Toast.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
				try {
					// mContext is a private View field. If reflection fails, the stack trace is
					// printed and the view keeps its original context.
					Field field = View.class.getDeclaredField("mContext");
					field.setAccessible(true);
					field.set(view, context);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Shows the toast if it's not displayed yet.
	 */
	public void show() {
		if (mToast != null) {
			mToast.show();
			// Clearing the reference makes show one-shot, so a second call on the same wrapper
			// does nothing.
			mToast = null;
		}
	}
}
