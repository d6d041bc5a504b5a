/*
 * Forwards the tracing calls log, start and stop to a TraceManagerImpl. Whichever constructor is
 * used creates it and configures it with either a trace config or a device id provider.
 * getInstance offers a shared instance that is created lazily.
 */
package app.core;

public class ManagerProxy implements TraceApi {
    public TraceManager delegate;
    public volatile static ManagerProxy instance = null;

    @Deprecated
    public static ManagerProxy getInstance(DeviceIdProvider deviceIdProvider) {
        // Double-checked locking on the volatile field: only the first call creates the instance,
        // and later calls return it and ignore their argument.
        if(instance == null){
            synchronized (ManagerProxy.class) {
                if (instance == null) {
                    instance = new ManagerProxy(deviceIdProvider);
                }
            }
        }
        return instance;

    }

    public ManagerProxy(TraceConfig traceConfig) {
        delegate = new TraceManagerImpl();
        delegate.setTraceConfig(traceConfig);
    }

    public ManagerProxy(DeviceIdProvider deviceIdProvider) {
        delegate = new TraceManagerImpl();
        delegate.setDeviceIdProvider(deviceIdProvider);
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void log(String logs, int configCode) {
        if (delegate != null) {
            delegate.log(logs, configCode);
        }
    }

    @Override
    public final void start() {
        if (delegate != null) {
            delegate.start();
        }
    }

    @Override
    public final void stop() {
        if (delegate != null) {
            delegate.stop();
        }
    }
}
