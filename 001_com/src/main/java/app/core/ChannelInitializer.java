package app.core;

import com.nearme.common.util.AppUtil;

import org.brivirel.common.utils.NotificationChannelFactory;

/** Makes sure the platform's notification channels (services, apps' notifications) exist (API 26+). */
public final class ChannelInitializer {

    private ChannelInitializer() {
    }

    public static void init() {
        NotificationChannelFactory.createServiceChannel(AppUtil.getAppContext());
        NotificationChannelFactory.createAppChannel(AppUtil.getAppContext());
    }
}
