/*
 * Drives a loading overlay for a game inside a parent ViewGroup. It inflates its layout into the
 * parent, shows a name, icon and progress, then swaps to a rendered frame image or a lazily
 * inflated placeholder, and finally removes itself. An integer status moves through 0 (reset), 1
 * (showLoading), 2 (frame shown), 3 (error) and 4 (finished); status 4 blocks further frame
 * rendering and makes the guarded part of the hide and finish methods run once. Two Runnables are
 * posted on the parent, a restart prompt and a render timeout; they only act while the status is
 * still 2 and are removed when loading ends. For error code 105, a countdown timer and a game
 * lifecycle listener lead to opening the hall when the count ends or the game resumes, and results
 * go back through GameLoaderV2.Event callbacks.
 */
package com.nearme.play.sdk.splash;

import com.bumptech.glide.request.target.SimpleTarget;
import app.core.ScreenModeChecker;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.transition.Transition;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.garberex.appcompat.progressbar.COUIHorizontalProgressBar;
import com.garberex.appcompat.progressbar.COUILoadingView;
import com.garberex.appcompat.snackbar.COUISnackBar;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.ad.AdExperienceManager;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.utils.AppUtil;
import com.nearme.play.sdk.utils.GameCountDownTimer;
import com.nearme.play.sdk.utils.HandlerUtil;

import java.net.URISyntaxException;

public class SGameLoadPageV2 implements GameLoaderV2
{
    private static final String TAG = "SGameLoadPage";
    /**
     * Request manager from the SDK; while it is null, icon and frame image loads are skipped.
     */
    private RequestManager mGlidRequestManager;

    /**
     * Lower bound in milliseconds for the render timeout: a configured timeout below it is raised,
     * e.g. a configured 2000 becomes 3500.
     */
    public static final int MILLS_RENDER_TIMEOUT = 3500;
    protected View mLoadViewRoot;
    protected View mLoadContent;
    protected ViewStub mViewStubFirstLoadingContent;
    protected View mFirstLoadContent;
    protected ImageView mRenderImage;
    /**
     * Set once the ViewStub has been inflated; together with a non-null mFirstLoadContent it
     * prevents a second inflate.
     */
    protected boolean mIsFirstLoadContentInflated = false;
    protected ViewGroup mParent;
    protected Context mContext;
    protected GameLoaderV2.Event mEvent;
    protected COUIRoundImageView mLoadIcon;
    protected TextView mLoadTitle;
    protected COUIHorizontalProgressBar mProgressBar;
    protected TextView mProgressText;
    protected TextView mRetryView;
    protected TextView mAntiText1;
    protected View mBrandView;
    protected ImageView mBrandCloud;
    protected ImageView mAgeLevelImg;

    /**
     * Loading state: 0 after construction or reset, 1 in showLoading, 2 while a frame is shown, 3
     * after an error, 4 once loading has finished; the runnables and the hide methods branch on
     * these values.
     */
    protected int mLoadingStatus;
    /**
     * Source passed to hideLoading, or 5 when onGLRenderLoadingFinish ends loading; -1 until then
     * and again after reset.
     */
    protected int mHideFrom = -1;
    private COUILoadingView mLoadingView;
    /**
     * When true, the render-timeout runnable does nothing even if it is still queued; set by
     * cancelRenderTimeout and cleared by reset.
     */
    protected boolean mDisableTimeoutTask;
    /**
     * Value returned by the inflate call in initSelf; because that call attaches to mParent, this
     * is the parent itself.
     */
    private View root;
    /**
     * Never cleared in this class, so the offline countdown can start at most once per instance.
     */
    private boolean isLoadError = false; //是否加载失败
    /**
     * Restart prompt created by mRenderRestart; it is dismissed when loading finishes.
     */
    private COUISnackBar nearSnackBar;
    /**
     * Countdown for error 105; created lazily, then cancelled and dropped on hide, on GL finish
     * and on any other error code.
     */
    private GameCountDownTimer mCountDownTimer;
    private int mOri = Configuration.ORIENTATION_UNDEFINED;

