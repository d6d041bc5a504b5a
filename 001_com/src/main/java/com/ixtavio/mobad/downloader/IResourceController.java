package com.ixtavio.mobad.downloader;

import android.content.Context;

/**
 * Names and places the downloader's APK files.
 */
public interface IResourceController {

    String generateFileNameByMd5(String info);

    String getDownloadApkFolderPath(Context context);
}
