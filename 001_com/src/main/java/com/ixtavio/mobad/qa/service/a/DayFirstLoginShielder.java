/*
 * Shields a non-null ad type with code 2 while the current wall-clock time is before a base time
 * plus a per-type interval. The base time comes from getNewUserWindow() and the interval from
 * getFirstLoginShield(adType).
 */
package com.ixtavio.mobad.qa.service.a;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.service.AdType;
import com.ixtavio.mobad.qa.service.strategy.ShieldStrategyManager;

/**
 * 当天首次打开app拦截
 */
public class DayFirstLoginShielder implements Shielder {

    @Override
    public int check(AdType adType) {
        if (adType != null) {
            long dayFirstLoginTime = ShieldStrategyManager.getInstance().getNewUserWindow();
            long interval = ShieldStrategyManager.getInstance().getFirstLoginShield(adType);
            LogTool.dArray("DayFirstLoginShielder","process() adType=",adType,
                    ", currentTime=",System.currentTimeMillis(),", dayFirstLoginTime=",
                    dayFirstLoginTime,", interval=",interval);
            // Example: a base of 1,000,000 ms and an interval of 60,000 ms shield until 1,060,000
            // ms; at or after that instant the check returns 0.
            if (System.currentTimeMillis() < dayFirstLoginTime + interval) {
                LogTool.dArray("DayFirstLoginShielder","process() adType=",adType,
                        ", dayFirstLoginTime is shield.");
                return 2;
            }
        }
        LogTool.dArray("DayFirstLoginShielder","process() adType=",adType,
                ", dayFirstLoginTime is not shield.");
        return 0;
    }
}
