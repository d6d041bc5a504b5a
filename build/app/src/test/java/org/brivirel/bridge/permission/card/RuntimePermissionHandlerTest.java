package org.brivirel.bridge.permission.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import app.core.StatisticsProviderImpl;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.brivirel.bridge.permission.RuntimePermissionProvider;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionHandlerTest {
  private final ProviderManager previous = BridgeCall.Providers.install();

  /** Answers the prompt's texts that are not among this build's resources. */
  public static class PromptActivity extends Activity {
    private Resources texts;

    @Override
    public Resources getResources() {
      Resources base = super.getResources();
      if (texts == null && base != null) {
        texts = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
          @Override
          public CharSequence getText(int id) {
            try {
              return super.getText(id);
            } catch (NotFoundException e) {
              return "%s";
            }
          }
        };
      }
      return texts != null ? texts : base;
    }
  }

  @After
  public void tearDown() {
    BridgeCall.Providers.restore(previous);
  }

  @Test
  public void cancellingThePromptMovesTheChainOnOnceWithUserCanceled() throws Exception {
    BridgeCall.useSharedPreferencesStore();
    ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl());
    AtomicBoolean rejected = new AtomicBoolean();
    ProviderManager.getDefault().addProvider("permission", Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {RuntimePermissionProvider.class}, (p, m, a) -> {
          rejected.compareAndSet(false, "rejectPermissions".equals(m.getName()));
          return "checkAppAndPlatformPermissions".equals(m.getName()) ? new int[] {-1} : null;
        }));
    Activity activity = Robolectric.buildActivity(PromptActivity.class).setup().get();
    activity.setTheme(com.support.appcompat.R.style.Theme_COUI_Light);
    RequestPermission request = new RequestPermission();
    request.setContext(activity);
    request.rpkPackage = "com.example.app";
    request.rpkName = "Demo";
    PermissionInfo camera = new PermissionInfo();
    camera.permission = Manifest.permission.CAMERA;
    camera.permissionGroup = "android.permission-group.CAMERA";
    request.permissionInfoList = new ArrayList<>();
    request.permissionInfoList.add(camera);
    AtomicInteger moves = new AtomicInteger();

    new RuntimePermissionHandler().handle(request, moves::incrementAndGet);
    for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    ShadowDialog.getLatestDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    for (int i = 0; i < 500 && !rejected.get(); i++) {
      Thread.sleep(10);
    }
    Thread.sleep(300);

    assertEquals(1, moves.get());
    assertEquals(100, request.rejectReason);
  }
}
