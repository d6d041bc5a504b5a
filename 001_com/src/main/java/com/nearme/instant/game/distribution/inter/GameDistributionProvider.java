package com.nearme.instant.game.distribution.inter;

import android.os.Bundle;

import com.nearme.instant.game.distribution.download.DownloadResult;
import com.nearme.instant.game.distribution.info.GameDistributionInfo;
import com.nearme.instant.game.distribution.info.GamePreviewInfo;
import com.nearme.instant.game.ex.CacheException;

/**
 * 分发提供者
 */
public interface GameDistributionProvider {

    /**
     * Key under which this provider is registered or looked up; changing it breaks any lookup by
     * this name.
     */
    String NAME = "GameDistributionProvider";

    /**
     * 根据游戏分发信息，获取游戏预览信息。
     *
     * @param info 游戏分发信息
     * @return 分发预览信息。
     */
    GamePreviewInfo getPreviewInfo(GameDistributionInfo info, Bundle bundle);

    /**
     * 获取游戏当前的安装状态。
     *
     * @param info 游戏分发信息。
     * @return 游戏安装状态。
     */
    int getAppStatus(GameDistributionInfo info);

    /**
     * 安装游戏。
     * 如果安装失败，抛出 CacheException 异常。
     *
     * @param info 游戏分发信息
     * @return 安装结果
     */
    boolean install(GameDistributionInfo info) throws CacheException;

    /**
     * 获取游戏的拉取过程和结果。
     *
     * @param info   游戏分发信息
     * @param bundle 附加信息
     * @param callback 拉取进度回调
     * @return 游戏拉取结果
     */
    DownloadResult fetch(GameDistributionInfo info, Bundle bundle, IFetchProcessor callback);

    /**
     * Receives progress while fetch runs; total may be unknown to the caller, so current alone is
     * not a percentage.
     */
    interface IFetchProcessor {
        void onProcess(String tag, long current, long total);
    }
}
