/*
 * Decides whether a named native ad control may be shown. It maps the control key to a 1-based bit
 * position, then tests that bit in the control config read from the ad SDK manager. A set bit
 * hides the control, a clear bit allows it, and an unknown key is never allowed.
 */
package app.core;

import com.heytap.msp.mobad.api.MobAdManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生广告控件的展示控制：控件键到控制配置位序号的映射。
 * <p>
 * 通过 <code>isControlEnabled</code> 决定是否展示指定的原生广告控件。
 * </p>
 */
public class NativeAdConfig {
    public static final String BUTTON_KEY = "nativeadButton";
    public static final String PRIVACY_AREA_KEY = "nativeadPrivacyArea";
    public static final String CLOSE_BTN_KEY = "nativeadCloseBtn";

    public static final int BUTTON_ID = 3;
    public static final int PRIVACY_AREA_ID = 4;
    public static final int CLOSE_BTN_ID = 5;

    /**
     * Keys and values here are repeated as literals, so they must stay in step with the constants
     * above.
     */
    public static final Map<String, Integer> CONTROL_IDS = new HashMap<>();

    static {
        CONTROL_IDS.put("nativeadButton", 3);
        CONTROL_IDS.put("nativeadPrivacyArea", 4);
        CONTROL_IDS.put("nativeadCloseBtn", 5);
    }

    public static boolean isControlEnabled(String controlName) {
        // The config is read before the key check, so even an unknown key queries the ad manager.
        int nativeControlConfig = MobAdManager.getInstance().getQGHelper().getControlConfig();

        if (CONTROL_IDS.containsKey(controlName)) {
            int idx = getControlId(controlName);
            return isControlAllowed(nativeControlConfig, idx);
        }
        return false;
    }

    public static int getControlId(String controlName) {
        // Unboxing throws NullPointerException for an unmapped key, which isControlEnabled avoids
        // by checking containsKey first.
        return CONTROL_IDS.get(controlName).intValue();
    }

    public static boolean isFlagClear(long config, int bit) {
        // Bit is 1-based. With config 8 (binary 1000), bit 4 gives (8 >> 3) & 1 = 1, so false; bit
        // 3 gives (8 >> 2) & 1 = 0, so true.
        return ((config >> (bit - 1)) & 1) != 1;
    }

    public static boolean isControlAllowed(int config, int bit) {
        // A negative position skips the bit test and allows the control.
        if (bit >= 0) {
            return isFlagClear(config, bit);
        }
        return true;
    }
}
