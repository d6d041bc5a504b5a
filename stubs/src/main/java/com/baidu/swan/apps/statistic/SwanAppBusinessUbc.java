// Stand-in for com.baidu.swan.apps.statistic.SwanAppBusinessUbc of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A business statistics event; Baidu's
// uploader is absent, so report() writes the event to the log.
package com.baidu.swan.apps.statistic;

import android.util.Log;

public final class SwanAppBusinessUbc {
    private static final String TAG = "SwanAppBusinessUbc";

    private SwanAppBusinessUbc() {
    }

    public static class Builder {
        private final int mErrorCode;
        private String mAppId;
        private String mSource;
        private String mInfo;

        public Builder(int errorCode) {
            mErrorCode = errorCode;
        }

        public Builder buildAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder buildSource(String source) {
            mSource = source;
            return this;
        }

        public Builder buildInfo(String info) {
            mInfo = info;
            return this;
        }

        public void report() {
            Log.w(TAG, "event " + mErrorCode + " app=" + mAppId + " source=" + mSource + " info=" + mInfo);
        }
    }
}
