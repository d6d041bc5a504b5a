package org.elrarix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ElrarixActivityTest {

  @Test
  public void createdActivityIsTheRuntimeActivityUntilDestroyed() {
    ActivityController<ElrarixActivity> controller =
        Robolectric.buildActivity(ElrarixActivity.class).create().resume();
    ElrarixActivity activity = controller.get();

    assertSame(activity, ElrarixHelper.getElrarixActivity());
    assertSame(activity, ElrarixHelper.getActivity());
    assertSame(activity, ElrarixActivity.getContext());

    controller.pause().stop().destroy();
    assertNull(ElrarixHelper.getElrarixActivity());
    assertNull(ElrarixActivity.getContext());
  }

  @Test
  public void batteryStateComesFromTheStickyBatteryBroadcast() {
    Robolectric.buildActivity(ElrarixActivity.class).create();
    Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
    battery.putExtra(BatteryManager.EXTRA_LEVEL, 30);
    battery.putExtra(BatteryManager.EXTRA_SCALE, 120);
    battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
    RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);

    assertEquals(0.25F, ElrarixHelper.getBatteryLevel(), 0.0001F);
    assertFalse(ElrarixHelper.isCharging());

    battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL);
    RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    assertTrue(ElrarixHelper.isCharging());
  }
}
