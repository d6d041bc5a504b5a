package org.brivirel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import org.brivirel.runtime.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetWorkSettingActivityTest {
  private static final String DATA_USAGE = "oplus.datausage.settings.OPLUS_APP_DATA_USAGE_ACTIVITY";

  @Test
  public void toSetOpensThePlatformsDataUsageScreen() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.DataUsage");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
    IntentFilter filter = new IntentFilter(DATA_USAGE);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
    NetWorkSettingActivity activity = Robolectric.buildActivity(NetWorkSettingActivity.class).setup().get();

    activity.findViewById(R.id.to_set).performClick();

    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(DATA_USAGE, started.getAction());
    Bundle args = started.getBundleExtra(":settings:show_fragment_args");
    assertEquals("com.nearme.instant.platform", args.getString("package"));
    assertEquals(app.getApplicationInfo().uid, args.getInt("uid"));
  }

  @Test
  public void comingBackConnectedClosesThePage() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    NetworkStateUtil.networkType = -100;
    ActivityController<NetWorkSettingActivity> controller =
        Robolectric.buildActivity(NetWorkSettingActivity.class).setup();

    controller.windowFocusChanged(false).windowFocusChanged(true).windowFocusChanged(true);

    long deadline = System.currentTimeMillis() + 30000;
    while (!controller.get().isFinishing() && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(controller.get().isFinishing());
  }
}
