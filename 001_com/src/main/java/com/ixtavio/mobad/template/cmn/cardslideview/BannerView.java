/*
 * Wraps a card slider in a RelativeLayout that pages forward on a timer, shows a row of indicator
 * dots below it and, when supported, a shake prompt over its lower edge. The constructor picks one
 * of four slider setups by type, then adds the slider, the dot row, the shake view and a zero-size
 * visibility watcher. bind() hands data to the slider, turns scrolling and looping on or off by
 * item count and rebuilds the dots. This view registers itself as the slider's page transformer,
 * so whichever page is centred selects its dot. Autoplay posts bannerRunnable on the main handler,
 * and visibility changes and touches start and stop it.
 */
package com.ixtavio.mobad.template.cmn.cardslideview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.cmn.ShakeView;

import java.util.List;

/**
 * 一个自动轮播的卡片ViewPager
 * CardSlideView的封装
 */
public class BannerView<T> extends RelativeLayout implements PageTransformer {
    /**
     * Layout types for the constructor; any value other than the first three falls through to the
     * landscape horizontal setup.
     */
    public static final int TYPE_PORTRAIT_VERTICAL = 0;
    public static final int TYPE_PORTRAIT_HORIZONTAL = 1;
    public static final int TYPE_LANDSCAPE_VERTICAL = 2;
    public static final int TYPE_LANDSCAPE_HORIZONTAL = 3;
    /**
     * Delay in milliseconds between automatic page advances; copied into mInterval at init and
     * used both for the first post and for each repost.
     */
    private static final long DEFAULT_INTERVAL = 3000;
    private long mInterval;
    /**
     * Starts true, so the first start() calls stop() and clears any pending runnable; bind() also
     * needs it true before it starts autoplay.
     */
    private boolean mIsTurning = true;
    private CardSlideView<T> mBanner;
    // 水平轮播点容器
    LinearLayout mPointRealContainerLl;
    /**
     * Shared dot backgrounds, both 6dp ovals: selected is opaque white, normal is white at alpha
     * 102 of 255; the same two drawables are set on every dot view.
     */
    GradientDrawable mPointSelected;
    GradientDrawable mPointNormal;
    private ShakeView mShakeView;
    /**
     * Last value reported by the visibility watcher; bind() only starts autoplay while this is
     * true.
     */
    private boolean mIsViewVisible = false;
    boolean mIsPortrait;
    /**
     * Optional extra transformer set through setItemTransformer; transformPage runs it before
     * selecting a dot.
     */
    private PageTransformer mPageTransformer;

