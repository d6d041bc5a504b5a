/*
 * Context given to a toast's view: its getApplicationContext returns a
 * SafeToastApplicationWrapper, so window lookups made through it reach the exception-catching
 * WindowManager.
 */
package com.nearme.play.sdk.utils.toast;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

final class SafeToastContextWrapper extends ContextWrapper {
    public SafeToastContextWrapper(@NonNull Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        return new SafeToastApplicationWrapper(getBaseContext().getApplicationContext());
    }
}
