package com.platform.usercenter.account.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.provider.Settings;

import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;
import com.platform.usercenter.account.ams.ipc.AuthResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.common.util.AcRequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AcIDAccountManagerTest {
  private static final String APP_ID = "app";
  private Context context;
  private IAcAccountClient client;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    // Robolectric resolves providers only through the pre-33 form of resolveContentProvider
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
    // the account app's auth provider is installed: the SDK talks to it through its inner client
    ProviderInfo provider = new ProviderInfo();
    provider.authority = "com.platform.usercenter.account.ams.provider";
    provider.packageName = "com.example.account";
    provider.name = "com.example.account.AmsProvider";
    shadowOf(context.getPackageManager()).addOrUpdateProvider(provider);
    AcIDAccountManager.getInstance().init(context, new AcAccountConfig(APP_ID, "key", 10_000L, false));
    client = AcIDAccountManager.getInstance().getClient(APP_ID);
    long now = System.currentTimeMillis();
    AuthResponse auth = new AuthResponse("id.token", "access", "refresh", "sign", "device", "",
        now + 3_600_000L, now + 86_400_000L, 0L, 0L);
    auth.setId("42");
    AcRequestHelper.saveAuthResponse(context, auth, APP_ID);
  }

  @After
  public void tearDown() throws Exception {
    // the provider lookup is cached for the process: later tests see no account app again
    ReflectionHelpers.setStaticField(Class.forName("com.calnotec.BinderProvider"), "providerExists", null);
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
  }

  @Test
  public void anUnexpiredCachedTokenIsAnsweredWithoutARequest() {
    List<AcApiResponse<AcAccountToken>> answers = new ArrayList<>();
    client.getAccountTokenAsync(answers::add);
    assertEquals(ResponseEnum.SUCCESS.getCode(), answers.get(0).getCode());
    assertEquals("access", answers.get(0).getData().getAccessToken());
    assertEquals("42", answers.get(0).getData().getId());
  }

  @Test
  public void anAccountLoggedOutInTheAccountAppClearsTheCachedToken() {
    Settings.System.putInt(context.getContentResolver(), "USERCENTER_ACCOUNT_LOGIN", 2);
    List<AcApiResponse<AcAccountToken>> answers = new ArrayList<>();
    client.getAccountTokenAsync(answers::add);
    assertEquals(ResponseEnum.ERROR_NOT_AUTH.getCode(), answers.get(0).getCode());
    Settings.System.putInt(context.getContentResolver(), "USERCENTER_ACCOUNT_LOGIN", 0);
    assertFalse(client.isTokenExist());
  }
}
