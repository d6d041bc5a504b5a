package com.nearme.play.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.nearme.play.frame.AbsGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {

  private static Intent launch(RouterParams params) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouterActivity.class);
    if (params != null) {
      intent.putExtra("EXTRA_ROUTER", params);
    }
    return intent;
  }

  @Test
  public void routesAGameNotInstalledToThePortraitGameActivityInItsOwnTask() {
    RouterParams params = new RouterParams.Builder()
        .setLaunchUri("hap://game/com.example.game?from=card")
        .setGameDesc("Example", "https://example.invalid/icon.png")
        .build();
    RouterActivity router = Robolectric.buildActivity(RouterActivity.class, launch(params)).setup().get();

    Intent started = Shadows.shadowOf(router).getNextStartedActivity();
    assertEquals(AbsGameActivity.PortraitP0.class.getName(), started.getComponent().getClassName());
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    RouterParams handedOn = started.getParcelableExtra("EXTRA_ROUTER");
    assertEquals("hap://game/com.example.game?from=card", String.valueOf(handedOn.getLaunchUri()));
    assertTrue(router.isFinishing());
  }

  @Test
  public void aLaunchInTheCallersTaskGoesToTheOneTaskActivityWithoutANewTask() {
    RouterParams params = new RouterParams.Builder()
        .setLaunchUri("hap://game/com.example.game")
        .setInOneTask(true)
        .build();
    RouterActivity router = Robolectric.buildActivity(RouterActivity.class, launch(params)).setup().get();

    Intent started = Shadows.shadowOf(router).getNextStartedActivity();
    assertEquals(AbsGameActivity.PortraitOneTaskP0.class.getName(), started.getComponent().getClassName());
    assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  @Test
  public void withoutRouterParamsNothingIsStarted() {
    RouterActivity router = Robolectric.buildActivity(RouterActivity.class, launch(null)).setup().get();

    ShadowActivity shadow = Shadows.shadowOf(router);
    assertNull(shadow.getNextStartedActivity());
    assertTrue(router.isFinishing());
  }
}
