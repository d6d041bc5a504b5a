/*
 * Relays game distribution events (load finished, install scheduled, precondition check) from
 * callers to one listener through a process-wide singleton. Events that arrive before a listener
 * is set are dropped, not queued.
 */
package com.nearme.instant.game.util;

import android.os.Bundle;

import com.nearme.instant.game.distribution.info.GameDistributionInfo;

public class GameDistributionNotifier {

    private IDistributionListener mDistributionListener;

    /**
     * The instance is built when Holder is first initialized, which the JVM does once and
     * thread-safely.
     */
    public static GameDistributionNotifier getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Without a listener this call does nothing.
     */
    public void onLoadFinish(GameDistributionInfo distributionInfo, int totalType, int totalSize, Bundle extra) {
        if (mDistributionListener != null) {
            mDistributionListener.onLoadFinish(distributionInfo, totalType, totalSize, extra);
        }
    }

    public void onScheduleInstall(GameDistributionInfo distributionInfo, Bundle extra) {
        if (mDistributionListener != null) {
            mDistributionListener.onScheduleInstall(distributionInfo, extra);
        }
    }
    
    // Without a listener the precondition counts as met.
    public boolean onVerifyPrecondition() {
        if (mDistributionListener != null) {
            return mDistributionListener.onVerifyPrecondition();
        }
        return true;
    }

    /**
     * Replaces any earlier listener, since only one is kept; passing null stops all forwarding and
     * makes onVerifyPrecondition return true.
     */
    public void setDistributionListener(IDistributionListener listener) {
        mDistributionListener = listener;
    }

    public static class Holder {
        static final GameDistributionNotifier INSTANCE = new GameDistributionNotifier();

        private Holder() {
        }
    }

    public interface IDistributionListener {
        void onLoadFinish(GameDistributionInfo distributionInfo, int totalType, int totalSize, Bundle extra);

        void onScheduleInstall(GameDistributionInfo distributionInfo, Bundle extra);

        boolean onVerifyPrecondition();
    }
}
