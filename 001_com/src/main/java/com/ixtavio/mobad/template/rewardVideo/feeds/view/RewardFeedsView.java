/*
 * Hosts a RecyclerView of reward-video feed cards with a snap helper, and turns its scrolling and
 * item events into callbacks for the ad template. The constructor builds the list, adapter, snap
 * helper, spacing and scroll listener, and render passes data to the adapter. Item exposes and
 * clicks from the adapter go to the IAdTemplate.ActionListener, and each click is also sent to
 * OnScrollChangedListener.onClick. Page moves are reported through onScrollChanged as from/to
 * positions, with a one-time flag when the last card is first fully visible. destroy drops the
 * listener references and detaches the snap helper.
 */
package com.ixtavio.mobad.template.rewardVideo.feeds.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.api.params.TemplateClickInfo;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.data.AdFeedsShowData;
import com.ixtavio.mobad.template.rewardVideo.feeds.adapter.RewardFeedsAdapter;
import com.ixtavio.mobad.template.rewardVideo.feeds.api.OnFeedsItemClickListener;
import com.ixtavio.mobad.template.rewardVideo.feeds.api.OnFeedsItemExposeListener;
import com.ixtavio.mobad.template.rewardVideo.feeds.decoration.RewardFeedsItemDecoration;
import com.ixtavio.mobad.template.rewardVideo.feeds.layout.RewardFeedsSnapHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 激励视频信息流列表容器 - 负责管理子控件
 *
 */
public class RewardFeedsView extends BaseRelativeLayout {
    private static final String TAG = "RewardFeedsView";

    private RecyclerView mRecyclerView;

    /**
     * Read at event time by the adapter callbacks, so it may be set after construction; null
     * before setListener and after destroy.
     */
    private IAdTemplate.ActionListener mListener;

    private volatile boolean mHasDestroyed = false;

    private IBitmapCache mBitmapCache;

    private RewardFeedsAdapter mAdapter;

    private OnFeedsItemExposeListener mExposeListener;

    private OnFeedsItemClickListener mClickListener;

    // 吸附辅助类
    private RewardFeedsSnapHelper mSnapHelper;

    // 跟踪页面切换
    private int mLastPagePosition = -1;

    /**
     * Receives page changes and click notifications; null means they are silently dropped.
     */
    private OnScrollChangedListener mOnScrollChangedListener;

    // Bottom触发状态
    private boolean hadToBottom = false;

    /**
     * The bitmap cache must be stored before initView, because the adapter is created with it
     * there.
     */
    public RewardFeedsView(Context context, IBitmapCache bitmapCache) {
        super(context);
        this.mBitmapCache = bitmapCache;
        initView(context);
    }

