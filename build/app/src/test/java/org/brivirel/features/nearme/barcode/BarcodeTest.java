package org.brivirel.features.nearme.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * system.barcode smartScan opens the system scanner of the scanType: a type out of 15..22 and a
 * scanner app that is not installed each answer 200.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

    @Test
    public void smartScanChecksTheTypeAndTheScannerApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.scan");

        page.invoke("system.barcode", "smartScan", "{\"scanType\":99}");
        assertTrue(page.awaitAnswers(1));
        page.invoke("system.barcode", "smartScan", "{\"scanType\":17}");
        assertTrue(page.awaitAnswers(2));

        assertEquals(200, page.answers.get(0).getCode());
        assertEquals("scanType params error", page.answers.get(0).getContent());
        assertEquals(200, page.answers.get(1).getCode());
        assertEquals("scanApp not installed", page.answers.get(1).getContent());
    }
}
