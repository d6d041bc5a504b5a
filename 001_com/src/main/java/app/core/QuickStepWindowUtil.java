/*
 * Decides whether a launch intent asks for a quick-step window and, if so, starts it through
 * OplusZoomWindowManager in zoom-window mode for the platform package. getInstance lazily creates
 * one shared instance.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.runtime.FlavorDifference;
import com.oplus.zoomwindow.OplusZoomWindowManager;

public class QuickStepWindowUtil {
    public static final String TAG = "QuickStepWindowUtil";

    public static QuickStepWindowUtil instance;

    public static String WINDOW_FLAG_KEY = "quickStepWindowFlag";

    public static String PLATFORM_PACKAGE = "com.nearme.instant.platform";

    public static QuickStepWindowUtil getInstance() {
        if (instance == null) {
            instance = new QuickStepWindowUtil();
        }
        return instance;
    }

    /**
     * Returns true only when all of these hold: the data URL contains the flag key, the device
     * runs API S or later, the build is domestic, and the flag's query value is exactly lowercase
     * "true". The cheap substring test runs before the URI is parsed.
     */
    public boolean isQuickStepWindow(Intent intent) {
        String url = intent.getDataString();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.contains(WINDOW_FLAG_KEY)) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }

        if (!FlavorDifference.isDomestic()) {
            return false;
        }

        String flag = getWindowFlag(intent.getDataString());
        return (!TextUtils.isEmpty(flag) && flag.equals("true"));
    }

    public final String getWindowFlag(String url) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(WINDOW_FLAG_KEY);
    }

    public void startQuickStepWindow(Intent intent) {
        LogUtility.w(TAG, "startQuickStepWindow ");
        // Existing extras serve as the launch options, or an empty Bundle when the intent has
        // none, and the window mode is added to them.
        Bundle options = intent.getExtras();
        if (options == null) {
            options = new Bundle();
        }
        options.putInt("extra_window_mode",100);
        OplusZoomWindowManager.getInstance().startZoomWindow(intent,options,999,PLATFORM_PACKAGE);
    }

}
