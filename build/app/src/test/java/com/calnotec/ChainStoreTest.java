package com.calnotec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.core.NetworkClient;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChainStoreTest {

  @Test
  public void accountRequestsCarryTheCallerAndAccountAppPackages() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    PackageInfo accountApp = new PackageInfo();
    accountApp.packageName = "com.example.account";
    accountApp.versionCode = 82800;
    shadowOf(context.getPackageManager()).installPackage(accountApp);
    // The account app as found by an earlier lookup (the provider lookup of API 33+ is not in
    // Robolectric).
    AccountApkUtils.cachedAccountPkg = "com.example.account";
    NetworkClient client =
        ChainStore.getInstance(context)
            .setNetworkBuilder("https://account.example/", new NetworkClient.Builder(context))
            .build();
    AtomicReference<Request> sent = new AtomicReference<>();
    OkHttpClient http =
        client.getOkHttpClient().newBuilder()
            .addInterceptor(chain -> {
              sent.set(chain.request());
              return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                  .code(200).message("OK")
                  .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
            })
            .build();

    http.newCall(new Request.Builder().url("https://account.example/api").build()).execute().close();

    assertEquals(context.getPackageName(), sent.get().header("X-App-HostPackage"));
    assertEquals("com.example.account", sent.get().header("X-App-AcPackage"));
    assertEquals("82800", sent.get().header("X-App-AcVersion"));
  }
}
