package org.brivirel.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import app.core.CardServiceApi;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.nearme.common.util.AppUtil;
import java.lang.reflect.Proxy;
import java.util.List;
import org.brivirel.runtime.ProviderManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RunningAppProviderTest {
  private static final String AUTHORITY = "com.nearme.instant.running.app";
  private static final Uri UPDATE = Uri.parse("content://" + AUTHORITY + "/update_current_app");
  private ContentResolver resolver;

  @Before
  public void setUp() {
    AppUtil.setApplicationContext(RuntimeEnvironment.getApplication());
    // the card service knows this app's own package (callers are checked through it); the
    // provider table is the test application's own, made anew for each test
    ProviderManager.getDefault().addProvider("CardServiceProvider", Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {CardServiceApi.class},
        (proxy, method, args) -> "checkPackage".equals(method.getName())
            && RuntimeEnvironment.getApplication().getPackageName().equals(args[0])));
    Robolectric.setupContentProvider(RunningAppProvider.class, AUTHORITY);
    resolver = RuntimeEnvironment.getApplication().getContentResolver();
  }

  private void report(String pkg, boolean foreground) {
    ContentValues values = new ContentValues();
    values.put("packageName", pkg);
    values.put("foreground", foreground);
    resolver.update(UPDATE, values, null, null);
  }

  @Test
  public void voiceConnectionRequestIsRelayedToThePlatformWithItsExtras() {
    Bundle extras = new Bundle();
    extras.putString("packageName", "com.example.voice");

    resolver.call(Uri.parse("content://" + AUTHORITY), "requestVoiceConnection", null, extras);

    List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    Intent relay = sent.get(sent.size() - 1);
    assertEquals("com.nearme.instant.intent.action.VoiceRequest", relay.getAction());
    assertEquals(RuntimeEnvironment.getApplication().getPackageName(), relay.getPackage());
    assertEquals("com.example.voice", relay.getStringExtra("packageName"));
  }

  @Test
  public void theForegroundAppsOwnBackgroundReportClearsIt() {
    report("com.example.first", true);
    report("com.example.first", false);

    assertNull(resolver.call(Uri.parse("content://" + AUTHORITY), "getForegroundApp", null, null));
  }
}
