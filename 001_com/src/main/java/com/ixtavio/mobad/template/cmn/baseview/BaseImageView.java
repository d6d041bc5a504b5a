package com.ixtavio.mobad.template.cmn.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The templates' image view: an ImageView that holds the template's {@link InterceptListener}.
 */
public class BaseImageView extends ImageView {

    protected InterceptListener mInterceptListener;

    public BaseImageView(Context context) {
        this(context, null);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptListener(InterceptListener listener) {
        mInterceptListener = listener;
    }
}
