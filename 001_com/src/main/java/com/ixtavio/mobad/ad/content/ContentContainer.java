/*
 * A FrameLayout with no added behaviour; its constructors forward their arguments unchanged, so it
 * can be built in code or inflated from XML.
 */
package com.ixtavio.mobad.ad.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ContentContainer extends FrameLayout {
    public ContentContainer (Context context) {
        super(context);
    }

    public ContentContainer (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentContainer (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * FrameLayout gains this four-argument constructor at API 21; older devices must use the other
     * constructors.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContentContainer (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super (context, attrs, defStyleAttr, defStyleRes);
    }
}
