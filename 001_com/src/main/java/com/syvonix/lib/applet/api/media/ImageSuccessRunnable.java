package com.syvonix.lib.applet.api.media;

import android.graphics.BitmapFactory;

import com.syvonix.lib.applet.api.CallbackHandlerKt;
import com.syvonix.lib.applet.modules.log.FLog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class ImageSuccessRunnable implements Runnable {

    final ImageDownloadCallback download;
    final File file;
    final String path;

    ImageSuccessRunnable(ImageDownloadCallback download, File file, String path) {
        this.download = download;
        this.file = file;
        this.path = path;
    }

    @Override
    public void run() {
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // path is the absolute path of file, so the bounds and EXIF come from the same file
            // whose name is reported.
            BitmapFactory.decodeFile(path, options);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("width", options.outWidth);
                jsonObject.put("height", options.outHeight);
                jsonObject.put("path", "finfile://" + file.getName());
                jsonObject.put("orientation", download.imageInfoApi.readOrientation(path));
                jsonObject.put("type", download.imageInfoApi.afterFirstSlash(options.outMimeType));

                download.callback.onSuccess(jsonObject);
                // Returning here keeps the failure call below from also firing.
                return;
            } catch (JSONException e) {
                FLog.e("ImageInfoModule", "getImageInfo assemble result exception!");
            }
        }
        download.callback.onFail(CallbackHandlerKt.apiFail(download.apiName, "image error!"));
    }
}
