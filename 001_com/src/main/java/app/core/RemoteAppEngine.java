package app.core;

import org.brivirel.bridge.ApplicationContext;

/** The engine of an app package while the runtime is enabled as the platform (AppRuntimeManager). */
public class RemoteAppEngine extends AppEngine {
    public RemoteAppEngine(ApplicationContext context) {
        super(context);
    }
}
