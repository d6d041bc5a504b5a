package com.belviza.infinitemovies.play.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belviza.infinitemovies.bean.AlbumShowBean;
import com.belviza.infinitemovies.bean.SvHeaderBean;
import com.belviza.infinitemovies.listener.PlayUrlListener;
import com.talnetro.base.api.TalnetroMLog;
import com.talnetro.utils.NetworkUtils;

/**
 * Fetches an album's play URL for a feed player and reports its play events. The video server is
 * not in the tree: a request starts, then fails on the main thread (with an error when there is no
 * network), and each report goes to the module log (chosen here: the events' names).
 */
public class PlayUrlManager {
    private final AlbumShowBean album;
    private final PlayUrlListener listener;
    private final String sourcePage;
    private final String position;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String playSource;
    private String channel;

    public PlayUrlManager(Context context, AlbumShowBean album, PlayUrlListener listener,
                          SvHeaderBean headerBean, String sourcePage, String position) {
        this.album = album;
        this.listener = listener;
        this.sourcePage = sourcePage;
        this.position = position;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /** Requests the album's play URL; the callers pass "" as the extra argument. */
    public void requestPlayUrl(String extra) {
        listener.onStart();
        final boolean connected = NetworkUtils.isConnected();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    listener.onFailure();
                } else {
                    listener.onError("no network");
                }
            }
        });
    }

    public void reportPlayEvent(String action, String seconds, SvHeaderBean header) {
        report(action, seconds);
    }

    public void reportPrepared(SvHeaderBean header) {
        report("prepared", "0");
    }

    public void reportSpeedUpStart(String seconds, SvHeaderBean header) {
        report("speed_up_start", seconds);
    }

    public void reportSpeedUpEnd(String seconds, SvHeaderBean header) {
        report("speed_up_end", seconds);
    }

    public void reportError(int what, int extra) {
        report("error " + what + "/" + extra, "0");
    }

    private void report(String action, String seconds) {
        TalnetroMLog.info("video play " + action + ": " + (album == null ? null : album.getId()) + " at "
                + seconds + "s, source " + playSource + ", page " + sourcePage + ", position " + position
                + ", channel " + channel);
    }
}
