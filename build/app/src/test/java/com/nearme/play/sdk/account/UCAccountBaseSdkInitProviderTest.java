package com.nearme.play.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UCAccountBaseSdkInitProviderTest {

  @SuppressWarnings("unchecked")
  @Test
  public void eachGameProcessGetsItsAccountInitProvider() throws Exception {
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    for (int slot = 0; slot < 5; slot++) {
      ProviderInfo info = pm.resolveContentProvider("com.nearme.instant.platform.ucaccount.init" + slot, 0);
      assertNotNull("provider " + slot + " declared", info);
      assertEquals("com.nearme.play.sdk.account.UCAccountBaseSdkInitProvider" + slot, info.name);
      assertEquals("com.nearme.instant.platform:game" + slot, info.processName);

      Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(info.name);
      ContentProvider provider = Robolectric.buildContentProvider(type).create(info).get();
      assertSame(RuntimeEnvironment.getApplication(), provider.getContext().getApplicationContext());
    }
  }
}
