package org.brivirel.runtime;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import app.core.AppProviderManager;
import app.core.CardPackageManager;
import app.core.StatisticsGate;

import com.nearme.instant.runtime.AppLifecycleDelegator;
import com.nearme.instant.runtime.AppLifecycleDelegatorSet;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.annotation.RunningProcess;
import org.brivirel.build.generator.IndexRegistry;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.ProcessUtils;

/**
 * The application of the platform. It sets up the runtime and the providers, then hands each
 * lifecycle event to the hooks of this process: the app's own hooks and the init jobs the @Index
 * lists name. A hook that asks for it also gets the Async variants on a background thread. Once
 * the hooks have set up the main process, the requests that waited for it (StatisticsGate) run.
 */
public class RuntimeApplication extends Application implements AppLifecycleDelegatorSet {
    private static final String TAG = "RuntimeApplication";
    private static final String GAME_PROCESS_PREFIX = ":game";
    private static final String[] HOOKS = {
            "app.core.GameAppLifecycle",
    };

    private final List<AppLifecycleDelegator> mDelegators = new ArrayList<>();

    /** Tells the hooks that the first screen went idle, as StartStageCallbackService reports it. */
    private final IStartStageCallback mStartStageCallback = new IStartStageCallback.Stub() {
        @Override
        public void onActivityAtIdle() {
            for (AppLifecycleDelegator delegator : mDelegators) {
                delegator.onAppIdle();
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before the manifest's content providers are made (they come before onCreate), as
        // some of them look providers up when made.
        ProviderManager.getDefault().setProxy(new AppProviderManager(this));
        mDelegators.addAll(getDelegators(base, this));
        for (AppLifecycleDelegator delegator : mDelegators) {
            delegator.onAppAttachBaseContext();
            if (delegator.getNeedAsync()) {
                Executors.io().execute(delegator::onAppAttachBaseContextAsync);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Runtime.getInstance().onCreate(this);
        CardPackageManager.getInstance().init(this);
        for (AppLifecycleDelegator delegator : mDelegators) {
            delegator.onAppCreate();
            if (delegator.getNeedAsync()) {
                Executors.io().execute(delegator::onAppCreateAsync);
            }
        }
        StatisticsGate.getInstance().markInitialized();
    }

    /**
     * The hooks of this process. A hook runs in the process its @RunningProcess names (the main
     * process when the name is empty, every process when it has none); a hook class that is not in
     * this build is left out.
     */
    @Override
    public List<AppLifecycleDelegator> getDelegators(Context base, Application app) {
        List<String> classNames = new ArrayList<>();
        for (String hook : HOOKS) {
            classNames.add(hook);
        }
        classNames.addAll(IndexRegistry.initJobs());
        String processName = ProcessUtils.getCurrentProcessName();
        List<AppLifecycleDelegator> delegators = new ArrayList<>();
        for (String className : classNames) {
            Class<?> clazz;
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException | LinkageError e) {
                Log.w(TAG, "hook not in this build: " + className);
                continue;
            }
            if (!AppLifecycleDelegator.class.isAssignableFrom(clazz)
                    || !runsIn(clazz, base.getPackageName(), processName)) {
                continue;
            }
            try {
                delegators.add((AppLifecycleDelegator) clazz
                        .getConstructor(Context.class, Application.class).newInstance(base, app));
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "Fail to create hook " + className, e);
            }
        }
        return delegators;
    }

    /**
     * A hook with no @RunningProcess runs in every process. ":ad" matches the process
     * "&lt;package&gt;:ad"; ":Launcher" matches the numbered launcher processes
     * "&lt;package&gt;:Launcher&lt;id&gt;" as well, and ":game" every process the game SDK counts as
     * a game process (its name starts so: ":game0" to ":game4", ":gamecard", ":gametask").
     */
    static boolean runsIn(Class<?> clazz, String packageName, String processName) {
        RunningProcess runningProcess = clazz.getAnnotation(RunningProcess.class);
        if (runningProcess == null) {
            return true;
        }
        String name = runningProcess.name();
        if (name.isEmpty()) {
            return packageName.equals(processName);
        }
        String target = packageName + name;
        return processName != null && (processName.equals(target)
                || (processName.startsWith(target) && (ProcessUtils.LAUNCHER_PROCESS_SUFFIX.equals(name)
                        || GAME_PROCESS_PREFIX.equals(name))));
    }

    public IStartStageCallback getStartStageCallback() {
        return mStartStageCallback;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (AppLifecycleDelegator delegator : mDelegators) {
            delegator.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (AppLifecycleDelegator delegator : mDelegators) {
            delegator.onTrimMemory(level);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (AppLifecycleDelegator delegator : mDelegators) {
            delegator.onLowMemory();
        }
    }
}
