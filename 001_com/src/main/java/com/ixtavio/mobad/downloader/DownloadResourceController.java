package com.ixtavio.mobad.downloader;

import android.content.Context;

import com.ixtavio.cmn.an.crypt.Md5Tool;

import java.io.File;

public class DownloadResourceController implements IResourceController {

    @Override
    public String generateFileNameByMd5(String info) {
        return Md5Tool.md5(info);
    }

    @Override
    public String getDownloadApkFolderPath(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, and the
        // internal cache dir is used then.
        File file = context.getExternalCacheDir();
        if (file == null) {
            file = context.getCacheDir();
        }
        return file.getAbsolutePath();
    }
}
