package com.ixtavio.mobad.service.tasks;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.bservice.IBizServicesContext;

/**
 * 任务管理器: the device-data collection of a session. It starts once per session with the
 * condition that says what may be read; destroy ends it so the next session starts afresh.
 */
public class TasksManager {
    private static final String TAG = "TasksManager";

    private final IBizServicesContext mServicesContext;
    private Context mContext;
    private DeviceInfoUtils.ICondition mCondition;
    private boolean mTouristMode;
    private int mAdvanceMode;

    public TasksManager(IBizServicesContext servicesContext) {
        mServicesContext = servicesContext;
    }

    public synchronized void startCollect(Context context, boolean touristMode, int advanceMode, DeviceInfoUtils.ICondition condition) {
        if (mContext != null) {
            LogTool.d(TAG, "startCollect() but had started.");
            return;
        }
        mContext = context;
        mTouristMode = touristMode;
        mAdvanceMode = advanceMode;
        mCondition = condition;
        LogTool.dArray(TAG, "startCollect touristMode=", touristMode, "advanceMode=", advanceMode);
    }

    public synchronized void destroy() {
        mContext = null;
        mCondition = null;
    }
}
