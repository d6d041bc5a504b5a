/*
 * Forwards each possible result point reported during ZXing decoding to the given ViewfinderView's
 * addPossibleResultPoint, keeping no state of its own.
 */
package app.core;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import org.brivirel.features.barcode.ViewfinderView;

public final class ViewfinderResultPointAdapter implements ResultPointCallback {
    public final ViewfinderView viewfinderView;

    public ViewfinderResultPointAdapter(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint resultPoint) {
        this.viewfinderView.addPossibleResultPoint(resultPoint);
    }
}
