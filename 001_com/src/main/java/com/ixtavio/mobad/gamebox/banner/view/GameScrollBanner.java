/*
 * Shows a list of game items in a rounded, colored banner and scrolls it slowly back and forth,
 * with a close button in the top-right corner. render() stores the data, fills the adapter and
 * starts one self-reposting scroll runnable on the main handler. The runnable only moves the list
 * while mIsTemporaryStop is false; touches and window visibility changes set and clear that flag.
 * A RecyclerItemExposeMonitor reports visible position ranges, and each position is passed to the
 * listener's onItemShow at most once per render. Scrolling cannot start before render() has been
 * called, because postScrollRunnableIfNeed does nothing while gameShowData is null.
 */
package com.ixtavio.mobad.gamebox.banner.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.cmn.CoordinateTouchListener;
import com.ixtavio.mobad.cmn.AdTemplateListenerWrapper;
import com.ixtavio.mobad.cmn.GameItemShowDataWrapper;
import com.ixtavio.mobad.cmn.GameShowData;
import com.ixtavio.mobad.cmn.IGameAdTemplate;
import com.ixtavio.mobad.cmn.func.utils.ViewUtils;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.gamebox.R;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.ui.template.AdTemplateWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 带有滚动效果的横幅
 * 1.绑定滑动触摸时，暂停滑动
 * 2.解绑定须停止滑动，并移除监听
 */
public class GameScrollBanner extends VisibilityStatusView implements IGameAdTemplate {

    private static final String TAG = "SmoothScrollLayout";
    /**
     * Pixels moved by each smoothScrollBy call; with the 100 ms delay below this is about 100 px
     * per second.
     */
    private static final int AUTO_SCROLL_LENGTH = 10;
    private static final int CLOSE_BN_WIDTH_IN_DP = 20;
    private static final int CLOSE_BN_HEIGHT_IN_DP = 20;
    private static final float BG_CORNER_RADIUS_IN_DP = 14f;

    public static final int SCROLL_NORMAL = 0;
    public static final int SCROLL_REVERSE = 1;

    /**
     * Works out to 100 ms between scroll steps; it is the starting value of mScrollDelayTime and
     * the delay used after attach and render.
     */
    private static final int AUTO_SCROLL_DELAY_TIME = 1000 / 10;
    private static final int AUTO_SCROLL_DELAY_TIME_WHILE_SCREEN_OFF =
            1000 / 1;

    /**
     * Supplies the background color and the orientation used by the layout manager, the item
     * decoration, the scroll runnable and exposure checks.
     */
    private RenderInfo mRenderInfo;

    /**
     * Keeps its own copy of the item wrappers, so later changes to the caller's list are not seen
     * until setList is called again.
     */
    public class MyAdapter extends RecyclerView.Adapter {

