/*
 * Forwards download status messages from the cross-process messenger to an ad download callback.
 * Each event's result Bundle is read for state, progress and package name, and these go to the
 * callback in that order. The button-show call is added only when the observer was built for
 * TYPE_START_DOWNLOAD. The observer reports a timeout of 0 and marks itself as not disposable.
 */
package com.baidu.swan.apps.ad.download;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.process.delegate.observe.event.SwanAppMessengerObserveEvent;
import com.baidu.swan.apps.process.delegate.observe.observer.SwanAppMessengerObserver;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadCallback;
import com.baidu.swan.game.ad.downloader.model.DownloadParams;
import com.baidu.swan.game.ad.downloader.model.DownloadState;

/**
 * 下载进度监听器
 */
public class AdDownloadObserver extends SwanAppMessengerObserver {
    /**
     * May be null; onEvent then makes no callback calls at all.
     */
    private IDownloadCallback mCallback;
    /**
     * Only TYPE_START_DOWNLOAD changes behaviour; any other type just skips the onShowButton call.
     */
    private DownloadParams.SwanAppDownloadType mType;

    public AdDownloadObserver(IDownloadCallback callback, @NonNull DownloadParams.SwanAppDownloadType type) {
        mCallback = callback;
        mType = type;
    }

    @Override
    public void onEvent(@NonNull SwanAppMessengerObserveEvent event) {
        // The result is cast straight to Bundle. A null result skips every callback.
        Bundle bundle = (Bundle) event.getResult();
        if (bundle != null && mCallback != null) {
            // If both keys are absent, this reads NOT_START and 0, so the callback gets
            // onStateChange(convert(NOT_START.value()), 0) and then onProgressChange(0).
            int stateCode = bundle.getInt("state",
                    DownloadState.NOT_START.value());
            int progress = bundle.getInt("progress", 0);
            mCallback.onStateChange(DownloadState.convert(stateCode), progress);
            mCallback.onProgressChange(progress);
            String packageName = bundle.getString("packageName", "");
            // A missing or empty package name is not forwarded, so the callback keeps its last
            // known name.
            if (!TextUtils.isEmpty(packageName)) {
                mCallback.onPackageNameChange(packageName);
            }
            // This fires on every event for a start-download observer, not only on the first.
            if(mType == DownloadParams.SwanAppDownloadType.TYPE_START_DOWNLOAD){
                mCallback.onShowButton(true);
            }
        }
    }

    @Override
    public long getTimeoutMillis() {
        return 0;
    }

    @Override
    public boolean isDisposable() {
        return false;
    }

}
