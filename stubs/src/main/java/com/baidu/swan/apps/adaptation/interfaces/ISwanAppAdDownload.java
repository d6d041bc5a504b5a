// Stand-in for com.baidu.swan.apps.adaptation.interfaces.ISwanAppAdDownload of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime;
// the download of an advertised app. No ad service runs here, so its default handles no download.
package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

import com.baidu.swan.game.ad.downloader.interfaces.IDownloadCallback;
import com.baidu.swan.game.ad.downloader.model.DownloadParams;

import org.json.JSONObject;

public interface ISwanAppAdDownload {
    boolean handleAdDownload(Context context, JSONObject downloadModel, DownloadParams.SwanAppDownloadType type,
            IDownloadCallback callback);

    class DefaultSwanAppAdDownloadImpl implements ISwanAppAdDownload {
        @Override
        public boolean handleAdDownload(Context context, JSONObject downloadModel,
                DownloadParams.SwanAppDownloadType type, IDownloadCallback callback) {
            return false;
        }
    }
}
