package com.syvonix.lib.applet.modules.barcode;

import android.app.Activity;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The scan screen's camera decoding (zxing-android-embedded's CaptureManager), handing a camera
 * result back the way the screen hands back a picked image's: "result" and "scanType" through
 * {@link CaptureActivity#sendResult}, which is what the scanCode API reads.
 */
public class XViewModel extends CaptureManager {

    /** Told after a result has been handed back and the screen asked to finish. */
    public interface ResultCallback {
        void onResultDelivered();
    }

    private final Activity activity;
    private ResultCallback resultCallback;

    public XViewModel(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        this.activity = activity;
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    protected void returnResult(BarcodeResult rawResult) {
        CaptureActivity.Companion.sendResult(activity, rawResult.getResult());
        closeAndFinish();
        if (resultCallback != null) {
            resultCallback.onResultDelivered();
        }
    }
}
