package com.platform.usercenter.sdk.verifysystembasic.webview.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oplus.web.container.comunication.jsapi.JsApiManager;
import com.platform.usercenter.sdk.verifysystembasic.biometric.AuthenticateUtil;

import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The verify page's verify_sys:call_face_task bridge call, once the verify flow has named the Tencent face
 * supplier: a request missing one of the seven face parameters is answered 9999 / INPUT_DATA_ERROR before
 * any face SDK is started.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceSDKExecutorTest {
  @After
  public void reset() {
    AuthenticateUtil.INSTANCE.setFaceSupplier(null);
  }

  @Test
  public void incompleteFaceParametersAreRefused() throws Exception {
    AuthenticateUtil.INSTANCE.setFaceSupplier("TENCENT_YUN");
    ApplicationIsEnabledExecutorTest.Page page = new ApplicationIsEnabledExecutorTest.Page();
    ApplicationIsEnabledExecutorTest.Answer answer = new ApplicationIsEnabledExecutorTest.Answer();
    new JsApiManager(page).execute("verify_sys:call_face_task",
        "{\"faceId\":\"f1\",\"orderNo\":\"o1\",\"wbAppId\":\"a1\",\"nonce\":\"n1\",\"userId\":\"u1\",\"sdkSign\":\"s1\"}",
        answer);
    ShadowLooper.idleMainLooper();
    assertTrue(answer.done.await(10, TimeUnit.SECONDS));
    assertEquals(0, answer.status);
    assertEquals("9999", answer.data.getString("code"));
    assertEquals("INPUT_DATA_ERROR", answer.data.getString("msg"));
  }
}
