/*
 * Shows and hides a pair of left and right navigation arrow views on top of a game activity,
 * through one shared instance. init builds both views on the UI thread and keeps the activity's
 * content view as the root. showNavigateView and hideNavigateView post work to that root to attach
 * or detach the arrows; showNavigateView also sends stat events and starts a pending first-show
 * animation. Clicks on the arrows go to the NavigateListener's onNavigateLast and onNavigateNext.
 * Every public action except init and deInit returns early until init's UI-thread runnable has
 * run, and setNavigateListener only wires views that already exist, so it must come after that.
 */
package com.nearme.play.sdk.task.gamelist;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.ConvertionUtils;
import com.nearme.play.sdk.stat.StatMgr;

public class GameListNavigateViewManager {
    private final String TAG = GameListNavigateViewManager.class.getSimpleName();

    /**
     * Both arrow views are created in init and cleared in deInit; while either is null,
     * showNavigateView, hideNavigateView and showNavigateViewAnimate only log.
     */
    private GameListNavigateView mLeftView;
    private GameListNavigateView mRightView;

    /**
     * Holds the activity's android.R.id.content view; arrows are added to or removed from it only
     * when it is a FrameLayout.
     */
    private View mGameActivityRootView;

    private NavigateListener mNavigateListener;

    public interface NavigateListener {
        void onNavigateLast(View view);
        void onNavigateNext(View view);
    }

    /**
     * Set to true only inside init's UI-thread runnable, so hasInit() can still return false right
     * after init returns if that runnable was posted rather than run at once.
     */
    private boolean mHasInit = false;

    /**
     * Static, so it outlives deInit; once showNavigateView sets it, later shows send no stat
     * events.
     */
    private static boolean mHasReportSlideButtonShow = false;

    /**
     * The instance is created when Holder is first loaded, which happens on the first
     * getInstance() call.
     */
    public static class Holder {
        public static GameListNavigateViewManager instance = new GameListNavigateViewManager();
    }

    public static GameListNavigateViewManager getInstance() {
        return Holder.instance;
    }

