/*
 * Hosts one game inside an activity. onCreate reads router and init parameters from the intent and
 * kills the process if either is missing. It then initializes GameCardSDK, takes its global card,
 * and builds a frame layout plus a splash loader. Finally it launches the game with the mFb
 * callbacks, which drive the splash page, the screen orientation and view attachment. Lifecycle,
 * result and permission events are forwarded to mCard while it is held. Leaving through back or
 * onQueryExit goes through doExitGame, which ends the card, finishes the activity and kills the
 * process. onNewIntent relaunches only when a different package arrives.
 */
package com.nearme.play.frame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.nearme.play.api.CardFeedback;
import com.nearme.play.api.GameCard;
import com.nearme.play.api.GameCardSDK;
import com.nearme.play.api.InitParams;
import com.nearme.play.api.MiniGameInfo;
import com.nearme.play.api.R;
import com.nearme.play.game.GameInfo;
import com.nearme.play.game.SetDescriptionTask;
import com.nearme.play.router.RouterParams;
import com.nearme.play.splash.GameLoadPageProxy;
import com.nearme.play.splash.GameLoaderV2;
import com.nearme.play.utils.AppUtil;
import com.nearme.play.utils.SLogger;

/**
 * minigame game play entry activity. host app should extend this class.
 */
public abstract class AbsGameActivity extends AppCompatActivity {
    
    /**
     * Empty concrete subclasses give distinct non-abstract activity classes; each one's own name
     * is what onCreate stores through saveLaunchInfo.
     */
    public static class LandscapeP0 extends AbsGameActivity {}
    
    public static class LandscapeOneTaskP0 extends OneTaskP {}

    public static class PortraitP0 extends AbsGameActivity {}

    public static class PortraitOneTaskP0 extends OneTaskP {}

    public static class OneTaskP extends AbsGameActivity {}
    
    private static final String TAG = "AbsGameActivity";
    
    
    protected FrameLayout mFrameLayout;
    
    protected GameCard mCard;
    
    protected GameLoaderV2 mSplashLoader;
    
    protected GameInfo mGameInfo;
    
    protected RouterParams mExtra;//用于后续生命周期回调时继续从这里获取参数
    
