// Stand-in for com.baidu.ubc.UBCServiceManager of Baidu's UBC statistics library (no registry
// serves it): called members only. One business's statistics service; the uploader behind it is
// Baidu's, so this one only keeps the business, its info and whether it samples.
package com.baidu.ubc;

public class UBCServiceManager implements UBCManager {
    private final String mBizName;
    private final String mBizInfo;
    private boolean mSample;

    public UBCServiceManager(String bizName, String bizInfo) {
        mBizName = bizName;
        mBizInfo = bizInfo;
    }

    @Override
    public void setUBCSample(boolean sample) {
        mSample = sample;
    }
}
