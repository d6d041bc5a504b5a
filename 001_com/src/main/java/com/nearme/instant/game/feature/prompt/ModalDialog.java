/*
 * Prompt dialog with a title, a message and either one centered button or two side buttons, all
 * found by id in a layout the caller sets first. Callers bind the button fields with initOneBtn or
 * initTwoBtns, then style each through setBtnProperty; until bound those fields stay null.
 */
package com.nearme.instant.game.feature.prompt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nearme.instant.game.feature.R;

public class ModalDialog extends Dialog {
    private static final String TAG = "ModalDialog";

    public TextView mCenterBtn;
    public TextView mLeftBtn;
    public TextView mRightBtn;

    public ModalDialog(Context context) {
        super(context);
    }

    public void initOneBtn() {
        mCenterBtn = (TextView) findViewById(R.id.modal_single_btn);
    }

    public void initTwoBtns() {
        mLeftBtn = (TextView) findViewById(R.id.modal_left_btn);
        mRightBtn = (TextView) findViewById(R.id.modal_right_btn);
    }

    public void setBtnProperty(TextView tv, String text, String colorStr, View.OnClickListener listener) {
        tv.setText(text);
        int color = 0;
        try {
            // An invalid or null color string leaves the text color at 0 rather than throwing.
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            color = 0;
        }
        tv.setTextColor(color);
        tv.setOnClickListener(listener);
    }

    public void setContent(String content) {
        Log.d(TAG, "setContent" + content);
        try {
            TextView tvMsg = (TextView) this.findViewById(R.id.tv_msg);
            tvMsg.setText(content);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * This is an overload taking String, not an override of Dialog.setTitle(CharSequence), so
     * String arguments fill the tv_title view rather than the window title.
     */
    public void setTitle(String title) {
        Log.d(TAG, "setTitle" + title);
        try {
            TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
            tvTitle.setText(title);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
