package org.brivirel.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import org.brivirel.runtime.Runtime;

/** The system navigation bar, and links opened from inside a game. */
public class NavigationUtils {
    private static final String TAG = "NavigationUtils";
    private static volatile StartActivityInterceptor sStartActivityInterceptor;

    /** Asked before an activity is started here; true when it took the start over (form chosen here). */
    public interface StartActivityInterceptor {
        boolean intercept(Context context, Intent intent);
    }

    public static void setStartActivityInterceptor(StartActivityInterceptor interceptor) {
        sStartActivityInterceptor = interceptor;
    }

    /** The navigation bar's height in pixels; 0 when the system has none. */
    public static int getNavigationBarHeight() {
        Resources resources = Runtime.getInstance().getContext().getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void setNavigationColor(Window window, Context context, int color) {
        if (window != null) {
            window.setNavigationBarColor(color);
        }
    }

    /**
     * Opens the link a game asked for. callerPkg is the game, handed on as the caller; params
     * become extras. False when nothing can open the link.
     */
    public static boolean navigateInGame(Context context, String link, boolean compatRequest,
                                         String callerPkg, Bundle params) {
        if (context == null || TextUtils.isEmpty(link)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage(context.getPackageName());
        if (params != null) {
            intent.putExtras(params);
        }
        if (!TextUtils.isEmpty(callerPkg)) {
            intent.putExtra("EXTRA_CALLING_PKG", callerPkg);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        StartActivityInterceptor interceptor = sStartActivityInterceptor;
        if (interceptor != null && interceptor.intercept(context, intent)) {
            return true;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "nothing opens " + link, e);
            return false;
        }
    }
}