    protected String mPkgName;
    /**
     * Per-package config flag. When true, the render timeout is never posted, and the restart
     * prompt is posted without comparing against the timeout.
     */
    private boolean mIsSceneCheckByGlDrawCalled = false;

    public SGameLoadPageV2(@NonNull ViewGroup parent) {
        // Delegates with no event and no package name, so the event callbacks guarded by null
        // checks are skipped.
        this(parent, null, null);
    }

    public SGameLoadPageV2(@NonNull ViewGroup parent, GameLoaderV2.Event event, String pkgName)
    {
        Log.d(TAG, "SGameLoadPageV2 constructor called, intent pkgName: " + pkgName);
        mParent = parent;
        mEvent = event;
        mContext = parent.getContext();
        mPkgName = pkgName;
        mGlidRequestManager = InstantGameSDK.getRequestManager(mContext);
        // Runs after mParent, mContext and mPkgName are assigned, because it inflates with the
        // context and asks the ad manager about the package.
        initSelf();
        mLoadingStatus = 0;
        mIsSceneCheckByGlDrawCalled = EngineConfigManager.getInstance().isSceneCheckByGlDrawCalled(mPkgName);
    }

    /**
     * Layout inflated by initSelf; a subclass may return another layout if that layout has the
     * same view ids looked up there.
     */
    public int createInflateRes()
    {
        return R.layout.layout_splash_game_load_single;
    }

    public void initSelf() {
        boolean nightMode = COUIDarkModeUtil.isNightMode(mContext);
        // With attachToRoot true, the inflater adds the layout to mParent and returns mParent, so
        // the views below are found by id starting from the parent.
        root = LayoutInflater.from(mContext).inflate(createInflateRes(), mParent, true);
        mLoadViewRoot = root.findViewById(R.id.clSplashContainer);
        mLoadContent = mLoadViewRoot.findViewById(R.id.clLoadingContent);
        mLoadIcon = (COUIRoundImageView) mLoadContent.findViewById(R.id.ivSplashSignalGameIcon);
        mLoadTitle = (TextView)mLoadContent.findViewById(R.id.tvSplashSignalGameName);
        mProgressBar = (COUIHorizontalProgressBar)mLoadContent.findViewById(R.id.pbSplashGameLoading);
        mProgressText = (TextView) mLoadContent.findViewById(R.id.tvSplashGameLoading);
        mRetryView = (TextView)mLoadContent.findViewById(R.id.tvRetry);
        mAntiText1 = (TextView)mLoadViewRoot.findViewById(R.id.tvSplashSuggest);
        mBrandView = mLoadViewRoot.findViewById(R.id.clBrand);
        mRenderImage = (ImageView)mLoadViewRoot.findViewById(R.id.clRenderImg);
        mBrandCloud = (ImageView)mLoadViewRoot.findViewById(R.id.ivBrandCloud);
        // The first-loading content stays a ViewStub until a frame is rendered without an image.
        mViewStubFirstLoadingContent = (ViewStub)mLoadViewRoot.findViewById(R.id.viewStubFirstLoadingContent);
        mFirstLoadContent = null;
        mLoadingView = (COUILoadingView)mLoadViewRoot.findViewById(R.id.progress);
        mAgeLevelImg = (ImageView) mLoadViewRoot.findViewById(R.id.ageLevelImg);
        
        
        // Hides the brand view when the ad manager says the icon should not show for this package;
        // reset and errorLoading only ever set it back to visible.
        boolean shouldShowIcon = AdExperienceManager.getInstance().shouldShowIcon(mContext, mPkgName);
        Log.d(TAG, "initSelf: AdExperienceManager.shouldShowIcon returned: " + shouldShowIcon);
        if (!shouldShowIcon) {
            mBrandView.setVisibility(View.GONE);  
        }
        // Picks the light or dark brand image to match night mode, which is read once at
        // construction.
        if (nightMode) {
            mBrandCloud.setImageResource(R.drawable.eg_brand_ads_white);
        } else {
            mBrandCloud.setImageResource(R.drawable.eg_brand_ads_black);
        }
    }
    /**
     * Opens the hall through LaunchUtil when the hall app is installed; otherwise it starts an
     * intent parsed from a fixed URI. A failed parse or start is logged and the method returns
     * normally.
     */
    private void goToApkHall() {

        if (AppUtil.isGameHallExist(mContext)) {
            QGLog.d(TAG,"apk大厅存在");
            LaunchUtil.toApkHome(mContext, null);
        }else {
            String uriString = "hap://app/com.nearme.quickgame";
            Intent intent = null;
            Uri hapLink = Uri.parse(uriString);
            Uri.Builder linkBuilder = hapLink.buildUpon();
            Uri schemeLink = linkBuilder.build();
            String deepLinkIntent = schemeLink.toString();

            try {
                intent = Intent.parseUri(deepLinkIntent, Intent.URI_INTENT_SCHEME);
                // mContext may not be an Activity, and starting an activity from a non-Activity
                // context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception e) {
                QGLog.e(TAG, "start hall failed: " + e.getMessage());
            }
        }
    }

