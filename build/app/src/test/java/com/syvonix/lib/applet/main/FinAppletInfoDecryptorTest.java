package com.syvonix.lib.applet.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.syvonix.lib.applet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinAppletInfoDecryptorTest {

    /**
     * A sealed-info start (store QR code or host hand-over) goes on only with info the SDK core
     * opens with its own keys: plain start info does not pass, and the start fails with the
     * decrypt-failed message.
     */
    @Test
    public void startInfoThatTheCoreDoesNotOpenIsRefused() {
        FinAppletInfoDecryptor.Result result = new FinAppletInfoDecryptor(null)
                .decrypt("{\"appId\":\"app1\",\"type\":\"release\",\"apiServer\":\"https://store.test\"}");

        assertFalse(result.isSuccess());
        assertNull(result.getDecryptInfo());
        assertNull(result.getErrorCode());
        assertEquals(R.string.fin_applet_error_code_applet_info_decrypt_failed, (int) result.getErrorMessageRes());
    }
}
