/*
 * Holds process-wide switches for GL surface handling: a set of OS release strings for which the
 * feature is on, a wait time, and several boolean toggles set through plain setters. A crash flag
 * is persisted through KVUtil and cached in memory. Once that flag is set, currentOSEnabled
 * returns false whatever the version set holds.
 */
package com.nearme.instant.game.render.egl;

import android.os.Build;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.utils.KVUtil;

public enum GLSurfaceViewConfig {

    INSTANCE;

    private static final String ALL_VERSION = "all";
    /**
     * 5 * 1000 = 5000; replaced only through setWaitingTime and returned unchanged by getWaitTime.
     */
    private long mWaitingTime = 5 * 1000L;
    /**
     * Filled only by setEnableOSVersions; entries accumulate, duplicates collapse, and nothing
     * here removes them.
     */
    private Set<String> enableOSVersion = new HashSet<>();
    private boolean virtualSurfaceEnabled = true;
    private boolean isGLPauseEnabled = false;
    private boolean surfaceDestroyedWaitEnabled = false;
    private boolean surfaceCreatedWaitEnabled = false;
    private boolean windowResizeWaitEnabled = false;
    /**
     * Null means the flag has not yet been read from storage; isDisabledByCrash loads it lazily.
     */
    private AtomicBoolean mCachedDisabledByCrash = null;

    private static final String KV_NAME = "gl_surface_view_config";
    private static final String KEY_DISABLED_BY_CRASH = "disabled_by_crash";

    /**
     * Updates the cached flag in place when present, otherwise creates it, so later reads skip
     * storage.
     */
    private void fillDisableState(boolean disabledByCrash) {
        if (mCachedDisabledByCrash != null) {
            mCachedDisabledByCrash.set(disabledByCrash);
        } else {
            mCachedDisabledByCrash = new AtomicBoolean(disabledByCrash);
        }
    }

    private String getCurrentOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Example: with RELEASE "10", returns true if the set holds "10" or "all"; an empty set
     * returns false.
     */
    public boolean currentOSEnabled() {
        if (isDisabledByCrash()) {
            return false;
        }
        return enableOSVersion.contains(getCurrentOSVersion()) || enableOSVersion.contains(ALL_VERSION);
    }

    /**
     * Writes storage before the cache, so the disable also holds after a process restart.
     */
    public void disableByCrash() {
        KVUtil.putBoolean(AppUtil.getAppContext(), KV_NAME, KEY_DISABLED_BY_CRASH, true);
        fillDisableState(true);
    }

    /**
     * The fast path reads the cache without locking; inside the lock the null check repeats so
     * that only one thread reads storage, defaulting to false when the key is absent.
     */
    public boolean isDisabledByCrash() {
        if (mCachedDisabledByCrash != null) {
            return mCachedDisabledByCrash.get();
        }
        synchronized (this) {
            if (mCachedDisabledByCrash == null) {
                boolean disabledByCrash = KVUtil.getBoolean(AppUtil.getAppContext(), KV_NAME, KEY_DISABLED_BY_CRASH, false);
                mCachedDisabledByCrash = new AtomicBoolean(disabledByCrash);
                return disabledByCrash;
            }
            return mCachedDisabledByCrash.get();
        }
    }

    /**
     * Adds to the existing set rather than replacing it; including "all" enables every release.
     */
    public void setEnableOSVersions(List<String> os) {
        enableOSVersion.addAll(os);
    }

    public long getWaitTime() {
        return mWaitingTime;
    }

    public boolean isGLPauseEnabled() {
        return isGLPauseEnabled;
    }

    public boolean isSurfaceCreatedWaitEnabled() {
        return surfaceCreatedWaitEnabled;
    }

    public boolean isSurfaceDestroyedWaitEnabled() {
        return surfaceDestroyedWaitEnabled;
    }

    public boolean isVirtualSurfaceEnabled() {
        return virtualSurfaceEnabled;
    }

    public boolean isWindowResizeWaitEnabled() {
        return windowResizeWaitEnabled;
    }

    public void setGLPauseEnabled(boolean glPauseEnabled) {
        isGLPauseEnabled = glPauseEnabled;
    }

    public void setSurfaceCreatedWaitEnabled(boolean surfaceCreatedWaitEnabled) {
        this.surfaceCreatedWaitEnabled = surfaceCreatedWaitEnabled;
    }

    public void setSurfaceDestroyedWaitEnabled(boolean surfaceDestroyedWaitEnabled) {
        this.surfaceDestroyedWaitEnabled = surfaceDestroyedWaitEnabled;
    }

    public void setVirtualSurfaceEnabled(boolean virtualSurfaceEnabled) {
        this.virtualSurfaceEnabled = virtualSurfaceEnabled;
    }

    public void setWaitingTime(long waitingTime) {
        this.mWaitingTime = waitingTime;
    }

    public void setWindowResizeWaitEnabled(boolean windowResizeWaitEnabled) {
        this.windowResizeWaitEnabled = windowResizeWaitEnabled;
    }

}
