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
}
