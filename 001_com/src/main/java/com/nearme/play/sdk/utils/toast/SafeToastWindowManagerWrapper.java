/*
 * Delegating WindowManager used for toast windows. Every call passes straight to the wrapped base
 * manager except addView, which catches and logs any exception. A failed toast window therefore
 * never throws back to the code that showed it.
 */
package com.nearme.play.sdk.utils.toast;

import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.nearme.play.log.QGLog;

final class SafeToastWindowManagerWrapper implements WindowManager {

    @NonNull private final WindowManager base;

    public SafeToastWindowManagerWrapper(@NonNull WindowManager base) {
        this.base = base;
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        // BadTokenException is logged separately from other Throwables. In both cases the view is
        // simply not added and the method returns normally.
        try {
            QGLog.d("safeToast", "WindowManager's addView(view, params) has been hooked.");
            base.addView(view, params);
        } catch (WindowManager.BadTokenException e) {
            QGLog.e("safeToast", "toast make badTokenException");
        } catch (Throwable e) {
            QGLog.e("safeToast", "toast make throwableException");
        }
    }

    @Override
    public Display getDefaultDisplay() {
        return base.getDefaultDisplay();
    }

    @Override
    public void removeView(View view) {
        // Removal, immediate removal and layout updates are not guarded, so exceptions from the
        // base manager reach the caller.
        base.removeView(view);
    }

    @Override
    public void removeViewImmediate(View view) {
        base.removeViewImmediate(view);
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        base.updateViewLayout(view, params);
    }

	// Hidden members of WindowManager in the platform's own build; passed on to the base.
	@Override
	public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
		base.requestAppKeyboardShortcuts(receiver, deviceId);
	}

	@Override
	public android.graphics.Region getCurrentImeTouchRegion() {
		return base.getCurrentImeTouchRegion();
	}
}
