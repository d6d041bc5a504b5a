// Stand-in for com.baidu.swan.apps.trace.ErrCode of Baidu's swan (smart program) runtime (no registry
// serves it): called members only. An error: the feature it happened in, its number there, and text;
// code() gives both numbers as one (feature * 10000 + error).
package com.baidu.swan.apps.trace;

public class ErrCode {
    private long mFeature;
    private long mError;
    private String mDetail;
    private String mDesc;

    public ErrCode feature(long feature) {
        mFeature = feature;
        return this;
    }

    public ErrCode error(long error) {
        mError = error;
        return this;
    }

    public ErrCode detail(String detail) {
        mDetail = detail;
        return this;
    }

    public ErrCode desc(String desc) {
        mDesc = desc;
        return this;
    }

    public long code() {
        return mFeature * 10000 + mError;
    }

    @Override
    public String toString() {
        return "ErrCode " + code() + " " + mDesc + " " + mDetail;
    }
}
