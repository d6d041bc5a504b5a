package com.heytap.msp.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's plain dialog: a title, a content line (none when null), a confirm button and, when a
 * cancel text is given, a cancel button ("" takes the system's text). With brand set, confirm
 * answers updateConfirm (the install goes through the device's market app) instead of confirm.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Activity activity, String title, String content, String confirm, boolean cancelable,
                        OnCallback callback) {
        this(activity, title, content, confirm, null, cancelable, false, callback);
    }

    public CommonDialog(Activity activity, String title, String content, String confirm, String cancel,
                        boolean cancelable, OnCallback callback) {
        this(activity, title, content, confirm, cancel, cancelable, false, callback);
    }

    public CommonDialog(Activity activity, String title, String content, String confirm, String cancel,
                        boolean cancelable, boolean brand, OnCallback callback) {
        super(activity);
        setCancelable(cancelable);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        layout.addView(titleView);
        if (content != null) {
            TextView contentView = new TextView(activity);
            contentView.setText(content);
            layout.addView(contentView);
        }
        if (cancel != null) {
            Button cancelButton = new Button(activity);
            cancelButton.setText(TextUtils.isEmpty(cancel) ? activity.getString(android.R.string.cancel) : cancel);
            cancelButton.setOnClickListener(v -> callback.cancel());
            layout.addView(cancelButton);
        }
        Button confirmButton = new Button(activity);
        confirmButton.setText(confirm);
        confirmButton.setOnClickListener(v -> {
            if (brand) {
                callback.updateConfirm();
            } else {
                callback.confirm();
            }
        });
        layout.addView(confirmButton);
        setContentView(layout);
    }
}
