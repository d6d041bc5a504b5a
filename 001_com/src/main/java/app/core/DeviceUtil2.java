package app.core;

import android.content.Context;

/**
 * Device-side switches of the rate-limit rules (DailyQuotaLimit).
 */
public final class DeviceUtil2 {
    private DeviceUtil2() {
    }

    /**
     * 1 lets a rule bypass its limit. The tree holds no setting that turns the bypass on, so the
     * rules always apply (0).
     */
    public static int getLimitBypassMode(Context context) {
        return 0;
    }
}
