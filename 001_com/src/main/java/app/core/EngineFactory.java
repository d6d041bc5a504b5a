package app.core;

/**
 * Makes the JS thread a web app's scripts run on.
 */
public class EngineFactory {
    private static final EngineFactory INSTANCE = new EngineFactory();

    public static EngineFactory getInstance() {
        return INSTANCE;
    }

    public WebJsThread create() {
        return new WebJsThread(org.brivirel.runtime.Runtime.getInstance().getContext());
    }
}
