package com.talnetro.readerview.simulation;

import android.content.Context;
import android.view.SurfaceView;

import com.eschao.android.widget.pageflip.g;
import com.eschao.android.widget.pageflip.h;

/**
 * The page-curl surface. A finger gesture that starts in the right half turns forward and one that
 * starts in the left half turns backward, once the flip listener allows it; a tap in the middle
 * band (the same 36% of the width that NovelRelativeLayout keeps for the centre) is a click. The
 * curl itself is not drawn.
 */
public class PageFlipView extends SurfaceView {
    private final PageFlipController controller;
    private PageAnimationListener animationListener;
    private g clickListener;
    private h flipListener;
    private boolean nightMode;
    private float downX;
    private float downY;
    private boolean moved;

    public PageFlipView(Context context, PageFlipController controller) {
        super(context);
        this.controller = controller;
    }

    public void setOnPageAnimationListener(PageAnimationListener listener) {
        animationListener = listener;
    }

    public void setOnPageClickListener(g listener) {
        clickListener = listener;
    }

    public void setListener(h listener) {
        flipListener = listener;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void onFingerDown(float x, float y) {
        downX = x;
        downY = y;
        moved = false;
    }

    public void onFingerMove(float x, float y) {
        if (x != downX || y != downY) {
            moved = true;
        }
    }

    public void onFingerUp(float x, float y) {
        final float width = getWidth();
        final float zone = width * 0.36F;
        if (!moved && downX > (width - zone) / 2F && downX < (width + zone) / 2F) {
            if (clickListener != null) {
                clickListener.a();
            }
            return;
        }
        final boolean forward = downX >= width / 2F;
        final boolean allowed = flipListener == null || (forward ? flipListener.b() : flipListener.a());
        if (animationListener == null) {
            return;
        }
        if (allowed) {
            animationListener.onPageAnimationEnd(forward);
        } else {
            animationListener.onPageAnimationEnd();
        }
    }

    public interface PageAnimationListener {
        /** The gesture ended without a turn. */
        void onPageAnimationEnd();

        /** A turn ended, forward or backward. */
        void onPageAnimationEnd(boolean forward);
    }
}
