package com.heytap.msp.mobad.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.heytap.msp.mobad.api.listener.IInitListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobAdManagerTest {

  private static final IInstantInteractor INTERACTOR = new IInstantInteractor() {
    @Override public String getXgamePlatformVersionName(Context context) { return "1.0"; }
    @Override public String getPlatformVersionName(Context context) { return "1.0"; }
    @Override public void prepare(Context context, String pkgName, Callback callback, String data, String extraData) { }
    @Override public void execute(Context context, String pkgName, Callback callback, String data, String extraData,
        Map<String, String> dataParams) { }
  };

  private static IInitListener recorder(List<String> events) {
    return new IInitListener() {
      @Override public void onSuccess() { events.add("success"); }
      @Override public void onFailed(String reason) { events.add("failed " + reason); }
    };
  }

  @Test
  public void initAnswersSuccessForAnAppWithItsInteractor() {
    List<String> events = new ArrayList<>();
    InitParams params = new InitParams.Builder().setAppInfo("com.example.game", "2.1.0", 210)
        .setIInstantInteractor(INTERACTOR).setDebug(false).build();

    MobAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "app-1001", params, recorder(events));

    assertEquals(Arrays.asList("success"), events);
  }

  @Test
  public void initFailsWithoutAppVersionOrInteractorOrAppId() {
    List<String> events = new ArrayList<>();
    Context context = RuntimeEnvironment.getApplication();
    InitParams noInteractor = new InitParams.Builder().setAppInfo("com.example.game", "2.1.0", 210).build();
    InitParams noVersion = new InitParams.Builder().setIInstantInteractor(INTERACTOR).build();
    InitParams full = new InitParams.Builder().setAppInfo("com.example.game", "2.1.0", 210)
        .setIInstantInteractor(INTERACTOR).build();

    MobAdManager.getInstance().init(context, "app-1001", noInteractor, recorder(events));
    MobAdManager.getInstance().init(context, "app-1001", noVersion, recorder(events));
    MobAdManager.getInstance().init(context, "", full, recorder(events));

    assertEquals(Arrays.asList("failed context or appId is null.", "failed context or appId is null.",
        "failed context or appId is null."), events);
  }
}
