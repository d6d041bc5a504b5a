// Stand-in for com.baidu.poly.widget.sign.ApplySignSuccessView of Baidu's poly pay SDK (no registry serves it):
// called members only. The panel shown once a sign succeeded: its tip text and a confirm button.
package com.baidu.poly.widget.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ApplySignSuccessView extends LinearLayout {
    private final TextView mTipView;
    private final Button mSureBtn;

    public ApplySignSuccessView(Context context) {
        this(context, null);
    }

    public ApplySignSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTipView = new TextView(context);
        mSureBtn = new Button(context);
        addView(mTipView);
        addView(mSureBtn);
    }

    public void setTipText(String text) {
        mTipView.setText(text);
    }

    public View getSureBtn() {
        return mSureBtn;
    }
}
