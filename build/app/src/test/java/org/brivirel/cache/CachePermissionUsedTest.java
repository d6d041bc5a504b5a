package org.brivirel.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import com.nearme.common.util.AppUtil;
import org.brivirel.bridge.provider.SettingsProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CachePermissionUsedTest {
  private Context context;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    AppUtil.setApplicationContext(context);
    Robolectric.setupContentProvider(SettingsProvider.class,
        SettingsProvider.getAuthority(context));
  }

  private int storedUses(String pkg, String permission) {
    int total = 0;
    try (Cursor cursor = context.getContentResolver().query(
        SettingsProvider.getPermissionUsedUri(context), null,
        "pkg_name = ? and permission_name = ?", new String[] {pkg, permission}, null)) {
      while (cursor.moveToNext()) {
        total += cursor.getInt(cursor.getColumnIndex("usage_count"));
      }
    }
    return total;
  }

  @Test
  public void usesAreCountedAndSavedToTheSettingsProvider() {
    CachePermissionUsed cache = CachePermissionUsed.getInstance();
    cache.setCachePermission("com.example.app", CachePermissionUsed.PERMISSION_CAMERA);
    cache.setCachePermission("com.example.app", CachePermissionUsed.PERMISSION_CAMERA);
    cache.setCachePermission("com.example.app", "android.permission.SEND_SMS");

    cache.savePermissionUsage("com.example.app", null);

    assertEquals(2, storedUses("com.example.app", CachePermissionUsed.PERMISSION_CAMERA));
    assertEquals(0, storedUses("com.example.app", "android.permission.SEND_SMS"));
  }
}
