package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RenderEffect;
import android.view.View;

/**
 * Colour mode 4 (inverse colour, ColorMaster.getEffectHelper2): bitmaps and views are drawn with
 * their colours inverted; the background is the material one.
 */
public final class InverseColorEffect extends MaterialEffect {
    private static final ColorMatrix INVERT = new ColorMatrix(new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0});

    public InverseColorEffect(ColorConfigData colorConfig) {
        super(colorConfig);
    }

    @Override
    public Bitmap convertBitmap(Bitmap bitmap) {
        Bitmap inverted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(INVERT));
        new Canvas(inverted).drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return inverted;
    }

    @Override
    public void applyRenderEffect(View view) {
        view.setRenderEffect(RenderEffect.createColorFilterEffect(new ColorMatrixColorFilter(INVERT)));
    }
}