    //游戏下架时倒计时，结束后跳转大厅
    private void goToApkOrRpkHallDownTimer() {
        // Stops repeated 105 errors from restarting the countdown or reporting the offline page a
        // second time.
        if (isLoadError){
            return;
        }
        rePortStatOffLinePage();
        isLoadError = true;
        // Cancels a timer that is already running before reusing it; otherwise creates one for
        // 3000 ms with 1000 ms ticks.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        } else {
            mCountDownTimer = new GameCountDownTimer(3000, 1000);
        }
        // 设置监听
        mCountDownTimer.setTimerListener(new GameCountDownTimer.TimerListener() {
            @Override
            public void onTimeDown(long millisInterval) {
                //整除会向下取整，这里加1使剩余秒数向上显示
                int displaySeconds = (int) (millisInterval / 1000 + 1);
                // For example, 2400 ms left gives 2400 / 1000 + 1 = 3 seconds in the message.
                String progressMessage = mContext.getString(R.string.package_offline2, displaySeconds);
                mProgressText.setText(progressMessage);
            }
            @Override
            public void onFinish() {
                // When the count ends, the hall is opened first and then the jump event is
                // reported.
                goToApkHall();
                rePortStatJump();
            }
        });
        mCountDownTimer.start();
        //监听游戏暂停和继续