    /**
     * True only when the last completely visible position equals the last adapter index; e.g. with
     * 5 items it needs position 4, so a partly cut-off last card gives false. Empty adapters and
     * non-linear layout managers also give false.
     */
    private boolean checkScrollToBottom() {
        boolean result = false;
        if (mRecyclerView != null && mAdapter != null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return false;
            }

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int itemCount = mAdapter.getItemCount();
            if (itemCount <= 0) {
                return false;
            }
            int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

            result = lastCompletelyVisibleItemPosition == itemCount - 1;
        }
        return result;
    }

    /**
     * Both callbacks look up mListener and mOnScrollChangedListener when an event fires, not when
     * created, so later setter calls and destroy take effect on them.
     */
    private void initListener() {
        mExposeListener = new OnFeedsItemExposeListener() {
            @Override
            public void onItemExpose(RewardFeedsExposeInfo exposeInfo) {
                if (mListener != null) {
                    try {
                        // A fresh map is always passed, and it stays empty when exposeInfo or its
                        // extras are null or empty.
                        Map<String, String> extras = new ConcurrentHashMap<>();
                        if (exposeInfo != null && exposeInfo.extras != null && !exposeInfo.extras.isEmpty()) {
                            extras.putAll(exposeInfo.extras);
                        }
                        // Listener exceptions are logged here so they do not propagate back into
                        // the adapter.
                        mListener.onStatusChange(IAdTemplate.TemplateStatus.FEED_ITEM_EXPOSE, extras);
                    } catch (Exception e) {
                        LogTool.w(TAG, "onItemExpose()", e);
                    }
                }
            }
        };

        mClickListener = new OnFeedsItemClickListener() {
            @Override
            public void onItemClick(TemplateClickInfo clickInfo) {
                if (mListener != null) {
                    try {
                        // The two listeners are called in separate try blocks, so a failure in the
                        // action listener still lets the click notification through.
                        mListener.onTemplateClick(clickInfo);
                    } catch (Exception e) {
                        LogTool.w(TAG, "onItemClick()", e);
                    }
                }

                // 通知页面内容点击
                if (mOnScrollChangedListener != null) {
                    try {
                        mOnScrollChangedListener.onClick();
                    } catch (Exception e) {
                        LogTool.w(TAG, "onItemClick()", e);
                    }
                }
            }
        };
    }

    /**
     * initListener must run before the adapter is given the callbacks, otherwise setListener would
     * receive null listeners.
     */
    private void initRewardFeedsView(Context context) {
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setId(View.generateViewId());

        ViewGroup.LayoutParams recyclerViewLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mRecyclerView, recyclerViewLP);

        initListener();
        mAdapter = new RewardFeedsAdapter(mBitmapCache);
        mAdapter.setListener(mExposeListener, mClickListener);
        mRecyclerView.setAdapter(mAdapter);
        // Keeps up to 20 off-screen item views cached before they go back to the shared pool.
        mRecyclerView.setItemViewCacheSize(20);

        // 初始化SnapHelper并附加到RecyclerView
        this.mSnapHelper = new RewardFeedsSnapHelper();
        // Snap animation lasts 300 ms.
        this.mSnapHelper.setAnimationDuration(300L);
        // 吸附动画插值器
        this.mSnapHelper.setInterpolator(PathInterpolatorCompat.create(0.3f, 0.0f, 0.1f, 1.0f));

        // 调整速度阈值参数
        this.mSnapHelper.setVelocityThreshold(1500);

        // Attached only after duration, interpolator and velocity threshold are set.
        mSnapHelper.attachToRecyclerView(mRecyclerView);

        // 添加间距装饰器，为相邻卡片添加上下间距
        RewardFeedsItemDecoration decoration = new RewardFeedsItemDecoration(context, 12);
        // Adds spacing of 12 between neighbouring cards.
        mRecyclerView.addItemDecoration(decoration);

        // 添加滑动监听器以跟踪页面切换
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True only while a finger drags the list, so fling and snap movement do not trigger
            // onUserScrolling.
            private volatile boolean isUserDragging = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // DRAGGING sets the flag, SETTLING clears it, and IDLE clears it and settles the
                // final page.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 用户开始拖拽
                        isUserDragging = true;
                        break;

                    case RecyclerView.SCROLL_STATE_IDLE: // 滑动停止
                        isUserDragging = false;
                        onScrollStopped();
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING: // 惯性滑动
                        isUserDragging = false;
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 只在用户拖拽时检测位置
                if (isUserDragging) {
                    onUserScrolling(dx, dy);
                }
            }

            /**
             * 用户正在滑动时的处理（实时检测滚动回调）
             */
            private void onUserScrolling(int dx, int dy) {
                // 只在向下滑动时切换页面
                if (dy <= 0) {
                    // Only scrolling toward later items (positive dy) reports a page change during
                    // a drag.
                    return;
                }

                int centerItemPosition = -1;

                // 获取当前中心位置
                if (mSnapHelper != null && mSnapHelper.lastKnownPosition >= 0) {
                    // The snap helper's position is preferred; the first visible item is the
                    // fallback when it has none.
                    centerItemPosition = mSnapHelper.lastKnownPosition;
                } else {
                    centerItemPosition = getCurrentPosition();
                }

                // 如果无法获取位置，跳过页面切换
                if (centerItemPosition == -1) {
                    LogTool.d(TAG, "位置检测失败，跳过onScrollChanged调用");
                    return;
                }

                // Called on every drag frame with positive dy, even if the page has not changed;
                // then from equals to and the bottom check is skipped.
                onScrollChanged(centerItemPosition);
            }

            /**
             * 滑动停止时的处理（位置变化时调用onScrollChanged）
             */
            private void onScrollStopped() {
                int centerItemPosition = -1;

                // 检测当前中心位置
                if (mSnapHelper != null && mSnapHelper.lastKnownPosition >= 0) {
                    centerItemPosition = mSnapHelper.lastKnownPosition;
                } else {
                    centerItemPosition = getCurrentPosition();
                }

                // 重置SnapHelper状态
                if (mSnapHelper != null && centerItemPosition != -1) {
                    // The snap helper is reset and told the new position only when a position was
                    // found.
                    mSnapHelper.resetAnimationState();
                    // 更新最后已知位置
                    mSnapHelper.updateLastKnownPosition(centerItemPosition);
                }

                // 检查页面是否切换
                if (mLastPagePosition != centerItemPosition) {
                    // Reports only a real change; e.g. last page 2 and now 2 reports nothing,
                    // while 2 then 3 reports it.
                    onScrollChanged(centerItemPosition);
                }
            }

            /**
             * 获取当前可见项的位置（跳页检测用）
             */
            private int getCurrentPosition() {
                // Returns the first visible item, or the first completely visible one when that is
                // -1; -1 when no layout manager is set.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int centerItemPosition = -1;

                if (layoutManager != null) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    centerItemPosition = firstVisibleItemPosition == -1
                            ? layoutManager.findFirstCompletelyVisibleItemPosition()
                            : firstVisibleItemPosition;
                }

                return centerItemPosition;
            }
        });
    }

    /**
     * Negative positions are logged and ignored without touching mLastPagePosition.
     */
    private void onScrollChanged(int currentPosition) {
        if (currentPosition < 0) {
            LogTool.w(TAG, "onScrollChange - 无效位置: " + currentPosition);
            return;
        }

        // The initial -1 is clamped to 0, so a first move to position 1 is reported as 0 to 1, and
        // a first report of 0 as 0 to 0.
        int fromPosition = Math.max(0, mLastPagePosition);
        int toPosition = currentPosition;

        //更新最后一次位置
        mLastPagePosition = currentPosition;

        // Bottom场景检测，仅在页面切换时进行
        ScrollExtInfo scrollExtInfo = null;
        // The bottom flag fires at most once per view; e.g. with 3 items, moving 1 to 2 with item
        // 2 fully visible sends isToBottomOnce true, and every other call passes null.
        if (fromPosition != toPosition && !hadToBottom && checkScrollToBottom()) {
            hadToBottom = true;
            scrollExtInfo = new ScrollExtInfo();
            scrollExtInfo.isToBottomOnce = hadToBottom;
        }

        if (mOnScrollChangedListener != null) {
            try {
                mOnScrollChangedListener.onScrollChanged(fromPosition, toPosition, scrollExtInfo);
            } catch (Exception e) {
                LogTool.w(TAG, "onScrollChanged()", e);
            }
        }
    }

    /**
     * 销毁控件
     */
    public void destroy() {
        // The adapter still holds the old callback objects, but they check mListener and
        // mOnScrollChangedListener, which are now null, so events stop being forwarded.
        mHasDestroyed = true;
        mBitmapCache = null;
        // 清理监听器，断开与外部控件的引用
        mOnScrollChangedListener = null;
        mExposeListener = null;
        mClickListener = null;
        mListener = null;
        try {
            if (this.mSnapHelper != null) {
                // Detached from the list before its own destroy, and any exception is logged
                // instead of thrown.
                this.mSnapHelper.attachToRecyclerView(null);
                this.mSnapHelper.destroy();
                this.mSnapHelper = null;
            }
        } catch (Exception e) {
            LogTool.w(TAG, "destroy", e);
        }
    }

    public void initView(Context context) {
        initRewardFeedsView(context);
    }

    /**
     * mAdapter is created in the constructor, so it is set before any render call.
     */
    public void render(AdFeedsShowData data) {
        mAdapter.updateData(data);
    }

    /**
     * 设置广告行为回调
     *
     * @param listener 广告行为回调
     */
    public void setListener(IAdTemplate.ActionListener listener) {
        this.mListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.mOnScrollChangedListener = onScrollChangedListener;
    }

    /**
     * Extra data for a page change; isToBottomOnce is only ever set to true.
     */
    public static class ScrollExtInfo {
        public boolean isToBottomOnce;

        @Override
        public String toString() {
            return "ScrollExtInfo{" +
                    "isToBottomOnce=" + isToBottomOnce +
                    '}';
        }
    }

    /**
     * Callers get page moves as from/to adapter positions and a notice on every item click.
     */
    public interface OnScrollChangedListener {

        void onScrollChanged(int fromPosition, int toPosition, ScrollExtInfo scrollExtInfo);

        void onClick();
    }
}
