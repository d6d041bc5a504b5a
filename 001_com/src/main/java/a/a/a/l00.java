package a.a.a;

import com.heytap.msp.bean.GlobalConfig;
import com.heytap.msp.sdk.base.MspSdkManager;

/**
 * The MSP SDK's config holder: the global config that the SDK's manager keeps.
 */
public class l00 {
    private static final l00 INSTANCE = new l00();

    public static l00 k() {
        return INSTANCE;
    }

    public GlobalConfig j() {
        return MspSdkManager.getInstance().getGlobalConfig();
    }
}
