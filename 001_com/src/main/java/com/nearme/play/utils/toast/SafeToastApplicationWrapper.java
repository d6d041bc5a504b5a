package com.nearme.play.utils.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

/**
 * A {@link android.content.ContextWrapper} that wraps the
 * {@link android.content.Context#getApplicationContext() application context} and hands out a
 * {@link SafeToastWindowManagerWrapper} as its window service.
 */
final class SafeToastApplicationWrapper extends ContextWrapper {

	public SafeToastApplicationWrapper(Context context) {
		super(context);
	}

	@Override
	public Object getSystemService(String name) {
		// "window" is the Context.WINDOW_SERVICE name. Each lookup gets a new wrapper around the
		// base context's window manager. All other services pass straight through.
		if ("window".equals(name)) {
			return new SafeToastWindowManagerWrapper(
					(WindowManager) getBaseContext().getSystemService(name));
		}
		return super.getSystemService(name);
	}
}
