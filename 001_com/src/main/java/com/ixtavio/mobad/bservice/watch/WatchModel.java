package com.ixtavio.mobad.bservice.watch;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.bservice.IBizServicesContext;
import com.ixtavio.mobad.service.watch.UnexpectedStrategyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控模型: the records the watchdogs of WatchManager make (cache hit ratios, unexpected shows,
 * states, parser errors, third-party position ids outside the strategy, strategy errors and
 * crashes). Each record is logged and kept, newest last, up to a bounded number.
 */
public class WatchModel {
    private static final String TAG = "WatchModel";
    private static final int MAX_RECORDS = 50;

    private final IBizServicesContext mServicesContext;
    private final Context mContext;
    private final List<Object> mRecords = new ArrayList<>();

    public WatchModel(IBizServicesContext servicesContext, Context context) {
        mServicesContext = servicesContext;
        mContext = context;
    }

    private void record(String type, Object record) {
        LogTool.dArray(TAG, "record", type, record);
        synchronized (mRecords) {
            if (mRecords.size() >= MAX_RECORDS) {
                mRecords.remove(0);
            }
            mRecords.add(record);
        }
    }

    public void recordVideoCache(int hitNum, int totalNum) {
        record("videoCache", new int[]{hitNum, totalNum});
    }

    public void recordImgCache(int hitNum, int totalNum) {
        record("imgCache", new int[]{hitNum, totalNum});
    }

    public void recordUnexpectedTT(String posId) {
        record("tt", new UnexpectedChannelReq(posId));
    }

    public void recordUnexpectedGDT(String posId) {
        record("gdt", new UnexpectedChannelReq(posId));
    }

    public void recordUnexpectedKS(String posId) {
        record("ks", new UnexpectedChannelReq(posId));
    }

    public void recordUnexpectedStrategyError(Throwable throwable) {
        record("strategy", new UnexpectedStrategyError(throwable));
    }

    public void recordUnexpectedState(String posId, int state) {
        record("state", new UnexpectedState(posId, state));
    }

    public void recordUnexpectedParserError(String posId, int num) {
        record("parser", new UnexpectedShow(posId, num));
    }

    public void recordUnexpectedShow(String posId, int num) {
        record("show", new UnexpectedShow(posId, num));
    }

    public void recordCrash(Throwable throwable) {
        record("crash", throwable);
    }
}
