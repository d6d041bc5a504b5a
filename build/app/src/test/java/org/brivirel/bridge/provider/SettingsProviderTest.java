package org.brivirel.bridge.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class SettingsProviderTest {
  private Context context;
  private Uri uri;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    Robolectric.setupContentProvider(SettingsProvider.class,
        SettingsProvider.getAuthority(context));
    uri = SettingsProvider.getPermissionUsedUri(context);
  }

  private static ContentValues usage(String pkg, String permission, int count, long timestamp) {
    ContentValues values = new ContentValues();
    values.put("pkg_name", pkg);
    values.put("permission_name", permission);
    values.put("usage_count", count);
    values.put("timestamp", timestamp);
    values.put("type", 0);
    return values;
  }

  @Test
  public void permissionUsageIsStoredAndReadBackPerApp() {
    ContentResolver resolver = context.getContentResolver();
    assertNotNull(resolver.insert(uri, usage("com.example.a", "camera", 2, 1000L)));
    resolver.insert(uri, usage("com.example.a", "location", 1, 2000L));
    resolver.insert(uri, usage("com.example.b", "camera", 5, 3000L));

    try (Cursor cursor = resolver.query(uri, null, "pkg_name = ?",
        new String[] {"com.example.a"}, "timestamp DESC")) {
      assertEquals(2, cursor.getCount());
      assertTrue(cursor.moveToFirst());
      assertEquals("location", cursor.getString(cursor.getColumnIndex("permission_name")));
    }
    assertEquals(1, resolver.delete(uri, "pkg_name = ?", new String[] {"com.example.b"}));
  }

  @Test
  public void otherCallersAndOtherTablesGetNothing() {
    ContentResolver resolver = context.getContentResolver();
    resolver.insert(uri, usage("com.example.a", "camera", 2, 1000L));

    ShadowBinder.setCallingUid(Process.myUid() + 1);
    try {
      assertNull(resolver.query(uri, null, null, null, null));
      assertNull(resolver.insert(uri, usage("com.example.a", "camera", 1, 2000L)));
    } finally {
      ShadowBinder.reset();
    }
    assertNull(resolver.query(Uri.withAppendedPath(
        Uri.parse("content://" + SettingsProvider.getAuthority(context)), "secrets"),
        null, null, null, null));
  }
}
