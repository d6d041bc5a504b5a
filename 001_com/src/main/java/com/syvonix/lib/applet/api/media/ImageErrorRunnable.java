/*
 * Posted by ImageDownloadCallback.onFailure, so a network failure reaches the applet callback on
 * ImageInfoApi's handler thread as "image error!" under the original api name.
 */
package com.syvonix.lib.applet.api.media;

import com.syvonix.lib.applet.api.CallbackHandlerKt;

class ImageErrorRunnable implements Runnable {

    final ImageDownloadCallback download;

    public ImageErrorRunnable(ImageDownloadCallback download) {
        this.download = download;
    }

    @Override
    public void run() {
        download.callback.onFail(CallbackHandlerKt.apiFail(download.apiName, "image error!"));
    }
}
