package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.common.util.HashUtil;
import com.nearme.instant.oms.pay.Pay;
import com.nearme.instant.oms.pay.PayActivity;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private ProviderManager previous;

    @Before
    public void setUp() {
        previous = BridgeCall.Providers.install();
        // the cash dialog PayActivity opens updates the user's pay info through it first
        ProviderManager.getDefault().addProvider(PaymentProvider.PROVIDER_NAME, new PaymentProvider() {
            @Override
            public void requestPaymentSession(android.content.Context context, CpOrderInfo order, String pkg, PaymentListener listener) {
            }

            @Override
            public void startPayment(String token, String detailCode, String ouid, PaymentCallback callback) {
            }

            @Override
            public String getAppId(String paymentChannel) {
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    @Test
    public void theCashPageGetsTheOrderAndItsStatusClosesTheCashier() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("prePayToken", "pt-1");
        extras.putString("detailCode", "dc-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra(Pay.extraParamsKey, extras);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(CashDialogFragment.TAG));
        // as CashDialog adds it to the cash page under "PayInterface"
        JsBridge bridge = new JsBridge(activity, null);

        JSONObject payInfo = new JSONObject(bridge.getData(JsBridge.KEY_PAY_INFO));
        assertEquals("pt-1", payInfo.getString("prePayToken"));
        assertEquals("dc-1", payInfo.getString("detailCode"));
        assertEquals(HashUtil.md5Hex("pt-1"), payInfo.getString("prePayTokenMd5"));

        bridge.callback("1001");
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1001, result.getIntExtra(Pay.codeKey, 0));
        assertEquals("1001", result.getStringExtra(Pay.messageKey));
        assertTrue(result.getBooleanExtra(Pay.successKey, false));
    }
}
