package app.core;

import org.brivirel.bridge.ApplicationContext;

/** The engine of one installed app package, as AppEngineRegistry keeps it. */
public abstract class AppEngine {
    protected final ApplicationContext mContext;

    protected AppEngine(ApplicationContext context) {
        mContext = context;
    }
}
