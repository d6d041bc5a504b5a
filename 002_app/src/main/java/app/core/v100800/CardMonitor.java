/*
 * Keeps one diagnostic record per render root view and writes its lifecycle and timing events as
 * single warning-level log lines. forView finds or creates the record in a shared registry keyed
 * by the view's hash code, and reportDestroy removes it, so a view's record lives from its first
 * lookup until its destroy report. Each report builds its line through buildMessage and emits it
 * through log, and both stay silent when the record is disabled.
 */
package app.core.v100800;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.render.RootView;

public final class CardMonitor {
    /*
     * log行示例:
     * W CardMonitor: {hash: 1234abcd, url: http://localhost:3366/xx.kpk, action: xx, extra1: val1, extra2: val2}
     */

    public String url;
    public final int hash;

    /**
     * Set only by reportReloadStart; reportLoadPageResEnd measures against it, so before any
     * reload its cost is the whole time since boot.
     */
    public long startTime = 0;
    public boolean enabled = true;
    public Boolean engineChanged;
    public int versionCode = 0;
    public String versionName = "";
    public int minPlatformVer = 0;
    public long jsTid = -1;

    public final ConcurrentHashMap timings = new ConcurrentHashMap();
    /**
     * SparseArray is not thread-safe, so every read and write of the registry happens while
     * holding lock.
     */
    public static final SparseArray instances = new SparseArray<>();
    public static final Object lock = new Object();

    public CardMonitor(String url, int hash) {
        this.hash = hash;
        setUrl(url);
    }

    public static CardMonitor forView(RootView rootView) {
        if (rootView == null || rootView.isDestroyed()) {
            // A null or destroyed view gets a throwaway disabled record with no URL and hash 0
            // that is never registered, so reports on it log nothing.
            CardMonitor invalidMonitor = new CardMonitor(null, 0);
            invalidMonitor.enabled = false;
            return invalidMonitor;
        } else {
            CardMonitor monitor;
            int hash = rootView.hashCode();
            synchronized (lock) {
                monitor = (CardMonitor)instances.get(hash);
                if (monitor == null) {
                    monitor = new CardMonitor(rootView.getUrl(), hash);
                    instances.put(hash, monitor);
                }
                // Backfills the URL when the view had none at creation but has one now.
                if (TextUtils.isEmpty(monitor.url) && !TextUtils.isEmpty(rootView.getUrl())) {
                    monitor.setUrl(rootView.getUrl());
                }
            }
            return monitor;
        }
    }

    /**
     * Fields print in a fixed order, optional ones only when set; extra entries follow the map's
     * iteration order, which a HashMap does not fix. Example: hash 0x1a2b and extra {js_tid=7}
     * give {hash: 1a2b, url: ..., action: onDestroy, engine: ..., js_tid: 7}.
     */
    public final String buildMessage(String action, Map<String, String> extra, boolean engineFlag) {
        if (!engineFlag) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{hash: ");
        sb.append(Integer.toHexString(hash));
        sb.append(", url: ");
        sb.append(url);
        sb.append(", action: ");
        sb.append(action);
        sb.append(", engine: 10.8.0");
        if (versionCode > 0) {
            sb.append(", versionCode: ");
            sb.append(versionCode);
        }
        if (!TextUtils.isEmpty(versionName)) {
            sb.append(", versionName: ");
            sb.append(versionName);
        }
        if (minPlatformVer > 0) {
            sb.append(", minPlatformVer: ");
            sb.append(minPlatformVer);
        }
        if (engineChanged != null) {
            sb.append(", engineChange: ");
            sb.append(engineChanged);
        }
        if (extra != null) {
            for (String key : extra.keySet()) {
                sb.append(", ").append(key).append(": ").append(extra.get(key));
            }
        }
        sb.append("}");
        return sb.toString();
    }

    public final void log(String msg) {
        if (enabled) {
            Log.w("CardMonitor", msg);
        }
    }

    public final void reportReloadStart() {
        startTime = SystemClock.elapsedRealtime();
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("cost", String.valueOf(SystemClock.elapsedRealtime() - startTime));
        extra.put("js_tid", String.valueOf(jsTid));
        log(buildMessage("onCardReloadStart", extra, enabled));
    }

    public final void reportLoadPageResEnd() {
        long cost = SystemClock.elapsedRealtime() - startTime;
        timings.put("onLoadPageResEnd", String.valueOf(cost));
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("cost", String.valueOf(cost));
        extra.put("js_tid", String.valueOf(jsTid));
        log(buildMessage("onLoadPageResEnd", extra, enabled));
    }

    /**
     * The line is logged before removal; a later forView for the same hash creates a fresh record.
     */
    public final void reportDestroy() {
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("js_tid", String.valueOf(jsTid));
        log(buildMessage("onDestroy", extra, enabled));
        synchronized (lock) {
            instances.remove(hash);
        }
    }

    public final void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int pos = url.indexOf("?");
            if (pos >= 0) {
                this.url = url.substring(0, pos);
            } else {
                this.url = url;
            }
            final int MAX = 500;
            if (url.length() > MAX) {
                Log.d("CardMonitor", String.format("CardMonitor(%x) for: %s...", hash, url.substring(0, MAX)));
            } else {
                Log.d("CardMonitor", String.format("CardMonitor(%x) for: %s", hash, url));
            }
        }
    }
}
