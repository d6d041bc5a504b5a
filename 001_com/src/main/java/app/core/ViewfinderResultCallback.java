/*
 * Bridges ZXing decoding to the viewfinder: each result point the decoder reports is passed
 * unchanged to addPossibleResultPoint on the view given at construction.
 */
package app.core;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import org.brivirel.features.barcode.ViewfinderView;

/**
 * 扫码时把可能的结果点转交给取景框视图
 */
public final class ViewfinderResultCallback implements ResultPointCallback {
    public final ViewfinderView viewfinderView;

    public ViewfinderResultCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        this.viewfinderView.addPossibleResultPoint(point);
    }
}
