package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.fenrenia.pay.callback.ILoginCallback;
import com.fenrenia.pay.entity.PayError;
import com.fenrenia.pay.entity.PayInfo;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's pay request through the pay SDK: the pay server is not rebuilt, so the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkManager2Test {
  private final List<String> results = new ArrayList<>();

  private PaySdkManager2 sdk(final String token) {
    PaySdkManager2 sdk = new PaySdkManager2.PaySdkBuilder()
        .setPayCallback(new PayResultListener() {
          @Override public void onPaySuccess(PayInfo payInfo) { results.add("success"); }
          @Override public void onPayFailed(PayError error, int code) { results.add(error + ":" + code); }
          @Override public void onPayFailed(PayError error, int code, int relyErrorCode) { results.add(error + ":" + code); }
        })
        .setLoginProcesser(new PayLoginProcessor() {
          @Override public void doLogin(Context context, PayInfo payInfo, ILoginCallback callback) {
            if (token == null) {
              callback.onLoginFailed(context, payInfo, 7);
            } else {
              callback.onLoginSuccess(context, ILoginCallback.LoginSuccessType.AUTO, payInfo);
            }
          }
          @Override public String getToken() { return token; }
        })
        .build();
    sdk.initSdk(Robolectric.buildActivity(Activity.class).get());
    return sdk;
  }

  @Test
  public void signedInPayIsAnsweredUnpaidAndASecondCallAtOnceIsRefused() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PaySdkManager2 sdk = sdk("token");
    sdk.pay(activity, "com.example.game", new PayInfo());
    sdk.pay(activity, "com.example.game", new PayInfo());
    assertEquals("[CHANGE_ORDER_ERROR:3, PARAMS_ERROR:3]", results.toString());
    assertEquals(Boolean.TRUE, sdk.payRecords.get("com.example.game"));
  }

  @Test
  public void failedSignInFailsThePayWithTheLoginCode() {
    sdk(null).pay(Robolectric.buildActivity(Activity.class).setup().get(), "com.example.game", new PayInfo());
    assertEquals("[LOGIN_ERROR:7]", results.toString());
  }
}
