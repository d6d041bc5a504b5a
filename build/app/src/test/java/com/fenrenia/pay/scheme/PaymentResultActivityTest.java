package com.fenrenia.pay.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.core.PayOrderQueryHelper;

import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The pay app's result, started as the pay app starts it: the order is marked, the result handed on. */
@RunWith(RobolectricTestRunner.class)
public class PaymentResultActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private List<Intent> start(String action) {
    PayOrderQueryHelper.instance = null;
    // the order as recordOrder stores it, committed at once: recordOrder writes on an IO coroutine (KVUtil), and
    // its late write raced the multi-process reads in a full run
    assertTrue(app.getSharedPreferences(PayOrderQueryHelper.ORDER_RECORD_SP, 0).edit().putString("order-1",
        "{\"orderId\":\"order-1\",\"payResult\":\"\",\"packageName\":\"com.example.game\"}").commit());
    Intent intent = new Intent(action).putExtra(PaymentResultActivity.KEY_PARTNER_ORDER, "order-1")
        .putExtra(PaymentResultActivity.KEY_CODE, "1004").putExtra(PaymentResultActivity.KEY_MSG, "cancel");
    assertTrue(Robolectric.buildActivity(PaymentResultActivity.class, intent).setup().get().isFinishing());
    return Shadows.shadowOf(app).getBroadcastIntents();
  }

  @Test
  public void unpaidResultMarksTheOrderFailedAndIsHandedOn() throws Exception {
    List<Intent> sent = start(PaymentResultActivity.ACTION_PAYMENT_RESULT);
    long deadline = System.currentTimeMillis() + 30000;
    while (!"fail".equals(PayOrderQueryHelper.getInstance(app).querySchemeOnlyOrdersWithResult("com.example.game").get("order-1"))
        && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
    }
    assertEquals("fail", PayOrderQueryHelper.getInstance(app).querySchemeOnlyOrdersWithResult("com.example.game").get("order-1"));
    assertEquals("nearme.pay.response", sent.get(0).getAction());
    assertEquals(app.getPackageName(), sent.get(0).getPackage());
    JSONObject response = new JSONObject(sent.get(0).getStringExtra("response"));
    assertEquals("1004", response.getString("errCode"));
    assertEquals("order-1", response.getString("order"));
    assertTrue(response.getBoolean("isFromScheme"));
  }

  @Test
  public void otherActionIsIgnored() {
    assertTrue(start("com.example.OTHER").isEmpty());
    assertEquals("", PayOrderQueryHelper.getInstance(app).querySchemeOnlyOrdersWithResult("com.example.game").get("order-1"));
  }
}
