package com.baidu.swan.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.searchbox.http.HttpManager;
import okhttp3.Request;
import org.junit.Test;

public class HttpMethodRequestTest {

  @Test
  public void eachRequestSendsItsOwnVerbWithoutABody() {
    HttpManager manager = new HttpManager();

    Request connect = new ConnectRequest.ConnectRequestBuilder(manager).url("http://127.0.0.1:1/a")
        .build().buildOkRequest(null);
    Request options = new OptionsRequest.OptionsRequestBuilder(manager).url("http://127.0.0.1:1/b")
        .build().buildOkRequest(null);
    Request trace = new TraceRequest.TraceRequestBuilder(manager).url("http://127.0.0.1:1/c")
        .build().buildOkRequest(null);

    assertEquals("CONNECT /a", connect.method() + " " + connect.url().encodedPath());
    assertEquals("OPTIONS /b", options.method() + " " + options.url().encodedPath());
    assertEquals("TRACE /c", trace.method() + " " + trace.url().encodedPath());
    assertNull(connect.body());
  }

  @Test
  public void aBuilderTakenFromARequestMakesACopyToTheSameUrl() {
    ConnectRequest first = new ConnectRequest.ConnectRequestBuilder(new HttpManager())
        .url("http://127.0.0.1:1/same").build();

    ConnectRequest copy = first.newBuilder().build();

    assertEquals("http://127.0.0.1:1/same", copy.buildOkRequest(null).url().toString());
  }
}
