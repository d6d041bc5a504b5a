package com.nearme.instant.platform.backuprestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickAppBRPluginServiceTest {
  @Test
  public void theBackupHostsBindReachesThePluginServiceFromOutsideTheApp() {
    Application app = RuntimeEnvironment.getApplication();
    // the phone's backup host is another app: it binds the plugin service by its name
    Intent bind = new Intent().setClassName(app.getPackageName(), QuickAppBRPluginService.class.getName());

    ServiceInfo info = app.getPackageManager().resolveService(bind, 0).serviceInfo;
    QuickAppBRPluginService service = Robolectric.buildService(QuickAppBRPluginService.class, bind).create().get();

    assertEquals(QuickAppBRPluginService.class.getName(), info.name);
    assertTrue(info.exported);
    assertEquals(app, service.getApplication());
  }
}
