package com.nearme.instant.platform.dispatch.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;


import com.nearme.common.util.AppUtil;

import java.lang.reflect.Field;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.RuntimeActivity;
import org.brivirel.runtime.RuntimeView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: the application starts, the link given as -Dlink goes to the activity the
 * manifest names for it, and each activity that one starts is followed to the screen the link
 * ends on, which this prints.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommandTest {
    private static final String DEFAULT_LINK = "hap://app/com.example.demo/index";

    @Test
    public void startsTheLink() throws Exception {
        // A device of the home region, with the key-value store over SharedPreferences (MMKV's
        // native library does not load on the JVM).
        Field region = AppUtil.class.getDeclaredField("sRegion");
        region.setAccessible(true);
        region.set(null, System.getProperty("region", "CN"));
        BridgeCall.useSharedPreferencesStore();
        String link = System.getProperty("link", DEFAULT_LINK);
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("START application: " + application.getClass().getName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setPackage(application.getPackageName());
        ResolveInfo resolveInfo = application.getPackageManager().resolveActivity(intent, 0);
        System.out.println("START link: " + link);
        assertNotNull("no activity of the manifest takes " + link, resolveInfo);
        intent.setClassName(application.getPackageName(), resolveInfo.activityInfo.name);
        Activity activity = null;
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> activityClass = activityClass(intent.getComponent().getClassName());
            if (activityClass == null) {
                System.out.println("START " + intent.getComponent().getClassName()
                        + " is not in this build");
                return;
            }
            activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            System.out.println("START reached: " + activityClass.getName());
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(application).getNextStartedActivity();
            }
        }
        if (activity instanceof RuntimeActivity) {
            RuntimeActivity screen = (RuntimeActivity) activity;
            System.out.println("START screen shows app " + screen.getPackage() + ", page "
                    + ((RuntimeView) screen.getHybridView()).getRequest().getPagePath() + ": "
                    + ((RuntimeView) screen.getHybridView()).getMessage());
        }
    }

    @After
    public void tearDown() throws Exception {
        Field region = AppUtil.class.getDeclaredField("sRegion");
        region.setAccessible(true);
        region.set(null, null);
    }

    private static Class<? extends Activity> activityClass(String className) {
        try {
            return Class.forName(className).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
