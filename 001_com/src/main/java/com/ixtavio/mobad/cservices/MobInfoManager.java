/*
 * Reports app info values (motion policy, trace data, entry mode and source, keywords and
 * minors-mode settings) by returning what BizServiceManager.getInfo() gives. Each value is read
 * fresh on every call, with no caching or default values.
 */
package com.ixtavio.mobad.cservices;

import com.ixtavio.mobad.InfoManager;
import com.ixtavio.mobad.bservice.BizServiceManager;

/**
 * 应用info相关管理接口
 */
public class MobInfoManager implements InfoManager {
    @Override
    public int getAdMotionPolicy() {
        return BizServiceManager.getInfo().getAdMotionPolicy();
    }

    @Override
    public String getAdTraceData() {
        return BizServiceManager.getInfo().getAdTraceData();
    }

    @Override
    public String getClassifyByAgeProvider() {
        return BizServiceManager.getInfo().getClassifyByAgeProvider();
    }

    @Override
    public String getEnterMod() {
        return BizServiceManager.getInfo().getEnterMod();
    }

    @Override
    public String getEnterSource() {
        return BizServiceManager.getInfo().getEnterSource();
    }

    @Override
    public String getKeyWords() {
        return BizServiceManager.getInfo().getKeyWords();
    }

    @Override
    public int getMinorsMode() {
        // Each of the three minors-mode getters calls getInfo() on its own, so reading all three
        // takes three separate lookups.
        return BizServiceManager.getInfo().getMinorsMode();
    }

    @Override
    public int getMinorsModeAgeRange() {
        return BizServiceManager.getInfo().getMinorsModeAgeRange();
    }

    @Override
    public int getMinorsModeEnable() {
        return BizServiceManager.getInfo().getMinorsModeEnable();
    }
}