        GameLifecyclePoster lifecyclePoster = InstantGameSDK.getLifecyclePoster();
        // The listener lets a pause freeze the countdown and a resume jump to the hall. It is
        // removed again by hideLoading, onGLRenderLoadingFinish and renderFrameLoading.
        if (null != lifecyclePoster) {
            QGLog.d(TAG, "add listener");
            lifecyclePoster.addLifecycleListener(mLifecycleListener);
        }
    }

    /**
     * Lifecycle callbacks for the offline countdown, delivered on the main thread because
     * runInMain returns true.
     */
    private GameLifecyclePoster.LifecycleListener mLifecycleListener= new GameLifecyclePoster.LifecycleListener.Adapter() {

        @Override
        public boolean runInMain()
        {
            return true;
        }

        /**
         *
         * 游戏暂停时暂停倒计时。
         */
        @Override
        public void onGamePause() {
            QGLog.d(TAG, "onGamePause,");
            // While paused, the message shows a fixed one second rather than the real remaining
            // time.
            int displaySeconds = 1;
            String progressMessage = mContext.getString(R.string.package_offline2, displaySeconds);
            mProgressText.setText(progressMessage);
            if(mCountDownTimer != null){
                mCountDownTimer.pause();
            }
        }

        /**
         *
         * 游戏继续时取消倒计时，延迟跳转大厅。
         */
        @Override
        public void onGameResume() {
            QGLog.d(TAG, "onGameResume,");
            if(mCountDownTimer != null){
                mCountDownTimer.cancel();
            }
            // The remaining countdown time is discarded; the only wait before the jump is this
            // 1000 ms delay on the main handler.
            HandlerUtil.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToApkHall();
                    rePortStatJump();//埋点跳转大厅
                }
            },1000);
        }

    };

    /**
     * A ViewStub can be inflated only once, so after success the stub reference is nulled and the
     * flag is set. A failure is logged and leaves mFirstLoadContent null, which every caller
     * checks before use.
     */
    private void inflateFirstLoadingContentIfNeeded() {
        if (!mIsFirstLoadContentInflated && mFirstLoadContent == null) {
            try {
                // 使用ViewStub加载FirstLoadingContent
                if (mViewStubFirstLoadingContent != null) {
                    mFirstLoadContent = mViewStubFirstLoadingContent.inflate();
                    // inflate完成后，ViewStub就不存在了
                    mViewStubFirstLoadingContent = null;
                    mIsFirstLoadContentInflated = true;
                    QGLog.d(TAG, "FirstLoadingContent inflated successfully using ViewStub");
                } else {
                    QGLog.w(TAG, "ViewStub is null, cannot inflate FirstLoadingContent");
                }
            } catch (Exception e) {
                QGLog.e(TAG, "Failed to inflate FirstLoadingContent using ViewStub: " + e.getMessage());
            }
        }
    }

    /**
     * Reports the jump-to-hall event; sent from both the countdown finish and the resume path.
     */
    private void rePortStatJump() {
        StatMgr.getInstance().begin(mContext,
                "10_1002",
                "10_1002_001")
                .add("mod_id", "10")
                .add("page_id", "1011")
                .add("cont_type", "popup")
                .add("cont_desc", "game_remove_jump")
                .send();
    }

    /**
     * Reports that the offline page was shown; sent when the countdown starts.
     */
    private void rePortStatOffLinePage() {
        StatMgr.getInstance().begin(mContext,
                "10_1001",
                "10_1001_001")
                .add("mod_id", "10")
                .add("page_id", "1011")
                .add("cont_type", "popup")
                .add("cont_desc", "game_remove_jump")
                .send();
    }

    @Override
    public void showLoading(@NonNull String gameName, String gameIcon)
    {
        mLoadingStatus = 1;
        mLoadTitle.setText(gameName);
        // The icon is loaded only for a non-empty URL with a request manager present; otherwise
        // the current icon stays.
        if (!TextUtils.isEmpty(gameIcon) && mGlidRequestManager != null)
        {
            mGlidRequestManager.load(Uri.parse(gameIcon)).into(mLoadIcon);
        }

        QGLog.d(TAG, "showLoading, icon=" + gameIcon);
    }

    /**
     * Performs the same title and icon update as showLoading but leaves the status alone, so it
     * can run at any stage.
     */
    @Override
    public void updateLoading(String gameName, String gameIcon)
    {
        mLoadTitle.setText(gameName);
        if (!TextUtils.isEmpty(gameIcon) && mGlidRequestManager != null)
        {
            mGlidRequestManager.load(Uri.parse(gameIcon)).into(mLoadIcon);
        }

        QGLog.d(TAG, "updateLoading, icon=" + gameIcon);
    }

    @Override
    public void hideLoading(int from)
    {
        // The guarded part runs once. After the status becomes 4, later calls skip the snackbar
        // dismissal, view removal and onLoadFinish, but still clear the runnables, timer and
        // listener below.
        if (mLoadingStatus != 4) {
            if (null != nearSnackBar ) {
                nearSnackBar.dismiss();
            }
            mHideFrom = from;
            mLoadingStatus = 4;
            mParent.removeView(mLoadViewRoot);
            if (mEvent != null)
            {
                mEvent.onLoadFinish(from);
            }
        }
        // The timeout is only posted when the scene check flag is off, so it is only removed in
        // that case.
        mParent.removeCallbacks(mRenderRestart);
        if (!mIsSceneCheckByGlDrawCalled) {
            mParent.removeCallbacks(mRenderTimeout);
        }
        QGLog.d(TAG, "hideLoading, from=" + from);
        // Cancelling and dropping the countdown keeps it from opening the hall after loading has
        // ended.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        GameLifecyclePoster lifecyclePoster = InstantGameSDK.getLifecyclePoster();
        if (null != lifecyclePoster) {
            lifecyclePoster.removeLifecycleListener(mLifecycleListener);
        }
    }

    /**
     * Only detaches the overlay; the status, event, posted runnables, timer and listener are left
     * unchanged here.
     */
    @Override
    public void hideLoadingByGLRenderLoading()
    {
        mParent.removeView(mLoadViewRoot);

        QGLog.d(TAG, "hideLoadingByGLRenderLoading");
    }

    /**
     * GL渲染加载完成：结束加载状态，但不移除加载视图
     */
    @Override
    public void onGLRenderLoadingFinish() {
        QGLog.d(TAG, "onGLRenderLoadingFinish");
        // Same guarded part as hideLoading, with 5 used for both mHideFrom and onLoadFinish, and
        // the overlay kept attached.
        if (mLoadingStatus != 4) {
            if (null != nearSnackBar ) {
                nearSnackBar.dismiss();
            }
            mHideFrom = 5;
            mLoadingStatus = 4;
            if (mEvent != null)
            {
                mEvent.onLoadFinish(5);
            }
        }
        // The timeout runnable is not removed here; if it fires later it finds status 4 and does
        // nothing.
        mParent.removeCallbacks(mRenderRestart);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        GameLifecyclePoster lifecyclePoster = InstantGameSDK.getLifecyclePoster();
        if (null != lifecyclePoster) {
            lifecyclePoster.removeLifecycleListener(mLifecycleListener);
        }
    }

    @Override
    public int getHideFrom(){
        return mHideFrom;
    }

    @Override
    public void createGameCustomizeLoading() {
        QGLog.d(TAG, "createGameCustomizeLoading");
        if (mRenderImage != null) {
            mRenderImage.setVisibility(View.GONE);
        }
        if (mFirstLoadContent != null) {
            mFirstLoadContent.setVisibility(View.GONE);
        }
        if (mBrandCloud != null) {
            mBrandCloud.setVisibility(View.GONE);
        }
        if (mParent != null) {
            mParent.removeView(mLoadViewRoot);
        }
        // Posts the restart prompt only for a positive restart time shorter than the timeout. For
        // example, restart 3000 with a configured timeout of 2000 gives 3000 < 3500, so it is
        // posted. No timeout is posted here, and the prompt only shows if the status is 2 when it
        // runs.
        int restartTime = EngineConfigManager.getInstance().getLongLoadingRestartTime();
        int renderTimeout = Math.max(EngineConfigManager.getInstance().getLongLoadingTimeout(), MILLS_RENDER_TIMEOUT);
        if (restartTime > 0 && restartTime < renderTimeout) {
            mParent.postDelayed(mRenderRestart, restartTime);
        }
    }

    @Override
    public void renderFrameLoading(String url, boolean defaultRes)
    {
        // defaultRes, or a failed image load, falls back to the null-drawable path, which shows
        // the first-loading placeholder. Without a request manager nothing is rendered and the
        // status stays as it was.
        if (defaultRes) {
            renderFrameLoading((Drawable) null);
        } else {
            if (mGlidRequestManager == null) return;

            mGlidRequestManager.asDrawable().load(Uri.parse(url)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    QGLog.e(TAG, "onLoadFailed");
                    renderFrameLoading((Drawable) null);
                }

                @Override
                public void onResourceReady(
                        @NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    QGLog.d(TAG, "onResourceReady");
                    if (resource != null) {
                        // getCurrent gives the drawable currently in use by this resource, which
                        // is then shown as the frame.
                        Drawable currentDrawable = resource.getCurrent();
                        renderFrameLoading(currentDrawable);
                    } else {
                        onLoadFailed(null);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

            QGLog.d(TAG, "renderFrameLoading url=" + url);
        }
    }

    @Override
    public void renderFrameLoading(Drawable drawable)
    {
        // Once loading has finished, this returns at once, so a late image callback cannot bring
        // the frame back after hide.
        if (mLoadingStatus == 4) return;
        QGLog.d(TAG, "renderFrameLoading");
        // Status 2 arms both runnables below; the offline lifecycle listener is dropped because
        // rendering has begun.
        mLoadingStatus = 2;
        GameLifecyclePoster lifecyclePoster = InstantGameSDK.getLifecyclePoster();
        if (null != lifecyclePoster) {
            QGLog.d(TAG, "remove listener");
            lifecyclePoster.removeLifecycleListener(mLifecycleListener);
        }

        mLoadContent.setVisibility(View.GONE);
        mAntiText1.setVisibility(View.GONE);
        mBrandView.setVisibility(View.GONE);

        // An image shows the frame and hides the placeholder; a null drawable hides the image and
        // inflates or shows the placeholder.
        if (drawable != null) {
            mRenderImage.setImageDrawable(drawable);
            mRenderImage.setVisibility(View.VISIBLE);
            if (mFirstLoadContent != null) {
                mFirstLoadContent.setVisibility(View.GONE);
            }
        } else {
            mRenderImage.setVisibility(View.GONE);

            inflateFirstLoadingContentIfNeeded();

            if (mFirstLoadContent != null) {
                mFirstLoadContent.setVisibility(View.VISIBLE);
            }
        }

        if (mBrandCloud != null) {
            mBrandCloud.setVisibility(View.GONE);
        }



        int restartTime = EngineConfigManager.getInstance().getLongLoadingRestartTime();
        int renderTimeout = EngineConfigManager.getInstance().getLongLoadingTimeout();
        renderTimeout = Math.max(renderTimeout, MILLS_RENDER_TIMEOUT);
        // With the scene check flag, the restart is posted whenever restartTime > 0; otherwise
        // only when it is shorter than the timeout. For example, restart 5000 with a configured
        // timeout of 4000 keeps 4000, and since 5000 is not less, only the timeout is posted.
        if (restartTime > 0 && (mIsSceneCheckByGlDrawCalled || restartTime < renderTimeout)) {
            mParent.postDelayed(mRenderRestart, restartTime);
        }
        // Under the scene check flag this class never raises onRenderTimeout.
        if (!mIsSceneCheckByGlDrawCalled) {
            mParent.postDelayed(mRenderTimeout, renderTimeout);
        }
        QGLog.d(TAG, "renderFrameLoading drawable. restart time:" + restartTime
                + "; timeout:" + renderTimeout);
    }

    /**
     * 渲染超时
     */
    private Runnable mRenderTimeout = new Runnable()
    {
        @Override
        public void run()
        {
            if (mLoadingStatus == 2 && mEvent != null && !mDisableTimeoutTask)
            {
                QGLog.d(TAG, "render timeout");
                mEvent.onRenderTimeout();
            }
        }
    };
    @Override
    public void cancelRenderTimeout() {
        QGLog.d(TAG, "disable timeout task");
        mDisableTimeoutTask = true;
        if (mParent != null && !mIsSceneCheckByGlDrawCalled) {
            mParent.removeCallbacks(mRenderTimeout);
        }
    }

    /**
     * While the status is still 2, adds a full-size layout to the overlay root and shows a
     * snackbar whose action asks the event to restart the game.
     */
    private Runnable mRenderRestart = new Runnable()
    {
        @Override
        public void run() {
            if (mLoadingStatus == 2) {
                QGLog.d(TAG, "render restart");
                final CoordinatorLayoutCatch layout = new CoordinatorLayoutCatch(mContext);
                if (mLoadViewRoot instanceof ViewGroup) ((ViewGroup) mLoadViewRoot).addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Lets children draw outside the added layout's bounds, so the snackbar is not
                // clipped by it.
                layout.setClipChildren(false);
                nearSnackBar = COUISnackBar.make(layout, mContext.getString(R.string.xgame_splash_loading_restart_tip), 0, 60);
                nearSnackBar.setOnAction(R.string.xgame_splash_loading_restart_action, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getEvent().onRequestRestartGame();
                    }
                });
                nearSnackBar.getActionView().setTextColor(mContext.getResources().getColor(R.color.color_FB6A35));
                nearSnackBar.show();
            }
        }
    };

    @Override
    public void setMaxProgress(int max)
    {
        mProgressBar.setMax(max);
    }

    @Override
    public void setProgress(int progress)
    {
        // Clamped to the range [0, max]; e.g. with max 100, an input of 130 gives 100, shown as
        // the loading text plus " 100%".
        progress = checkProgress(progress);
        mProgressBar.setProgress(progress);
        String txt = mContext.getString(R.string.preparing_game_activity_loading);
        mProgressText.setText(txt + " " + progress + "%");
        QGLog.d(TAG, "setProgress " + progress);
    }

    public int checkProgress(int progress)
    {
        if (progress < 0) {
            progress = 0;
        }
        // Compares against the bar's current max, so setMaxProgress must run first when a custom
        // range is needed.
        if (progress > getMaxProgress()) {
            progress = getMaxProgress();
        }

        return progress;
    }

    @Override
    public int getMaxProgress()
    {
        return mProgressBar.getMax();
    }

    @Override
    public int getProgress()
    {
        return mProgressBar.getProgress();
    }

    @Override
    public void reset()
    {
        // Returns fields and views to the pre-loading state: status 0, hide source -1, timeout
        // re-enabled, placeholder icon and progress 0. It does not re-add the overlay to mParent
        // or clear isLoadError.
        mHideFrom = -1;
        mDisableTimeoutTask = false;
        mLoadingStatus = 0;
        mRenderImage.setVisibility(View.GONE);
        mLoadViewRoot.setVisibility(View.VISIBLE);
        mLoadContent.setVisibility(View.VISIBLE);
        mLoadTitle.setVisibility(View.VISIBLE);
        mLoadIcon.setImageResource(R.drawable.shape_splash_game_default_bg);
        mRetryView.setVisibility(View.GONE);
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressText.setText(R.string.preparing_game_activity_loading);
        mAntiText1.setVisibility(View.VISIBLE);
        
        boolean shouldShowIcon = AdExperienceManager.getInstance().shouldShowIcon(mContext, mPkgName);
        Log.d(TAG, "reset: AdExperienceManager.shouldShowIcon returned: " + shouldShowIcon);
        if (shouldShowIcon) {
            mBrandView.setVisibility(View.VISIBLE);  
        }
        if (mBrandCloud != null) {
            mBrandCloud.setVisibility(View.VISIBLE);
        }
        QGLog.d(TAG, "reset");
    }

    @Override
    public void errorLoading(int errorCode)
    {
        // 105：游戏已下架
        if (errorCode != 105) {
            // Only code 105 keeps an existing countdown; every other code cancels and drops it.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        }
        // Status 3 makes both runnables, which require status 2, do nothing from now on.
        mLoadingStatus = 3;
        String errorMsg;
        switch (errorCode) {
            case 100:
                errorMsg = mContext.getString(R.string.engine_init_fail);
                break;
            case 101:
                errorMsg = mContext.getString(R.string.package_download_fail);
                break;
            case 102:
                errorMsg = mContext.getString(R.string.package_install_fail);
                break;
            case 104:
                errorMsg = mContext.getString(R.string.game_unavaliable);
                break;
            case 105:
                errorMsg = mContext.getString(R.string.package_offline);
                break;
            case 106:
                errorMsg = mContext.getString(R.string.xgame_splash_loading_failed_txt);
                break;
            default:
                errorMsg = mContext.getString(R.string.game_start_fail);
                break;
        }

        mRenderImage.setVisibility(View.GONE);
        mLoadViewRoot.setVisibility(View.VISIBLE);
        mLoadContent.setVisibility(View.VISIBLE);
        mLoadTitle.setVisibility(View.GONE);
        mLoadIcon.setImageResource(R.drawable.xgame_splash_loading_error);
        if (errorCode == 105  ){
            // For 105, the plain message is shown if either screen mode check is set; otherwise
            // the countdown writes the text and later opens the hall.
            if (ScreenModeChecker.getInstance().isCheckedFirst() || ScreenModeChecker.getInstance().isCheckedSecond()){
                mProgressText.setText(errorMsg);
            }else {
                goToApkOrRpkHallDownTimer();  //倒计时后跳转大厅
            }

        }else {
            mProgressText.setText(errorMsg);
        }
        mProgressBar.setVisibility(View.GONE);
        // A retry action is offered only for codes other than 105, and only when there is an event
        // to call.
        if (errorCode != 105) {
            if (mEvent != null) {

                mRetryView.setVisibility(View.VISIBLE);
                mRetryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEvent.onRequestRetry();
                    }
                });
            }
        }
        mAntiText1.setVisibility(View.VISIBLE);
        boolean shouldShowIcon = AdExperienceManager.getInstance().shouldShowIcon(mContext, mPkgName);
        Log.d(TAG, "errorLoading: AdExperienceManager.shouldShowIcon returned: " + shouldShowIcon);
        if (shouldShowIcon) {
            mBrandView.setVisibility(View.VISIBLE);
        }
        if (mBrandCloud != null) {
            mBrandCloud.setVisibility(View.VISIBLE);
        }

        QGLog.d(TAG, "errorLoading, reason=" + errorCode);
    }

    @Override
    public void setAgeLevel(int ageLevel) {
        if (mAgeLevelImg == null) {
            return;
        }
        QGLog.d(TAG, "show ageLevel = " + ageLevel);
        // Orientation is read again on each call. In landscape the badge gets 40 dp margins on
        // every side, e.g. 110 px at density 2.75.
        mOri = root.getContext().getResources().getConfiguration().orientation;
        if (mOri == Configuration.ORIENTATION_LANDSCAPE) {
            // 修改年龄标签的边距
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) mAgeLevelImg.getLayoutParams();

            int spacingInPixels = (int) (40 * mContext.getResources().getDisplayMetrics().density);

            // 设置新的边距
            layoutParams.setMargins(spacingInPixels, spacingInPixels, spacingInPixels, spacingInPixels);
            mAgeLevelImg.setLayoutParams(layoutParams);
        }
        // Only 8, 12 and 16 map to images; any other value leaves the previous image in place.
        if (ageLevel == 8) {
            mAgeLevelImg.setImageDrawable(mContext.getDrawable(R.drawable.age_level_eight));
        } else if (ageLevel == 12) {
            mAgeLevelImg.setImageDrawable(mContext.getDrawable(R.drawable.age_level_twelve));
        } else if (ageLevel == 16) {
            mAgeLevelImg.setImageDrawable(mContext.getDrawable(R.drawable.age_level_sixteen));
        }

    }

    @Override
    public GameLoaderV2.Event getEvent()
    {
        return mEvent;
    }

    @Override
    public int getLoadingStatus()
    {
        return mLoadingStatus;
    }

}
