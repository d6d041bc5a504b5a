package org.brivirel.features;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.bridge.Response;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** system.decode as a page calls it: the raw params carry the ArrayBuffer; the text comes back at once. */
@RunWith(RobolectricTestRunner.class)
public class DecodeTest {
    private BridgeCall page;

    @Before
    public void setUp() {
        page = new BridgeCall(Robolectric.buildActivity(Activity.class).setup().get(), "com.example.decode");
    }

    private Response decode(JavaSerializeObject params) {
        return page.hybridManager.getExtensionManager().invokeWithCallback(Decode.FEATURE_NAME, Decode.ACTION_DECODE,
                params, null, 0, null);
    }

    @Test
    public void theBufferIsDecodedInUtf8OrTheGivenEncoding() {
        assertEquals("héllo", decode(new JavaSerializeObject()
                .put("buffer", new JSArrayBuffer("héllo".getBytes(StandardCharsets.UTF_8)))).getContent());
        assertEquals("中文", decode(new JavaSerializeObject().put("encoding", "GBK")
                .put("buffer", new JSArrayBuffer("中文".getBytes(Charset.forName("GBK"))))).getContent());
    }

    @Test
    public void aMissingBufferOrAnUnknownEncodingIsAnIllegalArgument() {
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, decode(new JavaSerializeObject().put("buffer", "text")).getCode());
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, decode(new JavaSerializeObject().put("encoding", "no-such")
                .put("buffer", new JSArrayBuffer(new byte[] {65}))).getCode());
    }
}
