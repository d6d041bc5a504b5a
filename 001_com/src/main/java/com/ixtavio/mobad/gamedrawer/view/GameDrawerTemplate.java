/*
 * Places a game-ad drawer over an activity's content view as two siblings: a wide panel wrapping
 * the GameDrawerCreative view, and a narrow tab built by MoreFunBT. A zero-size
 * VisibilityStatusView is added alongside them, and its visibility changes are passed on to
 * DrawerListener. The constructor builds everything and moves to the open or closed state. After
 * that, tab clicks open the panel, GameDrawerCreative's onHide closes it, and hide and show take
 * it away and bring it back. changeState sets visibility, position and slide animations, then
 * notifies the status listeners. Destroy is terminal: once it is reached, changeState, render and
 * setCoordination return at once.
 */
package com.ixtavio.mobad.gamedrawer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.GameItemShowDataWrapper;
import com.ixtavio.mobad.cmn.GameShowData;
import com.ixtavio.mobad.cmn.IGameAdTemplate;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.gamedrawer.DrawerPositionRuler;

import java.util.ArrayList;
import java.util.List;

public class GameDrawerTemplate implements IGameAdTemplate, GameDrawerCreative.OnHideListener {

    private static final String TAG = "GameDrawerTemplate";
    /**
     * 当前是大板的切图（0：抽屉大板，1：按钮小图）
     */
    private int mCurrentViewType = 0;
    /**
     * 当前的状态
     */
    private volatile int mCurrentState = DRAWER_STATE_CLOSE;
    /**
     * Close is also the initial value, so a first changeState to close is a no-op. Destroy has no
     * switch case, so reaching it only records the state and notifies listeners.
     */
    private static final int DRAWER_STATE_CLOSE = 0;
    private static final int DRAWER_STATE_OPEN = 1;
    private static final int DRAWER_STATE_HIDE = 2;
    private static final int DRAWER_STATE_DESTROY = 3;
    /**
     * Guards notifyShowEvent so that onDrawerShow fires once per exposure; hide clears it so the
     * next show reports again.
     */
    private volatile boolean mHasExpose = false;
    /**
     * Holds the latest listener passed in; setDrawerStatus only uses it as a null gate, while
     * notifications go to every entry of mDrawerStatusListeners.
     */
    private OnDrawerStatusListener onDrawerStatusListener;
    private List<OnDrawerStatusListener> mDrawerStatusListeners = new ArrayList<>();
    private DrawerListener mDrawerListener;
    private GameDrawerCreative mGameDrawer;
    /**
     * Starts from getDefaultTop; changeState and setCoordination feed its drawerTopInDp back to
     * the ruler to compute the next position.
     */
    private DrawerPositionRuler.TopParams mTop;
    /**
     * 抽屉位置信息
     */
    private DrawerPositionRuler mDrawerRuler;
    protected Context mContext;
    private final int mBackgroundColor;
    /**
     * Construction-time choice of starting closed; show returns to this mode after hide, whatever
     * the state was before hiding.
     */
    private boolean mIsDrawerClose;
    private View mFloatButtonView;

    private VisibilityStatusView mEmptyView;
    private View mFloatWindowView;
    private FrameLayout mDrawerRootView;
    /**
     * Built lazily and then reused, so the shared animation listener can tell the two apart by
     * identity.
     */
    private Animation mInAnimation, mOutAnimation;
    private ViewGroup mRootView;
    
