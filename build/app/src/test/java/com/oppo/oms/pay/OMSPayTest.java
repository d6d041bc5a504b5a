package com.oppo.oms.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Paying through the OMS pay app: checks, the pay app's answer, and the install prompt without it. */
@RunWith(RobolectricTestRunner.class)
public class OMSPayTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<OMSPayResult> results = new ArrayList<>();
  private OMSPay pay;

  @Before
  public void setUp() throws Exception {
    Field last = OMSPay.class.getDeclaredField("mLastStartTime");
    last.setAccessible(true);
    last.setLong(null, 0L);
    pay = OMSPay.create(app);
    pay.setPayResultCallBack(results::add);
  }

  private OMSPayReq order() {
    OMSPayReq req = new OMSPayReq();
    req.mAmount = 6.0f;
    req.mPartnerId = "partner";
    req.mPartnerOrder = "order-1";
    req.mNotifyUrl = "https://notify.invalid/pay";
    req.mToken = "token";
    req.mPackageName = app.getPackageName();
    req.mAppVersion = "1.0";
    req.mCurrencyName = "CNY";
    req.mSource = "games";
    req.mProductName = "Gems";
    req.mProductDesc = "60 gems";
    req.mSign = "sign";
    req.mAppId = "app";
    return req;
  }

  private void installPayApp(int versionCode) {
    PackageInfo info = new PackageInfo();
    info.packageName = "com.nearme.atlas";
    info.versionCode = versionCode;
    Shadows.shadowOf(app.getPackageManager()).installPackage(info);
  }

  @Test
  public void payAppGetsTheOrderAndItsAnswerReachesTheCaller() throws Exception {
    installPayApp(170);

    pay.pay(order());

    Intent started = Shadows.shadowOf(app).getNextStartedActivity();
    assertEquals("oms.intent.action.PAY", started.getAction());
    JSONObject params = new JSONObject(started.getStringExtra("payParams"));
    assertEquals("order-1", params.getString("partnerOrder"));
    assertEquals(6.0, params.getDouble("amount"), 0.001);

    Intent answer = new Intent("nearme.pay.response");
    answer.putExtra("response", "{\"errCode\":1004,\"order\":\"order-1\"}");
    app.sendBroadcast(answer);
    ShadowLooper.idleMainLooper();

    assertEquals(1, results.size());
    assertEquals(OMSPayResult.CODE_CANCEL, results.get(0).mCode);
    assertEquals("order-1", results.get(0).mOrder);
  }

  @Test
  public void badOrdersAndRepeatsAreRefusedBeforeThePayApp() {
    installPayApp(170);
    OMSPayReq noPartner = order();
    noPartner.mPartnerId = "";
    pay.pay(noPartner);
    OMSPayReq tooMuch = order();
    tooMuch.mAmount = 20000f;
    pay.pay(tooMuch);
    pay.pay(order());
    pay.pay(order());

    assertEquals(OMSPayResult.CODE_PARAM_INVALID, results.get(0).mCode);
    assertEquals(OMSPayResult.CODE_PARAM_INVALID, results.get(1).mCode);
    assertEquals(OMSPayResult.CODE_TOO_FREQUENTLY, results.get(2).mCode);
    assertEquals(3, results.size());
  }

  @Test
  public void withoutThePayAppNothingIsPaidAndCancellingTheInstallAnswers10044() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    pay.pay(order());

    assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    Dialog prompt = ShadowDialog.getLatestDialog();
    assertNotNull(prompt);
    buttons(prompt.getWindow().getDecorView()).get(0).performClick();

    assertEquals(1, results.size());
    assertEquals(OMSPayResult.CODE_DOWNLOAD_CANCEL, results.get(0).mCode);
  }

  private static List<Button> buttons(View view) {
    List<Button> found = new ArrayList<>();
    if (view instanceof Button) {
      found.add((Button) view);
    } else if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        found.addAll(buttons(group.getChildAt(i)));
      }
    }
    return found;
  }
}
