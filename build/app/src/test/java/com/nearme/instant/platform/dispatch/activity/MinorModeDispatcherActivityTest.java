package com.nearme.instant.platform.dispatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Messenger;
import app.core.LaunchStatistics;
import app.core.StatisticsProviderImpl;
import org.brivirel.LauncherActivity;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MinorModeDispatcherActivityTest {

  @Test
  public void asksForTheParentalCredentialAndAFailedCheckEndsTheScreen() {
    ActivityController<MinorModeDispatcherActivity> controller =
        Robolectric.buildActivity(MinorModeDispatcherActivity.class,
            new Intent().putExtra("__launchIntent", new Intent("com.example.OPEN"))).setup();
    ShadowActivity shadow = shadowOf(controller.get());

    ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
    assertEquals("com.android.action.PARENTAL_CREDENTIAL_AUTHENTICATE", request.intent.getAction());
    assertEquals(999, request.requestCode);
    assertTrue(request.intent.getParcelableExtra("key_authentication_messenger") instanceof Messenger);

    shadow.receiveResult(request.intent, 101, null);
    assertTrue(controller.get().isFinishing());
  }

  @Test
  public void aConfirmedCredentialHandsTheHeldLaunchOn() throws Exception {
    BridgeCall.useSharedPreferencesStore();
    ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl());
    ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());
    Intent held = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.minor/index"));
    ActivityController<MinorModeDispatcherActivity> controller =
        Robolectric.buildActivity(MinorModeDispatcherActivity.class,
            new Intent().putExtra("__launchIntent", held)).setup();
    ShadowActivity shadow = shadowOf(controller.get());

    shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 100, null);
    Intent started = shadow.getNextStartedActivity();
    assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("com.example.minor", started.getStringExtra("EXTRA_APP"));
    assertTrue(controller.get().isFinishing());
  }
}
