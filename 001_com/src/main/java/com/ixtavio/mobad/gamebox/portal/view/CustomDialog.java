/*
 * Dialog that, once created, can be cancelled with back but not by touching outside, and that adds
 * lock-screen window flags when needed just before each show.
 */
package com.ixtavio.mobad.gamebox.portal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ixtavio.cmn.utils.KeyguardUtils;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	private void initDialogSettings() {
		setCancelable(true);
		setCanceledOnTouchOutside(false);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDialogSettings();
	}
	
	@Override
	public void show() {
		KeyguardUtils.addWindowFlagOnLockScreenIfNeed(getContext().getApplicationContext(), getWindow());
		super.show();
	}
	
}
