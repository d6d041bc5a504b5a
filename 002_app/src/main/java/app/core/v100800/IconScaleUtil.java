/*
 * Redraws a drawable into a new bitmap, scaled about its center by the ratio of a base size to an
 * icon size. The needScale argument picks the mode: 2 returns the input untouched, 0 first honours
 * the app's manifest opt-out cached in noScale, and other values scale without that check. The
 * sizes come from an IconConfig loaded from the configuration, or from the upper bits of the icon
 * flags when the flag bit with value 16 is set. Bad input or any lookup error returns the original
 * drawable.
 */
package app.core.v100800;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

import com.oplus.os.OplusBuild;

import java.util.Locale;

import org.brivirel.widgets.view.image.applist.IconConfig;

public final class IconScaleUtil {
    /**
     * Cached result of the manifest check: null until metadata is read, true only when the app
     * declares the key with value 0. It stays null if metadata is absent or reading fails, so the
     * lookup repeats on later calls.
     */
    public static Boolean noScale = null;

    public static Drawable scaleDrawable(HostContext hapContext, Configuration configuration, Drawable drawable, int width, int height, int needScale) {
        if (drawable == null || hapContext == null || configuration == null || hapContext.getResources() == null) {
            Log.e("UxIconLoaderUtil", "getUxDrawableWithMaxSizeIcon params error");
            return drawable;
        } else if (width <= 0 || height <= 0) {
            Log.e("UxIconLoaderUtil", "getUxDrawableWithMaxSizeIcon size <= 0");
            return drawable;
        } else {
            Log.d("UxIconLoaderUtil", "scaleAction: " + needScale);
            if (needScale == 2) {
                Log.e("UxIconLoaderUtil", "scale forbidden, ignore scale from params");
                return drawable;
            }
            if (needScale == 0) {
                try {
                    if (noScale == null) {
                        String pkgName = AppContext.get().getPackageName();
                        Log.d("UxIconLoaderUtil", "pkgName: " + pkgName + " SDK_INT:" + Build.VERSION.SDK_INT);
                        // Flag 128 is PackageManager.GET_META_DATA, needed for metaData to be
                        // filled; the package name comes from AppContext, not hapContext.
                        BaseBundle metaData = hapContext.getPackageManager().getApplicationInfo(pkgName, 128).metaData;
                        if (metaData != null) {
                            boolean isContains = metaData.containsKey("com.oplus.support_icon_custom");
                            Log.d("UxIconLoaderUtil", " isContains: " + isContains);
                            // getInt also yields 0 for a missing key, which is why containsKey is
                            // required as well.
                            int value = metaData.getInt("com.oplus.support_icon_custom");
                            Log.d("UxIconLoaderUtil", " value: " + value);
                            noScale = Boolean.valueOf(isContains && value == 0);
                            Log.w("UxIconLoaderUtil", " noScale: " + noScale);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (noScale != null && noScale.booleanValue()) {
                    Log.d("UxIconLoaderUtil", hapContext.getPackageName() + " ignore scale drawable");
                    return drawable;
                }
            }
            if (needScale == 1) {
                Log.d("UxIconLoaderUtil", "start scale");
            }
            Resources resources = hapContext.getResources();
            float f;
            float iconSize;
            try {
                long flags = ConfigUtils.getIconFlags(configuration);
                // Bit clear: sizes come from resources and the loaded IconConfig; bit set: from
                // the flags themselves, and only on OS version 27 and above.
                if ((16 & flags) == 0) {
                    IconResources.init(hapContext);
                    IconConfig iconConfig = IconConfigLoader.load(resources, ConfigUtils.getExtraConfig(configuration));
                    if (iconConfig == null) {
                        Log.e("UxIconLoaderUtil", "getUxDrawableWithMaxSizeIcon iconConfig is null");
                        return drawable;
                    }
                    // The base size is read from the resource id that IconResources.init prepared,
                    // so init must run before this read.
                    f = ((float) hapContext.getResources().getInteger(IconResources.iconSizeResId)) * 1.0f;
                    iconSize = (float) iconConfig.getIconSize();
                } else if (OplusBuild.getOplusOSVERSION() < 27) {
                    Log.e("UxIconLoaderUtil", "getUxDrawableWithMaxSizeIcon coloros version < 13.1");
                    return drawable;
                } else {
                    // Bits 32..47 of the flags carry the icon size, 0 means the default
                    long iconSize2 = flags >>> 32 & 65535;
                    iconSize = iconSize2 == 0 ? 5600.0f : (float) iconSize2;
                    // Example: with no size in the flags, f2 below is 6600/5600, about 1.179, so
                    // the icon is drawn about 18% larger than the bitmap and its edges are
                    // cropped; an f2 below 1 would instead leave a transparent margin.
                    f = 6600.0f;
                }
            } catch (Exception e2) {
                Log.e("UxIconLoaderUtil", "getUxDrawableWithMaxSizeIcon error:" + e2.getMessage());
                return drawable;
            }
            float f2 = f / iconSize;
            int iContainerWidth = drawable.getIntrinsicWidth();
            int iContainerHeight = drawable.getIntrinsicHeight();
            Log.d("UxIconLoaderUtil", String.format(Locale.US, "getUxDrawableWithMaxSizeIcon origin size: %d x %d, target size: %d x %d, iconScale: %f", new Object[]{Integer.valueOf(drawable.getIntrinsicWidth()), Integer.valueOf(drawable.getIntrinsicHeight()), Integer.valueOf(width), Integer.valueOf(height), Float.valueOf(f2)}));
            // This only ever shrinks: when the intrinsic area exceeds the target area, both sides
            // are multiplied by the larger side ratio, keeping the aspect. Example: 200x100 into
            // 50x50 gives ratios 0.25 and 0.5, so the bitmap becomes 100x50.
            if (iContainerWidth * iContainerHeight > width * height) {
                float fMax = Math.max((((float) width) * 1.0f) / ((float) iContainerWidth), (((float) height) * 1.0f) / ((float) iContainerHeight));
                iContainerWidth = Math.round(((float) iContainerWidth) * fMax);
                iContainerHeight = Math.round(((float) iContainerHeight) * fMax);
            }
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(iContainerWidth, iContainerHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapCreateBitmap);
            // The bounds are saved and restored because setBounds changes the caller's drawable
            // object.
            Rect origBound = drawable.copyBounds();
            drawable.setBounds(0, 0, (int) (((float) iContainerWidth) * f2), (int) (((float) iContainerHeight) * f2));
            // The offset is half the size difference, which centers the scaled drawable; for a
            // 100-pixel side and f2 of 1.179 the shift is about -9 pixels.
            float fHeight = 1.0f - f2;
            float translatedWidth = (((float) iContainerWidth) * fHeight) / 2.0f;
            float translatedHeight = (fHeight * ((float) iContainerHeight)) / 2.0f;
            canvas.translate(translatedWidth, translatedHeight);
            drawable.draw(canvas);
            drawable.setBounds(origBound);
            return new BitmapDrawable(resources, bitmapCreateBitmap);
        }
    }
}
