// Stand-in for the vendor design library's COUIFullPageStatement (a statement page: title, statement text, a confirm
// button and an exit button; the library is not served): called members only.
package com.garberex.appcompat.statement;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class COUIFullPageStatement extends LinearLayout {

    public interface OnButtonClickListener {
        void onBottomButtonClick();

        void onExitButtonClick();
    }

    private final TextView mTitle;
    private final TextView mAppStatement;
    private final Button mButton;
    private final Button mExitButton;
    private OnButtonClickListener mListener;

    public COUIFullPageStatement(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mAppStatement = new TextView(context);
        mButton = new Button(context);
        mExitButton = new Button(context);
        addView(mTitle);
        addView(mAppStatement);
        addView(mButton);
        addView(mExitButton);
        mButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBottomButtonClick();
            }
        });
        mExitButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onExitButtonClick();
            }
        });
    }

    public TextView getAppStatementView() {
        return mAppStatement;
    }

    public void setTitleText(CharSequence title) {
        mTitle.setText(title);
    }

    public void setAppStatement(CharSequence statement) {
        mAppStatement.setText(statement);
    }

    public void setButtonText(CharSequence text) {
        mButton.setText(text);
    }

    public void setExitButtonText(CharSequence text) {
        mExitButton.setText(text);
    }

    public void setButtonListener(OnButtonClickListener listener) {
        mListener = listener;
    }
}
