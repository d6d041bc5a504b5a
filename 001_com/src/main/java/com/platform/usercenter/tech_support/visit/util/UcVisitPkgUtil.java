/*
 * Finds the package that started an activity. On API 22 and later it takes the authority of
 * Activity.getReferrer. If that yields nothing but the launch intent's extras hold a referrer key,
 * it reads the framework's private mReferrer field by reflection.
 */
package com.platform.usercenter.tech_support.visit.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.platform.usercenter.tools.log.UCLogUtil;

import java.lang.reflect.Field;

public class UcVisitPkgUtil {

    private static final String TAG = "UcVisitPkgUtil";

    /**
     * Exceptions are logged and mapped to "", but when no referrer is found, the inner method's
     * null is returned unchanged.
     */
    public static String getRefererCompat(Activity activity) {
        try {
            return getRefererCompatInner(activity);
        } catch (Exception e) {
            UCLogUtil.e(e);
            return "";
        }
    }

    private static String getRefererCompatInner(Activity activity) {
        String referrerValue = null;

        //sdk 22以上的包名
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Uri referer = activity.getReferrer();
            if (referer != null) {
                referrerValue = referer.getAuthority();
            }
        }

        //获取不到时，通过intent extra判断后反射获取
        if (referrerValue == null) {
            try {
                Intent intent = activity.getIntent();
                // If the intent has no extras, the resulting exception is caught and logged,
                // leaving the value null.
                Bundle extras = intent.getExtras();
                if (extras.containsKey(Intent.EXTRA_REFERRER_NAME)
                        || extras.containsKey(Intent.EXTRA_REFERRER)) {
                    referrerValue = reflectGetReferrer(activity);
                }
            } catch (Exception e) {
                UCLogUtil.e(TAG, e);
            }
        }

        return referrerValue;
    }

    private static String reflectGetReferrer(Activity activity) {
        try {
            // A failure to find, open or read the field is logged and gives "".
            Field field = Activity.class.getDeclaredField("mReferrer");
            field.setAccessible(true);
            return (String) field.get(activity);
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        return "";
    }
}
