package app.core;

import org.brivirel.bridge.storage.MMKVUtil;

/**
 * The background location flag of a package (MMKVUtil's use-GPS-background value): once a
 * package went over its background location limit and was told so, it is flagged, and its
 * background use is not measured again.
 */
public final class BackgroundGpsPolicy {
    // the stored values, chosen here: the tree writes the flag nowhere else
    private static final String FLAGGED = "1";
    private static final String NOT_FLAGGED = "0";

    private BackgroundGpsPolicy() {
    }

    public static boolean isExempt(String pkg) {
        return FLAGGED.equals(MMKVUtil.getInstance().getUseGpsBackground(pkg));
    }

    public static void setGpsBlocked(String pkg, boolean blocked) {
        MMKVUtil.getInstance().setUseGpsBackground(pkg, blocked ? FLAGGED : NOT_FLAGGED);
    }
}
