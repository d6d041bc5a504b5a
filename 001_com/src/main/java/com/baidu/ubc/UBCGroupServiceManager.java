/*
 * Keeps one UBCManager per business-line name in a lazily created process-wide singleton. Each
 * manager is built from a BizInfoData on first registration and handed back by name.
 */
package com.baidu.ubc;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * UBC上层服务接口管理类
 */
public class UBCGroupServiceManager {
    private static volatile UBCGroupServiceManager mInstance;
    /**
     * Created lazily; the HashMap has no locking of its own, so access is synchronized on this instance.
     */
    private HashMap<String, UBCManager> mUBCServiceManagerMap;

    private UBCGroupServiceManager() {
    }

    public static UBCGroupServiceManager getInstance() {
        if (mInstance == null) {
            synchronized (UBCGroupServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new UBCGroupServiceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 添加一个新的服务
     */
    public synchronized void addUBCServiceManager(BizInfoData bizInfoData) {
        String bizName = bizInfoData.getBizName();
        if (TextUtils.isEmpty(bizName)) {
            return;
        }
        if (mUBCServiceManagerMap == null) {
            mUBCServiceManagerMap = new HashMap<String, UBCManager>();
        }
        if (mUBCServiceManagerMap.containsKey(bizName)) {
            return;
        }
        UBCManager serviceManager = new UBCServiceManager(bizName, bizInfoData.toJsonString());
        serviceManager.setUBCSample(true);
        mUBCServiceManagerMap.put(bizName, serviceManager);
    }

    /**
     * 获取指定type的UBC服务
     */
    public synchronized UBCManager getUBCServiceManager(String bizName) {
        if (TextUtils.isEmpty(bizName)) {
            return null;
        }
        if (mUBCServiceManagerMap != null) {
            return mUBCServiceManagerMap.get(bizName);
        }
        return null;
    }
}
