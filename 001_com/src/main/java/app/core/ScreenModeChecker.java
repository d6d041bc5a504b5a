package app.core;

import android.content.Context;
import android.content.res.Configuration;

import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.utils.GameMultiScreenUtil;

/**
 * Tells a phone from a foldable or a tablet screen, for the game screens that lay out differently
 * there. Foldable: the system's folding-mode setting exists (see GameMultiScreenUtil). Tablet:
 * the configuration's screen size is large or above.
 */
public class ScreenModeChecker {

    private static final ScreenModeChecker INSTANCE = new ScreenModeChecker();

    public static ScreenModeChecker getInstance() {
        return INSTANCE;
    }

    private ScreenModeChecker() {
    }

    public boolean isFoldScreen() {
        Context context = AppUtil.getAppContext();
        return context != null
                && GameMultiScreenUtil.INSTANCE.getScreenStatus(context) != GameMultiScreenUtil.NOT_FOLDABLE;
    }

    public boolean isTabletScreen() {
        Context context = AppUtil.getAppContext();
        return context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Foldable with the fold open (the folding-mode setting is 1).
     */
    public boolean isFoldScreenExpanded() {
        Context context = AppUtil.getAppContext();
        return context != null
                && GameMultiScreenUtil.INSTANCE.getScreenStatus(context) == GameMultiScreenUtil.FOLDABLE_STATUS_OPEN;
    }

    // The callers ask the same two questions under other names, always as a pair joined by ||
    // (foldable first, tablet second), each pair keeping a screen feature off on those screens.

    public boolean isFoldMode() {
        return isFoldScreen();
    }

    public boolean isPanMode() {
        return isTabletScreen();
    }

    public boolean isPanScreen() {
        return isTabletScreen();
    }

    public boolean isTabletDevice() {
        return isTabletScreen();
    }

    public boolean isScreenRestricted() {
        return isTabletScreen();
    }

    public boolean isInRestrictedMode() {
        return isFoldScreen();
    }

    public boolean isRestrictedDevice() {
        return isTabletScreen();
    }

    public boolean isCheckedFirst() {
        return isFoldScreen();
    }

    public boolean isCheckedSecond() {
        return isTabletScreen();
    }

    public boolean isPrimaryModeActive() {
        return isFoldScreen();
    }

    public boolean isSecondaryModeActive() {
        return isTabletScreen();
    }

    public boolean isFloatingDisabled() {
        return isFoldScreen();
    }

    public boolean isFloatingRestricted() {
        return isTabletScreen();
    }

    public boolean isCastingMode() {
        return isFoldScreen();
    }

    public boolean isMirrorMode() {
        return isTabletScreen();
    }

    /**
     * GPU sampling is skipped on the same screens.
     */
    public boolean shouldSkipSampling() {
        return isFoldScreen() || isTabletScreen();
    }
}
