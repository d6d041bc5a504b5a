/*
 * Keeps one shared floating view and routes view-touching work through the main thread. The work
 * runs inline when already on the main looper; otherwise it is posted either to a view (the
 * floating view itself or the target frame layout) or to an activity. addFloatingView creates the
 * view lazily, moves it into the given frame layout and keeps it above children added later.
 * removeFloatingView detaches and resets the view but keeps the instance for the next add. Setters
 * and queries forward to the view only while it exists, several also require it to have a parent,
 * and the listener setters and some queries act directly on the calling thread.
 */
package com.nearme.play.sdk.task.floating;

import app.core.ScreenModeChecker;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.game.instant.platform.proto.activity.sign.IeActivitySignDto;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameBanner;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTab;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTaskItem;

import java.util.List;

/**
 * 浮窗的view操作都放到main UI运行
 */
public class FloatingViewManger {

    private final String TAG = "FloatingViewManger";

    /**
     * Assigned only on the first successful addFloatingView and never set back to null in this
     * class, so after a removal the same instance is reattached rather than rebuilt.
     */
    private FloatingView mFloatingView;

    /**
     * Singleton instance, created on the first getInstance call.
     */
    public static FloatingViewManger manger;

    public static FloatingViewManger getInstance() {
        if (manger == null) {
            manger = new FloatingViewManger();
        }
        return manger;
    }

