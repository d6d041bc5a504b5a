/*
 * Image post-processor for a FlexImageView that draws the source bitmap into the destination in
 * one of two ways. In mode 0 it converts an app icon, found from the view's iconSource, through
 * IconConvertor and scales the result into the destination. In any other mode it clips the source
 * to the view's corner radii with a smooth rounded-rect path. In each mode, when there is nothing
 * special to do, it falls back to the superclass processing.
 */
package app.core.v100800;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public final class RoundedIconPostProcessor extends ImagePostprocessor {
    /**
     * 0 selects icon conversion and any other value selects rounded corners; the one-argument
     * constructor gives 0 and the marker constructor gives 1.
     */
    public int drawMode;
    public final FlexImageView view;

    public RoundedIconPostProcessor(final FlexImageView view) {
        this(view, 0);
    }

    public RoundedIconPostProcessor(final FlexImageView view, final int drawMode) {
        this.drawMode = drawMode;
        this.view = view;
    }

    // Selects the rounded-corner mode; the second argument is not used.
    public RoundedIconPostProcessor(final FlexImageView view, final Object marker) {
        this(view, 1);
    }

    @Override
    public void process(final Bitmap bitmap, final Bitmap bitmap2) {
        switch (this.drawMode) {
            case 0: {
                // With no iconSource, mode 0 falls back to the default processing.
                if (this.view.iconSource != null) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append(this.view.getImageRef());
                    sb.append(" source height:");
                    sb.append(bitmap2.getHeight());
                    sb.append(" width: ");
                    sb.append(bitmap2.getWidth());
                    Log.d("FlexImageView", sb.toString());
                    // Conversion needs both a host context and a non-empty package name; otherwise
                    // drawable is null and the else branch logs the bad parameters.
                    final String packageName = AppIconUris.getPackageName(this.view.iconSource);
                    final HostContext context = RuntimeHolder.instance.hostContext;
                    final Configuration configuration = FlexImageView.getHostConfiguration(this.view);
                    Drawable drawable;
                    if (context != null && packageName != null && !TextUtils.isEmpty(packageName)) {
                        final BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap2);
                        drawable = bitmapDrawable;
                        // The icon is only converted on API levels above 30.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                            drawable = IconConvertor.convert(context, configuration, bitmapDrawable, packageName);
                        }
                    } else {
                        LogUtils.warn("IconConvertor", "invalid params: {context: " + context + ", pkg: " + packageName + "}");
                        drawable = null;
                    }
                    // A null result, for example after invalid parameters, sends the call to the
                    // superclass processing instead.
                    final Bitmap converted = DrawableUtils.toBitmap(drawable);
                    if (converted == null) {
                        super.process(bitmap, bitmap2);
                        break;
                    }
                    final int width = bitmap2.getWidth();
                    final int height = bitmap2.getHeight();
                    final StringBuilder sb2 = new StringBuilder();
                    sb2.append(this.view.getImageRef());
                    sb2.append(" dest height:");
                    sb2.append(converted.getHeight());
                    sb2.append(" width: ");
                    sb2.append(converted.getWidth());
                    Log.d("FlexImageView", sb2.toString());
                    // The converted bitmap is stretched from its own bounds to the source size, so
                    // a 192x192 result is drawn into the 0..144 square when the source is 144x144.
                    final Canvas canvas = new Canvas(bitmap);
                    final Rect rect = new Rect(0, 0, converted.getWidth(), converted.getHeight());
                    final Rect rect2 = new Rect(0, 0, width, height);
                    final Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    canvas.drawBitmap(converted, rect, rect2, paint);
                    break;
                }
                super.process(bitmap, bitmap2);
                break;
            }
            default: {
                // Radii are refreshed for the source dimensions before any of the eight values are
                // read.
                this.view.updateCornerRadii(this.view.cornerRadii, bitmap2.getWidth(), bitmap2.getHeight());
                // The destination must keep alpha, so the clipped corners stay transparent.
                bitmap.setHasAlpha(true);
                // When all eight radius values equal zero under FloatUtils tolerance, there is
                // nothing to round, so the default processing is used.
                if (FloatUtils.isEqual(this.view.cornerRadii[0], 0.0f) && FloatUtils.isEqual(this.view.cornerRadii[1], 0.0f) && FloatUtils.isEqual(this.view.cornerRadii[2], 0.0f) && FloatUtils.isEqual(this.view.cornerRadii[3], 0.0f) && FloatUtils.isEqual(this.view.cornerRadii[4], 0.0f) && FloatUtils.isEqual(this.view.cornerRadii[5], 0.0f) && FloatUtils.isEqual(this.view.cornerRadii[6], 0.0f) && FloatUtils.isEqual(this.view.cornerRadii[7], 0.0f)) {
                    super.process(bitmap, bitmap2);
                    break;
                }
                final Paint paint2 = new Paint();
                paint2.setAntiAlias(true);
                // The CLAMP shader paints source pixels wherever the path is filled; this makes
                // drawing the path the clipping step.
                paint2.setShader((Shader)new BitmapShader(bitmap2, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                final Canvas canvas2 = new Canvas(bitmap);
                final float[] array = new float[8];
                final float[] radii = this.view.cornerRadii;
                final ImageScaleType scaleType = this.view.scaleType;
                // The two static scratch matrices on FlexImageView are overwritten on every call.
                final Matrix matrix = FlexImageView.TEMP_MATRIX;
                // The scale-type matrix maps the source into a rect of its own size; its inverse
                // brings view-space radii into bitmap space.
                scaleType.computeMatrix(matrix, new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), bitmap2.getWidth(), bitmap2.getHeight(), 0.0f, 0.0f);
                final Matrix inverse = FlexImageView.TEMP_INVERSE_MATRIX;
                matrix.invert(inverse);
                // Example: if the matrix scales by 2, the inverse halves lengths, so a view radius
                // of 16 becomes 8 source pixels.
                array[0] = inverse.mapRadius(radii[0]);
                array[1] = inverse.mapRadius(radii[1]);
                array[2] = inverse.mapRadius(radii[2]);
                array[3] = inverse.mapRadius(radii[3]);
                array[4] = inverse.mapRadius(radii[4]);
                array[5] = inverse.mapRadius(radii[5]);
                array[6] = inverse.mapRadius(radii[6]);
                array[7] = inverse.mapRadius(radii[7]);
                final Path path = new Path();
                // The smooth rounded rect covers the full source bounds and uses the view's
                // cornerSmoothing.
                RoundRectPaths.addRoundRectSmooth(path, new RectF(0.0f, 0.0f, (float)bitmap2.getWidth(), (float)bitmap2.getHeight()), array, this.view.cornerSmoothing);
                canvas2.drawPath(path, paint2);
                break;
            }
        }
    }
}
