package app.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the launch checks of the game SDK's clients. Each client class gets its chain once; the
 * chain is built again when the client's configuration has changed since it was built.
 */
public class InterceptorGroup {
    public static final String TAG = "InterceptorGroup";

    public static volatile InterceptorGroup instance;

    public final Map<Class<?>, InterceptorLaunchClient> preparedClients = new HashMap<>();
    public final Map<Class<?>, LaunchInterceptorChain> chains = new HashMap<>();

    private InterceptorGroup() {
    }

    public static InterceptorGroup getInstance() {
        if (instance == null) {
            synchronized (InterceptorGroup.class) {
                if (instance == null) {
                    instance = new InterceptorGroup();
                }
            }
        }
        return instance;
    }

    /**
     * @return 0 to launch, 1 blocked, 2 or 5 the user must check, 3 redirected, 4 frequency limited
     */
    public int intercept(Context context, Intent intent, GameLauncher.TaskRunnable client, String pkg,
                         int requestType) {
        if (!(client instanceof InterceptorLaunchClient)) {
            return 0;
        }
        LaunchInterceptorChain chain = getChain((InterceptorLaunchClient) client);
        int result = chain.proceed(context, intent, pkg);
        Log.w(TAG, "intercept " + pkg + ", type=" + requestType + ", result=" + result);
        return result;
    }

    public final synchronized LaunchInterceptorChain getChain(InterceptorLaunchClient client) {
        Class<?> key = client.getClass();
        InterceptorLaunchClient prepared = preparedClients.get(key);
        LaunchInterceptorChain chain = chains.get(key);
        if (chain == null || prepared == null || prepared.isConfigChanged()) {
            client.prepare();
            chain = new LaunchInterceptorChain(client.createInterceptorList());
            preparedClients.put(key, client);
            chains.put(key, chain);
        }
        return chain;
    }
}
