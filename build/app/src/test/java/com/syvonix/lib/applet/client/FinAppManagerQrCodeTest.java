package com.syvonix.lib.applet.client;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.syvonix.lib.applet.modules.callback.FinSimpleCallback;
import com.syvonix.lib.applet.sdk.api.request.QrCodeFinAppletRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinAppManagerQrCodeTest {

    /**
     * A store QR-code start asks the configured stores what the code stands for; with no store configured the
     * start is refused with 11002 (the api server mismatch) and no store is called.
     */
    @Test
    public void qrCodeStartWithNoStoreIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        FinAppClient.init(app, new FinAppConfig());
        final int[] code = {0};
        FinAppClient.getAppletApiManager().startApplet(app, new QrCodeFinAppletRequest("https://store.test/qr/1"),
                new FinSimpleCallback<String>() {
                    @Override
                    public void onError(int errorCode, String error) {
                        code[0] = errorCode;
                    }
                }, null);
        assertEquals(11002, code[0]);
    }
}
