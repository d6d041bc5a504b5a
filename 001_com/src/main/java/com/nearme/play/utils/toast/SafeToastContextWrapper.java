package com.nearme.play.utils.toast;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * This context wrapper is only needed by {@link SafeToastWrapper#makeText(Context, CharSequence, int)
 * makeText}, which sets it as the toast view's context so that its application context is a
 * {@link SafeToastApplicationWrapper}.
 */
final class SafeToastContextWrapper extends ContextWrapper {

	public SafeToastContextWrapper(Context base) {
		super(base);
	}

	@Override
	public Context getApplicationContext() {
		// A new wrapper is built on every call, around the real application context, so callers
		// never get the same instance twice.
		return new SafeToastApplicationWrapper(getBaseContext().getApplicationContext());
	}
}
