/*
 * Tracks, for each ad type, whether an ad request has been made since the last cold boot, with one
 * atomic flag per type that starts at AFTER_COLD_BOOT_NOT_REQ. Callers get the shared instance and
 * call compareAndSetStatus, which maps the numeric ad type to its flag and swaps the expected
 * value for the new one atomically, so only one caller wins the first-request transition. Native
 * requests are refused for app ids on the white list. init and exit put every flag back to not
 * requested, and exit also empties the white list.
 */
package com.ixtavio.cmn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * sdk启动策略管理
 */
public class SdkBootStatusManager {

    /**
     * 未请求过广告
     */
    public static final int AFTER_COLD_BOOT_NOT_REQ = 1;

    /**
     * 请求过广告
     */
    public static final int AFTER_COLD_BOOT_HAS_REQ = 0;

    /**
     * Created lazily by getInstance; volatile so the unlocked first check there sees a fully built
     * object.
     */
    private static volatile SdkBootStatusManager instance = null;

    /**
     * Each ad type has its own flag, so a request for one type does not use up the first-request
     * slot of another.
     */
    private AtomicInteger bannerStatus = new AtomicInteger(AFTER_COLD_BOOT_NOT_REQ);

    private AtomicInteger interstitialStatus = new AtomicInteger(AFTER_COLD_BOOT_NOT_REQ);

    private AtomicInteger rewardVideoStatus = new AtomicInteger(AFTER_COLD_BOOT_NOT_REQ);

    private AtomicInteger splashStatus = new AtomicInteger(AFTER_COLD_BOOT_NOT_REQ);

    private AtomicInteger nativeStatus = new AtomicInteger(AFTER_COLD_BOOT_NOT_REQ);

    /**
     * App ids for which native type 4 always gets false from compareAndSetStatus; being an
     * ArrayList it keeps duplicates, and removeWhiteList drops only the first match per call.
     */
    private List<String> whiteList = new ArrayList<>();

    public static SdkBootStatusManager getInstance() {
        if (null == instance) {
            synchronized (SdkBootStatusManager.class) {
                if (null == instance) {
                    instance = new SdkBootStatusManager();
                }
            }
        }
        return instance;
    }

    /**
     * Leaves the white list untouched, so init keeps it while exit clears it separately.
     */
    private void reset() {
        bannerStatus.set(AFTER_COLD_BOOT_NOT_REQ);
        interstitialStatus.set(AFTER_COLD_BOOT_NOT_REQ);
        rewardVideoStatus.set(AFTER_COLD_BOOT_NOT_REQ);
        splashStatus.set(AFTER_COLD_BOOT_NOT_REQ);
        nativeStatus.set(AFTER_COLD_BOOT_NOT_REQ);
    }

    /**
     * 使用策略：
     * val adType = 1
     * val appId = "xxxx"
     * if (compareAndSetStatus(adType, appId, AFTER_COLD_BOOT_NOT_REQ, AFTER_COLD_BOOT_HAS_REQ)) {
     * //处理请求成功的情况
     * } else {
     * //处理请求被拒的情况
     * }
     */
    public boolean compareAndSetStatus(int adType, String appId, int expectValue, int updateValue) {
        // Unknown ad types go to default and keep this false, so the caller sees them as rejected.
        boolean result = false;
        switch (adType) {
            case 1: // banner
                // compareAndSet succeeds only when the flag equals expectValue: a first call with
                // (1, 0) returns true and stores 0, and a second identical call sees 0 and returns
                // false.
                result = bannerStatus.compareAndSet(expectValue, updateValue);
                break;
            case 2: // interstitial
                result = interstitialStatus.compareAndSet(expectValue, updateValue);
                break;
            case 4: // native

                //白名单内的应用直接返回false
                if (isWhiteList(appId)) {
                    // A white-listed app is refused without touching the native flag, so later ids
                    // not on the list can still take the first-request slot.
                    result = false;
                } else {
                    result = nativeStatus.compareAndSet(expectValue, updateValue);
                }

                break;
            case 3: // splash
            // Type 6 shares splash's flag, so a type 3 request and a type 6 request compete for
            // the same slot.
            case 6:
                result = splashStatus.compareAndSet(expectValue, updateValue);
                break;
            case 5: // reward video
                result = rewardVideoStatus.compareAndSet(expectValue, updateValue);
                break;
            default:
                break;

        }

        return result;
    }


    public void addWhiteList(String appId) {
        whiteList.add(appId);
    }

    public boolean isWhiteList(String appId) {
        return whiteList.contains(appId);
    }

    public void removeWhiteList(String appId) {
        whiteList.remove(appId);
    }

    /**
     * 初始化
     */
    public void init() {
        reset();
    }

    /**
     * Unlike init, this also empties the white list.
     */
    public void exit() {
        reset();
        whiteList.clear();
    }

}
