package org.brivirel.runtime;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.nearme.instant.runtime.AppLifecycleDelegator;
import com.nearme.instant.runtime.AppLifecycleDelegatorSet;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.annotation.RunningProcess;
import org.brivirel.build.generator.IndexRegistry;
import org.brivirel.common.utils.ProcessUtils;

/**
 * The application's lifecycle hooks for this process: the app's own hooks and the init jobs the
 * @Index lists name. A hook runs in the process its @RunningProcess names (the main process when
 * the name is empty); a hook class that is not in this build is left out.
 */
public class RuntimeLifecycleDelegators implements AppLifecycleDelegatorSet {
    private static final String TAG = "RuntimeLifecycleDelegators";
    private static final String[] HOOKS = {
            "app.core.AppLifecycleHook",
            "app.core.AdAppLifecycleDelegate",
            "app.core.GameAppLifecycle",
    };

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
     * ":ad" matches the process "&lt;package&gt;:ad"; ":Launcher" matches the numbered launcher
     * processes "&lt;package&gt;:Launcher&lt;id&gt;" as well.
     */
    static boolean runsIn(Class<?> clazz, String packageName, String processName) {
        RunningProcess runningProcess = clazz.getAnnotation(RunningProcess.class);
        String name = runningProcess == null ? "" : runningProcess.name();
        if (name.isEmpty()) {
            return packageName.equals(processName);
        }
        String target = packageName + name;
        return processName != null && (processName.equals(target)
                || (processName.startsWith(target) && ProcessUtils.LAUNCHER_PROCESS_SUFFIX.equals(name)));
    }
}