    public void hideNavigateView() {
        if (mLeftView == null || mRightView == null) {
            QGLog.d(TAG, "left view or right vew is null");
            return;
        }
        // Copies the fields into finals so the posted runnable works on the views present now,
        // even if deInit clears the fields before it runs.
        final View rootView = mGameActivityRootView;
        final GameListNavigateView leftView = mLeftView;
        final GameListNavigateView rightView = mRightView;
        if (rootView instanceof FrameLayout) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout root = (FrameLayout) rootView;
                    // Only a view that is attached is removed, and its hot area view is removed
                    // with it.
                    if (leftView.getParent() != null) {
                        root.removeView(leftView);
                        leftView.removeHotAreaView();
                    }
                    if (rightView.getParent() != null) {
                        root.removeView(rightView);
                        rightView.removeHotAreaView();
                    }
                    // Tells showNavigateViewAnimate that the arrows are no longer on screen.
                    mHasShow = false;
                }
            });
        } else {
            QGLog.d(TAG, "android root view is not frameLayout");
        }
    }

    public void init(Activity gameActivity) {
        if (mHasInit) {
            QGLog.d(TAG, "has init");
            return;
        }
        if (gameActivity == null || gameActivity.isFinishing() || gameActivity.isDestroyed()) {
            QGLog.d(TAG, "context is null or may be closed");
            return;
        }
        Activity tempActivity = gameActivity;
        // runOnUiThread runs the block at once when called on the UI thread and posts it
        // otherwise.
        tempActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Views that already exist are kept, so a second init after deInit is the only way
                // to get fresh ones.
                if (mLeftView == null) {
                    mLeftView = new GameListNavigateView(gameActivity);
                    mLeftView.setBackgroundAndArrow(1,
                            R.drawable.gamelist_guide_bg_left, R.drawable.gamelist_guide_arrow_left);
                }
                if (mRightView == null) {
                    mRightView = new GameListNavigateView(gameActivity);
                    mRightView.setBackgroundAndArrow(2,
                            R.drawable.gamelist_guide_bg_right, R.drawable.gamelist_guide_arrow_right);
                }
                mGameActivityRootView = gameActivity.findViewById(android.R.id.content);
                mHasInit = true;
            }
        });
    }

    private GameListNavigateViewManager() {}

    /**
     * True from the moment showNavigateView adds both arrows until hideNavigateView removes them;
     * it decides whether showNavigateViewAnimate animates now or defers.
     */
    private boolean mHasShow = false;

    public void setNavigateListener(NavigateListener listener) {
        this.mNavigateListener = listener;
        if (mLeftView != null) {
            mLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so a later setNavigateListener call takes
                    // effect on existing listeners and a null listener makes clicks do nothing.
                    if (mNavigateListener != null) {
                        mNavigateListener.onNavigateLast(v);
                    }
                }
            });
        }
        if (mRightView != null) {
            mRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNavigateListener != null) {
                        mNavigateListener.onNavigateNext(v);
                    }
                }
            });
        }
    }

    public void showNavigateView() {
        if (mLeftView == null || mRightView == null) {
            QGLog.d(TAG, "left view or right vew is null");
            return;
        }

        // Work is posted only when neither arrow is attached; if either one already has a parent,
        // the call just logs.
        if (mLeftView.getParent() == null && mRightView.getParent() == null) {
            final View rootView = mGameActivityRootView;
            if (rootView instanceof FrameLayout) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the runnable because another posted show may have
                        // attached the views between post and run.
                        if (mLeftView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) mLeftView.getParent()).removeView(mLeftView);
                            mLeftView.removeHotAreaView();
                        }
                        if (mRightView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) mRightView.getParent()).removeView(mRightView);
                            mRightView.removeHotAreaView();
                        }
                        mHasShow = false;
                        FrameLayout root = (FrameLayout) rootView;
                        // The arrows sit at 58.75% of the root height; for example, a root 1600 px
                        // high gives top = 940. An unmeasured root has height 0, so the 470 dp
                        // fallback is used instead.
                        int top = (int) (root.getHeight() * 0.5875f);
                        if (top == 0) {
                            top = ConvertionUtils.dp2px(mLeftView.getContext(), 470);
                        }
                        //加入左边箭头
                        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        leftParams.topMargin = top;
                        leftParams.gravity = Gravity.LEFT;
                        root.addView(mLeftView, leftParams);
                        mLeftView.addHotAreaView();
                        // Stat events are sent only while the static flag is still false and init
                        // has completed.
                        if (!mHasReportSlideButtonShow && mHasInit) {
                            StatMgr.getInstance().begin(mRightView.getContext(),
                                    "10_1001",
                                    "10_1001_001")
                                    .add("mod_id", "10")
                                    .add("page_id", "100")
                                    .add("cont_type", "widget")
                                    .add("cont_desc", "normal_jump")
                                    .add("rela_cont_type", "button")
                                    .add("rela_cont_desc", "left")
                                    .send();
                        }
                        //加入右边箭头
                        FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        rightParams.topMargin = top;
                        rightParams.gravity = Gravity.RIGHT;
                        root.addView(mRightView, rightParams);
                        mRightView.addHotAreaView();
                        mHasShow = true;
                        // A runnable left by an earlier showNavigateViewAnimate call, made before
                        // the arrows were shown, runs 500 ms after they are added; it calls
                        // showNavigateViewAnimate again, which now sees mHasShow true.
                        if (mAnimateRunnable != null) {
                            root.postDelayed(mAnimateRunnable, 500);
                        }
                        if (!mHasReportSlideButtonShow && mHasInit) {
                            StatMgr.getInstance().begin(mRightView.getContext(),
                                    "10_1001",
                                    "10_1001_001")
                                    .add("mod_id", "10")
                                    .add("page_id", "100")
                                    .add("cont_type", "widget")
                                    .add("cont_desc", "normal_jump")
                                    .add("rela_cont_type", "button")
                                    .add("rela_cont_desc", "right")
                                    .send();
                        }
                        // Marks the stat events as sent for the whole process, so a later show
                        // skips both reports.
                        setSlideButtonShow(true);
                    }
                });
            } else {
                QGLog.d(TAG, "android root view is not frameLayout");
            }

        } else {
            QGLog.d(TAG, "left view or right view has joined the android root view");
        }
    }

    /**
     * Deferred call to showNavigateViewAnimate, created when an animation is requested before the
     * arrows are shown and consumed by showNavigateView.
     */
    private Runnable mAnimateRunnable;

    public void showNavigateViewAnimate() {
        if (mLeftView == null || mRightView == null) {
            QGLog.d(TAG, "left view or right vew is null");
        } else {
            // Not shown yet: the request is stored rather than run, and only one deferred runnable
            // is created however often this is called.
            if (mHasShow == false) {
                QGLog.d(TAG, "view has not show");
                if (mAnimateRunnable == null) {
                    mAnimateRunnable = new Runnable() {
                        @Override
                        public void run() {
                            showNavigateViewAnimate();
                        }
                    };
                }
            } else {
                // Clearing the pending runnable stops a later showNavigateView from scheduling the
                // animation again.
                mAnimateRunnable = null;
                QGLog.d(TAG, "perform show first animate");
                Runnable animateRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mLeftView.performFirstShowAnimation();
                        mRightView.performFirstShowAnimation();
                    }
                };
                // Posting through the left view runs both animations together on the UI thread
                // after the pending layout pass.
                mLeftView.post(animateRunnable);
            }
        }
    }

    private static void setSlideButtonShow(boolean showState) {
        mHasReportSlideButtonShow = showState;
    }

    /**
     * Drops the view and root references only; it leaves attached views in the layout and does not
     * reset mHasShow, mAnimateRunnable, the listener or the static report flag.
     */
    public void deInit() {
        mLeftView = null;
        mRightView = null;
        mGameActivityRootView = null;
        this.mHasInit = false;
    }

    public boolean hasInit() {
        return mHasInit;
    }

}
