package org.brivirel.webviewfeature;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.core.ExtensionLoader;

import com.nearme.instant.common.utils.ProviderUtil;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void aWebPageAskingForTheAccountProviderGetsTheDevicesOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Account.FEATURE_NAME);

        Object provider = feature.invoke(page.request(Account.FEATURE_NAME, Account.ACTION_GET_ACCOUNT_PROVIDER, "{}"))
                .getContent();

        assertEquals(ProviderUtil.getProvider(), provider);
    }
}
