/*
 * Holds fifteen int colors for cards and icons, set by the constructor from ColorTheme constants.
 * equals, hashCode and toString each walk the same fifteen fields in the same order, so two
 * instances are equal exactly when every color matches, and then they hash alike. The fields are
 * public and mutable, so callers may change any color after construction, and hashCode reads the
 * current values.
 */
package app.core.v100800;

import android.content.Context;

import java.util.Arrays;

public final class ColorConfig {
	public static final ColorConfigFactory defaultConfig = new ColorConfigFactory(0);

	/**
	 * Each field is an int color. toString prints it with Integer.toHexString, which drops leading
	 * zeros and shows negatives unsigned, so 0xFF00FF00 prints as ff00ff00 and 0x0000FF as ff.
	 */
	public int cardColorAccent;
	public int cardColorTheme;
	public int cardColorPrimary;
	public int cardColorSecondary;
	public int cardColorSecondaryVariant;
	public int cardColorTertiary;
	public int cardColorQuaternary;
	public int cardColorContainer;
	public int cardColorHue;
	public int cardColorHueSecondary;
	public int cardColorBackground;
	public int iconColorAccent;
	public int iconColorPrimary;
	public int iconColorSecondary;
	public int iconColorBackground;

	public ColorConfig(Context context) {
		// The context is only checked for null; every color comes from ColorTheme's constants, in their order.
		Intrinsics.checkNotNullParameter(context, "context");
		this.cardColorAccent = ColorTheme.TEXT_PRIMARY;
		this.cardColorTheme = ColorTheme.TEXT_SECONDARY;
		this.cardColorPrimary = ColorTheme.TEXT_TERTIARY;
		this.cardColorSecondary = ColorTheme.TEXT_HINT;
		this.cardColorSecondaryVariant = ColorTheme.TEXT_DISABLED;
		this.cardColorTertiary = ColorTheme.TEXT_PLACEHOLDER;
		this.cardColorQuaternary = ColorTheme.BORDER;
		this.cardColorContainer = ColorTheme.OVERLAY;
		this.cardColorHue = ColorTheme.BACKGROUND_CLEAR;
		this.cardColorHueSecondary = ColorTheme.SURFACE_CLEAR;
		this.cardColorBackground = ColorTheme.ICON_CLEAR;
		this.iconColorAccent = ColorTheme.BORDER_CLEAR;
		this.iconColorPrimary = ColorTheme.SHADOW_CLEAR;
		this.iconColorSecondary = ColorTheme.RIPPLE_CLEAR;
		this.iconColorBackground = ColorTheme.SCRIM_CLEAR;
	}

	@Override
	public final boolean equals(Object other) {
		// result starts true and is cleared only when the other object is of another class or some
		// field differs.
		boolean result = true;
		// The same reference returns true before any field is compared.
		if (this == other) {
			result = true;
		} else if (other != null && ColorConfig.class == other.getClass()) {
			// Any new color field must be added to this chain, to hashCode and to toString, or equality will
			// ignore it.
			result = this.cardColorAccent != ((ColorConfig)other).cardColorAccent
				|| this.cardColorTheme != ((ColorConfig)other).cardColorTheme
				|| this.cardColorPrimary != ((ColorConfig)other).cardColorPrimary
				|| this.cardColorSecondary != ((ColorConfig)other).cardColorSecondary
				|| this.cardColorSecondaryVariant != ((ColorConfig)other).cardColorSecondaryVariant
				|| this.cardColorTertiary != ((ColorConfig)other).cardColorTertiary
				|| this.cardColorQuaternary != ((ColorConfig)other).cardColorQuaternary
				|| this.cardColorContainer != ((ColorConfig)other).cardColorContainer
				|| this.cardColorHue != ((ColorConfig)other).cardColorHue
				|| this.cardColorHueSecondary != ((ColorConfig)other).cardColorHueSecondary
				|| this.cardColorBackground != ((ColorConfig)other).cardColorBackground
				|| this.iconColorAccent != ((ColorConfig)other).iconColorAccent
				|| this.iconColorPrimary != ((ColorConfig)other).iconColorPrimary
				|| this.iconColorSecondary != ((ColorConfig)other).iconColorSecondary
				|| this.iconColorBackground != ((ColorConfig)other).iconColorBackground
				? false
				: result;
		} else {
			// null, or an object of any other runtime class, is never equal, because the check
			// uses getClass and not instanceof.
			result = false;
		}

		return result;
	}

	@Override
	public final int hashCode() {
		// Arrays.hashCode over the fields in declaration order stays consistent with equals.
		// Changing a public field after the object is stored in a hash-based collection leaves it
		// filed under its old hash.
		return Arrays.hashCode(new int[] {
			this.cardColorAccent, this.cardColorTheme, this.cardColorPrimary, this.cardColorSecondary,
			this.cardColorSecondaryVariant, this.cardColorTertiary, this.cardColorQuaternary,
			this.cardColorContainer, this.cardColorHue, this.cardColorHueSecondary, this.cardColorBackground,
			this.iconColorAccent, this.iconColorPrimary, this.iconColorSecondary, this.iconColorBackground
		});
	}

	@Override
	public final String toString() {
		// The labels carry a ux prefix that the field names lack, and entries are separated by
		// spaces, not commas, for example ColorConfig(uxCardColorAccent=ff000000
		// uxCardColorTheme=...).
		return "ColorConfig(uxCardColorAccent=" + Integer.toHexString(this.cardColorAccent)
			+ " uxCardColorTheme=" + Integer.toHexString(this.cardColorTheme)
			+ " uxCardColorPrimary=" + Integer.toHexString(this.cardColorPrimary)
			+ " uxCardColorSecondary=" + Integer.toHexString(this.cardColorSecondary)
			+ " uxCardColorSecondaryVariant=" + Integer.toHexString(this.cardColorSecondaryVariant)
			+ " uxCardColorTertiary=" + Integer.toHexString(this.cardColorTertiary)
			+ " uxCardColorQuaternary=" + Integer.toHexString(this.cardColorQuaternary)
			+ " uxCardColorContainer=" + Integer.toHexString(this.cardColorContainer)
			+ " uxCardColorHue=" + Integer.toHexString(this.cardColorHue)
			+ " uxCardColorHueSecondary=" + Integer.toHexString(this.cardColorHueSecondary)
			+ " uxCardColorBackground=" + Integer.toHexString(this.cardColorBackground)
			+ " uxIconColorAccent=" + Integer.toHexString(this.iconColorAccent)
			+ " uxIconColorPrimary=" + Integer.toHexString(this.iconColorPrimary)
			+ " uxIconColorSecondary=" + Integer.toHexString(this.iconColorSecondary)
			+ " uxIconColorBackground=" + Integer.toHexString(this.iconColorBackground) + ")";
	}
}
