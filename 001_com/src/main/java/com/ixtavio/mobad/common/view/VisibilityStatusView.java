package com.ixtavio.mobad.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A layout that tells its listeners when the window it sits in is seen: once it is visible with
 * focus, and, for the listener without focus, whether a target view is on screen and attached as
 * soon as the window is visible.
 */
public class VisibilityStatusView extends FrameLayout {
    public interface IViewStatusListener {
        void onViewVisibile(boolean visible);
    }

    public interface IViewStatusWithoutFocusListener {
        void onViewVisibleWithoutFocus(boolean isVisibleRect, boolean isAttached);
    }

    private static final Set<Class<?>> sWindowFilterRoots = new CopyOnWriteArraySet<>();

    private IViewStatusListener mStatusListener;
    private IViewStatusWithoutFocusListener mWithoutFocusListener;
    private View mTargetView;
    private boolean mVisible;

    public VisibilityStatusView(Context context) {
        super(context);
    }

    public static void addWindowFilterRoot(Class<?> root) {
        sWindowFilterRoots.add(root);
    }

    public void setIViewStatisCallback(IViewStatusListener listener) {
        mStatusListener = listener;
        if (listener != null && isAttachedToWindow()) {
            updateVisible(hasWindowFocus() && getWindowVisibility() == VISIBLE);
        }
    }

    public void setIFocusStatisticCallback(IViewStatusWithoutFocusListener listener, View targetView) {
        mWithoutFocusListener = listener;
        mTargetView = targetView;
        if (listener != null && isAttachedToWindow() && getWindowVisibility() == VISIBLE) {
            notifyWithoutFocus();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getWindowVisibility() == VISIBLE) {
            notifyWithoutFocus();
        }
        updateVisible(hasWindowFocus() && getWindowVisibility() == VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateVisible(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateVisible(hasWindowFocus && getWindowVisibility() == VISIBLE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            notifyWithoutFocus();
        }
        updateVisible(visibility == VISIBLE && hasWindowFocus());
    }

    private void updateVisible(boolean visible) {
        if (visible == mVisible) {
            return;
        }
        mVisible = visible;
        IViewStatusListener listener = mStatusListener;
        if (listener != null) {
            listener.onViewVisibile(visible);
        }
    }

    private void notifyWithoutFocus() {
        IViewStatusWithoutFocusListener listener = mWithoutFocusListener;
        if (listener == null) {
            return;
        }
        View target = mTargetView != null ? mTargetView : this;
        listener.onViewVisibleWithoutFocus(target.getGlobalVisibleRect(new Rect()), target.isAttachedToWindow());
    }
}
