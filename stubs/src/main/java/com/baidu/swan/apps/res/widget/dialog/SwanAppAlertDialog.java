// Stand-in for com.baidu.swan.apps.res.widget.dialog.SwanAppAlertDialog of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A plain dialog: the builder shows the given
// view, or else a plain column of title, message and negative/positive buttons (a colour given as text
// wins over the default colour resource); a button dismisses the dialog and tells the listener which
// button it was. Padding, divider and button-bar switches change nothing.
package com.baidu.swan.apps.res.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.swan.apps.view.decorate.SwanAppDialogDecorate;

public class SwanAppAlertDialog extends Dialog {
    public SwanAppAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        protected final SwanAppAlertDialog mDialog;
        private final Context mContext;
        private boolean mHasView;
        private final TextView mTitle;
        private final TextView mMessage;
        private final TextView mNegative;
        private final TextView mPositive;

        public Builder(Context context) {
            mContext = context;
            mDialog = new SwanAppAlertDialog(context);
            mTitle = new TextView(context);
            mMessage = new TextView(context);
            mNegative = new TextView(context);
            mPositive = new TextView(context);
        }

        public Builder setTitle(String title) {
            mTitle.setText(title);
            return this;
        }

        public Builder setTitleColor(String color, int defaultColorRes) {
            mTitle.setTextColor(color(color, defaultColorRes));
            return this;
        }

        public Builder setMessage(String message) {
            mMessage.setText(message);
            return this;
        }

        public Builder setMessageColor(String color, int defaultColorRes) {
            mMessage.setTextColor(color(color, defaultColorRes));
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setNegativeTextColor(String color, int defaultColorRes) {
            mNegative.setTextColor(color(color, defaultColorRes));
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegative.setText(text);
            return setButtonListener(mNegative, DialogInterface.BUTTON_NEGATIVE, listener);
        }

        public Builder setPositiveTextColor(String color, int defaultColorRes) {
            mPositive.setTextColor(color(color, defaultColorRes));
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositive.setText(text);
            return setButtonListener(mPositive, DialogInterface.BUTTON_POSITIVE, listener);
        }

        public SwanAppAlertDialog show() {
            if (!mHasView) {
                LinearLayout column = new LinearLayout(mContext);
                column.setOrientation(LinearLayout.VERTICAL);
                column.addView(mTitle);
                column.addView(mMessage);
                LinearLayout buttons = new LinearLayout(mContext);
                buttons.addView(mNegative);
                buttons.addView(mPositive);
                column.addView(buttons);
                mDialog.setContentView(column);
            }
            mDialog.show();
            return mDialog;
        }

        private int color(String color, int defaultColorRes) {
            if (!TextUtils.isEmpty(color)) {
                try {
                    return Color.parseColor(color);
                } catch (IllegalArgumentException e) {
                    // not a colour: the default below
                }
            }
            return mContext.getResources().getColor(defaultColorRes);
        }

        public Builder hideTitle(boolean hide) {
            if (hide) {
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            return this;
        }

        public Builder setView(View view) {
            mHasView = true;
            mDialog.setContentView(view);
            return this;
        }

        public Builder setDecorate(SwanAppDialogDecorate decorate) {
            return this;
        }

        public Builder setDialogLayoutBackgroundResource(int resId) {
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(resId);
            }
            return this;
        }

        public Builder setBtnsVisible(boolean visible) {
            return this;
        }

        public Builder removePadding() {
            return this;
        }

        public Builder setDividerVisible(boolean visible) {
            return this;
        }

        public Builder setButtonListener(TextView button, final int which,
                final DialogInterface.OnClickListener listener) {
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        if (listener != null) {
                            listener.onClick(mDialog, which);
                        }
                    }
                });
            }
            return this;
        }
    }
}