    public BannerView(@NonNull Context context, int type) {
        super(context);
        initView(context, type);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context, int type) {
        // 初始化参数
        int distance;
        mInterval = DEFAULT_INTERVAL;
        // 主布局
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Each type builds the slider with its own fixed arguments and sets the gap between slider
        // and dots: 16dp for the portrait types, 12dp for the landscape ones.
        if (type == TYPE_PORTRAIT_VERTICAL) {
            mBanner = new CardSlideView<>(context, -0.82f, 0.36f, 1.78f, 344, 0, 1);
            distance = WinMgrTool.dip2px(context, 16);
            mIsPortrait = true;
        } else if (type == TYPE_PORTRAIT_HORIZONTAL) {
            mBanner = new CardSlideView<>(context, -0.945f, 0.108f, 0.56f, 360, 0, 1);
            distance = WinMgrTool.dip2px(context, 16);
            mIsPortrait = true;
        } else if (type == TYPE_LANDSCAPE_VERTICAL) {
            mBanner = new CardSlideView<>(context, -0.82f, 0.36f, 1.78f, 275, 0, 1);
            distance = WinMgrTool.dip2px(context, 12);
            mIsPortrait = false;
        } else {
            mBanner = new CardSlideView<>(context, -0.945f, 0.108f, 0.56f, 324, 0, 1);
            distance = WinMgrTool.dip2px(context, 12);
            mIsPortrait = false;
        }
        // The generated id lets the dot frame and the shake view position themselves against the
        // slider with BELOW and ALIGN_BOTTOM.
        mBanner.setId(generateViewId());
        // Every page transform now passes through transformPage, which is what keeps the dots in
        // step with the slider.
        mBanner.setItemTransformer(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(mBanner, layoutParams);
        // 下面布局
        ViewGroup tabFrameLl = new RelativeLayout(getContext());
        LayoutParams framLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        framLP.topMargin = distance;
        framLP.addRule(RelativeLayout.BELOW, mBanner.getId());
        framLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(tabFrameLl, framLP);
        // 实际包裹盒子
        LayoutParams realLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPointRealContainerLl = new LinearLayout(getContext());
        mPointRealContainerLl.setOrientation(LinearLayout.HORIZONTAL);
        realLP.addRule(CENTER_HORIZONTAL);
        tabFrameLl.addView(mPointRealContainerLl, realLP);
        // Stays hidden until bind() receives more than one item.
        mPointRealContainerLl.setVisibility(GONE);
        // 选中图片
        mPointSelected = new GradientDrawable();
        mPointSelected.setShape(GradientDrawable.OVAL);
        mPointSelected.setColor(Color.WHITE);
        mPointSelected.setSize(WinMgrTool.dip2px(context, 6), WinMgrTool.dip2px(context, 6));
        // 未选中图片
        mPointNormal = new GradientDrawable();
        mPointNormal.setShape(GradientDrawable.OVAL);
        mPointNormal.setColor(Color.argb(102, 0xFF, 0xFF, 0xFF));
        mPointNormal.setSize(WinMgrTool.dip2px(context, 6), WinMgrTool.dip2px(context, 6));
        // 摇一摇View
        mShakeView = new ShakeView(context, 1, mIsPortrait);
        // Added only when shake is supported, aligned to the slider's bottom with an 11dp bottom
        // margin, so it sits over the lower part of the card.
        if (mShakeView.isSupportShake()) {
            LayoutParams lpShake = new LayoutParams(LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(context, 46));
            lpShake.bottomMargin = WinMgrTool.dip2px(context, 11);
            lpShake.addRule(RelativeLayout.ALIGN_BOTTOM, mBanner.getId());
            lpShake.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (mShakeView.getView() != null) {
                addView(mShakeView.getView(), lpShake);
            }
        }
        // 可见性监测
        initWatch(context);
    }

    /**
     * 初始化可见性监测
     */
    private void initWatch(Context context) {
        // A zero-size child whose callback reports this banner's visibility: becoming visible
        // starts autoplay and shows the shake view, becoming hidden stops both.
        VisibilityStatusView visibilityStatusView = new VisibilityStatusView(context);
        visibilityStatusView.setIViewStatisCallback(new VisibilityStatusView.IViewStatusListener() {
            @Override
            public void onViewVisibile(boolean isVisible) {
                mIsViewVisible = isVisible;
                if (isVisible) {
                    start();
                    if (mShakeView.isSupportShake() && mShakeView.getView().getVisibility() != VISIBLE) {
                        mShakeView.getView().setVisibility(VISIBLE);
                    }
                } else {
                    stop();
                }
            }
        });
        addView(visibilityStatusView, new LayoutParams(0, 0));
    }

    // 切换焦点轮播图
    private void switchToPoint(int position) {
        // Gives the dot at position the selected drawable and every other dot the normal one; a
        // position outside the child range leaves all dots normal.
        if (mPointRealContainerLl != null) {
            for (int i = 0; i < mPointRealContainerLl.getChildCount(); i++) {
                if (i == position) {
                    mPointRealContainerLl.getChildAt(i).setBackground(mPointSelected);
                } else {
                    mPointRealContainerLl.getChildAt(i).setBackground(mPointNormal);
                }
                mPointRealContainerLl.getChildAt(i).requestLayout();
            }
        }
    }

    /**
     * Does nothing unless a transformer was set through setItemTransformer.
     */
    private void transformSelf(@NonNull View view, float position, int pagePosition) {
        if (mPageTransformer != null) {
            mPageTransformer.transformPage(view, position, pagePosition);
        }
    }

    /**
     * 绑定数据
     */
    public void bind(List<T> data, @NonNull CardHolder<T> adapter, boolean isFake) {
        // A null list counts as zero items. With zero or one item, scrolling along the slider's
        // orientation and looping are turned off; with two or more, both are turned on.
        int count = data == null ? 0 : data.size();
        if (count <= 1) {
            if (mBanner.getOrientation() == RecyclerView.HORIZONTAL) {
                mBanner.setCanScrollHorizontally(false);
            } else {
                mBanner.setCanScrollVertically(false);
            }
            mBanner.setLooper(false);
        } else {
            if (mBanner.getOrientation() == RecyclerView.HORIZONTAL) {
                mBanner.setCanScrollHorizontally(true);
            } else {
                mBanner.setCanScrollVertically(true);
            }
            mBanner.setLooper(true);
        }
        // 绑定数据
        mBanner.bind(data, adapter, isFake);
        // The dot row is rebuilt on every bind: one 6dp dot with 3dp margins per item, all normal
        // at first, so three items give three dots. The selected dot is set later, when
        // transformPage sees the centred card.
        if (mPointRealContainerLl != null) {
            mPointRealContainerLl.removeAllViews();
            if (count > 1) {
                mPointRealContainerLl.setVisibility(VISIBLE);
                LinearLayout.LayoutParams pointParam = new LinearLayout.LayoutParams(WinMgrTool.dip2px(getContext(), 6),
                        WinMgrTool.dip2px(getContext(), 6));
                pointParam.gravity = Gravity.CENTER_VERTICAL;
                pointParam.setMargins(WinMgrTool.dip2px(getContext(), 3), WinMgrTool.dip2px(getContext(), 3),
                        WinMgrTool.dip2px(getContext(), 3), WinMgrTool.dip2px(getContext(), 3));
                for (int i = 0; i < count; i++) {
                    View pointView = new View(getContext());
                    pointView.setLayoutParams(pointParam);
                    if (mPointNormal != null && mPointSelected != null) {
                        pointView.setBackground(mPointNormal);
                    }
                    mPointRealContainerLl.addView(pointView);
                }
            }
        }
        // Starts autoplay here only if it has not been stopped and the watcher last reported the
        // view visible; otherwise the visibility callback starts it later.
        if (mIsTurning && mIsViewVisible) {
            start();
        }
    }

    /**
     * Cancels the pending page advance, releases the shake view when it is supported and removes
     * every child.
     */
    public void destroy() {
        if (bannerRunnable != null) {
            MainHandler.removeCallbacks(bannerRunnable);
        }
        if (mShakeView.isSupportShake()) {
            mShakeView.destroy();
        }
        removeAllViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger down pauses autoplay and release, cancel or an outside touch resumes it, so the
        // slider does not advance under a drag.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            start();
        } else if (action == MotionEvent.ACTION_DOWN) {
            stop();
        }
        // 如果是多个手指,不接收此事件
        if (ev.getPointerCount() > 1) {
            // Events with more than one pointer are reported as not handled, after autoplay has
            // already been paused or resumed above.
            return false;
        }
        // A touch outside the slider's bounds is copied with one coordinate shifted by the
        // slider's offset and dispatched to the children; a touch inside passes through unchanged.
        if (ev.getY() < mBanner.getY()) {// 如果点击的位置在卡片的上方，事件不拦截，事件下发给Banner
            return super.dispatchTouchEvent(MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(),
                    ev.getX(), mBanner.getY() + ev.getY(), ev.getMetaState()));
        } else if (ev.getY() > mBanner.getY() + mBanner.getHeight()) {// 如果点击的位置在卡片的下方，事件不拦截，事件下发给Banner
            return super.dispatchTouchEvent(MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(),
                    ev.getX(), ev.getY() - mBanner.getY(), ev.getMetaState()));
        } else if (ev.getX() < mBanner.getX()) {// 如果点击的位置在卡片的左侧，事件不拦截，事件下发给Banner
            return super.dispatchTouchEvent(MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(),
                    mBanner.getX() + ev.getX(), ev.getY(), ev.getMetaState()));
        } else if (ev.getX() > mBanner.getX() + mBanner.getWidth()) {// 如果点击的位置在卡片的右侧，事件不拦截，事件下发给Banner
            return super.dispatchTouchEvent(MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(),
                    ev.getX() - mBanner.getX(), ev.getY(), ev.getMetaState()));
        } else { // 处理点击事件
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * 设置坐标点击回调
     */
    public void setOnCoordinateClickListener(OnCoordinateClickListener onCoordinateClickListener){
        // The slider itself reports click coordinates; this only passes the listener through.
        mBanner.setOnCoordinateClickListener(onCoordinateClickListener);
    }

    public void setShakeInfo(IAdTemplate.ActionListener actionListener, int shakeDirection, int shakeSensitivity, String shakeTip) {
        // Ignored when shake is not supported.
        if (mShakeView.isSupportShake()) {
            mShakeView.setClickListener(actionListener);
            mShakeView.setShakeInfo(shakeDirection, shakeSensitivity, shakeTip);
        }
    }

    public void start() {
        // Returns early with fewer than two items, so a single card never auto-advances and its
        // shake view is never started here.
        List<T> data = mBanner.getData();
        if (data == null || data.size() <= 1) {
            return;
        }
        // Removing the earlier post first keeps a single bannerRunnable queued even when start()
        // is called repeatedly, such as on each touch release.
        if (mIsTurning) {
            stop();
        }
        mIsTurning = true;
        MainHandler.postDelayed(bannerRunnable, mInterval);
        if (mShakeView.isSupportShake()) {
            mShakeView.start();
        }
    }

    public void stop() {
        // Clearing the flag also keeps bind() from restarting autoplay until start() runs again.
        mIsTurning = false;
        MainHandler.removeCallbacks(bannerRunnable);
        if (mShakeView.isSupportShake()) {
            mShakeView.stop();
        }
    }

    /**
     * Moves to the next item with animation and reposts itself, so pages advance every mInterval
     * ms until stop() or destroy() removes it.
     */
    private Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            mBanner.setCurrentItem(mBanner.getCurrentItem() + 1, true);
            MainHandler.postDelayed(this, mInterval);
        }
    };

    @Override
    public void transformPage(@NonNull View view, float position, int pagePosition) {
        transformSelf(view, position, pagePosition);
        // The slider's position for this view is used directly as the dot index.
        int realPosition = mBanner.getPosition(view);
        // Only the centred view selects a dot; other pages are transformed only.
        if (mBanner.getCenterView() == view) {//当前位置的item被居中显示了
            switchToPoint(realPosition);
        }
    }

    /**
     * The given transformer runs before dot selection for every page; passing null removes it.
     */
    public void setItemTransformer(PageTransformer transformer){
        this.mPageTransformer = transformer;
    }
}
