/*
 * Wraps an application context so that asking it for the window service returns a
 * SafeToastWindowManagerWrapper around the real WindowManager. Every other service request goes to
 * the wrapped context unchanged.
 */
package com.nearme.play.sdk.utils.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import androidx.annotation.NonNull;

final class SafeToastApplicationWrapper extends ContextWrapper {

    public SafeToastApplicationWrapper(@NonNull Context base) {
        super(base);
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        if (Context.WINDOW_SERVICE.equals(name)) {
            // A new wrapper is built on each lookup.
            return new SafeToastWindowManagerWrapper(
                    (WindowManager) getBaseContext().getSystemService(name));
        }
        return super.getSystemService(name);
    }
}
