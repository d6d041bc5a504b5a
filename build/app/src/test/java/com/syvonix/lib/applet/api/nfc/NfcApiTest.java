package com.syvonix.lib.applet.api.nfc;

import static org.junit.Assert.assertEquals;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONObject;
import org.junit.Test;

/** The NFC API, called by name on a device without NFC. */
public class NfcApiTest extends AppletApiCase {

    @Test
    public void deviceWithoutNfcAnswersNotSupported() {
        assertEquals("fail", call("isSupportNFC", new JSONObject()).kind);
        assertEquals(13000, call("startNFCDiscovery", new JSONObject()).result.optInt("errCode"));
    }
}
