package com.syvonix.lib.applet.api.nfc.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.util.Base64;

import com.syvonix.lib.applet.api.nfc.NfcErrorCode;
import com.syvonix.lib.applet.api.nfc.tag.TagJsonConverterKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NfcAWrapperTest {

    private static final byte[] ID = {0x04, 0x1A, 0x2B, 0x3C};

    private static final class Result<T> implements TagOperations.ResultCallback<T> {
        T value;
        NfcErrorCode error;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onFail(NfcErrorCode code, String msg) {
            error = code;
        }
    }

    private static Tag nfcATag() {
        Bundle extras = new Bundle();
        extras.putShort("sak", (short) 0x08);
        extras.putByteArray("atqa", new byte[] {0x04, 0x00});
        return Tag.createMockTag(ID, new int[] {TagTechnology.NFC_A}, new Bundle[] {extras}, 0L);
    }

    @Test
    public void nfcATagReportsItsSakAtqaAndTechName() {
        NfcAWrapper wrapper = NfcAWrapper.NfcAWrapperFactory.fromTag(nfcATag());

        Result<Short> sak = new Result<>();
        wrapper.getSak(sak);
        Result<byte[]> atqa = new Result<>();
        wrapper.getAtqa(atqa);
        Result<byte[]> history = new Result<>();
        wrapper.getHistoricalBytes(history);

        assertEquals("NFC-A", wrapper.getTechName());
        assertEquals(Short.valueOf((short) 0x08), sak.value);
        assertArrayEquals(new byte[] {0x04, 0x00}, atqa.value);
        // NFC-A has no historical bytes: the call is refused, not answered with nothing
        assertNull(history.value);
        assertEquals(NfcErrorCode.FUNCTION_NOT_SUPPORT, history.error);
    }

    @Test
    public void tagJsonCarriesTheBase64IdAndTheKnownTechNames() throws Exception {
        JSONObject json = TagJsonConverterKt.toJSONObject(nfcATag());

        assertEquals(Base64.encodeToString(ID, Base64.NO_WRAP), json.getString("id"));
        assertEquals(1, json.getJSONArray("techs").length());
        assertEquals("NFC-A", json.getJSONArray("techs").getString(0));
    }
}
