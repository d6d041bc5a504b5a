package com.syvonix.lib.applet.digest.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class RequestKeyBuilderTest {

    /** Two requests of one event and url under different request codes get different keys. */
    @Test
    public void requestCodeTellsKeysApart() {
        String url = "{\"url\":\"https://a.test\"}";
        assertNotEquals(RequestKeyBuilder.INSTANCE.buildKeyWithCode("chooseImage", url, 1),
                RequestKeyBuilder.INSTANCE.buildKeyWithCode("chooseImage", url, 2));
        assertEquals(RequestKeyBuilder.INSTANCE.buildKeyWithCode("chooseImage", url, 1),
                RequestKeyBuilder.INSTANCE.buildKeyWithCode("chooseImage", url, 1));
    }
}