        private List<GameItemShowDataWrapper> list = new ArrayList<>();

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyViewHolder) {
                ((MyViewHolder)holder).bindData(list.get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a MixIconTextView built with the application context and the banner's
            // background color, wrapped in an AdTemplateWrapper whose view becomes the holder's
            // item view.
            MixIconTextView mixIconTextView = new MixIconTextView(parent.getContext().getApplicationContext(), mBitmapCache, mRenderInfo.backgroundColor);
            AdTemplateWrapper adTemplateWrapper = new AdTemplateWrapper(parent.getContext().getApplicationContext(), mixIconTextView, null);
            return new MyViewHolder(adTemplateWrapper);
        }

        /**
         * Clears and refills the internal list, then fully refreshes the list, so an empty list
         * leaves the banner with no rows.
         */
        public void setList(List<GameItemShowDataWrapper> newList) {
            this.list.clear();
            this.list.addAll(newList);
            notifyDataSetChanged();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final IAdTemplate contentView;

        public MyViewHolder(IAdTemplate idTemplate) {
            super(idTemplate.getAdView());
            this.contentView = idTemplate;
        }

        public void bindData(GameItemShowDataWrapper data) {
            // The listener is wrapped with the item's indexTag when the row is bound, so callbacks
            // can tell rows apart; a listener set with setListener later only reaches rows bound
            // after that.
            contentView.setListener(new AdTemplateListenerWrapper(mIListener, data.indexTag));
            contentView.render(data.showDataBuilder);
        }
    }

    /**
     * Adds spacing before each row: along the scroll axis the first row gets a different gap from
     * the rest, and the cross axis gets a fixed inset.
     */
    public class ItemDecorationWrapper extends RecyclerView.ItemDecoration {
        private static final int HOR_FIRST_MARGIN_LEFT_IN_DP = 12;
        private static final int HOR_MARGIN_TOP_IN_DP = 17;
        private static final int HOR_OTHER_MARGIN_LEFT_IN_DP = 11;

        private static final int VER_FIRST_MARGIN_TOP_IN_DP = 8;
        private static final int VER_OTHER_MARGIN_TOP_IN_DP = 8;
        private static final int VER_MARGIN_LEFT_IN_DP = 12;

        /**
         * -1 marks a pixel value not yet converted; each value is converted once on first use and
         * then reused.
         */
        private final int DEFAULT_VALUE = -1;
        private final int mRecyclerViewOri;

        // 横向
        private int mHorFirMarginLeftInPx = DEFAULT_VALUE;
        private int mHorOtherMarginLeftInPx = DEFAULT_VALUE;
        private int mHorMarginTopInPx = DEFAULT_VALUE;

        // 纵向
        private int mVerFirMarginTopInPx = DEFAULT_VALUE;
        private int mVerOtherMarginTopInPx = DEFAULT_VALUE;
        private int mVeMarginLeftInPx = DEFAULT_VALUE;


        public ItemDecorationWrapper(int ori) {
            mRecyclerViewOri = ori;
        }

        /**
         * Returns the cached pixel value, or converts the dp default when the cache still holds
         * the -1 marker.
         */
        private int getValueInPx(Context context, int now, int defaultValule) {
            return now == DEFAULT_VALUE ? WinMgrTool.dip2px(context, defaultValule) : now;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Horizontal lists get left gaps of 12 dp for the first row and 11 dp for the others,
            // plus a 17 dp top inset. Vertical lists get 8 dp top gaps and a 12 dp left inset.
            if(mRecyclerViewOri == LinearLayoutManager.HORIZONTAL) {
                // 横向
                if (parent.getChildAdapterPosition(view) == 0) {
                    mHorFirMarginLeftInPx = getValueInPx(view.getContext(), mHorFirMarginLeftInPx, HOR_FIRST_MARGIN_LEFT_IN_DP);
                    outRect.left = mHorFirMarginLeftInPx;
                } else {
                    mHorOtherMarginLeftInPx = getValueInPx(view.getContext(), mHorOtherMarginLeftInPx, HOR_OTHER_MARGIN_LEFT_IN_DP);
                    outRect.left = mHorOtherMarginLeftInPx;
                }
                // No trailing gap is added, so spacing between rows comes only from the leading
                // edge of the next row.
                outRect.right = 0;

                mHorMarginTopInPx = getValueInPx(view.getContext(), mHorMarginTopInPx, HOR_MARGIN_TOP_IN_DP);
                outRect.top = mHorMarginTopInPx;
            } else {
                // 纵向
                if (parent.getChildAdapterPosition(view) == 0) {
                    mVerFirMarginTopInPx = getValueInPx(view.getContext(), mVerFirMarginTopInPx, VER_FIRST_MARGIN_TOP_IN_DP);
                    outRect.top = mVerFirMarginTopInPx;
                } else {
                    mVerOtherMarginTopInPx = getValueInPx(view.getContext(), mVerOtherMarginTopInPx, VER_OTHER_MARGIN_TOP_IN_DP);
                    outRect.top = mVerOtherMarginTopInPx;
                }
                outRect.bottom = 0;

                mVeMarginLeftInPx = getValueInPx(view.getContext(), mVeMarginLeftInPx, VER_MARGIN_LEFT_IN_DP);
                outRect.left = mVeMarginLeftInPx;
            }
        }
    }

    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private IGameActionListener mIListener;
    /**
     * Positions already reported through onItemShow since the last render; it keeps each item from
     * being reported twice.
     */
    private Set<Integer> mHasRecordItemPosition = new HashSet<>();
    private RecyclerItemExposeMonitor mRecyclerItemExposeMonitor;

    /**
     * Null until the first render(); the scroll and exposure code read itemShowDataList from it.
     */
    private volatile GameShowData gameShowData;
    /**
     * Current scroll direction: SCROLL_NORMAL moves toward the end of the list and SCROLL_REVERSE
     * toward the start.
     */
    private int mScrollOri = SCROLL_NORMAL;
    /**
     * When true, the scroll runnable keeps reposting itself but does not move the list.
     */
    private boolean mIsTemporaryStop = false;
    private int mScrollDelayTime = AUTO_SCROLL_DELAY_TIME;
    private IBitmapCache mBitmapCache;

    public GameScrollBanner(Context context, RenderInfo renderInfo, IBitmapCache bitmapCache) {
        super(context);

        mBitmapCache = bitmapCache;
        mRenderInfo = renderInfo;

        // 设置展示状态监听器
        setIViewStatisCallback(new IViewStatusListener() {
            @Override
            public void onViewVisibile(boolean isWindowVisible) {
                // Auto scroll pauses while the window is not visible and resumes when it becomes
                // visible again.
                if (isWindowVisible) {
                    mIsTemporaryStop = false;
                } else {
                    mIsTemporaryStop = true;
                }
            }
        });

        // 避免开启深色模式失真
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turns off system force-dark so the chosen background and close button colors are
            // drawn as given.
            setForceDarkAllowed(false);
        }

        // 绘制背景
        renderBackground();

        // 添加recycleView
        addRecycleView(context);

        // 添加关闭按钮
        addCloseView(context);
    }

