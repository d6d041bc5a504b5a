package app.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.nearme.instant.app.lifecycle.ProcessType;
import com.nearme.instant.game.common.env.Env;

/**
 * Hands the application's lifecycle to the game SDK: the hook of every process (EACH) sets up its
 * environment when the base context is attached; the hooks of the main, game and ad processes run
 * the process's init when the application is created and finish the set-up once it is idle.
 */
public class LifecycleDispatcher {

    public static void dispatchAttachBaseContext(Context context, Application application, ProcessType processType) {
        if (processType == ProcessType.EACH) {
            GameSdkHelper.initSdkEnv(application, context, context.getPackageName(), Env.RELEASE.ordinal(), false,
                processType);
        }
    }

    public static void dispatchAppCreate(Context context, Application application, ProcessType processType) {
        if (processType != ProcessType.EACH) {
            GameSdkHelper.initByProcess(application, context);
        }
    }

    public static void dispatchCreate(Context context, Application application, ProcessType processType) {
        dispatchAppCreate(context, application, processType);
    }

    /**
     * Once the application is idle the game SDK finishes its setup if the user has passed the CTA
     * consent.
     */
    public static void dispatchAppIdle(Context context, Application application, ProcessType processType) {
        if (processType != ProcessType.EACH) {
            GameSdkHelper.initAfterCta(application, context, AppPrefs.isCtaPass2(context));
        }
    }

    public static void dispatchIdle(Context context, Application application, ProcessType processType) {
        dispatchAppIdle(context, application, processType);
    }

    /**
     * The game SDK's caches register their own component callbacks, so configuration and memory
     * events need no forwarding.
     */
    public static void dispatchConfigurationChanged(Context context, Application application, ProcessType processType,
                                                    Configuration config) {
    }

    public static void dispatchLowMemory(Context context, Application application, ProcessType processType) {
    }

    public static void dispatchTrimMemory(Context context, Application application, ProcessType processType, int level) {
    }
}
