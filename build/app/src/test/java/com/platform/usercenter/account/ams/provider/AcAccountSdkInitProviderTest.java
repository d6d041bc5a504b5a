package com.platform.usercenter.account.ams.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AcAccountSdkInitProviderTest {
  private static final String AUTHORITY = "com.nearme.instant.platform.account.ams.AcAccountSDKInitProvider";
  private static final Uri URI = Uri.parse("content://" + AUTHORITY);

  private ContentResolver resolver;

  @Before
  public void setUp() {
    Robolectric.setupContentProvider(AcAccountSdkInitProvider.class, AUTHORITY);
    resolver = RuntimeEnvironment.getApplication().getContentResolver();
  }

  private static Bundle entry(String key, String value) {
    Bundle extras = new Bundle();
    extras.putString("EXTRA_SP_KEY", key);
    if (value != null) {
      extras.putString("EXTRA_SP_VALUE", value);
    }
    return extras;
  }

  @Test
  public void savedValueIsLoadedBackAndClearedByKey() {
    Bundle saved = resolver.call(URI, "SAVE", "acAuthFile", entry("AuthLocal", "{\"token\":\"t1\"}"));
    assertTrue(saved.getBoolean("EXTRA_RESULT"));

    Bundle loaded = resolver.call(URI, "LOAD", "acAuthFile", entry("AuthLocal", null));
    assertEquals("{\"token\":\"t1\"}", loaded.getString("EXTRA_RESULT"));

    Bundle cleared = resolver.call(URI, "CLEAR_CACHE", "acAuthFile", entry("AuthLocal", null));
    assertTrue(cleared.getBoolean("EXTRA_RESULT"));
    assertNull(resolver.call(URI, "LOAD", "acAuthFile", entry("AuthLocal", null)));
  }

  @Test
  public void incompleteRequestsAreRefused() {
    assertFalse(resolver.call(URI, "SAVE", "acAuthFile", entry("AuthLocal", null)).getBoolean("EXTRA_RESULT", true));
    assertFalse(resolver.call(URI, "SAVE", "acAuthFile", entry("", "v")).getBoolean("EXTRA_RESULT", true));
    assertNull(resolver.call(URI, "LOAD", "acAuthFile", null));
    assertNull(resolver.call(URI, "SAVE", "", entry("AuthLocal", "v")));
  }
}
