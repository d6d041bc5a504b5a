package app.core;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Which hosts may install quick app shortcuts through InstallShortcutProvider: the SHA-256 signs
 * of the allowed host apps, the source/quick app pairs they may install, and the quick apps any
 * source may install for itself.
 */
public class ShortcutConfig {
    private final Set<String> mHostSigns;
    private final Map<String, Set<String>> mAllowedPairs;
    private final Set<String> mQuickApps;

    public ShortcutConfig(Set<String> hostSigns, Map<String, Set<String>> allowedPairs,
                          Set<String> quickApps) {
        mHostSigns = hostSigns;
        mAllowedPairs = allowedPairs;
        mQuickApps = quickApps;
    }

    /** chosen here: the tree holds no list of allowed hosts or pairs, so nothing is allowed. */
    public static ShortcutConfig create() {
        return new ShortcutConfig(Collections.<String>emptySet(),
                Collections.<String, Set<String>>emptyMap(), Collections.<String>emptySet());
    }

    public boolean isHostAllowed(String sign) {
        return !TextUtils.isEmpty(sign) && mHostSigns.contains(sign);
    }

    public boolean isAllowed(String sourcePkg, String quickAppPkg) {
        Set<String> quickApps = sourcePkg == null ? null : mAllowedPairs.get(sourcePkg);
        return quickApps != null && quickApps.contains(quickAppPkg);
    }

    public boolean isQuickAppAllowed(String quickAppPkg) {
        return quickAppPkg != null && mQuickApps.contains(quickAppPkg);
    }
}
