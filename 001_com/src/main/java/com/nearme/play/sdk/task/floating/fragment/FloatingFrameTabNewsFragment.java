/*
 * Shows a game's news items in a vertical RecyclerView inside the floating frame and swaps to an
 * animated empty layout when there is nothing to show. Data comes in through the constructor or
 * refreshData, and onViewCreated builds the adapter from whatever mData holds at that point, so
 * data set before the view exists still appears. A scroll listener estimates how far the list has
 * scrolled and tells the floating-action-button listener whether to show. Each time the page is
 * shown, onViewPagerSelected restores that button state and marks news not yet exposed, then saves
 * their ids for the current app on a background thread.
 */
package com.nearme.play.sdk.task.floating.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.task.floating.FloatingView;
import com.nearme.play.sdk.task.floating.FloatingViewReporter;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameGameNew;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabNews;
import com.nearme.play.sdk.task.floating.util.FloatingFrameGameNewsStore;
import com.nearme.play.sdk.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮球动态页面
 */
public class FloatingFrameTabNewsFragment extends FloatingFrameTabFragment<FloatingFrameTabNews> {

    private final String TAG = "TabNewsFragment";
    private RecyclerView mRecycleView;
    private FloatingFrameTabNewsAdapter mAdapter;
    private OnContentClickListener mOnContentClickListener;
    /**
     * Scroll offset, in whole pixels, at or beyond which the floating action button should show;
     * read from a dimension resource in onViewCreated.
     */
    private int mTargetHeight;
    /**
     * Last show decision from scrolling, kept so onViewPagerSelected can restore the same button
     * state when the page is shown again.
     */
    private boolean mNeedShowFab = false;

    public FloatingFrameTabNewsFragment(){
        super(null);
    }

    public FloatingFrameTabNewsFragment(FloatingFrameTabNews tabNews) {
        super(tabNews);
    }

    @Override
    public String getFragmentTitle() {
        // Falls back to a fixed default title when no tab data was supplied, as with the
        // no-argument constructor.
        return this.mData == null ? "动态" : mData.getTypeName();
    }

