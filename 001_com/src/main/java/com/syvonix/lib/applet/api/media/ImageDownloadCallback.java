/*
 * Handles the OkHttp response for a remote getImageInfo request. It streams the body into a temp
 * file named from the URL hash and the response's extension, then posts to ImageInfoApi's handler,
 * where ImageSuccessRunnable reads the image bounds. Network failures go to ImageErrorRunnable
 * through the same handler.
 */
package com.syvonix.lib.applet.api.media;

import com.syvonix.lib.applet.api.CallbackHandlerKt;
import com.syvonix.lib.applet.interfaces.ICallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.syvonix.lib.applet.utils.IoUtils;
import com.syvonix.lib.applet.utils.HashUtil2;
import com.syvonix.lib.applet.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ImageDownloadCallback implements Callback {

    final ImageInfoApi imageInfoApi;
    final ICallback callback;
    final String apiName;
    final String url;

    public ImageDownloadCallback(ImageInfoApi imageInfoApi, ICallback callback, String apiName, String url) {
        this.imageInfoApi = imageInfoApi;
        this.callback = callback;
        this.apiName = apiName;
        this.url = url;
    }

    @Override
    public void onFailure(Call call2, IOException e) {
        // The failure is posted to the api's handler so that the applet callback runs on that
        // handler's thread.
        imageInfoApi.getHandler().post(new ImageErrorRunnable(this));
    }

    @Override
    public void onResponse(Call call2, Response response2) {
        // A non-successful response is closed and reported at once, on the OkHttp calling thread
        // rather than through the handler.
        if (!response2.isSuccessful()) {
            response2.close();
            callback.onFail(CallbackHandlerKt.apiFail(apiName, "image error!"));
            return;
        }

        File dest = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // The same URL always maps to the same name, so a repeat download overwrites the
            // earlier file.
            dest = new File(imageInfoApi.tempDir, "tmp_" +
                    HashUtil2.hash(url) + NetworkUtils.getExtName(response2));

            if (!dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }

            inputStream = response2.body().byteStream();
            fileOutputStream = new FileOutputStream(dest);
            byte[] bytes = new byte[4 * 1024];
            int len;
            // read returns -1 at end of stream, and the body is copied in 4 KB chunks until then.
            while ((len = inputStream.read(bytes)) >= 0) {
                fileOutputStream.write(bytes, 0, len);
            }
            fileOutputStream.flush();
        } catch (IOException e) {
            // A partial file is deleted on error; the success runnable then finds no file and
            // reports failure.
            if (dest != null && dest.exists()) {
                dest.delete();
            }
        } finally {
            IoUtils.closeQuietly(inputStream, fileOutputStream);
        }

        // Posted even after a copy error, so the outcome rests on ImageSuccessRunnable's exists
        // check.
        final String finalAbout = dest.getAbsolutePath();
        imageInfoApi.getHandler().post(new ImageSuccessRunnable(this, dest, finalAbout));

    }
}
