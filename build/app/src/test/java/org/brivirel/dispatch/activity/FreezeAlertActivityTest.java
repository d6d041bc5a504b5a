package org.brivirel.dispatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.core.QuickAppServiceState;

import org.brivirel.LauncherActivity;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The freeze alert a launch opens while the quick-app service is frozen. */
@RunWith(RobolectricTestRunner.class)
public class FreezeAlertActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();

    private FreezeAlertActivity answer(int button) throws Exception {
        BridgeCall.useSharedPreferencesStore();
        QuickAppServiceState.reset();
        FreezeAlertActivity.n.startFreezeAlert(application, "com.example.demo", "com.example.caller",
                new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.demo/index")));
        Intent alert = shadowOf(application).getNextStartedActivity();
        FreezeAlertActivity activity = Robolectric.buildActivity(FreezeAlertActivity.class, alert).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void agreeLiftsTheFreezeAndTheLaunchGoesOn() throws Exception {
        FreezeAlertActivity activity = answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(QuickAppServiceState.isRunning());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.demo", started.getStringExtra("EXTRA_APP"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelKeepsTheFreezeAndDropsTheLaunch() throws Exception {
        FreezeAlertActivity activity = answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(QuickAppServiceState.isRunning());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
