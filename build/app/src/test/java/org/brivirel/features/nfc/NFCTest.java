package org.brivirel.features.nfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(RobolectricTestRunner.class)
public class NFCTest {
    private static final byte[] ID = {0x04, 0x1A, 0x2B, 0x3C};
    private final List<byte[]> sent = new ArrayList<>();
    private final NdefMessage message = new NdefMessage(NdefRecord.createUri("https://example.com/card"));
    private Activity activity;
    private NfcAdapter adapter;
    private BridgeCall page;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.nfc", true);
        adapter = NfcAdapter.getDefaultAdapter(activity);
        shadowOf(adapter).setEnabled(true);
        page = new BridgeCall(activity, "com.example.nfc");
    }

    /** An NFC-A card with an NDEF message, in range: the reader's side answers each command with 90 00. */
    private Tag card() {
        INfcTag reader = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("transceive")) {
                        sent.add((byte[]) args[1]);
                        return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, new byte[] {(byte) 0x90, 0x00});
                    }
                    return method.getReturnType() == boolean.class ? (Object) true
                            : method.getReturnType() == int.class ? (Object) 0 : null;
                });
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x08);
        nfcA.putByteArray("atqa", new byte[] {0x04, 0x00});
        Bundle ndef = new Bundle();
        ndef.putParcelable("ndefmsg", message);
        ndef.putInt("ndefmaxlength", 512);
        ndef.putInt("ndefcardstate", 1);
        ndef.putInt("ndeftype", 2);
        return new Tag(ID, new int[] {TagTechnology.NFC_A, TagTechnology.NDEF}, new Bundle[] {nfcA, ndef}, 1, 0L, reader);
    }

    private static byte[] bytes(Object arrayBuffer) {
        ByteBuffer buffer = ((JSArrayBuffer) arrayBuffer).getByteBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    @Test
    public void aPageFindsACardAndExchangesBytesWithItOverNfcA() throws Exception {
        shadowOf(adapter).setEnabled(false);
        assertEquals(NFC.CODE_IS_OFF, page.invoke(NFC.FEATURE_NAME, NFC.ACTION_GET_ADAPTER, "{}").getCode());
        shadowOf(adapter).setEnabled(true);
        assertEquals(Response.CODE_SUCCESS, page.invoke(NFC.FEATURE_NAME, NFC.ACTION_GET_ADAPTER, "{}").getCode());
        NFC nfc = new NFC();

        nfc.invoke(page.request(NFC.FEATURE_NAME, NFC.ACTION_ON_DISCOVERED, "{}"));
        nfc.invoke(page.request(NFC.FEATURE_NAME, NFC.ACTION_START_DISCOVERY, "{}"));
        assertTrue(shadowOf(adapter).isInReaderMode());
        Tag tag = card();
        shadowOf(adapter).dispatchTagDiscovered(tag);
        Response chosen = nfc.invoke(page.request(NFC.FEATURE_NAME, "getNfcA", "{}"));
        nfc.invoke(page.request(NFC.FEATURE_NAME, "connect", "{}"));
        // Robolectric's connect() marks only the technology; the tag is connected to NFC-A as the platform leaves it.
        tag.setConnectedTechnology(TagTechnology.NFC_A);
        Request transceive = page.request(NFC.FEATURE_NAME, "transceive", null);
        transceive.setRawParams(new JavaSerializeObject().put("data", new JSArrayBuffer(new byte[] {0x30, 0x04})));
        nfc.invoke(transceive);
        nfc.invoke(page.request(NFC.FEATURE_NAME, "getSak", "{\"tech\":\"NFC-A\"}"));
        nfc.invoke(page.request(NFC.FEATURE_NAME, NFC.ACTION_STOP_DISCOVERY, "{}"));

        assertTrue(page.awaitAnswers(6));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
        SerializeObject found = (SerializeObject) page.answers.get(1).getContent();
        assertArrayEquals(ID, bytes(found.get("id")));
        assertEquals("[\"NFC-A\",\"NDEF\"]", found.getSerializeArray("techs").toJSONArray().toString());
        SerializeObject record = found.getSerializeArray("messages").getSerializeObject(0)
                .getSerializeArray("records").getSerializeObject(0);
        assertArrayEquals(message.getRecords()[0].getPayload(), bytes(record.get("payload")));
        assertEquals("NFC-A", ((JSONObject) chosen.getContent()).getString("tech"));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(2).getCode());
        assertArrayEquals(new byte[] {0x30, 0x04}, sent.get(0));
        assertArrayEquals(new byte[] {(byte) 0x90, 0x00}, bytes(((SerializeObject) page.answers.get(3).getContent()).get("data")));
        assertEquals(8, ((JSONObject) page.answers.get(4).getContent()).getInt("sak"));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(5).getCode());
        assertFalse(shadowOf(adapter).isInReaderMode());
    }

    @Test
    public void discoveryAndTechCallsAnswerTheStateTheyFind() throws Exception {
        NFC nfc = new NFC();
        assertEquals(NFC.CODE_TAG_NOT_DISCOVERED, nfc.invoke(page.request(NFC.FEATURE_NAME, "getNfcA", "{}")).getCode());
        nfc.invoke(page.request(NFC.FEATURE_NAME, NFC.ACTION_STOP_DISCOVERY, "{}"));
        nfc.invoke(page.request(NFC.FEATURE_NAME, NFC.ACTION_START_DISCOVERY, "{}"));
        nfc.invoke(page.request(NFC.FEATURE_NAME, NFC.ACTION_START_DISCOVERY, "{}"));
        shadowOf(adapter).dispatchTagDiscovered(card());
        assertEquals(NFC.CODE_UNAVAILABLE_TECH, nfc.invoke(page.request(NFC.FEATURE_NAME, "getIsoDep", "{}")).getCode());
        nfc.invoke(page.request(NFC.FEATURE_NAME, "connect", "{\"tech\":\"NFC-A\"}"));
        nfc.invoke(page.request(NFC.FEATURE_NAME, "connect", "{\"tech\":\"NFC-A\"}"));
        nfc.invoke(page.request(NFC.FEATURE_NAME, "getHistoricalBytes", "{\"tech\":\"NFC-A\"}"));
        nfc.invoke(page.request(NFC.FEATURE_NAME, "transceive", "{\"tech\":\"NDEF\"}"));
        nfc.invoke(page.request(NFC.FEATURE_NAME, "close", "{\"tech\":\"NFC-A\"}"));
        nfc.invoke(page.request(NFC.FEATURE_NAME, "isConnected", "{\"tech\":\"NFC-A\"}"));

        assertTrue(page.awaitAnswers(9));
        int[] codes = new int[9];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = page.answers.get(i).getCode();
        }
        assertArrayEquals(new int[] {NFC.CODE_DISCOVERY_NOT_STARTED, 0, NFC.CODE_DISCOVERY_ALREADY_STARTED, 0,
                NFC.CODE_TECH_ALREADY_CONNECTED, NFC.CODE_FUNCTION_NOT_SUPPORT, NFC.CODE_FUNCTION_NOT_SUPPORT, 0,
                NFC.CODE_TECH_NOT_CONNECTED}, codes);
        ShadowNfcAdapter.setNfcHardwareExists(false);
        assertEquals(NFC.CODE_NOT_SUPPORTED, nfc.invoke(page.request(NFC.FEATURE_NAME, NFC.ACTION_GET_ADAPTER, "{}")).getCode());
    }
}
