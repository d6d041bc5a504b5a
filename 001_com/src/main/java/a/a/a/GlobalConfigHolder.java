package a.a.a;

import com.heytap.msp.bean.GlobalConfig;
import com.heytap.msp.sdk.base.MspSdkManager;

/**
 * The MSP SDK's config holder: the global config that the SDK's manager keeps.
 */
public class GlobalConfigHolder {
    private static final GlobalConfigHolder INSTANCE = new GlobalConfigHolder();

    public static GlobalConfigHolder getInstance() {
        return INSTANCE;
    }

    public GlobalConfig getGlobalConfig() {
        return MspSdkManager.getInstance().getGlobalConfig();
    }
}