    @Override
    public void refreshData(FloatingFrameTabNews tabNews) {
        // A null or empty update leaves the previous mData in place and only switches to the empty
        // layout.
        if (tabNews == null) {
            showEmpty(true);
            return;
        }

        // 兼容cp没有返回
        List<FloatingFrameGameNew> typeData = tabNews.getTypeData();
        if (typeData == null || typeData.size() == 0) {
            showEmpty(true);
            return;
        }
        // mData is replaced before the adapter check, so an update arriving before onViewCreated
        // is still picked up when the adapter is built there.
        mData = tabNews;
        if (mAdapter != null) {
            showEmpty(false);
            mAdapter.setData(typeData);
            mAdapter.notifyDataSetChanged();
            return;
        }
        // No adapter means the view was not created yet or was destroyed; showEmpty then returns
        // early if mView is still null.
        showEmpty(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        QGLog.d(TAG, "onCreateView");
        // Inflated with a null root and not attached; the fragment's container attaches the
        // returned view.
        return inflater.inflate(R.layout.fragment_floating_frame_news, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mView = view;
        mRecycleView = view.findViewById(R.id.rvFloatingFrameCoupon);
        List<FloatingFrameGameNew> typeData = null;
        if (this.mData != null) {
            typeData = this.mData.getTypeData();
        }
        mAdapter = new FloatingFrameTabNewsAdapter(typeData);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.setOnGameNewsClickListener(new FloatingFrameTabNewsAdapter.onGameNewsClickListener() {
            @Override
            public void onGameNewsClick(View view, int position, FloatingFrameGameNew gameNew) {
                // Both the click callback and the click report run only when a content listener
                // has been set.
                if (mOnContentClickListener != null) {
                    mOnContentClickListener.onContentClick(view, position, gameNew);

                    // 上报点击埋点
                    FloatingFrameTabNews tab = getCurrentData();
                    String param1 = "";
                    Object type = gameNew.getTypeActionData();
                    // Only an Integer action value becomes the first report parameter; any other
                    // type, or null, reports an empty string, and the second parameter is always
                    // empty.
                    if (type instanceof Integer) {
                        param1 = "" + type;
                    }
                    String param2 = "";

                    FloatingViewReporter.reportFrameTabClick(view.getContext(), tab, position, param1, param2);
                }
            }
        });
        mRecycleView.setAdapter(mAdapter);

        // The dimension is in pixels as a float; intValue truncates it, so 120.7 becomes 120.
        mTargetHeight = Float.valueOf(getResources().getDimension(R.dimen.eg_sdk_floating_fab_show_min_y)).intValue();
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The scroll offset is only computed when someone listens for the button state.
                if (mOnFloatingActionButtonListener != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                        View firstView = linearLayoutManager.findViewByPosition(firstPos);
                        if (firstView != null) {
                            // Estimates the scrolled distance by treating every item above as the
                            // first visible item's height; for example firstPos 3, height 200 and
                            // top -50 give 3 * 200 + 50 = 650.
                            int itemOffSetY = firstPos * firstView.getHeight() - firstView.getTop();
                            mNeedShowFab = itemOffSetY >= mTargetHeight;
                            // A missing mData reports tab type 0.
                            mOnFloatingActionButtonListener.onButtonNeedShow(mData == null ? 0 : mData.getType(), mNeedShowFab);
                        }
                    }
                }
            }
        });

        if (typeData == null || typeData.size() == 0) {
            // 没有数据展示空布局
            showEmpty(true);
        }
    }

    @Override
    public void onPagerShow() {
        QGLog.d(TAG, "onPagerShow;");
        // Reuses the selection path so every show both restores the button state and runs the
        // exposure pass.
        onViewPagerSelected(true);
    }

    @Override
    public void onPagerHide() {

    }

    @Override
    public void onPause() {
        super.onPause();
        QGLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        QGLog.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        QGLog.d(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        QGLog.d(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        QGLog.d(TAG, "onDestroyView");
        if (mAdapter != null) {
            // The adapter is released and cleared, so later refreshData calls fall to showEmpty
            // instead of updating a list.
            mAdapter.onDestroyView();
            mAdapter = null;
        }
    }

    @Override
    public <O> void setOnContentClickListener(OnContentClickListener<O> listener) {
        mOnContentClickListener = listener;
    }

    @Override
    public void onViewPagerSelected(boolean frameShowToUser) {
        FloatingView.onFloatingActionButtonListener listener;
        if (!frameShowToUser) {
            QGLog.d(TAG, "onViewPagerSelected; invisible");
        } else {
            QGLog.d(TAG, "onViewPagerSelected; visible");
            listener = mOnFloatingActionButtonListener;
            if (listener != null) {
                // Re-sends the stored decision because the scroll listener only fires while the
                // list is actually scrolling.
                listener.onButtonNeedShow(mData == null ? 0 : mData.getType(), mNeedShowFab);
            }
            // 游戏动态：上报曝光埋点
            if (mData != null) {
                List<Object> tabData = mData.getTypeData();
                if (tabData != null && tabData.size() > 0) {
                    List<FloatingFrameGameNew> exposeList = null;
                    // Only items of FloatingFrameGameNew type are considered, and an item whose
                    // flag is already set is skipped, so a second selection of the page does not
                    // record it again.
                    for (Object object : tabData) {
                        if (object instanceof FloatingFrameGameNew) {
                            FloatingFrameGameNew gameNews = (FloatingFrameGameNew) object;
                            if (!gameNews.getHasExposure()) {
                                if (exposeList == null) {
                                    exposeList = new ArrayList<>();
                                }
                                // The flag is set right away on this thread, not just in the
                                // background task, so a quick repeat selection cannot collect the
                                // same item twice.
                                gameNews.setHasExposure(true);
                                exposeList.add(gameNews);
                            }
                        }
                    }
                    if (exposeList != null && exposeList.size() > 0) {
                        // The store is keyed by the current game's app id, so exposure state stays
                        // separate per game.
                        handleNewsExposure(InstantGameSDK.getGameInfo().getAppId(), exposeList);
                    }
                } else {
                    // 没有数据展示空布局
                    showEmpty(true);
                }
            }
        }
    }

    /**
     * 控制内容滚动到指定位置
     *
     * @param scrollContentToType 滚动到指定位置，1->滚回顶部
     */
    @Override
    public void scrollContent(int scrollContentToType) {
        // Any value other than 1, or a call made before the view exists, is ignored.
        if (scrollContentToType == 1 && mRecycleView != null) {
            // 滚回到顶部
            mRecycleView.smoothScrollToPosition(0);
        }
    }

    /**
     * 是否展示空页面展示
     *
     * @param showEmpty true - 展示空页面
     */
    @Override
    public void showEmpty(boolean showEmpty) {
        // Calls made before onViewCreated, such as from refreshData on a fresh fragment, do
        // nothing.
        if (mView == null) {
            QGLog.w(TAG, "showEmpty; view has not created");
            return;
        }

        ViewGroup container = mView.findViewById(R.id.rlEmptyContainer);
        if (mRecycleView != null) {
            mRecycleView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        }
        if (container != null) {
            container.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
            LottieAnimationView lt = container.findViewById(R.id.ivNewsEmpty);
            // The animation is started whenever it is not already running, whether the empty
            // layout is being shown or hidden.
            if (lt != null && !lt.isAnimating()) {
                lt.playAnimation();
            }
        }
    }

    /**
     * 上报游戏动态曝光
     *
     * @param list 动态列表
     */
    private void handleNewsExposure(final String appId, final List<FloatingFrameGameNew> list) {
        // The store write happens off the main thread; the list passed in is a fresh list built by
        // onViewPagerSelected and not shared with the adapter.
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                List<String> ids = new ArrayList<>();
                for (FloatingFrameGameNew gameNew : list) {
                    gameNew.setHasExposure(true);
                    // Ids are stored as their decimal string form.
                    ids.add(String.valueOf(gameNew.getId()));
                }
                FloatingFrameGameNewsStore.getInstance(appId).setNewsHasExposure(ids);
            }
        });
    }
}
