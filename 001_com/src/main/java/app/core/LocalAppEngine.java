package app.core;

import org.brivirel.bridge.ApplicationContext;

/** The engine of an app package while the runtime is not enabled as the platform (AppRuntimeManager). */
public class LocalAppEngine extends AppEngine {
    public LocalAppEngine(ApplicationContext context) {
        super(context);
    }
}
