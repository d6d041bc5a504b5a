package com.heytap.msp.sdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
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
public class PublicParamInterceptorTest {

  @Test
  public void requestWithoutADeviceOuidGoesOutWithoutTheOuidHeader() throws Exception {
    List<Request> sent = new ArrayList<>();
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new PublicParamInterceptor(RuntimeEnvironment.getApplication()))
        .addInterceptor(chain -> {
          sent.add(chain.request());
          return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
              .message("OK").body(ResponseBody.create(MediaType.get("text/plain"), "")).build();
        })
        .build();

    Response response = client.newCall(new Request.Builder().url("http://localhost/msp").build()).execute();

    assertEquals(200, response.code());
    assertEquals(1, sent.size());
    assertNull(sent.get(0).header("msp_uid"));
  }
}
