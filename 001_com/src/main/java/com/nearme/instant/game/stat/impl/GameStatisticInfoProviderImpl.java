package com.nearme.instant.game.stat.impl;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.nearme.instant.game.stat.inter.GameStatisticInfoProvider;
import com.nearme.instant.game.stat.vo.StatGameInfo;

import java.util.Map;

/**
 * Keeps each game's stat identity (name, app id, version id) by package, as init and update give
 * it; unknown fields answer "non", a game's app code is the game one.
 */
public class GameStatisticInfoProviderImpl implements GameStatisticInfoProvider {
    private final Map<String, StatGameInfo> infos = new ArrayMap<>();

    @Override
    public synchronized void init(String pkg, String name, long appId, String vid) {
        if (!TextUtils.isEmpty(pkg)) {
            infos.put(pkg, new StatGameInfo(pkg, name, appId, vid, String.valueOf(APP_CODE_GAME)));
        }
    }

    @Override
    public synchronized String getAppId(String pkg) {
        StatGameInfo info = infos.get(pkg);
        return info == null || info.getAppId() <= 0 ? "non" : String.valueOf(info.getAppId());
    }

    @Override
    public synchronized String getVid(String pkg) {
        StatGameInfo info = infos.get(pkg);
        return info == null || TextUtils.isEmpty(info.getVid()) ? "non" : info.getVid();
    }

    @Override
    public synchronized String getAppCode(String pkg) {
        StatGameInfo info = infos.get(pkg);
        return info == null || TextUtils.isEmpty(info.getAppCode()) ? String.valueOf(APP_CODE_GAME) : info.getAppCode();
    }

    @Override
    public String getPlatformAppCode() {
        return String.valueOf(APP_CODE_INT);
    }

    @Override
    public synchronized StatGameInfo getAppInfo(String pkg) {
        return infos.get(pkg);
    }

    @Override
    public synchronized void update(String pkg, StatGameInfo gameInfo) {
        if (!TextUtils.isEmpty(pkg) && gameInfo != null) {
            infos.put(pkg, gameInfo);
        }
    }

    @Override
    public synchronized void clean() {
        infos.clear();
    }

    /** True while the package has no identity with an app id and a version id. */
    @Override
    public boolean needUpdate(String pkg) {
        return "non".equals(getAppId(pkg)) || "non".equals(getVid(pkg));
    }

    @Override
    public synchronized String dumpLog() {
        StringBuilder log = new StringBuilder();
        for (StatGameInfo info : infos.values()) {
            log.append("dumpLog game info: name = ").append(info.getName()).append(" pkg = ").append(info.getPkg())
                    .append(" mVid = ").append(info.getVid()).append(" mAppId = ").append(info.getAppId())
                    .append(" mAppCode = ").append(info.getAppCode()).append('\n');
        }
        return log.length() == 0 ? "non" : log.toString();
    }
}
