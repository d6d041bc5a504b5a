package org.brivirel.external.provider;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.app.ApplicationPackageManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsProviderTest.SignedPerUid.class)
public class SettingsProviderTest {
  /** Robolectric finds every two uids signed alike; here each uid has a key of its own. */
  @Implements(ApplicationPackageManager.class)
  public static class SignedPerUid extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected int checkSignatures(int uid1, int uid2) {
      return uid1 == uid2 ? PackageManager.SIGNATURE_MATCH : PackageManager.SIGNATURE_NO_MATCH;
    }
  }

  private static final int SYSTEM_APP_UID = 10077;
  private static final int OTHER_APP_UID = 10078;

  private Context context;
  private Uri uri;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    Robolectric.setupContentProvider(SettingsProvider.class,
        SettingsProvider.getAuthority(context));
    uri = SettingsProvider.getPermissionUsedUri(context);
    install("com.example.system", SYSTEM_APP_UID, ApplicationInfo.FLAG_SYSTEM);
    install("com.example.other", OTHER_APP_UID, 0);
  }

  @After
  public void tearDown() {
    ShadowBinder.reset();
  }

  private void install(String pkg, int uid, int flags) {
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = pkg;
    info.applicationInfo.uid = uid;
    info.applicationInfo.flags = flags;
    shadowOf(context.getPackageManager()).installPackage(info);
    shadowOf(context.getPackageManager()).setPackagesForUid(uid, pkg);
  }

  private Cursor queryAs(int uid) {
    ShadowBinder.setCallingUid(uid);
    ContentResolver resolver = context.getContentResolver();
    return resolver.query(uri, null, null, null, null);
  }

  @Test
  public void systemAppMayReadPermissionUsage() {
    try (Cursor cursor = queryAs(SYSTEM_APP_UID)) {
      assertNotNull(cursor);
    }
  }

  @Test
  public void otherAppIsRefused() {
    assertNull(queryAs(OTHER_APP_UID));
  }
}
