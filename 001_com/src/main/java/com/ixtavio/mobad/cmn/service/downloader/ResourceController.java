/*
 * Gives the downloader its file naming and APK folder location by delegating to FileVerifier and
 * DownloadCacheUtils. DownloadMgr.setInitConfig passes a new instance to the downloader.
 */
package com.ixtavio.mobad.cmn.service.downloader;

import android.content.Context;

import com.ixtavio.cmn.media.DownloadCacheUtils;
import com.ixtavio.cmn.media.FileVerifier;
import com.ixtavio.mobad.downloader.IResourceController;

public class ResourceController implements IResourceController {
    @Override
    public String generateFileNameByMd5(String packageName){
        return FileVerifier.generateFileNameByMd5(packageName);
    }

    @Override
    public String getDownloadApkFolderPath(Context context) {
        return DownloadCacheUtils.getDownloadApkFolderPath(context);
    }
}
