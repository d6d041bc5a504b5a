package com.syvonix.lib.applet.modules.barcode.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.zxing.client.android.Intents;
import com.syvonix.lib.applet.modules.barcode.CaptureActivity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Builds the intent that opens the applet's scan screen (CaptureActivity) for the scanCode API:
 * the code formats to look for, and whether picking an image instead is offered.
 */
public class IntentIntegrator {

    /** The one-dimensional bar code formats. */
    public static final Collection<String> BAR_CODE_TYPES = Collections.unmodifiableList(Arrays.asList(
            "UPC_A", "UPC_E", "EAN_8", "EAN_13", "RSS_14", "CODE_39", "CODE_93", "CODE_128", "ITF", "RSS_EXPANDED"));

    private final Activity activity;
    private Collection<String> desiredBarcodeFormats;
    private boolean onlyFromCamera;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    /** When true the scan screen offers no image picking. */
    public IntentIntegrator setOnlyFromCamera(boolean onlyFromCamera) {
        this.onlyFromCamera = onlyFromCamera;
        return this;
    }

    public IntentIntegrator setDesiredBarcodeFormats(Collection<String> desiredBarcodeFormats) {
        this.desiredBarcodeFormats = desiredBarcodeFormats;
        return this;
    }

    /**
     * The scan screen's intent for the given applet; the screen in the tree reads no applet id,
     * so it is not passed on.
     */
    public Intent createScanIntent(String appId) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.setAction(Intents.Scan.ACTION);
        if (desiredBarcodeFormats != null) {
            intent.putExtra(Intents.Scan.FORMATS, TextUtils.join(",", desiredBarcodeFormats));
        }
        intent.putExtra("onlyFromCamera", onlyFromCamera);
        return intent;
    }
}