    /**
     * Runs the task inline when on the main looper, ignoring a null runnable. Otherwise it posts
     * the task to the view's queue. If the view is null, for example because the floating view was
     * never created, the task is logged and dropped.
     */
    private void runOnUIThread(View view, Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            if (view != null) {
                view.post(runnable);
            } else {
                QGLog.d(TAG, "runOnUIThread; view is null");
            }
        }
    }

    /**
     * Unlike the view variant, a null or finishing activity drops the task even when already on
     * the main thread. Otherwise the task runs inline on the main looper or is handed to
     * Activity.runOnUiThread.
     */
    private void runOnUIThread(Activity activity, Runnable runnable) {
        if (activity == null || activity.isFinishing()) {
            QGLog.w(TAG, "runOnUIThread; activity is null or finishing");
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            activity.runOnUiThread(runnable);
        }
    }


    /**
     * 添加分身
     */
    public void addFloatingView(@NonNull final FrameLayout frameLayout,
                                final onViewOperationListener listener) {
        // Dispatches through the frame layout, which is declared non-null, so the add does not
        // depend on the floating view existing yet.
        runOnUIThread(frameLayout, () -> {
            // 外部分身挂载
            if ( mFloatingView != null) {
                ViewParent viewParent = mFloatingView.getParent();
                // Already mounted in this layout: returns without re-adding and without calling
                // the listener.
                if (viewParent == frameLayout) {
                    return;
                } else if (viewParent instanceof ViewGroup) {// 分身未移除，先移除分身
                    ((ViewGroup) viewParent).removeView(mFloatingView);
                }
            }
            // The first use builds the view from the layout's context. A constructor exception
            // leaves the field null, which the next check reports through onError.
            if (mFloatingView == null) {
                try {
                    mFloatingView = new FloatingView(frameLayout.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mFloatingView == null) {// 没有成功加载分身view
                if (listener != null) {
                    listener.onError("inflate floating fail , so return");
                }
                return;
            }
            // 不满足挂载条件时，不添加分身
            if (ScreenModeChecker.getInstance().isFloatingDisabled()
                    || ScreenModeChecker.getInstance().isFloatingRestricted()) {
                return;
            }
            frameLayout.addView(mFloatingView);
            // Replaces any hierarchy listener already on the frame layout. Because it is set after
            // addView, only children added later trigger bringToFront, which keeps the floating
            // view above views added to the game layout afterwards.
            frameLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // 保证分身在游戏的最上方
                    if (mFloatingView != null) {
                        mFloatingView.bringToFront();
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            if (listener != null) {
                listener.onViewAdded();
            }
        });
    }

    /**
     * 隐藏浮窗条的tips
     */
    public void dismissTipsView() {
        // Dispatches through mFloatingView, so when called off the main thread nothing happens
        // until the view has been created.
        runOnUIThread(mFloatingView, () -> {
            if (mFloatingView != null
                    && mFloatingView.getParent() != null) {
                mFloatingView.dispatchBarTipsDismiss();
            }
        });
    }

    /**
     * 清空界面内容
     */
    public void emptyFloatingView() {
        // Clears banner and tab by passing null for both the activity and the list. It acts only
        // while the view has a parent.
        runOnUIThread(mFloatingView, () -> {
            if (mFloatingView != null
                    && mFloatingView.getParent() != null) {
                // 把banner和tab重置为empty
                mFloatingView.setFrameBanner(null, null);
                mFloatingView.setFrameTab(null, null);
            }
        });
    }

    /**
     * 引导浮窗条
     */
    public void guideFloatingView(boolean useStrongGuideMode) {
        runOnUIThread(mFloatingView, () -> {
            if (mFloatingView != null
                    && mFloatingView.getParent() != null) {
                mFloatingView.guideBar(useStrongGuideMode);
            }
        });
    }

    /**
     * 判断分身是否加入
     */
    public boolean hasAdded() {
        // Being added is judged only by having a parent, not by visibility, so a view set to GONE
        // still counts as added.
        if (mFloatingView != null && mFloatingView.getParent() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 立即隐藏引导条
     */
    public void hideGuide() {
        // Runs on the caller's thread with no UI dispatch, and unlike the bar queries it does not
        // require the view to be attached.
        if (mFloatingView != null) {
            mFloatingView.hideGuide();
        }
    }

    /**
     * 判断bar是否为休眠模式
     */
    public boolean isBarInSleep() {
        // Both the sleep and wake checks return false when the view is detached. False from both
        // therefore does not mean the bar is in some third state.
        if (mFloatingView != null && mFloatingView.getParent() != null) {
            return mFloatingView.isBarSleep();
        } else {
            return false;
        }
    }

    /**
     * 判断bar是否为唤醒模式
     */
    public boolean isBarInWake() {
        if (mFloatingView != null && mFloatingView.getParent() != null) {
            return mFloatingView.isBarWake();
        } else {
            return false;
        }
    }

    /**
     * 判断悬浮球是否在引导状态
     */
    public boolean isFloatingViewGuiding() {
        // Unlike the sleep and wake checks, this does not require a parent, so a detached view
        // that is guiding still reports true.
        return mFloatingView != null && mFloatingView.isGuiding();
    }

    /**
     * 通知分身引导已结束
     */
    public void notifyGuideCompleted() {
        // Like hideGuide, this runs on the caller's thread and skips the attachment check.
        if (mFloatingView != null) {
            mFloatingView.onReceiveGuideCompleted();
        }
    }

    /**
     * 刷新优惠券列表
     */
    public void refreshCouponList(Activity activity, List<FloatingFrameTab> configList) {
        // Uses activity-based dispatch: a null or finishing activity drops the refresh, while a
        // missing view is tolerated inside the task.
        runOnUIThread(activity, () -> {
            if (mFloatingView != null) {
                mFloatingView.refreshCouponList(configList);
            }
        });
    }

    /**
     * 显示浮窗条提示，在引导中时延迟到引导结束后显示
     */
    public void remindFloatingView(Activity activity, int remindInfoType, int ticketCount,
                                   Object... objects) {
        // The activity argument is only forwarded to showBarRemind; dispatch itself goes through
        // the floating view. Off the main thread the remind is therefore dropped while no view
        // exists.
        runOnUIThread(mFloatingView, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null) {
                    // The delay stays 0 unless the view is guiding. For example, a guiding view
                    // with a max guide time of 3000 gets the remind posted 3000 ms later
                    // (postDelayed takes milliseconds). A guiding view reporting 0 shows the
                    // remind at once.
                    int guideMaxTime = 0;
                    if (mFloatingView.isGuiding()) {
                        guideMaxTime = mFloatingView.getGuideMaxTime();
                    }
                    if (guideMaxTime == 0) {// 没有在引导中
                        mFloatingView.showBarRemind(activity, remindInfoType, ticketCount,
                                objects);
                    } else {// 在引导中
                        mFloatingView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFloatingView.showBarRemind(activity, remindInfoType, ticketCount,
                                        objects);
                            }
                        }, guideMaxTime);
                    }
                }
            }
        });
    }

    /**
     * 移除分身，frameLayout为null时从当前父布局移除
     */
    public void removeFloatingView(@Nullable final FrameLayout frameLayout,
                                   final onViewOperationListener listener) {
        // Dispatch goes through frameLayout. With a null frameLayout the removal runs only when
        // called on the main thread; from any other thread runOnUIThread drops it.
        runOnUIThread(frameLayout, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView == null) {
                    return;
                } else if (frameLayout == null) {
                    // This branch detaches the view from whatever parent it has. It leaves that
                    // parent's hierarchy listener in place, unlike the explicit-layout branch.
                    ViewParent viewParent = mFloatingView.getParent();
                    if (viewParent instanceof ViewGroup) {
                        ((ViewGroup) viewParent).removeView(mFloatingView);
                    }
                } else {
                    frameLayout.removeView(mFloatingView);
                    // Clearing the listener here pairs with the one installed in addFloatingView,
                    // so later children of this layout no longer trigger bringToFront.
                    frameLayout.setOnHierarchyChangeListener(null);
                }
                // The reset runs in both removal branches, even when the view was not a child of
                // the given layout. The instance itself is kept for a later addFloatingView.
                mFloatingView.recoveryView();
                if (listener != null) {
                    listener.onViewRemoved();
                }
            }
        });
    }

    /**
     * 只保留浮窗的border
     */
    public void setFloatingViewOnlyBorder(Activity activity) {
        runOnUIThread(activity, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null) {
                    // Goes through activity dispatch like the other frame setters, so a finishing
                    // activity skips this even on the main thread.
                    mFloatingView.setFloatingViewOnlyBorder();
                }
            }
        });
    }

    /**
     * 设置tab可见性
     */
    public void setFloatingViewTabVisibility(final Activity activity,
                                             final FloatingFrameTab tab,
                                             final boolean visibility) {
        runOnUIThread(activity, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null) {
                    mFloatingView.setFrameTabVisible(activity, tab, visibility);
                }
            }
        });
    }

    /**
     * 控制浮窗的显示/隐藏
     *
     * @param shouldShow true 显示 / false 隐藏
     */
    public void setFloatingViewVisibility(Activity activity, boolean shouldShow) {
        runOnUIThread(activity, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null) {
                    // Visibility is changed only when it differs from the target. Hiding uses
                    // GONE, so the view also gives up its layout space.
                    if (shouldShow && mFloatingView.getVisibility() != View.VISIBLE) {
                        mFloatingView.setVisibility(View.VISIBLE);
                    } else if (!shouldShow && mFloatingView.getVisibility() != View.GONE) {
                        mFloatingView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 设置banner
     */
    public void setFrameBanner(Activity activity, List<FloatingFrameBanner> configList) {
        // Each frame setter below forwards its activity and data unchanged. A null list here is
        // passed through to the view as is, which is the same call emptyFloatingView makes.
        runOnUIThread(activity, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null) {
                    mFloatingView.setFrameBanner(activity, configList);
                }
            }
        });
    }

    /**
     * 设置金币数量
     */
    public void setFrameCoinAmount(Activity activity, long coinAmount, String actionParam) {
        // The coin amount and action parameter are forwarded as given; no range check happens
        // here.
        runOnUIThread(activity, () -> {
            if (mFloatingView != null) {
                mFloatingView.setFrameCoinAmount(activity, coinAmount, actionParam);
            }
        });
    }

    /**
     * 设置红点
     */
    public void setFrameRedPoint(Activity activity, List<FloatingFrameTab> configList) {
        runOnUIThread(activity, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null) {
                    mFloatingView.setFrameRedPoint(activity, configList);
                }
            }
        });
    }

    /**
     * 设置签到
     *
     * @param ieActivitySignDto 创建的dto，具体看dto结构
     */
    public void setFrameSignIn(Activity activity, IeActivitySignDto ieActivitySignDto) {
        runOnUIThread(activity, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null) {
                    mFloatingView.setFrameSignIn(activity, ieActivitySignDto);
                }
            }
        });
    }

    /**
     * 设置tab
     */
    public void setFrameTab(Activity activity, List<FloatingFrameTab> configList) {
        runOnUIThread(activity, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null) {
                    mFloatingView.setFrameTab(activity, configList);
                }
            }
        });
    }

    /**
     * 设置任务
     */
    public void setFrameTasks(Activity activity, List<FloatingFrameTaskItem> tasks) {
        runOnUIThread(activity, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null) {
                    mFloatingView.setFrameTasks(activity, tasks);
                }
            }
        });
    }

    /**
     * 设置用户信息
     */
    public void setFrameUserInfo(Activity activity, String userIcon, String userName, String userId) {
        runOnUIThread(activity, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null) {
                    mFloatingView.setFrameUserInfo(activity, userIcon, userName, userId);
                }
            }
        });
    }

    /**
     * 设置浮窗条的remind view的点击事件
     */
    public void setOnBarRemindListener(FloatingView.onBarRemindListener onBarRemindListener) {
        // Listener setters act immediately on the caller's thread. A listener set before
        // addFloatingView has created the view is discarded, so these must follow a successful
        // add.
        if (mFloatingView != null) {
            mFloatingView.setOnBarRemindListener(onBarRemindListener);
        }
    }

    /**
     * 设置浮窗条的点击事件
     */
    public void setOnFloatingViewBarListener(FloatingView.onBarTouchListener onBarTouchListener) {
        if (mFloatingView != null) {
            mFloatingView.setOnBarTouchListener(onBarTouchListener);
        }
    }

    /**
     * 设置浮窗的引导监听
     */
    public void setOnFloatingViewGuideListener(FloatingView.onGuideListener onGuideListener) {
        // Unlike the other listener setters, this one goes through UI dispatch, so off the main
        // thread it is dropped while the view does not exist.
        runOnUIThread(mFloatingView, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null) {
                    mFloatingView.setOnGuideCompleteListener(onGuideListener);
                }
            }
        });
    }

    /**
     * 设置banner的点击事件
     */
    public void setOnFrameBannerOnClickListener(FloatingView.onBannerClickListener onBannerClickListener) {
        if (mFloatingView != null) {
            mFloatingView.setOnBannerClickListener(onBannerClickListener);
        }
    }

    /**
     * 设置签到容器的点击事件
     */
    public void setOnFrameSignFlOnClickListener(FloatingView.onSignFlClickListener onSignFlClickListener) {
        if (mFloatingView != null) {
            mFloatingView.setOnSignFlClickListener(onSignFlClickListener);
        }
    }

    /**
     * 设置tab的监听
     */
    public void setOnFrameTabListener(FloatingView.onFrameTabListener onFrameTabListener) {
        if (mFloatingView != null) {
            mFloatingView.setOnFrameTabListener(onFrameTabListener);
        }
    }

    /**
     * 设置任务的点击事件
     */
    public void setOnFrameTaskOnClickListener(FloatingView.OnTaskClickListener onFrameTaskOnClickListener) {
        if (mFloatingView != null) {
            mFloatingView.setOnTaskClickListener(onFrameTaskOnClickListener);
        }
    }

    /**
     * 设置用户信息的点击事件
     */
    public void setOnFrameUserInfoOnClickListener(FloatingView.onUserInfoClickListener onUserInfoClickListener) {
        if (mFloatingView != null) {
            mFloatingView.setOnUserInfoClickListener(onUserInfoClickListener);
        }
    }

    /**
     * 设置vip入口的点击事件
     */
    public void setOnVipEntryClickListener(FloatingView.onVipEntryClickListener onVipEntryClickListener) {
        if (mFloatingView != null) {
            mFloatingView.setOnVipEntryClickListener(onVipEntryClickListener);
        }
    }

    /**
     * 设置在线客服，如果需要的话
     *
     * @param enableSelfService true 为需要
     */
    public void setSelfService(boolean enableSelfService,
                               FloatingView.onSelfServiceClickListener serviceClickListener) {
        // The enable flag and the click listener are always set together, so passing false still
        // installs the given listener.
        if (mFloatingView != null) {
            mFloatingView.setSelfServiceEnable(enableSelfService);
            mFloatingView.setOnSelfServiceClickListener(serviceClickListener);
        }
    }

    /**
     * 打开对应的tab界面，成功打开为true，否则false
     */
    public boolean showFrame(int tabCode) {
        // Returns false without trying when detached; otherwise it returns whatever
        // FloatingView.showFrame reports for the tab code. It runs on the caller's thread.
        if (mFloatingView != null && mFloatingView.getParent() != null) {
            return mFloatingView.showFrame(tabCode);
        } else {
            return false;
        }
    }

    /**
     * 将框架结构中的加载菊花状态置为true或者false
     */
    public void showFrameLoading(boolean isLoading) {
        // Not gated on attachment, so the loading state can be set on a detached view.
        runOnUIThread(mFloatingView, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null) {
                    mFloatingView.showFrameLoading(isLoading);
                }
            }
        });
    }

    /**
     * 强制休眠悬浮球
     */
    public void sleepFloatingBar() {
        runOnUIThread(mFloatingView, new Runnable() {
            @Override
            public void run() {
                // The forced sleep and wake both apply only while the view has a parent; on a
                // detached view the call does nothing.
                if (mFloatingView != null && mFloatingView.getParent() != null) {
                    mFloatingView.sleepBar();
                }
            }
        });
    }

    /**
     * 强制唤醒悬浮球
     */
    public void wakeFloatingBar() {
        runOnUIThread(mFloatingView, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null && mFloatingView.getParent() != null) {
                    mFloatingView.wakeBar();
                }
            }
        });
    }

    /**
     * 按照延迟时间，来强制休眠悬浮球
     */
    public void sleepFloatingBar(final int delay) {
        runOnUIThread(mFloatingView, new Runnable() {
            @Override
            public void run() {
                if (mFloatingView != null && mFloatingView.getParent() != null) {
                    // The delay is passed unchanged to sleepBarDelay; this method neither
                    // validates nor converts it.
                    mFloatingView.sleepBarDelay(delay);
                }
            }
        });
    }

    /**
     * Callbacks are invoked from inside the dispatched tasks, so they arrive on the main thread.
     * onError is raised only by addFloatingView when the view cannot be constructed. onViewAdded
     * and onViewRemoved are skipped on the early returns, such as an existing mount, floating
     * being disabled or restricted, or no view to remove.
     */
    public interface onViewOperationListener {
        void onError(String errorInfo);

        void onViewAdded();

        void onViewRemoved();
    }

    /**
     * Returns null until addFloatingView has created the view; after that it returns the same
     * instance whether or not it is attached.
     */
    public FloatingView getFloatingView() {
        return mFloatingView;
    }
}
