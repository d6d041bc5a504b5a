package org.brivirel.launch.dispatch;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {

  @Test
  public void selectGivesAQuickAppThePreloadLauncher() {
    Robolectric.setupContentProvider(LauncherProvider.class, "com.nearme.instant.platform.launcher");
    Bundle extras = new Bundle();
    extras.putString("pkgName", "com.example.app");
    extras.putInt("appType", 1);
    extras.putInt("launcherId", -1);
    extras.putBoolean("preload", false);

    Bundle result = RuntimeEnvironment.getApplication().getContentResolver()
        .call(LauncherProvider.getUri(), "select", "", extras);

    // nothing launched yet: the preload launcher picked first is slot 0, and a quick app (type 1) takes it
    assertEquals(0, result.getInt("launcherId"));
  }
}
