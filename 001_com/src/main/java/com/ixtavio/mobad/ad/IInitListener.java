/*
 * Init callback with a success method and a failure-with-reason method. NONE only logs: at debug
 * level on success and warning level on failure, printing an empty reason when it is null.
 */
package com.ixtavio.mobad.ad;

import com.ixtavio.cmn.an.logan.LogTool;

public interface IInitListener {

    IInitListener NONE = new IInitListener() {

        private static final String TAG = "IInitListener";

        public void onSuccess() {
            LogTool.d(TAG, "init success.");
        }

        public void onFailed(String reason) {
            LogTool.w(TAG, "init failed.reason=" + (null == reason ? "" : reason));
        }
    };

    void onSuccess();

    void onFailed(String reason);
}
