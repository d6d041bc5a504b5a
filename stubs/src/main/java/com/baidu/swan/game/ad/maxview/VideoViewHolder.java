// Stand-in for com.baidu.swan.game.ad.maxview.VideoViewHolder of Baidu's swan game ad SDK (no
// registry serves it): called members only. The frame an ad video sits in; its touches go to the
// outer listener, and a tap ends on the left half (landing page) or the right half (close).
package com.baidu.swan.game.ad.maxview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class VideoViewHolder extends FrameLayout {
    public interface OnOuterTouchListener {
        void onTouch(View v, MotionEvent event);

        void onLeft();

        void onRight();
    }

    private OnOuterTouchListener mListener;
    private boolean mEnableSlideLeft;

    public VideoViewHolder(Context context) {
        super(context);
    }

    public void setEnableSlideLeft(boolean enable) {
        mEnableSlideLeft = enable;
    }

    public void setInterceptOnTouchListener(OnOuterTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener != null) {
            mListener.onTouch(this, event);
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (event.getX() < getWidth() / 2f) {
                    mListener.onLeft();
                } else {
                    mListener.onRight();
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
