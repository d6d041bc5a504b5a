package app.core;

import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.common.Constant;

/**
 * What the quick-game interceptor sends about this client: the platform it runs on, the SDK's channel
 * (by phone brand) and product id, and the SDK's debug switch.
 */
public final class AppConfig3 {
    public static final String PLATFORM = PlatformInfo.PLATFORM_PACKAGE;
    public static final int CHANNEL_ID = Constant.getChannelId(AppUtil.getAppContext());
    public static final String PRODUCT_ID = String.valueOf(Constant.Instant_SDK_APPID);
    public static final boolean DEBUG = com.nearme.play.sdk.BuildConfig.DEBUG;
}
