/*
 * Turns bitmaps into grayscale copies and applies a mirror-tiled background render effect to a
 * root view. The constructor ignores its arguments, and the EffectHelper members beyond
 * convertBitmap are left to subclasses.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;

import com.oplus.view.OplusViewBackgroundRenderEffect;

import org.brivirel.render.RootView;

/**
 * 灰阶效果
 */
public abstract class GrayscaleEffect implements EffectHelper {

    public GrayscaleEffect(Context context, ColorConfigData colorData) {
    }
    /**
     * The render effect comes from EffectFactory with TileMode.MIRROR and is set on the root view
     * through the imported background-render-effect helper.
     */
    public static void applyMirrorBackground(RootView rootView) {
        Shader.TileMode tileMode = Shader.TileMode.MIRROR;
        OplusViewBackgroundRenderEffect.setBackgroundRenderEffect(
                EffectFactory.createRenderEffect(tileMode), rootView);
    }

    @Override
    public final Bitmap convertBitmap(Bitmap paramBitmap) {
        int width = paramBitmap.getWidth();
        int height = paramBitmap.getHeight();
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 0 gives a matrix that turns each pixel into a gray of equal R, G and B,
        // keeping alpha.
        colorMatrix.setSaturation(0.0f);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixColorFilter);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(paramBitmap, 0.0f, 0.0f, paint);
        return createBitmap;
    }
}
