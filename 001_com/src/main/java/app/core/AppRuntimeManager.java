package app.core;

import android.content.Context;
import android.text.TextUtils;

import org.brivirel.runtime.Runtime;

/**
 * Which app this runtime runs for: as the platform app itself, or inside another app that set
 * its own package as the platform.
 */
public class AppRuntimeManager {
    private static final AppRuntimeManager INSTANCE = new AppRuntimeManager();

    public static AppRuntimeManager getInstance() {
        return INSTANCE;
    }

    /** The package of the platform app the runtime serves. */
    public String getPlatformPackageName() {
        return Runtime.getPlatform();
    }

    /** True when this app is the platform it serves. */
    public boolean isPlatformMode() {
        Context context = Runtime.getInstance().getContext();
        return context != null && TextUtils.equals(getPlatformPackageName(), context.getPackageName());
    }

    /**
     * True when the runtime is enabled as the platform app itself (platform mode): launches are
     * recorded, the main process reports the platform's code.
     */
    public boolean isEnabled() {
        return isPlatformMode();
    }
}