    /**
     * The close button is added after the list, so it comes later in child order and is drawn on
     * top of it.
     */
    private void addCloseView(Context context) {
        TextView textView = new TextView(context);

        LayerDrawable layerDrawable = (LayerDrawable) context.getResources().getDrawable(R.drawable.opos_mobad_game_box_close_bn);
        // The cross strokes are recolored with the color ViewUtils.getReverseRGBWithSameAlpha
        // derives from the background color.
        setCloseDrawableColor(layerDrawable, ViewUtils.getReverseRGBWithSameAlpha(mRenderInfo.backgroundColor));
        // Bounds run from a quarter to three quarters of the 20 dp size; if 20 dp converts to 60
        // px, that is left 15, top 0, right 45, bottom 45.
        layerDrawable.setBounds(WinMgrTool.dip2px(context, CLOSE_BN_WIDTH_IN_DP) / 4, 0, WinMgrTool.dip2px(context, CLOSE_BN_HEIGHT_IN_DP) * 3 / 4, WinMgrTool.dip2px(context, CLOSE_BN_HEIGHT_IN_DP) * 3 / 4);
        // 图标在左边
        textView.setCompoundDrawables(layerDrawable, null, null, null);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                WinMgrTool.dip2px(context, CLOSE_BN_WIDTH_IN_DP),
                WinMgrTool.dip2px(context, CLOSE_BN_HEIGHT_IN_DP));
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;

        addView(textView, layoutParams);

