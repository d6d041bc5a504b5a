// Stand-in for com.baidu.swan.game.ad.downloader.model.DownloadParams of Baidu's swan game ad SDK
// (no registry serves it): called members only; what a download request of an ad asks for.
package com.baidu.swan.game.ad.downloader.model;

public class DownloadParams {
    public enum SwanAppDownloadType {
        TYPE_START_DOWNLOAD,
        TYPE_STOP_SERVICE
    }
}
