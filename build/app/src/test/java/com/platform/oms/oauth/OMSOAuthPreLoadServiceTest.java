package com.platform.oms.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.bean.OMSOAuthResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OMSOAuthPreLoadServiceTest {

  @Test
  public void startWithoutRequestAnswersUnavailableAndStops() {
    List<OMSOAuthResponse> responses = new ArrayList<>();
    Messenger caller =
        new Messenger(
            new Handler(Looper.getMainLooper()) {
              @Override
              public void handleMessage(Message msg) {
                msg.getData().setClassLoader(OMSOAuthResponse.class.getClassLoader());
                responses.add(msg.getData().getParcelable(OMSOAuthResponse.KEY_OAUTH_RESULT_DATA));
              }
            });
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), OMSOAuthPreLoadService.class);
    intent.putExtra("EXYRA_THIRDPART_HANDLER", caller);

    OMSOAuthPreLoadService service =
        Robolectric.buildService(OMSOAuthPreLoadService.class, intent).create().startCommand(0, 1).get();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, responses.size());
    assertFalse(responses.get(0).success);
    assertEquals("1003", responses.get(0).errorCode);
    assertTrue(shadowOf(service).isStoppedBySelf());
  }

  @Test
  public void aRequestWithoutScopeIsAnsweredOnceAndNotAsked() {
    List<OMSOAuthResponse> responses = new ArrayList<>();
    Messenger caller =
        new Messenger(
            new Handler(Looper.getMainLooper()) {
              @Override
              public void handleMessage(Message msg) {
                msg.getData().setClassLoader(OMSOAuthResponse.class.getClassLoader());
                responses.add(msg.getData().getParcelable(OMSOAuthResponse.KEY_OAUTH_RESULT_DATA));
              }
            });
    OMSOAuthRequest request = new OMSOAuthRequest();
    request.appId = "app-1";
    request.display = "popup";
    request.responseType = "code";
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), OMSOAuthPreLoadService.class)
        .putExtra("EXTRA_AUTH_REQUET_ENTITY", request)
        .putExtra("EXYRA_THIRDPART_HANDLER", caller);

    Robolectric.buildService(OMSOAuthPreLoadService.class, intent).create().startCommand(0, 1);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, responses.size());
    assertEquals("1003", responses.get(0).errorCode);
  }
}
