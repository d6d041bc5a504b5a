/*
 * Shows a full-screen, non-cancelable loading dialog with a transparent background, but only when
 * it is built from an Activity context; otherwise show() just logs and the dialog never appears.
 */
package com.oplus.pay.opensdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.oplus.pay.opensdk.R;
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil;

public class LoadingProgress extends Dialog {

	private boolean isSupportShow;

	public LoadingProgress(Context context) {
		super(context, R.style.MyDialog);

		// Decided once here and read by show(); a non-Activity context skips all of the window
		// setup below.
		isSupportShow = context instanceof Activity;

		if (isSupportShow && getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setContentView(R.layout.dialog_loading);
			setCanceledOnTouchOutside(false);
			setCancelable(false);
			DisplayMetrics dm = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
			WindowManager.LayoutParams wl = getWindow().getAttributes();
			// Sizes the window to the display's full pixel width and height so the layout covers
			// the whole screen.
			wl.width = dm.widthPixels;
			wl.height = dm.heightPixels;
			wl.gravity = Gravity.CENTER;
			getWindow().setAttributes(wl);
		}
	}

	@Override
	public void onStart() {
		// 沉浸式
		super.onStart();
		// Applied on each start so the status and navigation bars stay hidden while the dialog is
		// visible.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE);
	}

	@Override
	public void show() {
		if (isSupportShow) {
			super.show();
		} else {
			PayLogUtil.d("applicationContext not support Dialog");
		}
	}

}
