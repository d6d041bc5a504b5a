// Stand-in for com.baidu.swan.apps.res.widget.dialog.SwanAppAlertDialog of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A plain dialog whose builder shows the given
// view; a button bound with setButtonListener dismisses the dialog and tells the listener which button
// it was. The runtime's own title, button bar, padding and divider are not drawn, so their switches
// change nothing.
package com.baidu.swan.apps.res.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.swan.apps.view.decorate.SwanAppDialogDecorate;

public class SwanAppAlertDialog extends Dialog {
    public SwanAppAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        protected final SwanAppAlertDialog mDialog;

        public Builder(Context context) {
            mDialog = new SwanAppAlertDialog(context);
        }

        public Builder hideTitle(boolean hide) {
            if (hide) {
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            return this;
        }

        public Builder setView(View view) {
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
