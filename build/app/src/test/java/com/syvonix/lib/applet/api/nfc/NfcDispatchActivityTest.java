package com.syvonix.lib.applet.api.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.main.FinAppHomeActivity;

import java.lang.reflect.Proxy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NfcDispatchActivityTest {

    /** An NFC tag holding an applet link opens that applet (here refused: no store is configured, 11002). */
    @Test
    public void appletLinkOnATagOpensThatApplet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FinAppClient.init(app, new FinAppConfig());
        NdefMessage message = new NdefMessage(NdefRecord.createUri("fin://applet/appid/fc2000000000002?path=pages%2Findex"));
        // The reader's side of a tag in range that holds the message.
        INfcTag reader = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("ndefRead")) {
                        return message;
                    }
                    return method.getReturnType() == boolean.class ? (Object) true
                            : method.getReturnType() == int.class ? (Object) 0 : null;
                });
        Bundle ndef = new Bundle();
        ndef.putParcelable("ndefmsg", message);
        ndef.putInt("ndefmaxlength", 512);
        ndef.putInt("ndefcardstate", 1);
        ndef.putInt("ndeftype", 2);
        Tag tag = new Tag(new byte[] {1}, new int[] {6 /* NDEF */}, new Bundle[] {ndef}, 1, 0L, reader);
        // Robolectric's connect() keeps the connection on the technology only; the tag is marked connected to NDEF as
        // the platform's connect leaves it.
        tag.setConnectedTechnology(6);

        NfcDispatchActivity activity = Robolectric.buildActivity(NfcDispatchActivity.class,
                new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)).setup().get();

        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinAppHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("fc2000000000002", new JSONObject(started.getStringExtra("EXTRA_FIN_APP_INFO")).getString("appId"));
        assertEquals(11002, new JSONObject(started.getStringExtra(FinAppHomeActivity.EXTRA_ERROR)).getInt("errCode"));
    }
}
