// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultExceptionUploadManager of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for IExceptionUploadManager, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.upload.IExceptionUploadManager;

public class DefaultExceptionUploadManager implements IExceptionUploadManager {
    /** Baidu's upload service is absent: nothing is sampled. */
    @Override
    public boolean isSampleReporting(String apiName) {
        return false;
    }

    @Override
    public String getPicKey() {
        return "";
    }

    /** No upload service: nothing is sent. */
    @Override
    public void uploadPicture(String picKey) {
    }
}
