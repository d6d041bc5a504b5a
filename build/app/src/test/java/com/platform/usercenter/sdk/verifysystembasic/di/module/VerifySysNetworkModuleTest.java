package com.platform.usercenter.sdk.verifysystembasic.di.module;

import static org.junit.Assert.assertEquals;

import com.platform.usercenter.network.NetworkModule;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyClientConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class VerifySysNetworkModuleTest {

  @Test
  public void releaseRetrofitTakesTheConfiguredServerAndOnlyTheHeaderInterceptor() {
    VerifyClientConfig config = new VerifyClientConfig.Builder(RuntimeEnvironment.getApplication())
        .isDebug(false).serverUrl("http://localhost/verify/").create();
    VerifySysNetworkModule module =
        new VerifySysNetworkModule(new NetworkModule.Builder("http://localhost/base/"), config);
    Interceptor log = chain -> chain.proceed(chain.request());

    Retrofit retrofit = module.provideNormalRetrofit(module.provideNetworkModule(log));

    assertEquals("http://localhost/verify/", retrofit.baseUrl().toString());
    OkHttpClient client = (OkHttpClient) retrofit.callFactory();
    assertEquals(1, client.interceptors().size());
  }
}