        // The touch listener fills mCoordinate with the touch position, and the click handler
        // passes that same array to onBackClick.
        textView.setOnTouchListener(new CoordinateTouchListener(mCoordinate));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTool.d(TAG, "onClick close");
                if (mIListener != null) {
                    mIListener.onBackClick(false, v, mCoordinate);
                }
            }
        });
    }

    /**
     * The list fills the banner, and its orientation comes from mRenderInfo; setHasFixedSize tells
     * RecyclerView that adapter changes do not resize the list.
     */
    private void addRecycleView(Context context) {
        mRecyclerView = new RecyclerView(context);
        mAdapter = new MyAdapter();
        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(mRenderInfo.orientation);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new ItemDecorationWrapper(mRenderInfo.orientation));
        mRecyclerView.setHasFixedSize(true);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        addView(mRecyclerView, layoutParams);
    }

    /**
     * Shared with the close button's CoordinateTouchListener and handed to onBackClick.
     */
    protected int[] mCoordinate = new int[4];
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Pressing anywhere in the banner halts any smooth scroll in progress and removes the
            // pending scroll step, so the list stays still under the finger.
            case MotionEvent.ACTION_DOWN:
                // 终止滑动
                mIsTemporaryStop = true;
                mRecyclerView.stopScroll();

                MainHandler.removeCallbacks(mSmoothScrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 恢复自动滑动
                mIsTemporaryStop = false;
                // Scrolling resumes 300 ms after the finger lifts or the gesture is cancelled, but
                // only when there are more than five items.
                postScrollRunnableIfNeed(300);
                break;
            default:
                break;
        }

        // The event is still passed on, so the list and close button keep their normal touch
        // handling.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogTool.d(TAG, "onAttachedToWindow");
        // Starts scrolling after attach if data has already been rendered; otherwise render()
        // starts it.
        postScrollRunnableIfNeed(AUTO_SCROLL_DELAY_TIME);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogTool.d(TAG, "onDetachedFromWindow");
        if (mRecyclerItemExposeMonitor != null) {
            mRecyclerItemExposeMonitor.destroy();
        }
        // Removing the runnable ends its self-reposting chain, so nothing keeps running after
        // detach.
        MainHandler.removeCallbacks(mSmoothScrollRunnable);
    }

    @Override
    public void render(GameShowData data) {
        gameShowData = data;
        // Exposure records are reset, so every item of the new data can be reported again.
        mHasRecordItemPosition.clear();
        if(mRecyclerItemExposeMonitor != null) {
            mRecyclerItemExposeMonitor.destroy();
        }
        // Each render replaces the monitor, after destroying the old one, so only one monitor
        // reports ranges for this list.
        mRecyclerItemExposeMonitor = new RecyclerItemExposeMonitor(mRecyclerView, new RecyclerItemExposeMonitor.OnItemExposeListener() {
            @Override
            public void onItemRangeVisible(int startPosition, int endPosition) {
                // Positions that are not recorded yet are checked again on later callbacks, so an
                // item reported as not visible enough now can still be reported later.
                for (int i = startPosition; i <= endPosition; i++) {
                    // 记录过不能再次记录
                    if (mHasRecordItemPosition.contains(i)) {
                        continue;
                    }
                    View child = mLinearLayoutManager.findViewByPosition(i);
                    // Once every item has been recorded the monitor is destroyed; for example,
                    // with 8 items this happens when the record set reaches 8.
                    callItemVisible(child, i, mRenderInfo.orientation);
                    // 没有后续记录的必要了
                    if (mHasRecordItemPosition.size() == gameShowData.itemShowDataList.size()) {
                        LogTool.d(TAG, "item has all expose, remove listener");
                        mRecyclerItemExposeMonitor.destroy();
                    }
                }
            }
        });
        // The adapter copies itemShowDataList, so a null list or null data fails here.
        mAdapter.setList(gameShowData.itemShowDataList);
        // A window token is present only while attached; removing the old runnable first keeps two
        // reposting chains from running at once.
        if (getWindowToken() != null) {
            MainHandler.removeCallbacks(mSmoothScrollRunnable);
            postScrollRunnableIfNeed(AUTO_SCROLL_DELAY_TIME);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public View getAdView() {
        return this;
    }

    @Override
    public int getTemplateId() {
        // Always reports template id 0.
        return 0;
    }

    @Override
    public void setListener(IGameActionListener iListener) {
        mIListener = iListener;
    }

    /**
     * Only changes a drawable made of exactly two layers, where each layer is a RotateDrawable
     * wrapping a GradientDrawable; each gets a 9 dp stroke in the given color, and any other shape
     * is left as it is.
     */
    private void setCloseDrawableColor(Drawable drawable, int beforeColor) {
        if(drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            if(layerDrawable.getNumberOfLayers() == 2) {
                if(layerDrawable.getDrawable(0) instanceof RotateDrawable) {
                    RotateDrawable rotateDrawable = (RotateDrawable)layerDrawable.getDrawable(0);
                    if(rotateDrawable.getDrawable() instanceof GradientDrawable) {
                        GradientDrawable bt = (GradientDrawable)rotateDrawable.getDrawable();
                        bt.setStroke(WinMgrTool.dip2px(getContext(), 9f), beforeColor);
                    }
                }

                if(layerDrawable.getDrawable(1) instanceof RotateDrawable) {
                    RotateDrawable rotateDrawable = (RotateDrawable)layerDrawable.getDrawable(1);
                    if(rotateDrawable.getDrawable() instanceof GradientDrawable) {
                        GradientDrawable bt = (GradientDrawable)rotateDrawable.getDrawable();
                        bt.setStroke(WinMgrTool.dip2px(getContext(), 9f), beforeColor);
                    }
                }
            }
        }
    }

    /**
     * Uses a 14 dp corner radius and the background color from mRenderInfo.
     */
    private void renderBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(WinMgrTool.dip2px(getContext(), BG_CORNER_RADIUS_IN_DP));
        gradientDrawable.setColor(mRenderInfo.backgroundColor);
        ViewUtils.setBackgroundDrawable(this, gradientDrawable);
    }

    private void callItemVisible(View view, int i, int ori) {
        // Ignores positions past the end of the current data, for example position 6 when only 6
        // items exist.
        if (i >= gameShowData.itemShowDataList.size()) {
            LogTool.d(TAG, "invalid position" + i);
            return;
        }

        // Views that are missing, hidden or not on screen are not recorded, so they can be checked
        // again later.
        if (view == null || view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return;
        }

        boolean isViewTotallyVisible = false;
        boolean isWidthFullVisible = false;
        boolean isHeightFullVisible = false;

        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen.
        if (!view.getGlobalVisibleRect(rect)) {
            return;
        }

        // Only the size along the scroll axis counts. A 200 px wide horizontal item is reported
        // when 101 px or more show and not when exactly 100 px show, since the test is strictly
        // greater than half.
        if (ori == LinearLayoutManager.VERTICAL){
            // 垂直时检查高度
            if (rect.height() > (view.getMeasuredHeight() / 2)) {
                isHeightFullVisible = true;
            }
        } else if (ori == LinearLayoutManager.HORIZONTAL) {
            if (rect.width() > (view.getMeasuredWidth() / 2)) {
                isWidthFullVisible = true;
            }
        }

        isViewTotallyVisible = isWidthFullVisible || isHeightFullVisible;

        if (isViewTotallyVisible) {
            // Only items that passed the visibility test are recorded and passed to onItemShow
            // with their indexTag.
            mHasRecordItemPosition.add(i);
            if (mIListener != null) {
                mIListener.onItemShow(view, gameShowData.itemShowDataList.get(i).indexTag, null);
            }
        }
    }

    /**
     * 列表数量超过5个时才自动滑动
     */
    private void postScrollRunnableIfNeed(int delayTime) {
        // No data means nothing to scroll yet.
        if (gameShowData == null) {
            return;
        }

        // Lists of five items or fewer never auto scroll.
        if(gameShowData.itemShowDataList.size() > 5) {
            MainHandler.postDelayed(mSmoothScrollRunnable, delayTime);
        }
    }

    /**
     * 平滑滑动
     * 1. 如果一开始是SCROLL_NORMAL，那么从左到右，滑到末尾变成SCROLL_REVERSE
     * 2. 如果一开始是SCROLL_REVERSE，那么从右到左，滑到末尾变成SCROLL_NORMAL
     */
    private final Runnable mSmoothScrollRunnable = new Runnable() {
        @Override
        public void run() {
            //手指触碰或不可见时暂停
            if (!mIsTemporaryStop) {
                // At each end one step is taken back the other way and the direction flips.
                // Horizontally, SCROLL_NORMAL moves right by 10 px until canScrollHorizontally(1)
                // is false, then moves left 10 px and becomes SCROLL_REVERSE.
                switch (mScrollOri) {
                    case SCROLL_NORMAL:
                        // 水平方向，往右走，到头后，往左走
                        if (mRenderInfo.orientation == LinearLayoutManager.HORIZONTAL) {
                            if (mRecyclerView.canScrollHorizontally(1)) {
                                mRecyclerView.smoothScrollBy(AUTO_SCROLL_LENGTH, 0);
                            } else {
                                mRecyclerView.smoothScrollBy(-AUTO_SCROLL_LENGTH, 0);
                                mScrollOri = SCROLL_REVERSE;
                            }
                        } else {
                            if (mRecyclerView.canScrollVertically(1)) {
                                mRecyclerView.smoothScrollBy(0, AUTO_SCROLL_LENGTH);
                            } else {
                                mRecyclerView.smoothScrollBy(0, -AUTO_SCROLL_LENGTH);
                                mScrollOri = SCROLL_REVERSE;
                            }
                        }

                        break;
                    // Mirrors the case above: the list moves toward the start until it cannot
                    // scroll further, then steps forward once and switches back to SCROLL_NORMAL.
                    case SCROLL_REVERSE:
                        if (mRenderInfo.orientation == LinearLayoutManager.HORIZONTAL) {
                            if (mRecyclerView.canScrollHorizontally(-1)) {
                                mRecyclerView.smoothScrollBy(-AUTO_SCROLL_LENGTH, 0);
                            } else {
                                mRecyclerView.smoothScrollBy(AUTO_SCROLL_LENGTH, 0);
                                mScrollOri = SCROLL_NORMAL;
                            }
                        } else {
                            if (mRecyclerView.canScrollVertically(-1)) {
                                mRecyclerView.smoothScrollBy(0, -AUTO_SCROLL_LENGTH);
                            } else {
                                mRecyclerView.smoothScrollBy(0, AUTO_SCROLL_LENGTH);
                                mScrollOri = SCROLL_NORMAL;
                            }
                        }
                        break;
                }

            }
            // The runnable reposts itself even while paused, so it keeps polling every
            // mScrollDelayTime ms until it is removed on touch down, on detach or in render().
            MainHandler.postDelayed(mSmoothScrollRunnable, mScrollDelayTime);
        }
    };

}
