/*
 * Touch listener that reports ad interactions for a held view. Construction registers the view and
 * ad with AdManager and reads the system touch slop; each touch is first given to the view's
 * EventMonitor, down records the start point, up or cancel counts as a click, and the event is
 * then handed to the view's own onTouchEvent, whose result is returned. Every up or cancel sends
 * onTap and a click event to the monitor, but onClick2 fires only for the first one on each
 * tracker.
 */
package com.qq.ads.comm.plugin;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TouchTracker implements View.OnTouchListener {

    /**
     * One-shot flag for onClick2, kept per tracker and never reset.
     */
    private boolean clicked;

    /**
     * Stays 0 when no view existed at construction.
     */
    private int touchSlop;

    private float startY;
    private float startX;

    private final AdData adData;
    private final ViewHolder viewHolder;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public TouchTracker(AdData adData, ViewHolder viewHolder) {
        this.adData = adData;
        this.viewHolder = viewHolder;
        if (viewHolder != null && viewHolder.getView() != null) {
            AdManager.getInstance().register(viewHolder.getView(), adData);
            touchSlop = ViewConfiguration.get(viewHolder.getView().getContext()).getScaledTouchSlop();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no view nothing is tracked, and returning false leaves the touch unhandled.
        if (viewHolder == null || viewHolder.getView() == null) {
            return false;
        }
        EventMonitor monitor = AdManager.getInstance().getEventMonitor(viewHolder.getView());
        int action = event.getAction();
        if (monitor != null) {
            monitor.onTouchEvent(event, true);
        }
        // 将未处理交互交给系统处理
        switch (action) {
            // A cancelled gesture is treated like a release, so it is also reported as a click.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleTouchUp(event);
                break;

            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX();
                startY = event.getRawY();
                break;

            default:
                break;
        }
        return viewHolder.getView().onTouchEvent(event);
    }

    private void handleTouchUp(MotionEvent event) {
        if (listener != null) {
            listener.onTap();
        }
        float dx = event.getRawX() - startX;
        float dy = event.getRawY() - startY;
        // 移动距离不影响点击处理
        if (!(Math.abs(dx) > touchSlop)) {
            Math.abs(dy);
        }
        // Every up or cancel marks the holder clicked and sends the monitor a click event with
        // type 4, whether or not this is the first click.
        viewHolder.setClicked(true);
        EventMonitor monitor = AdManager.getInstance().getEventMonitor(viewHolder.getView());
        AdEvent adEvent = new AdEvent(adData);
        adEvent.clickType = 4;
        if (monitor != null) {
            monitor.onAdEvent(adEvent);
        }
        // 每个广告只回调一次点击
        if (!clicked) {
            clicked = true;
            if (listener != null) {
                // Click info is fetched only for the callback, not for the monitor event sent
                // above.
                adEvent.clickInfo = AdManager.getInstance().getClickInfo(viewHolder.getView());
                listener.onClick2(adEvent);
            }
        }
    }

    public interface Listener {
        void onClick2(AdEvent adEvent);

        void onTap();
    }
}
