package org.brivirel.features.service.alipay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.PackageInfo;

import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AliPayTest {
    /** The pay type follows the Alipay app: the SDK's H5 page without it, the app once it is installed. */
    @Test
    public void anAppPaysByH5WithoutTheAlipayAppAndByTheAppWithIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.shop");

        Object without = page.invoke(AliPay.FEATURE_NAME, AliPay.ACTION_GET_TYPE, "{}").getContent();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = AliPay.ALIPAY_PACKAGE;
        Shadows.shadowOf(activity.getPackageManager()).installPackage(alipay);
        Object with = page.invoke(AliPay.FEATURE_NAME, AliPay.ACTION_GET_TYPE, "{}").getContent();

        assertEquals(AliPay.TYPE_H5, without);
        assertEquals(AliPay.TYPE_APP, with);
    }
}
