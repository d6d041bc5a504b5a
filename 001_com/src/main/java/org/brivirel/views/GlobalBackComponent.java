/*
 * Shows an app icon through Fresco in a view the user drags up and down with a finger. onMeasure
 * sets the screen bounds that onTouchEvent checks, moves place the view directly with layout(),
 * and on release its top is saved as a FrameLayout margin, with a near-still press treated as a
 * click.
 */
package org.brivirel.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.common.utils.FrescoUtils;
import org.brivirel.platform.R;

public class GlobalBackComponent extends RelativeLayout {

    /**
     * statusBarHeight and maxBottom are only set in onMeasure, so drag bounds rely on a measure
     * pass having run.
     */
    public int statusBarHeight;
    public int maxBottom;
    public float touchOffsetY;
    public float downRawY;

    public int dragTop;
    public int dragBottom;

    public SimpleDraweeView backAppIcon;

    public GlobalBackComponent(Context context) {
        super(context);
        initView();
    }

    public GlobalBackComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Fresco is initialized first because the inflated layout contains a SimpleDraweeView.
     */
    public final void initView() {
        if (!FrescoUtils.isInited()) {
            FrescoUtils.initialize(getContext());
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View windowView = inflater.inflate(R.layout.global_back_component, this, true);
        backAppIcon = (SimpleDraweeView) windowView.findViewById(R.id.backAppIcon);
    }

    public void setIconUri(String uri) {
        if (backAppIcon == null || TextUtils.isEmpty(uri)) {
            return;
        }
        backAppIcon.setImageURI(uri);
    }

    public void updateTopMargin() {
        // The cast needs the parent to be a FrameLayout. Saving the current top as topMargin keeps
        // the dragged position when the parent next lays out, since layout() alone lasts only
        // until then.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) getLayoutParams();
        param.topMargin = getTop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        statusBarHeight = DisplayUtil.getStatusBarHeight(getContext());
        maxBottom = DisplayUtil.getScreenHeight(getContext()) - statusBarHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                // With the top at 300 and a touch at raw Y 320, the offset is 20, so a move to 420
                // puts the top at 400.
                touchOffsetY = event.getRawY() - getTop();
                break;
            case MotionEvent.ACTION_MOVE:
                dragTop = (int) (event.getRawY() - touchOffsetY);
                dragBottom = dragTop + getHeight();
                // keep the view between the status bar and the bottom of the screen
                if (dragTop < statusBarHeight || dragBottom > maxBottom) {
                    // A move past either bound is dropped and the view stays put.
                    return true;
                }
                layout(getLeft(), dragTop, getRight(), dragBottom);
                break;
            case MotionEvent.ACTION_UP:
                updateTopMargin();
                // a release with little vertical movement counts as a click
                if (Math.abs(event.getRawY() - downRawY) < DisplayUtil
                        .dip2Pixel(getContext(), 5)) {
                    performClick();
                }
                break;
        }
        // Consuming ACTION_DOWN is what lets this view receive the later MOVE and UP events.
        return true;
    }
}
