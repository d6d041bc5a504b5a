package com.ixtavio.mobad.template.cmn.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The templates' TextView: holds the template's {@link InterceptListener}.
 */
public class BaseTextView extends TextView {

    protected InterceptListener mInterceptListener;

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setInterceptListener(InterceptListener listener) {
        mInterceptListener = listener;
    }
}