    /**
     * The panel is sized 165 by 243 dp and the tab 27 by 68 dp, both placed from the ruler's
     * answer for Integer.MAX_VALUE rather than from mTop. The panel starts gone and the tab
     * visible, which is the closed layout the constructor relies on.
     */
    private void addDrawerView() {
        // ================ adjust float Window ================
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, 165.0F),
                WinMgrTool.dip2px(mContext, 243.0F));
        mRootView.addView(mFloatWindowView, params);
        DrawerPositionRuler.TopParams top = mDrawerRuler.getTopByViewType(Integer.MAX_VALUE);
        mFloatWindowView.setY(top.drawerTopInDp);
        mFloatWindowView.setVisibility(View.GONE);
        // ================ adjust button ================
        FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, 27.0F),
                WinMgrTool.dip2px(mContext, 68.0F));
        mRootView.addView(mFloatButtonView, param1);
        mFloatButtonView.setY(top.drawerButtonTopInDp);
        mFloatButtonView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Returns early when already destroyed or already in endingState, so a repeated call neither
     * animates nor notifies. The state is written only after the view work, so each case can
     * branch on the previous state.
     */
    private void changeState(int endingState) {
        LogTool.d(TAG, "change state = " + endingState);
        if (mCurrentState == DRAWER_STATE_DESTROY) {
            LogTool.d(TAG, "changeState but destroy");
            return;
        }
        if (mCurrentState == endingState) {
            LogTool.d(TAG, "same State not need change:" + endingState);
            return;
        }
        switch (endingState) {
            case DRAWER_STATE_CLOSE: {
                if (mFloatWindowView != null) {
                    mFloatWindowView.setVisibility(View.GONE);
                }
                mCurrentViewType = 1;
                // Coming from open, the tab is repositioned from the panel's current top and the
                // panel slides out; the animation listener shows the tab when the slide ends.
                if (mCurrentState == DRAWER_STATE_OPEN) {
                    mTop = mDrawerRuler.getTopByViewType(mTop.drawerTopInDp);
                    mFloatButtonView.setY(mTop.drawerButtonTopInDp);
                    mFloatWindowView.setAnimation(getOutAnimation());
                    getOutAnimation().start();
                } else {
                    mFloatButtonView.setVisibility(View.VISIBLE);
                }
                mEmptyView.setVisibility(View.VISIBLE);
            }
            break;
            case DRAWER_STATE_OPEN: {
                if (mFloatButtonView != null) {
                    mFloatButtonView.setVisibility(View.GONE);
                }
                mCurrentViewType = 0;
                // Only a move from closed or hidden slides the panel in, after recomputing its top
                // from the previous one.
                if (mCurrentState == DRAWER_STATE_CLOSE || mCurrentState == DRAWER_STATE_HIDE) {
                    mTop = mDrawerRuler.getTopByViewType(mTop.drawerTopInDp);
                    mFloatWindowView.setY(mTop.drawerTopInDp);
                    mFloatWindowView.setAnimation(getInAnimation());
                    getInAnimation().start();
                }
                mFloatWindowView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
            break;
            case DRAWER_STATE_HIDE: {
                mFloatWindowView.setVisibility(View.GONE);
                mFloatButtonView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
            }
            break;
        }
        mCurrentState = endingState;
        setDrawerStatus();
    }
    
    /**
     * 获取按钮的区域
     */
    public static Rect getButtonAdRect() {
        return GameDrawerCreative.getButtonRect();
    }

    /**
     * Slides in from minus (panel width minus tab width) to 0 over 500 ms; for example, a 500 px
     * panel with an 80 px tab starts at -420 px.
     */
    private Animation getInAnimation() {
        if (null == mInAnimation) {
            mInAnimation = new TranslateAnimation(
                    (mDrawerRuler.getDrawerWidthInPx() - mDrawerRuler.getDrawerBTWidthInPx()) * -1, 0, 0, 0);
            mInAnimation.setDuration(500);
            mInAnimation.setAnimationListener(mInAnimationListener);
        }
        return mInAnimation;
    }
    
    private Animation getOutAnimation() {
        if (null == mOutAnimation) {
            mOutAnimation = new TranslateAnimation(0,
                    (mDrawerRuler.getDrawerWidthInPx() - mDrawerRuler.getDrawerBTWidthInPx()) * -1,
                    0, 0);
            mOutAnimation.setDuration(500);
            mOutAnimation.setAnimationListener(mInAnimationListener);
        }
        return mOutAnimation;
    }
    
    /**
     * 获取抽屉的区域
     */
    public static Rect getRect() {
        return GameDrawerCreative.getDrawerRect();
    }
    
    /**
     * Shared by both slides. On end it matches the cached animations by identity, hides the tab
     * after sliding in or shows it after sliding out, then clears the panel's animation.
     */
    private Animation.AnimationListener mInAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }
        
        @Override
        public void onAnimationEnd(Animation animation) {
            LogTool.d(TAG, "end to out animation" + animation);
            if (animation == getInAnimation()) {
                mFloatButtonView.setVisibility(View.GONE);
                mFloatWindowView.clearAnimation();
            } else if (animation == getOutAnimation()) {
                mFloatButtonView.setVisibility(View.VISIBLE);
                mFloatWindowView.clearAnimation();
            }
        }
        
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    
    /**
     * If android.R.id.content cannot be found, the template goes straight to destroy and adds
     * nothing. The ruler is sized from the content view's current height, which is 0 before the
     * first layout pass.
     */
    private void initAndShowView(IBitmapCache iBitmapCache) {
        // ================ new one ================
        mGameDrawer = new GameDrawerCreative(mContext, mBackgroundColor, this, iBitmapCache);
        mDrawerRootView = new FrameLayout(mContext);
        mDrawerRootView.addView(mGameDrawer.getDrawerView());
        mRootView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (mRootView == null) {
            changeState(DRAWER_STATE_DESTROY);
        } else {
            // ================ adjust empty view ================
            mEmptyView = new VisibilityStatusView(mContext);
            mEmptyView.setIViewStatisCallback(new VisibilityStatusView.IViewStatusListener() {
                @Override
                public void onViewVisibile(boolean isVisibile) {
                    if (mDrawerListener != null) {
                        mDrawerListener.onViewVisible(isVisibile);
                    }
                }
            });
            // Width and height are both 0, so it takes no space and only reports visibility.
            mRootView.addView(mEmptyView, 0, 0);
            mDrawerRuler = new DrawerPositionRuler(mContext, mRootView.getHeight());
            mTop = mDrawerRuler.getDefaultTop();
            mFloatButtonView = new MoreFunBT(mContext, mBackgroundColor, new MoreFunBT.OnButtonClickListener() {
                @Override
                public void onBtClick() {
                    changeState(DRAWER_STATE_OPEN);
                }
            }).getButtonView();
            mFloatWindowView = mDrawerRootView;
            addDrawerView();

            // State starts as closed, so this close call returns early and the addDrawerView
            // layout stays; that is why the view type is set here.
            if (mIsDrawerClose) {
                mCurrentViewType = 1;
                changeState(DRAWER_STATE_CLOSE);
            } else {
                changeState(DRAWER_STATE_OPEN);
            }
            // mDrawerListener is dereferenced there without a null check, so the constructor needs
            // a non-null DrawerListener.
            notifyShowEvent();
        }
    }
    
    private void notifyShowEvent() {
        if (mHasExpose == false) {
            mHasExpose = true;
            mDrawerListener.onDrawerShow();
        }
    }
    
    private Activity mActivity;
    private IGameAdTemplate.IGameActionListener mListener;
    
    /**
     * 定位
     */
    public static int setTop(int coordination) {
        // Converts a coordinate through DrawerPositionRuler.getTop only; it moves no view.
        return DrawerPositionRuler.getTop(coordination).drawerTopInDp;
    }
    
    /**
     * Listeners already found by contains are not added twice.
     */
    public void addOnDrawerStatusListener(OnDrawerStatusListener listener) {
        onDrawerStatusListener = listener;
        if (!mDrawerStatusListeners.contains(listener))
            mDrawerStatusListeners.add(listener);
    }

    @Override
    public void destroy() {
        // Entering destroy first blocks later state changes. Its notification reaches status
        // listeners as onDrawerExtend, since any state other than close is reported that way.
        changeState(DRAWER_STATE_DESTROY);
        if (null != mFloatWindowView) {
            mFloatWindowView.clearAnimation();
        }
        if (null != mRootView) {
            mRootView.removeView(mFloatButtonView);
            mRootView.removeView(mFloatWindowView);
            mRootView.removeView(mEmptyView);
        }
        try {
            if (null != mGameDrawer) {
                mDrawerRootView.removeView(mGameDrawer.getDrawerView());
            }
            mContext = null;
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
    }
    
    /**
     * 隐藏
     */
    public void hide() {
        mHasExpose = false;
        changeState(DRAWER_STATE_HIDE);
    }
    
    @Override
    public void onHide() {
        changeState(DRAWER_STATE_CLOSE);
    }
    
    /**
     * 渲染
     */
    @Override
    public void render(GameShowData gameShowData) {
        if (mCurrentState == DRAWER_STATE_DESTROY)
            return;
        try {
            LogTool.d(TAG, "render GameDrawer" + mListener);
            // Loading is hidden before the data check, so null or empty data still ends it;
            // exceptions are logged, not thrown.
            mGameDrawer.hideLoading();
            if (gameShowData == null || gameShowData.itemShowDataList == null || gameShowData.itemShowDataList.size() <= 0) {
                LogTool.d(TAG, "data is null");
                return;
            }
            LogTool.d(TAG, "render adItemDataList size: " + gameShowData.itemShowDataList.size());
            mGameDrawer.render(gameShowData);
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
    }
    
    public void setCoordination(int coordination) {
        if (mCurrentState == DRAWER_STATE_DESTROY)
            return;
        // The view type picks which view moves: 1 moves the tab, 0 the panel. The other view keeps
        // its old Y until a state change recomputes it.
        mTop = mDrawerRuler.getTopByViewType(coordination);
        if (mCurrentViewType == 1) {
            mFloatButtonView.setY(mTop.drawerButtonTopInDp);
        } else {
            mFloatWindowView.setY(mTop.drawerTopInDp);
        }
        LogTool.d(TAG, "set top = " + coordination + ",last =" + mTop);
    }
    
    @Override
    public void setListener(IGameActionListener listener) {
        mListener = listener;
        if (mGameDrawer != null) {
            mGameDrawer.setListener(listener);
        }
    }

    /**
     * 展示
     */
    public void show() {
        notifyShowEvent();
        // Leaves only the hidden state, going to the construction-time mode; while open or closed
        // it just reports exposure.
        if (mCurrentState == DRAWER_STATE_HIDE) {
            changeState(mIsDrawerClose ? DRAWER_STATE_CLOSE : DRAWER_STATE_OPEN);
        }
    }
    
    /**
     * 获得广告视图
     */
    @Override
    public View getAdView() {
        // Returns the activity's content view, or null if the lookup in initAndShowView failed.
        return mRootView;
    }
    
    @Override
    public int getTemplateId() {
        return 0;
    }

    /**
     * 抽屉是否关闭
     */
    public boolean isDrawerClose() {
        // Reports the current state, whatever mode the template was constructed with.
        return (mCurrentState == DRAWER_STATE_CLOSE);
    }

    /**
     * 抽屉的状态展示
     */
    public void setDrawerStatus() {
        if (onDrawerStatusListener != null) {
            for (OnDrawerStatusListener drawerStatusListener : mDrawerStatusListeners) {
                // Same rule as isDrawerClose.
                if (mCurrentState == DRAWER_STATE_CLOSE) {
                    drawerStatusListener.onDrawerShrink();
                } else {
                    drawerStatusListener.onDrawerExtend();
                }
            }
        }
    }
    
    /**
     * 构造方法
     *
     * @param activity
     */
    public GameDrawerTemplate(Activity activity, DrawerListener drawerListener,
                              int backgroundColor, boolean drawerClose, IBitmapCache iBitmapCache) {
        LogTool.d(TAG, "render GameDrawerTemplate 2");
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mBackgroundColor = backgroundColor;
        mIsDrawerClose = drawerClose;
        mDrawerListener = drawerListener;

        // No status listener can be registered yet, so this call notifies nobody.
        setDrawerStatus();
        initAndShowView(iBitmapCache);
    }
    
    public interface OnDrawerStatusListener {
        void onDrawerShrink();
        void onDrawerExtend();
    }
    
    public interface DrawerListener {
        void onDrawerShow();
        void onViewVisible(boolean isVisibile);
    }
}
