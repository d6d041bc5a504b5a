/*
 * Shields a non-null ad type with code 1 while the current time is before the time from
 * getLoginWindow() plus the per-type interval from getNewUserShield(adType). An interval of
 * Long.MAX_VALUE is tested first, which skips the sum. For any positive login time that sum would
 * overflow to a negative number and never shield.
 */
package com.ixtavio.mobad.qa.service.a;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.service.AdType;
import com.ixtavio.mobad.qa.service.strategy.ShieldStrategyManager;

/**
 * 新用户拦截
 */
public class NewUserShielder implements Shielder {

    @Override
    public int check(AdType adType) {
        if (adType != null) {
            long loginTime = ShieldStrategyManager.getInstance().getLoginWindow();
            long interval = ShieldStrategyManager.getInstance().getNewUserShield(adType);
            LogTool.dArray("NewUserShielder","process() adType=",adType,
                    ", currentTime=",System.currentTimeMillis(),", newUserLoginTime=",loginTime,
                    ", interval=",interval);
            // Long.MAX_VALUE 表示永久屏蔽
            if (interval == Long.MAX_VALUE
                    || (System.currentTimeMillis() < loginTime  + interval)) {
                LogTool.dArray("NewUserShielder","process() adType=",adType,
                        ", newUserLoginTime is shield.");
                return 1;
            }
        }
        LogTool.dArray("NewUserShielder","process() adType=",adType,
                ", newUserLoginTime is not shield.");
        return 0;
    }
}
