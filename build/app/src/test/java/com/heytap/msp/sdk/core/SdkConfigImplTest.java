package com.heytap.msp.sdk.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigImplTest {

  private static boolean prestartWith(String key, Object value) {
    Application app = RuntimeEnvironment.getApplication();
    Bundle metaData = new Bundle();
    metaData.putString(key, String.valueOf(value));
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    return new SdkConfigImpl(app).isNeedPrestartAppBySdkMeta();
  }

  @Test
  public void onlyANeedPrestartAppKeyOfOneAsksToPrestartTheMspApp() {
    assertTrue(prestartWith("PAY_NEED_PRESTART_APP", 1));
    assertFalse(prestartWith("PAY_NEED_PRESTART_APP", 0));
    assertFalse(prestartWith("PAY_PRESTART", 1));
  }

  @Test
  public void aNonNumericNeedPrestartAppValueIsSkipped() {
    assertFalse(prestartWith("PAY_NEED_PRESTART_APP", "yes"));
  }
}
