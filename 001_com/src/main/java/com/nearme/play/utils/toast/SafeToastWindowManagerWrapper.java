package com.nearme.play.utils.toast;

import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A {@link android.view.WindowManager} that wraps the {@link android.view.WindowManager#addView(View, ViewGroup.LayoutParams)
 * addView} method and swallows any exception it throws, including
 * {@link android.view.WindowManager.BadTokenException}s, logging it instead.
 */
final class SafeToastWindowManagerWrapper implements WindowManager {

       private final WindowManager base;

       public SafeToastWindowManagerWrapper(WindowManager base) {
               this.base = base;
       }

	  /**
	   * Only addView is guarded. removeView, removeViewImmediate and updateViewLayout still throw
	   * whatever the base window manager throws.
	   */
	  @Override
		   public void addView(View view, ViewGroup.LayoutParams viewParams) {
		       try {
		           Log.d("safeToast", "WindowManager's addView(view, params) has been hooked.");
		           base.addView(view, viewParams);
		       } catch (BadTokenException e) {
		      		Log.e("safeToast","toast make badTokenException");
		           // WindowManager.BadTokenException will be caused in special case
		           // eg. this Activity is finishing.
		       } catch (Throwable e) {
		    	   // Any other failure is also swallowed, so a failed add leaves the toast unshown
		    	   // with only a log line.
		    	   Log.e("safeToast","toast make throwableException");
		       }
		   }

       @Override
       public void removeView(View view) {
               base.removeView(view);
       }

       @Override
       public void removeViewImmediate(View view) {
               base.removeViewImmediate(view);
       }

       @Override
       public void updateViewLayout(View view, ViewGroup.LayoutParams viewParams) {
               base.updateViewLayout(view, viewParams);
       }

	@Override
	public Display getDefaultDisplay() {
		return base.getDefaultDisplay();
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
