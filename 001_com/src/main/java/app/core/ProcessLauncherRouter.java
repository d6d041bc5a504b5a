package app.core;

import android.content.Context;
import android.content.Intent;

import org.brivirel.common.utils.ProcessUtils;

/**
 * The "CompatComponentProvider": each launcher slot runs in its own process and has its own copy of
 * a per-slot component, the numbered subclass named {@code <component>$Launcher<id>}
 * (PreLauncherService$Launcher0, HelpDispatcher$Launcher20, ...). A component without a copy for
 * the slot stands for itself.
 */
public class ProcessLauncherRouter implements ComponentClassProvider {

    @Override
    public Class getComponentClass(Context context, Class cls, int launcherId) {
        try {
            return Class.forName(cls.getName() + "$Launcher" + launcherId);
        } catch (ClassNotFoundException e) {
            return cls;
        }
    }

    /** The component's copy for the slot of the calling process (the main process is slot 0). */
    @Override
    public Class getTargetClass(Context context, Class cls) {
        return getComponentClass(context, cls, ProcessUtils.getCurrentLauncherId(context));
    }

    @Override
    public Intent createIntent(Context context, Class cls) {
        return new Intent(context, getTargetClass(context, cls));
    }
}
