/*
 * Polls a weakly held VideoPlayer through a repeating timer and pushes its state, duration and
 * position to weakly held AdViewHost listeners. bindPlayer stores the player and starts the timer.
 * Each tick calls onVideoProgress on every listener still marked active, and drops any whose host
 * was collected or whose call returned false. setPaused and refresh run one extra tick on
 * TaskExecutor, and release cancels the timer and clears the listeners.
 */
package com.qq.ads.comm.plugin;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频播放定时器
 *
 */
public class PlaybackProgressTracker {
    private final String tag = getClass().getSimpleName();
    private WeakReference<VideoPlayer> playerRef;
    /**
     * Copy-on-write, so a tick can iterate while listeners are added or cleared from another
     * thread without a ConcurrentModificationException.
     */
    private final List<WeakListenerHolder> listeners
            = new CopyOnWriteArrayList<WeakListenerHolder>();
    private final ProgressTimer timer
            = new ProgressTimer(Long.MAX_VALUE, 500);
    /**
     * While true, ticks report VideoState.ERROR in place of the player's real state.
     */
    private boolean paused;

    public void release() {
        if (null != timer) {
            timer.cancel();
        }
        if (listeners.size() > 0) {
            listeners.clear();
        }
    }

    public void refresh() {
        setPaused(false);
    }

    public void bindPlayer(VideoPlayer player) {
        if (player == null) return;
        playerRef = new WeakReference<VideoPlayer>(player);
        // Resetting the cached duration makes the next tick read it from the newly bound player.
        timer.duration = 0;
        // 开启进度变更监听
        timer.start();
    }

    public void addListener(AdViewHost host) {
        if (null == host) return;
        WeakListenerHolder holder = new WeakListenerHolder();
        holder.viewRef = new WeakReference<AdViewHost>(host);
        holder.tag = host.getClass().getSimpleName();
        listeners.add(holder);
    }

    public void setPaused(boolean paused) {
        // Does nothing until bindPlayer has set playerRef, which onTick dereferences.
        if (null == playerRef) return;
        this.paused = paused;
        if (null == timer) return;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 刷新一遍
                timer.onTick(0);
            }
        });
    }

    public class ProgressTimer extends CountDownTimer2 {
        /**
         * Cached player duration; it is read on the first active listener's turn and read again on
         * later ticks while it is still 0.
         */
        private int duration = 0;

        public ProgressTimer(long totalMills, long intervalMills) {
            super(totalMills, intervalMills);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            VideoPlayer player = playerRef.get();
            if (null == player) {
                cancel();
                return;
            }
            Iterator<WeakListenerHolder> iter = listeners.iterator();
            System.currentTimeMillis();

            while (iter.hasNext()) {
                WeakListenerHolder holder = iter.next();
                AdViewHost adView = holder.viewRef.get();
                // A collected host is only flagged inactive, not removed, so it is skipped on this
                // and every later tick.
                if (null == adView) {
                    // 弱引用，且已释放
                    holder.active = false;
                }
                if (holder.active) {
                    if (0 == duration) {
                        duration = player.getDuration();
                    }
                    // The listener's return value decides whether it keeps receiving ticks; false
                    // stops it for good.
                    holder.active = adView.onVideoProgress(paused ? VideoState.ERROR : player.getVideoState(),
                            duration, player.getCurrentPosition());
                }
            }
            System.currentTimeMillis();
        }

        @Override
        public void onFinish() {
            // nothing to do.
        }
    }
}
