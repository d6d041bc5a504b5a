package com.nearme.play.sdk.task.floating.util;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Which news of a game the player has already seen in the floating view, kept per game app id in
 * the floating view's preferences; the news tab shows its red point while some news is unseen.
 */
public class FloatingFrameGameNewsStore {

    private static final String SP_NAME = "gsp_fv_cg";
    private static final String KEY_PREFIX = "fv_k_news_exp_";

    private static final Map<String, FloatingFrameGameNewsStore> sStores = new HashMap<>();

    private final String mAppId;

    private FloatingFrameGameNewsStore(String appId) {
        mAppId = appId;
    }

    public static synchronized FloatingFrameGameNewsStore getInstance(String appId) {
        FloatingFrameGameNewsStore store = sStores.get(appId);
        if (store == null) {
            store = new FloatingFrameGameNewsStore(appId);
            sStores.put(appId, store);
        }
        return store;
    }

    private Set<String> read() {
        Set<String> ids = new HashSet<>();
        Context context = AppUtil.getAppContext();
        String value = context == null ? null : SPUtil.getString(context, SP_NAME, KEY_PREFIX + mAppId, "");
        if (!TextUtils.isEmpty(value)) {
            for (String id : value.split(",")) {
                if (!TextUtils.isEmpty(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private void write(Collection<String> ids) {
        Context context = AppUtil.getAppContext();
        if (context != null) {
            SPUtil.putString(context, SP_NAME, KEY_PREFIX + mAppId, TextUtils.join(",", ids));
        }
    }

    /**
     * Whether every one of these news has been seen.
     */
    public synchronized boolean hasNewsExposure(List<String> ids) {
        return read().containsAll(ids);
    }

    /**
     * Keeps the seen marks of these news only, dropping those of news no longer listed.
     */
    public synchronized void resetHasExposure(List<String> ids) {
        Set<String> seen = read();
        List<String> kept = new ArrayList<>();
        for (String id : ids) {
            if (seen.contains(id)) {
                kept.add(id);
            }
        }
        write(kept);
    }

    public synchronized void setNewsHasExposure(List<String> ids) {
        Set<String> seen = read();
        seen.addAll(ids);
        write(seen);
    }
}
