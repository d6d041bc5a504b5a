/*
 * Shows a dialog telling the user a permission is missing, with a cancel button and a positive
 * button that has two modes. In the default mode the positive button opens the system app-details
 * settings page for this package. In "cyclical" mode it dismisses the dialog and passes the click
 * to a listener supplied by the caller. show(...) stores the message, mode and listeners in fields
 * before calling Dialog.show(), and onCreate later reads those fields to fill the inflated layout.
 * The setters write straight into the views only once onCreate has created them.
 */
package com.baidu.browser.core.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.browser.core.R;
import com.baidu.browser.core.util.BdMeizuUtils;

public class BdPermissionGoSettingDialog extends Dialog implements View.OnClickListener {

    /**
     * Compared by identity in onClick. It stays null until onCreate runs and is nulled again by
     * release().
     */
    private TextView mCancelButton;

    /**
     * Holds the same listener that show() registers with setOnCancelListener. The cancel button
     * calls onCancel on it directly rather than calling cancel(), so the dialog stays on screen
     * unless the listener itself dismisses it.
     */
    private DialogInterface.OnCancelListener mCancelListener;

    private View.OnClickListener mClickListener;

    private Context mContext;

    private TextView mGoSettingButton;

    private TextView mMessageText;

    private String mMsgStr;

    private String mPackageName;

    /**
     * Chooses both the positive button's label and what a click on it does.
     */
    private boolean mShouldCheckCyclical;

    public BdPermissionGoSettingDialog(Context context) {
        super(context, R.style.BdPermissionGotoSettingDialog);
        mContext = context;
        // Read once here. It becomes the scheme-specific part of the URI sent to the settings
        // page.
        mPackageName = mContext.getPackageName();
    }

    @Override
    public void onClick(View view) {
        if (view == mCancelButton) {
            mCancelListener.onCancel(BdPermissionGoSettingDialog.this);
        } else if (view == mGoSettingButton && mContext != null) {
            // Cyclical mode dismisses the dialog first and then hands the clicked view to the
            // caller's listener. No settings page is opened in this mode.
            if (mShouldCheckCyclical) {
                BdPermissionGoSettingDialog.this.dismiss();
                if (mClickListener != null) {
                    mClickListener.onClick(view);
                }
            } else {
                // For a package named a.b, the URI is package:a.b, which this action uses to open
                // that app's details page. NEW_TASK is needed when mContext is not an Activity.
                // The other two flags keep the settings screen out of recents and off the back
                // stack. After release() sets mContext to null, this branch is skipped.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts(PACKAGE_SCHEME, mPackageName, null);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                mContext.startActivity(intent);
                BdPermissionGoSettingDialog.this.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView. It only applies when the helper's
        // device check passes.
        if (BdMeizuUtils.isMeizuMX2OrHigher()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            BdMeizuUtils.hide(getWindow().getDecorView());
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View permissionView = inflater.inflate(R.layout.core_permission_go_setting, null);
        mMessageText = (TextView) permissionView.findViewById(R.id.core_permission_go_setting_message);
        // mMsgStr was stored by show() before Dialog.show() triggered onCreate. Text set at that
        // point is applied here.
        mMessageText.setText(mMsgStr);
        mCancelButton = (TextView) permissionView.findViewById(R.id.core_permission_go_setting_cancel_button);
        mCancelButton.setOnClickListener(BdPermissionGoSettingDialog.this);
        mGoSettingButton = (TextView) permissionView.findViewById(R.id.core_permission_go_setting_button);
        mGoSettingButton.setOnClickListener(BdPermissionGoSettingDialog.this);
        if (mShouldCheckCyclical) {
            mGoSettingButton.setText(mContext.getResources().getString(R.string.core_permission_show_permission_cycle));
        } else {
            mGoSettingButton.setText(mContext.getResources().getString(R.string.core_permission_go_setting));
        }

        // The content view gets a fixed width from a dimension resource. The window is then set to
        // WRAP_CONTENT so it sizes itself to that content.
        int width = (int) mContext.getResources().getDimension(R.dimen.core_permission_dialog_width);
        setContentView(permissionView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
        }
    }

    /**
     * Shorthand overload: default settings mode with no positive-button listener.
     */
    public void show(Context context, String msg,  boolean cancelable,
                     DialogInterface.OnCancelListener cancelListener) {
        show(context, msg, cancelable, cancelListener, false, null);
    }

    public void show(Context context, String msg, boolean cancelable,
                     DialogInterface.OnCancelListener cancelListener,
            boolean shouldCheckCyclical, View.OnClickListener clickListener) {
        // A null context returns without showing anything. The context is only used to look up the
        // title string.
        if (context == null) {
            return;
        }

        // All fields are set before show(). On the first show, onCreate reads them; on later
        // shows, setMessage and setShouldCheckCyclical update the existing views.
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        setCancelButtonListener(cancelListener);
        setPositiveButtonListener(clickListener);
        setMessage(msg);
        setShouldCheckCyclical(shouldCheckCyclical);
        setTitle(context.getResources().getString(R.string.core_permission_go_setting_title));
        show();
    }

    private void setCancelButtonListener(DialogInterface.OnCancelListener listener) {
        mCancelListener = listener;
    }

    private void setMessage(String msg) {
        mMsgStr = msg;
        // mMessageText is null until onCreate. Before then only mMsgStr is stored.
        if (mMessageText != null) {
            mMessageText.setText(msg);
        }
    }

    private void setPositiveButtonListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    private void setShouldCheckCyclical(boolean shouldCheckCyclical) {
        mShouldCheckCyclical = shouldCheckCyclical;
        // Relabels the button when the dialog is shown again in a different mode, after onCreate
        // has already run.
        if (mGoSettingButton != null) {
            mGoSettingButton.setText(getContext().getResources().getString(shouldCheckCyclical
                    ? R.string.core_permission_show_permission_cycle : R.string.core_permission_go_setting));
        }
    }

    private static String PACKAGE_SCHEME = "package";
    /**
     * Only drops references and does not dismiss the dialog.
     */
    public void release() {
        mCancelButton = null;
        mCancelListener = null;
        mClickListener = null;
        mContext = null;
        mMessageText = null;
    }
}
