/*
 * Asks the user a two-button question in a dialog with a checkbox, and returns the checkbox value
 * along with the chosen button. The AlertDialog is built on the first show() and reused after
 * that. The checkbox state lives in mChecked: setChecked seeds it, the checkbox listener keeps it
 * current, and the button callbacks pass it on. Set the click listener before the user can tap,
 * because a tap with no listener neither notifies anyone nor reports the click.
 */
package com.nearme.play.sdk.task.floating.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.task.floating.FloatingViewReporter;
import com.nearme.play.sdk.utils.ActivityUtil;

public class FloatingFrameJumpHallDialog {

    /**
     * Built by the first show() and kept for later calls; until then it is null, so dismiss() does
     * nothing.
     */
    private AlertDialog mInnerDialog;
    private final QGDialogBuilder mBuilder;

    private String mPositiveString;
    private String mNegativeString;

    /**
     * setChecked only changes the box's starting state if it is called before the first show(),
     * since the content view is inflated once.
     */
    private boolean mChecked;

    /**
     * These are sent to the listener as which, in place of the platform's own button ids.
     */
    public static final int BUTTON_NEGATIVE = 0;
    public static final int BUTTON_POSITIVE = 1;

    public interface onDialogClickListener {
        void onDialogClick(FloatingFrameJumpHallDialog dialog, int which, boolean checked);
    }

    private onDialogClickListener mDialogClickListener;

    public FloatingFrameJumpHallDialog(Activity activity) {
        mBuilder = new QGDialogBuilder(activity);
        mNegativeString = activity.getString(R.string.eg_sdk_floating_banner_jump_close);
        mPositiveString = activity.getString(R.string.eg_sdk_floating_banner_jump_open);
    }

    public void dismiss() {
        if (mInnerDialog != null) {
            Context context = mInnerDialog.getContext();
            // The dialog is left as it is while its activity is finishing.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            mInnerDialog.dismiss();
        }
    }

    public void show() {
        if (mInnerDialog == null) {
            Context context = mBuilder.getContext();
            View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_floating_banner_jump, null, false);
            COUICheckBox checkBox = dialogContent.findViewById(R.id.cbChecked);
            // checkbox state 2 is checked, 0 is unchecked
            if (mChecked) {
                checkBox.setState(2);
            } else {
                checkBox.setState(0);
            }
            // Every tap updates mChecked, so the listener gets whatever the box shows when a
            // button is pressed, not the value given to setChecked.
            checkBox.setOnStateChangeListener(new COUICheckBox.OnStateChangeListener() {
                @Override
                public void onStateChanged(COUICheckBox checkBox, int newState) {
                    if (2 == newState) {
                        mChecked = true;
                    } else {
                        mChecked = false;
                    }
                }
            });
            mInnerDialog = mBuilder
                    .setTitle(context.getString(R.string.eg_sdk_floating_banner_jump_title))
                    .setView(dialogContent)
                    .setPositiveButton(mPositiveString, (dialog, which) -> {
                        if (mDialogClickListener != null) {
                            mDialogClickListener.onDialogClick(this, BUTTON_POSITIVE, mChecked);
                            FloatingViewReporter.reportDialogClick(mBuilder.getContext(), false);
                        }
                    })
                    .setNegativeButton(mNegativeString, (dialog, which) -> {
                        if (mDialogClickListener != null) {
                            mDialogClickListener.onDialogClick(this, BUTTON_NEGATIVE, mChecked);
                            FloatingViewReporter.reportDialogClick(mBuilder.getContext(), true);
                        }
                    })
                    .create();
        }
        // A repeated show() while the dialog is already visible returns here, so the display is
        // not reported twice.
        if (mInnerDialog.isShowing()) {
            return;
        }
        Context context = mInnerDialog.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Tapping outside does not close the dialog, so it ends only through a
        // button.
        mInnerDialog.setCanceledOnTouchOutside(false);
        mInnerDialog.show();
        // This runs after show() so the bars are hidden on the window that is now on screen.
        ActivityUtil.hideSystemBar(mInnerDialog.getWindow(), true);
        // Each real display is reported, including a reshow after dismiss().
        FloatingViewReporter.reportDialogShow(context);
    }

    public void setChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }

    public void setOnDialogClickListener(onDialogClickListener listener) {
        mDialogClickListener = listener;
    }

}
