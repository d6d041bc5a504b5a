/*
 * ListView that registers itself as its own scroll listener and forwards each scroll and
 * scroll-state event to every listener added through addOnScrollListener. Listeners live in a
 * CopyOnWriteArraySet, so a listener added twice is called once. Adding or removing a listener
 * during dispatch cannot break the loop in progress. The attrs constructor also removes dividers
 * and hides the scrollbar.
 */
package com.nearme.play.module.preview.components.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 组件父布局<br/>
 */
public class ComponentRootLayout extends ListView implements AbsListView.OnScrollListener {

    /***
     * 管理所有监听事件，使用线程安全的集合
     */
    private Set<OnScrollListener> mScrollListeners = new CopyOnWriteArraySet<>();


    public ComponentRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This view must stay its own scroll listener; a later setOnScrollListener call from
        // outside replaces it and stops all forwarding.
        setOnScrollListener(this);

        // Only this constructor removes dividers and hides the scrollbar; the context-only
        // constructor keeps ListView defaults.
        setDividerHeight(0);
        setDivider(null);
        setFastScrollAlwaysVisible(false);
        setVerticalScrollBarEnabled(false);
    }


    public ComponentRootLayout(Context context) {
        super(context);
        setOnScrollListener(this);

    }

    public void addOnScrollListener(OnScrollListener l) {

        mScrollListeners.add(l);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListeners != null && mScrollListeners.size() > 0) {
            // The iterator walks a snapshot, so a listener removed during dispatch still gets this
            // event, and one added during dispatch waits for the next.
            for (Iterator<OnScrollListener> iterator = mScrollListeners.iterator(); iterator != null
                    && iterator.hasNext(); ) {
                OnScrollListener listener = iterator.next();
                // Null entries are skipped, since the set accepts a null listener.
                if (listener != null) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListeners != null && mScrollListeners.size() > 0) {
            for (Iterator<OnScrollListener> iterator = mScrollListeners.iterator(); iterator != null
                    && iterator.hasNext(); ) {
                OnScrollListener listener = iterator.next();
                if (listener != null) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }
        }
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    public void removeOnScrollListener(OnScrollListener l) {

        mScrollListeners.remove(l);
    }


}
