/*
 * Shields an ad type with code 3 when every bit of its value is set in a flag mask. The mask is
 * loaded lazily from ShieldStrategyManager.getShieldVersion().
 */
package com.ixtavio.mobad.qa.service.a;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.service.AdType;
import com.ixtavio.mobad.qa.service.strategy.ShieldStrategyManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 渠道拦截
 */
public class ChannelShielder implements Shielder {

    /**
     * -1 marks the mask as not yet loaded. Once compareAndSet replaces it with any other value, it
     * is never refreshed.
     */
    private AtomicInteger adFlags = new AtomicInteger(-1);

    @Override
    public int check(AdType adType) {
        if (adType != null && hasFlag(adType.getValue())) {
            LogTool.dArray("ChannelShielder","process() adType=",adType,
                    ", adFlag is shield.");
            return 3;
        }
        LogTool.dArray("ChannelShielder","process() adType=",adType,
                ", adFlag is not shield.");
        return 0;
    }

    private boolean hasFlag(int adFlag) {
        if (adFlag < 0) {
            return false;
        }
        LogTool.dArray("ChannelShielder","getAdFlags() adFlag=",adFlags.get());
        if (adFlags.compareAndSet(-1,ShieldStrategyManager.getInstance().getShieldVersion())) {
            LogTool.dArray("ChannelShielder","getAdFlags() adFlag=",adFlags.get());
        }
       // Example: mask 9 (bits 1 and 8) shields BANNER(1) and NATIVE(8) but not INTERSTITIAL(2),
       // since 9 & 2 is 0.
       return adFlag == (adFlags.get() & adFlag);
    }
}
