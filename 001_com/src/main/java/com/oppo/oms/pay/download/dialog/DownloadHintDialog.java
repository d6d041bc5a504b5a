package com.oppo.oms.pay.download.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.oms.pay.download.resource.Colors;

/**
 * The pay SDK's hint dialog, drawn in code: a message over a left (white) and a right (blue)
 * button, whose clicks go to the {@link OnBottomBtnClickListener}.
 */
public class DownloadHintDialog {
    private final Dialog mDialog;
    private final TextView mHintView;
    private final Button mLeftBtn;
    private final Button mRightBtn;
    private OnBottomBtnClickListener mListener;

    public DownloadHintDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Colors.bg_window);

        mHintView = new TextView(context);
        mHintView.setTextColor(Colors.new_main_color);
        mHintView.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        mHintView.setPadding(padding, padding, padding, padding);
        root.addView(mHintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mLeftBtn = new Button(context);
        mLeftBtn.setBackgroundColor(Colors.white_btn_normal);
        mLeftBtn.setTextColor(Colors.new_main_color);
        mRightBtn = new Button(context);
        mRightBtn.setBackgroundColor(Colors.blue_btn_normal);
        mRightBtn.setTextColor(Colors.white_btn_normal);
        buttons.addView(mLeftBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mRightBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mLeftBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.leftBtnClicked();
            }
        });
        mRightBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.rightBtnClicked();
            }
        });
        mDialog.setContentView(root);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Colors.bg_window));
        }
    }

    public void setHint(String hint) {
        mHintView.setText(hint);
    }

    public void setLeftBtnText(String text) {
        mLeftBtn.setText(text);
    }

    public void setRightBtnText(String text) {
        mRightBtn.setText(text);
    }

    public void setBottomBtnClickedListener(OnBottomBtnClickListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public void dimiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
