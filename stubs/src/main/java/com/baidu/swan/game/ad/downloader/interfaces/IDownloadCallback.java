// Stand-in for com.baidu.swan.game.ad.downloader.interfaces.IDownloadCallback of Baidu's swan game
// ad SDK (no registry serves it): called members only; told how an ad's app download goes.
package com.baidu.swan.game.ad.downloader.interfaces;

import com.baidu.swan.game.ad.downloader.model.DownloadState;

public interface IDownloadCallback {
    void onStateChange(DownloadState state, int progress);

    void onProgressChange(int progress);

    void onPackageNameChange(String packageName);

    void onShowButton(boolean show);
}