    /**
     * Callbacks the card uses during loading and play; doExitGame sets this to null after ending
     * the card.
     */
    private CardFeedback mFb = new CardFeedback() {
        
        @Override
        public void onLoadStart(String appName, String icon) {
            mSplashLoader.showLoading(appName, icon);
        }
        
        @Override
        public void onLoadProgress(int progress, int max) {
            
            // Scales so that progress 80 already reads as full: 40 gives 50, 30 gives 37 after
            // integer division, and 80 or more is capped at 100.
            int value = Math.min(100, progress * 100 / 80);
            // Only moves the bar forward, so a lower later report never makes it go back.
            if (mSplashLoader.getProgress() < value) {
                mSplashLoader.setProgress(value);
            }
            // At full progress, with game info known and loader status below 2, shows a
            // first-frame image: the remote mFirstFramePic if it is non-empty, otherwise the icon.
            if (value >= 100 && mGameInfo != null && mSplashLoader.getLoadingStatus() < 2) {
                String frameImg = mGameInfo.getIcon();
                if (mGameInfo.getRemoteInfo() != null && !TextUtils.isEmpty(mGameInfo.getRemoteInfo().mFirstFramePic)) {
                    frameImg = mGameInfo.getRemoteInfo().mFirstFramePic;
                }
                if (!TextUtils.isEmpty(frameImg)) {
                    mSplashLoader.renderFrameLoading(frameImg, true);
                }
            }
        }
        
        @Override
        public void onLoadFinish() {
            mSplashLoader.hideLoading(5);
        }
        
        @Override
        public void onLoadInfo(MiniGameInfo gameInfo) {
            // Cast expects the card to deliver a GameInfo, otherwise a ClassCastException is
            // thrown; it is kept for the first-frame choice in onLoadProgress.
            mGameInfo = (GameInfo) gameInfo;
            mSplashLoader.updateLoading(gameInfo.getName(), gameInfo.getIcon());
            // Changes orientation only on a conflict: a portrait activity loading a "landscape"
            // game turns landscape, and the reverse. Any other orientation value leaves it as it
            // is.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && "landscape".equals(gameInfo
                    .getOrientation())) {
                SLogger.e(TAG, "landscape game, force switch orientation.");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    && "portrait".equals(gameInfo.getOrientation())) {
                SLogger.e(TAG, "portrait game, force switch orientation.");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Outside one-task mode, runs SetDescriptionTask with package, name and icon on the
            // shared thread pool; mExtra is non-null here because onCreate checked it.
            if (!mExtra.isInOneTask()) {
                new SetDescriptionTask(AbsGameActivity.this, gameInfo.getPackage(), gameInfo.getName(),
                        gameInfo.getIcon()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        
        @Override
        public void onAttach(View view) {
            SLogger.d(TAG,"onAttach game view");
            // The game's view goes into the frame that onCreate set as the content view.
            mFrameLayout.addView(view);
        }
        
        @Override
        public boolean onQueryExit() {
            // Always reports the exit as handled, even when doExitGame found no card and did
            // nothing.
            doExitGame();
            return true;
        }
        
        @Override
        public void onVolumeChange(boolean open) {
            SLogger.d(TAG,"onVolumeChange, status set to: " + open);
        }
        
        @Override
        public void onLoadError(int code) {
            mSplashLoader.errorLoading(code);
        }
        
        @Override
        public void onExceptionMonitored(String excp) {
            SLogger.d(TAG,"on monitored exception: " + excp);
        }
        
        @Override
        public Activity getTarget() {
            return AbsGameActivity.this;
        }
    };
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is acted on only at key-up; if doExitGame returns false because there is no card,
        // the event falls through to default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && doExitGame()) {
            SLogger.d(TAG,"dispatchKeyEvent; onBackPressed," + event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * Returns false when no card is held, so calls after the first do nothing. Otherwise it ends
     * the card, drops the card and callback references, closes the activity and kills its own
     * process, so nothing later in this process runs.
     */
    public boolean doExitGame() {
        if (mCard == null) {
            return false;
        }
        SLogger.d(TAG,"doExitGame.");
        mCard.exitGame();
        mCard = null;
        mFb = null;
        // One-task mode only finishes this activity; otherwise the whole task is finished and
        // removed.
        if (mExtra!=null && mExtra.isInOneTask()) {
            finish();
        } else {
            finishAndRemoveTask();
        }
        SLogger.d(TAG,"exit game kill process!!!");
        Process.killProcess(Process.myPid());
        return true;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCard != null) {
            mCard.handleActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mCard != null) {
            mCard.handleConfigurationChanged(newConfig);
        }
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before any content view is set.
        AppUtil.setFullWindowScreen(this);
        super.onCreate(savedInstanceState);
        SLogger.e(TAG,"onCreate, taskId:" + this.getTaskId() + ", " + this);
        //获取启动的包名
        mExtra = getIntent().getParcelableExtra("EXTRA_ROUTER");
        InitParams init = getIntent().getParcelableExtra("EXTRA_INIT");
        // A missing init, missing router params or an empty package kills the process; return
        // stops the rest of onCreate in case it keeps running.
        if (init == null || mExtra == null || TextUtils.isEmpty(mExtra.getGamePackage())) {
            SLogger.e(TAG,"invalid launch request:" + mExtra);
            Process.killProcess(Process.myPid());
            return;
        }
        // Init must come before getGlobalCard, which supplies the card used for the rest of this
        // activity.
        GameCardSDK.getInstance().init(getApplicationContext(),init);
        mCard = GameCardSDK.getInstance().getGlobalCard();
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setId(R.id.xgame_activity_frame_layout);
        setContentView(mFrameLayout);
        // Attached to the frame's parent, which exists only after setContentView, so this order is
        // needed; removeAllViews on the frame in onNewIntent leaves it in place.
        mSplashLoader = GameLoadPageProxy.create((ViewGroup) mFrameLayout.getParent());
        // Retry reruns loading on the current card; once mCard is null the tap does nothing.
        mSplashLoader.setRetry(v -> {
            if (mCard != null) {
                mCard.retryGame();
            }
        });
        // Launch comes last so that the frame and splash loader that mFb uses already exist.
        mCard.launchGame(mExtra, mFb);
        // Stores this process id with the concrete subclass name.
        LaunchHelper.saveLaunchInfo(Process.myPid(),this.getClass().getName());
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        SLogger.d(TAG,"donDestroy, " + this);
        if (mCard!=null) {
            mCard.handleDestroy();
        }
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        SLogger.e(TAG,"onNewIntent, intent=" + intent);
        RouterParams extra = intent.getParcelableExtra("EXTRA_ROUTER");
        if (extra != null && !TextUtils.isEmpty(extra.getGamePackage())) {
            // Same package: the running game is kept and only a statistics event is reported.
            if (mExtra!=null && extra.getGamePackage().equals(mExtra.getGamePackage())) {
                StatisticsManager.getInstance().reportNormal("20_1002", "10006", null);
            } else {//重新构建
                // Different package: clears the splash page and the game view, ends the old card,
                // then relaunches with fresh params.
                mSplashLoader.reset();
                mFrameLayout.removeAllViews();
                if (mCard!=null) {
                    mCard.exitGame();
                }
                mGameInfo = null;
                // Built from the new intent, but the one-task flag of the current launch is kept
                // when one exists, so the mode stays fixed for this activity.
                this.mExtra = new RouterParams.Builder()
                        .setLaunchUri(extra.getLaunchUri().toString())
                        .setInOneTask(mExtra==null? extra.isInOneTask() : mExtra.isInOneTask())
                        .setGameDesc(extra.getGameName(),extra.getGameIconUrl())
                        .setReportExtra(extra.getReportExtra())
                        .build();
                // The card is fetched again from the already initialized SDK after the old one
                // exits.
                mCard = GameCardSDK.getInstance().getGlobalCard();
                mCard.launchGame(mExtra, mFb);
            }
        }
    }

    /**
     * Each lifecycle hook calls super first, then forwards to the card only while it is held.
     */
    @Override
    public void onPause() {
        super.onPause();
        SLogger.d(TAG,"onPause, " + this);
        if (mCard!=null) {
            mCard.handlePause();
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mCard !=null) {
            mCard.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        SLogger.d(TAG,"onResume, " + this);
        if (mCard!=null) {
            mCard.handleResume();
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        SLogger.d(TAG,"onStart, " + this);
        if (mCard!=null) {
            mCard.handleStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SLogger.d(TAG,"onStop, " + this);
        if (mCard!=null) {
            mCard.handleStop();
        }
    }
}
