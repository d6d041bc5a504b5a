package com.nearme.instant.platform.dispatch.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nearme.common.util.AppUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.RuntimeActivity;
import org.brivirel.runtime.RuntimeView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: the application starts, the link given as -Dlink goes to the activity the
 * manifest names for it, and each activity that one starts is followed to the screen the link
 * ends on, whose texts this prints.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartCommandTest.DeclaredServices.class)
public class StartCommandTest {
    private static final String DEFAULT_LINK = "hap://app/com.example.demo/index";
    /** How long a screen may take to start the next one (some start it from a worker thread). */
    private static final long HOP_WAIT_MILLIS = 10_000;

    /**
     * The host's part of bindService: a device binds an intent that one of the app's own declared
     * services takes to that service, created and asked onBind; Robolectric hands a null binder
     * to every bind unless told which service answers.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class DeclaredServices extends ShadowContextImpl {
        private static final Map<ComponentName, Service> sServices = new HashMap<>();
        private static final Set<Intent.FilterComparison> sBound = new HashSet<>();

        @Implementation
        @Override
        protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
            answer(service);
            return super.bindService(service, conn, flags);
        }

        @Implementation
        @Override
        protected boolean bindService(Intent service, int flags, Executor executor, ServiceConnection conn) {
            answer(service);
            return super.bindService(service, flags, executor, conn);
        }

        @Implementation
        @Override
        protected boolean bindServiceAsUser(Intent service, ServiceConnection conn, int flags, UserHandle user) {
            answer(service);
            return super.bindServiceAsUser(service, conn, flags, user);
        }

        private static void answer(Intent intent) {
            Application application = RuntimeEnvironment.getApplication();
            ResolveInfo resolveInfo = application.getPackageManager().resolveService(intent, 0);
            if (resolveInfo == null || !application.getPackageName().equals(resolveInfo.serviceInfo.packageName)
                    || !sBound.add(new Intent.FilterComparison(intent))) {
                return;
            }
            ComponentName component = new ComponentName(application, resolveInfo.serviceInfo.name);
            Service service = sServices.get(component);
            if (service == null) {
                try {
                    service = Robolectric.buildService(
                            Class.forName(component.getClassName()).asSubclass(Service.class), intent).create().get();
                } catch (ClassNotFoundException e) {
                    System.out.println("START " + component.getClassName() + " is not in this build");
                    return;
                }
                sServices.put(component, service);
            }
            shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                    intent, component, service.onBind(intent));
        }
    }

    @Test
    public void startsTheLink() throws Exception {
        // A device of the home region, whose package has its native library folder.
        Field region = AppUtil.class.getDeclaredField("sRegion");
        region.setAccessible(true);
        region.set(null, System.getProperty("region", "CN"));
        BridgeCall.giveNativeLibraryDir();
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
            activity = Robolectric.buildActivity(activityClass, intent).setup().windowFocusChanged(true).get();
            System.out.println("START reached: " + activityClass.getName());
            intent = nextStarted(activity);
        }
        if (activity instanceof RuntimeActivity) {
            RuntimeActivity screen = (RuntimeActivity) activity;
            System.out.println("START screen shows app " + screen.getPackage() + ", page "
                    + ((RuntimeView) screen.getHybridView()).getRequest().getPagePath() + ": "
                    + ((RuntimeView) screen.getHybridView()).getMessage());
        }
        System.out.println("START screen shows: "
                + String.join(" | ", texts(activity.getWindow().getDecorView(), new ArrayList<>())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("START dialog shows: "
                    + String.join(" | ", texts(dialog.getWindow().getDecorView(), new ArrayList<>())));
        }
    }

    @After
    public void tearDown() throws Exception {
        Field region = AppUtil.class.getDeclaredField("sRegion");
        region.setAccessible(true);
        region.set(null, null);
        DeclaredServices.sServices.clear();
        DeclaredServices.sBound.clear();
    }

    /** The next activity the screen (or the app from a worker thread) starts, if one comes in time. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + HOP_WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** The texts a user sees on the view and its children. */
    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private static Class<? extends Activity> activityClass(String className) {
        try {
            return Class.forName(className).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
