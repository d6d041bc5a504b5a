/*
 * Decides whether an ad of a given type is suppressed. A process-wide singleton runs a fixed chain
 * of shielders and wraps the first nonzero code in a ShieldResult. The chain order is new-user
 * (code 1), channel (code 3), then first-login-of-day (code 2), so when several rules apply, the
 * earlier one's code is reported.
 */
package com.ixtavio.mobad.qa.service.a;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.service.AdType;

public class AdInterceptorManager {

    public static final class ShieldResult {

        public boolean shielded = false;

        /**
         * 0 when the ad is not shielded; otherwise the code of the shielder that stopped it.
         */
        public int shieldType = 0;

        public ShieldResult(boolean shielded,int shieldType) {
            this.shielded = shielded;
            this.shieldType = shieldType;
        }

        @Override
        public String toString() {
            return "isShielded = " + shielded + ","
                    + "shieldType = " + shieldType;
        }
    }

    private static volatile AdInterceptorManager instance;

    private ShielderChain chain = null;

    /**
     * 处理方法
     *
     * @param adType 广告类型
     * @return 屏蔽结果
     */
    public ShieldResult checkAd(AdType adType) {
        // 0 表示不屏蔽
        int result = 0;
        if (chain != null) {
            result = chain.check(adType);
        }
        LogTool.dArray("AdInterceptorManager","check() adType=",
                adType,", shield result=",result);
        return new ShieldResult(result != 0,result);
    }

    public static AdInterceptorManager getInstance() {
        // Unsynchronized fast path; the volatile field makes a fully built instance visible to
        // other threads.
        if (instance != null) {
            return instance;
        }
        synchronized (AdInterceptorManager.class) {
            if (instance == null) {
                instance = new AdInterceptorManager();
            }
            return instance;
        }
    }

    private AdInterceptorManager() {
        ShielderChain.Builder builder = new ShielderChain.Builder();
        // 建立责任链
        builder.add(new NewUserShielder())
                .add(new ChannelShielder())
                .add(new DayFirstLoginShielder());
        chain = builder.build();
    }
}
