/*
 * Shared GameCard logic. Subclasses provide the game handle, SDK listener and permission manager,
 * and lifecycle calls from the activity drive the handle: start and stop, play and pause. Play
 * time is measured from handleStart and reported on stop or exit, but only after loading has
 * finished. Activity results, permission results and configuration changes go to the permission
 * manager where present and to GameLifecyclePoster. The main-thread handler and the runtime and
 * core handles are static, so all instances share them.
 */
package com.nearme.play.frame;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.nearme.instant.minigame.game.InstantGameCoreHandle;
import com.nearme.instant.minigame.game.InstantGameHandleV2;
import com.nearme.instant.minigame.game.InstantGamePermissionManager;
import com.nearme.instant.minigame.game.InstantGameRuntimeV2;
import com.nearme.play.api.GameCard;
import com.nearme.play.utils.SLogger;

/**
 * game card helper, defines some common functions.
 */
public abstract class BaseGameCard implements GameCard {
    
    protected static final String TAG = "GameCard";
    
    protected boolean mInForeground = true;
    
    /**
     * Wall-clock milliseconds of the last handleStart with a handle; 0 means no session is being
     * timed.
     */
    protected long mPlayStartTime = 0;

    /**
     * Must be true for a timed session to be reported.
     */
    protected boolean mLoadFinished = false;
    
    protected InstantSdkListener mGameSdkListener;
    
    protected InstantGamePermissionManager mPermissionManager;
    
    protected InstantGameHandleV2 mGameHandleV2;
    
    protected boolean voiceStatus = false;

    /**
     * Shared by all cards; exitGame clears every pending callback on it, including ones posted by
     * other instances.
     */
    protected static Handler mHandler = new Handler(Looper.getMainLooper());
    
    protected static InstantGameRuntimeV2 mRuntimeV2;
    
    protected static InstantGameCoreHandle mCoreHandle;
    
    protected InstantGameHandleV2.GameFatalErrorListener mFatalListener = s -> SLogger.e(TAG, "runtime Error:" + s);
    
    /**
     * Reports only when loading has finished and a start time exists, then always resets to 0. So
     * handleStop followed by exitGame reports once: the second call sees 0.
     */
    private void reportPlayDuration() {
        if (mLoadFinished && mPlayStartTime>0) {
            StatisticsManager.getInstance().reportDuration("20_1002", "10003", mPlayStartTime);
        }
        mPlayStartTime = 0;
    }

    @Override
    public void exitGame() {
        if (mGameHandleV2 != null) {
            // Stops and destroys the handle before duration is reported and the reference dropped.
            mGameHandleV2.stop(null);
            mGameHandleV2.destroy();
            mGameHandleV2 = null;
            reportPlayDuration();
        }
        if (mGameSdkListener != null) {
            mGameSdkListener.destroy();
            mGameSdkListener = null;
        }
        if (mPermissionManager != null) {
            // Detaches the activity from the permission manager before dropping it.
            if (mPermissionManager.getGameActivity() !=null) {
                mPermissionManager.setGameActivity(null);
            }
            mPermissionManager = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }
    
    
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPermissionManager!=null) {
            mPermissionManager.onRequestActivityResult(requestCode, resultCode, data);
        }
        // Forwarded to the poster even when there is no permission manager.
        GameLifecyclePoster.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void handleConfigurationChanged(Configuration newConfig) {
        GameLifecyclePoster.getInstance().onConfigurationChanged(newConfig);
    }
    
    @Override
    public void handleDestroy() {
        SLogger.d(TAG, "handleDestroy.");
        // Destroy runs the full exit path, then clears the poster's listeners.
        exitGame();
        GameLifecyclePoster.getInstance().clearListener();
    }
    
    @Override
    public void handlePause() {
        SLogger.d(TAG, "handlePause.");
        if (mGameHandleV2 != null) {
            mGameHandleV2.pause();
        }
    }

    
    @Override
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPermissionManager !=null) {
            mPermissionManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
        GameLifecyclePoster.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    public void handleResume() {
        SLogger.d(TAG, "handleResume.");
        if (mGameHandleV2 != null) {
            mGameHandleV2.play();
        }
    }
    
    @Override
    public void handleStart() {
        SLogger.d(TAG, "handleStart.");
        mInForeground = true;
        if (mGameHandleV2!=null) {
            // Timing starts only when a handle exists, so a start without a handle reports nothing
            // later.
            mGameHandleV2.start(null);
            mPlayStartTime = System.currentTimeMillis();
        }
    }
    
    @Override
    public void handleStop() {
        SLogger.d(TAG, "handleStop.");
        mInForeground = false;
        if (mGameHandleV2!=null) {
            mGameHandleV2.stop(null);
            reportPlayDuration();
        }
    }

}
