/*
 * Starts the applet service when the stage is created. It reports a service-ready event, sets up
 * the app config if needed, and then tells the JS listener and the service.
 */
package com.syvonix.lib.applet.main.startup;

import com.syvonix.lib.applet.jsbridge.JsEventListener;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.main.loader.AppletHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServiceStartStage extends RouteStage {
    private final JsEventListener jsListener;
    private final String query;

    public ServiceStartStage(@NotNull Host host, @NotNull JsEventListener jsEventListener, @Nullable String query) {
        super(host);
        this.jsListener = jsEventListener;
        this.query = query;
    }

    /**
     * Order matters: the config is set up before the JS listener and service are told they are
     * ready. initConfig runs only while the config is uninitialized, and query may be null.
     */
    private final void startService() {
        this.getAppletContext().onFinAppletEvent("on_service_ready",
                null, System.currentTimeMillis(), false, null);
                if (!this.getAppConfig().isInitialized()) {
                    this.getAppConfig().initConfig(this.getActivity(), this.getHost(), this.query);
                }
                jsListener.onServiceReady();
                this.getService().notifyReady();
    }

    @Override
    public void onCreate() {
        // The constructor does not call onCreate, so startService runs only when onCreate is
        // called on this stage.
        super.onCreate();
        this.startService();
    }
}
