package com.ixtavio.mobad.template.cmn.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The templates' RelativeLayout: holds the template's {@link InterceptListener}.
 */
public class BaseRelativeLayout extends RelativeLayout {

    protected InterceptListener mInterceptListener;

    public BaseRelativeLayout(Context context) {
        super(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setInterceptListener(InterceptListener listener) {
        mInterceptListener = listener;
    }
}
