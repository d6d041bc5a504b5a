/*
 * Snapshot of UI settings: locale, the night-mode bits of uiMode, orientation and layout
 * direction, with a last value kept for uiMode and orientation. The constructor reads the
 * application's current configuration, while lastOrientation and layoutDirection start at zero.
 * copy duplicates a snapshot field by field.
 */
package app.core.v100800;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public final class HapConfiguration2 {
	public Locale locale;
	public int uiMode;
	public int lastUiMode;
	public int orientation;
	public int lastOrientation;
	public int layoutDirection;

	public HapConfiguration2() {
		this.locale = Locale.getDefault();
		Context context = AppContext.getContext();
		// Masking keeps only the night-mode bits of uiMode; both current and last start
		// equal.
		lastUiMode = uiMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
		// Orientation is stored exactly as the platform reports it, with no masking.
		orientation = context.getResources().getConfiguration().orientation;
	}

	public final HapConfiguration2 copy() {
		// The new instance first reads live values from the context, then every field is
		// overwritten, so the copy reflects this snapshot rather than the current configuration.
		HapConfiguration2 config = new HapConfiguration2();
		config.locale = locale;
		config.uiMode = uiMode;
		config.lastUiMode = lastUiMode;
		config.orientation = orientation;
		config.lastOrientation = lastOrientation;
		config.layoutDirection = layoutDirection;
		return config;
	}

	@Override
	public final String toString() {
		// The labels use m-prefixed names that differ from the field names.
		return "HapConfiguration{" +
				"mLastUiMode=" + lastUiMode +
				", uiMode=" + uiMode +
				", mLocale=" + locale +
				", mOrientation=" + orientation +
				", mLastOrientation=" + lastOrientation +
				", mLayoutDirection=" + layoutDirection +
				'}';
	}
}
