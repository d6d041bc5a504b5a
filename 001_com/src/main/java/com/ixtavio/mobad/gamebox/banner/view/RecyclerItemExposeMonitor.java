/*
 * Reports the range of visible item positions of a RecyclerView to a listener as it scrolls. The
 * constructor registers one scroll listener. Each change to the idle, dragging or settling state,
 * and each onScrolled call, runs handleCurrentVisibleItems. That method reports only when the
 * RecyclerView is on screen and uses a LinearLayoutManager. destroy drops the listener and
 * unregisters from the RecyclerView.
 */
package com.ixtavio.mobad.gamebox.banner.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView子条目曝光监听
 */
public class RecyclerItemExposeMonitor {
    private RecyclerView mRecyclerView;

    //子条目曝光监听回调
    private OnItemExposeListener mItemOnExposeListener;

    /**
     * The same range can be reported many times during one gesture, from both onScrolled and state
     * changes, so the listener must tolerate repeats. Nothing is reported until the first scroll
     * event.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    handleCurrentVisibleItems();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //滑动过程中,不断的获取当前RecyclerView可见区域的第一个子条目和最后一个子条目position
            handleCurrentVisibleItems();
        }
    };

    public RecyclerItemExposeMonitor(RecyclerView recyclerView, OnItemExposeListener itemOnExposeListener) {
        mRecyclerView = recyclerView;
        mItemOnExposeListener = itemOnExposeListener;
        setRecyclerItemExposeListener();
    }

    /**
     * RecyclerView可见时，回调当前可见区域第一个和最后一个子条目的position
     */
    private void handleCurrentVisibleItems() {
        if (mItemOnExposeListener == null) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        //判断RecyclerView当前是否可见
        if (mRecyclerView.getVisibility() == View.VISIBLE && mRecyclerView.isShown() && mRecyclerView.getGlobalVisibleRect(new Rect())) {
            //获取RecyclerView的LayoutManager
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

            // Reaching here needs VISIBLE, isShown and a true result from getGlobalVisibleRect.
            // Any LayoutManager that is not a LinearLayoutManager or one of its subclasses, such
            // as GridLayoutManager, gets no callback.
            if (layoutManager instanceof LinearLayoutManager) {

                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;

                //获取最后一个可见子条目view的position
                int lastVisibleItem = linearManager.findLastVisibleItemPosition();
                //获取第一个可见子条目view的position
                int firstVisibleItem = linearManager.findFirstVisibleItemPosition();

                // Either position can be RecyclerView.NO_POSITION (-1), for example when the
                // adapter holds no items.
                mItemOnExposeListener.onItemRangeVisible(firstVisibleItem, lastVisibleItem);
            }
        }
    }

    /**
     * 给RecyclerView注册滚动监听
     */
    private void setRecyclerItemExposeListener() {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Clears the listener before unregistering. handleCurrentVisibleItems null-checks both fields,
     * so stray calls after destroy do nothing, and a second destroy stops at the null check.
     */
    public void destroy() {
        mItemOnExposeListener = null;
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        mRecyclerView = null;
    }

    public interface OnItemExposeListener {
        /**
         * 可见子条目范围回调
         *
         * @param start 第一个可见子条目的position
         * @param end   最后一个可见子条目的position
         */
        void onItemRangeVisible(int start, int end);
    }
}
