// Stand-in for com.baidu.swan.apps.upload.IExceptionUploadManager of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime.
// Samples screenshots of failures for Baidu's upload service.
package com.baidu.swan.apps.upload;

public interface IExceptionUploadManager {
    /** Whether a failure of the API is sampled with a screenshot. */
    boolean isSampleReporting(String apiName);

    /** The key a screenshot is uploaded under. */
    String getPicKey();

    void uploadPicture(String picKey);
}
