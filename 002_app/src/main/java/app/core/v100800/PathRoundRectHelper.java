/*
 * Adds a rounded rectangle with per-corner radii to a Path. When the smoothing amount is nonzero
 * and the device supports it, the smooth-corner variant from the extended path class is used.
 * Otherwise it falls back to the standard clockwise addRoundRect. Errors are printed and
 * swallowed, so callers always get control back.
 */
package app.core.v100800;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;

import com.oplus.graphics.OplusPath;
import com.oplus.os.OplusBuild;

public final class PathRoundRectHelper {

	public static void addRoundRectSmooth(Path path, RectF rectf, float af[], float f)
	{
		try {
			// A zero smoothing amount goes straight to the plain rounded rectangle.
			if (!FloatUtils.isZero(f)) {
				boolean smooth;
				try {
					smooth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && isSmoothCornerSupported();
				} catch (Throwable t) {
					t.printStackTrace();
					smooth = false;
				}
				if (smooth) {
					(new OplusPath(path)).addSmoothRoundRect(rectf, af, Path.Direction.CW, f);
					return;
				}
			}
			path.addRoundRect(rectf, af, Path.Direction.CW);
		} catch (Error d) {
			d.printStackTrace();
		}
	}

	public static boolean isSmoothCornerSupported() {
		boolean flag;
		flag = false;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			return false;
		}
		// Requires a vendor SDK version above 34, or exactly 34 with a sub-version above 12. For
		// example, 34 with sub-version 13 is true and 34 with sub-version 12 is false.
		if (OplusBuild.VERSION.SDK_VERSION > 34) {
			flag = true;
		} else {
			if (OplusBuild.VERSION.SDK_VERSION == 34) {
				if (OplusBuild.VERSION.SDK_SUB_VERSION > 12) {
					return true;
				}
			}
		}
		return flag;
	}
}
