package com.oplus.oarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.galvotia.oarservice.IOARService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OARServiceTest {

  private static Intent bindIntent() {
    return new Intent("com.galvotia.oarservice.aidl")
        .setClassName(RuntimeEnvironment.getApplication().getPackageName(), "com.oplus.oarsdk.OARService");
  }

  @Test
  public void bindAnswersTheServiceInterfaceWithoutAPlugin() throws Exception {
    Intent intent = bindIntent();
    ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
    assertEquals(OARService.class.getName(), resolved.serviceInfo.name);

    OARService service = Robolectric.buildService(OARService.class, intent).create().get();
    IBinder binder = service.onBind(intent);
    IOARService oar = IOARService.Stub.asInterface(binder);

    assertEquals(22, oar.getServiceVersion());
    // No plugin is installed here, so the plugin calls give their fallback answers.
    assertEquals(-1, oar.startOxdr());
    assertEquals(-1L, oar.getTrackingState());
    assertNull(oar.getOxdrRawState());
    assertEquals(0, oar.getViewMatrix(0).length);
  }

  @Test
  public void onlyTheListedCallersPassTheSignatureCheck() throws Exception {
    Intent intent = bindIntent();
    OARService service = Robolectric.buildService(OARService.class, intent).create().get();
    IOARService oar = IOARService.Stub.asInterface(service.onBind(intent));

    assertTrue(oar.verifyAPPSignature("com.DefaultCompany.ARZombies"));
    assertTrue(oar.verifyAPPSignature("com.nearme.instant.platform"));
    assertFalse(oar.verifyAPPSignature("com.example.other"));
  }

  @Test
  public void setSlamStateWithoutAPluginDoesNothing() throws Exception {
    Intent intent = bindIntent();
    OARService service = Robolectric.buildService(OARService.class, intent).create().get();
    IOARService oar = IOARService.Stub.asInterface(service.onBind(intent));

    oar.setSlamState(1);
    assertEquals(22, oar.getServiceVersion());
  }
}
