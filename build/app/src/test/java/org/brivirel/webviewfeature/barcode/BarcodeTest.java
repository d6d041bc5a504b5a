package org.brivirel.webviewfeature.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.core.ExtensionLoader;

import com.syvonix.lib.applet.modules.barcode.CaptureActivity;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {
    private Activity activity;
    private AbstractExtension feature;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Barcode.FEATURE_NAME);
    }

    @Test
    public void scanCodeAnswersTheCodeTheScanScreenRead() throws Exception {
        BridgeCall page = new BridgeCall(activity, "com.example.webscan");

        feature.invoke(page.request(Barcode.FEATURE_NAME, Barcode.ACTION_SCAN_CODE, "{\"scanType\":[\"qrCode\"]}"));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        page.hybridManager.onActivityResult(started.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("result", "abc").putExtra("scanType", "QR_CODE"));
        assertTrue(page.awaitAnswers(1));
        JSONObject code = (JSONObject) page.answers.get(0).getContent();
        assertEquals("abc", code.getString("result"));
        assertEquals("QR_CODE", code.getString("scanType"));
        assertEquals("YWJj", code.getString("rawData"));
    }

    @Test
    public void leavingTheScanScreenCancels() throws Exception {
        BridgeCall page = new BridgeCall(activity, "com.example.webscancancel");

        feature.invoke(page.request(Barcode.FEATURE_NAME, Barcode.ACTION_SCAN_CODE, "{}"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        page.hybridManager.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);

        assertTrue(page.awaitAnswers(1));
        assertEquals(Response.CODE_CANCEL, page.answers.get(0).getCode());
    }
}
