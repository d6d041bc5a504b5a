/*
 * Builds ColorConfig color sets in three ways: from a single clock color tuned through HSL
 * lightness bands, from a wallpaper seed run through a Material dynamic color scheme, and from
 * fixed palettes chosen by wallpaper darkness and mode. Each factory logs its inputs, gathers
 * values, then writes them into a fresh ColorConfig(context), filling the eleven card slots in one
 * fixed order; the wallpaper path also fills four icon slots. When fewer than eleven colors are
 * gathered, the clock and material paths return an untouched ColorConfig(context). The three
 * factory methods are static and keep no state between calls.
 */
package app.core.v100800;

import android.content.Context;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.utilities.Hct;
import com.oplus.materialsdk.uxcolor.color.MaterialStyle;
import com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm.Variant;
import com.oplus.uxicon.colormaster.Style;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

import static com.google.android.material.color.utilities.TonalPalette.fromHueAndChroma;

public final class ColorConfigFactory {
    /**
     * Takes an int that the body ignores and delegates to the private no-argument constructor.
     */
    public ColorConfigFactory(int marker) {
        this();
    }

    /**
     * Derives one companion color from the clock color's lightness band and fills the card slots
     * with the clock color and alpha variants of that companion; context is used only to construct
     * the ColorConfig.
     */
    public static ColorConfig fromSingleClock(Context context, int colorInt, boolean isFullImmerseAod) {
        String message = "from-singleClock() colorInt=" + Integer.toHexString(colorInt) + " isFullImmerseAod="
                + isFullImmerseAod;
        LogUtil.info("ColorConfig", message);
        LogUtil.debug("UxColorMasterManager",
                "calculateSingleColorFromColorInt() colorInt=" + Integer.toHexString(colorInt) + " isInFullImmerseAod="
                + isFullImmerseAod);
        // For full-immersion AOD the seed keeps its hue but is forced to saturation 0.5 and
        // lightness 0.65, and this adjusted value replaces colorInt everywhere below, including
        // slots 0, 1 and 10.
        if (isFullImmerseAod) {
            float[] aodHsl = new float[3];
            ColorUtils.colorToHSL(colorInt, aodHsl);
            aodHsl[1] = 0.5F;
            aodHsl[2] = 0.65F;
            colorInt = ColorUtils.HSLToColor(aodHsl);
        }
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(colorInt, hsl);
        int hue = HueUtils.hueBucket(hsl[0]);
        // Lightness is truncated to a whole percent, so 0.759 gives 75 and falls in the 61–75
        // band; an AOD-adjusted seed, near 0.65, lands in that same band.
        int lightness = (int) (hsl[2] * 100);
        // Saturation and lightness of the derived color depend on the lightness bucket of the seed
        if (76 <= lightness && lightness < 101) {
            // Saturation is 0.3 in every band; bright seeds (76–100) get lightness 0.3, so a seed
            // at 0.8 lightness yields a dark, muted companion, while seeds below 41 get light
            // companions.
            hsl[1] = 0.3F;
            hsl[2] = 0.3F;
        } else if (61 <= lightness && lightness < 76) {
            hsl[1] = 0.3F;
            hsl[2] = 0.2F;
        } else if (41 <= lightness && lightness < 61) {
            // Within the 41–60 band only hue bucket 72 takes the dark 0.2 lightness; every other
            // hue gets the light 0.9, as in the 25–40 band.
            if (hue == 72) {
                hsl[1] = 0.3F;
                hsl[2] = 0.2F;
            } else {
                hsl[1] = 0.3F;
                hsl[2] = 0.9F;
            }
        } else if (25 <= lightness && lightness < 41) {
            hsl[1] = 0.3F;
            hsl[2] = 0.9F;
        } else if (lightness >= 0 && lightness < 25) {
            hsl[1] = 0.3F;
            hsl[2] = 0.8F;
        } else {
            // Reached only for lightness outside 0–100; hsl then keeps the seed's own saturation
            // and lightness, so the companion equals the seed apart from rounding.
            LogUtil.debug("UxColorMasterManager", "calculateSingleColorFromColorInt() error! lightness=" + hsl[2]);
        }
        int calculatedColor = ColorUtils.HSLToColor(hsl);
        LogUtil.info("UxColorMasterManager",
                CallbackResponses.concat("calculateSingleColorFromColorInt() hue=", hue, " lightness=", lightness,
                        " calculatedColorInt=") + Integer.toHexString(calculatedColor));
        // Slots 0, 1 and 10 take the seed (AOD-adjusted if applicable), slots 2–7 take the
        // companion passed through withAlpha with 0.9, 0.54, 0.4, 0.26, 0.08 and 0.18, and slots
        // 8–9 are zero.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Integer.valueOf(colorInt));
        colors.add(Integer.valueOf(colorInt));
        colors.add(Integer.valueOf(UiContrast.INSTANCE.withAlpha(0.9F, calculatedColor)));
        colors.add(Integer.valueOf(UiContrast.INSTANCE.withAlpha(0.54F, calculatedColor)));
        colors.add(Integer.valueOf(UiContrast.INSTANCE.withAlpha(0.4F, calculatedColor)));
        colors.add(Integer.valueOf(UiContrast.INSTANCE.withAlpha(0.26F, calculatedColor)));
        colors.add(Integer.valueOf(UiContrast.INSTANCE.withAlpha(0.08F, calculatedColor)));
        colors.add(Integer.valueOf(UiContrast.INSTANCE.withAlpha(0.18F, calculatedColor)));
        colors.add(Integer.valueOf(0));
        colors.add(Integer.valueOf(0));
        colors.add(Integer.valueOf(colorInt));
        if (colors.size() < 11) {
            LogUtil.debug("ColorConfig", "from-singleClock() error colors.size<11");
            return new ColorConfig(context);
        }
        ColorConfig config = new ColorConfig(context);
        // Index order must match the order of the adds above and ColorConfig's field order (as ColorTheme's defaults).
        config.cardColorAccent = colors.get(0);
        config.cardColorTheme = colors.get(1);
        config.cardColorPrimary = colors.get(2);
        config.cardColorSecondary = colors.get(3);
        config.cardColorSecondaryVariant = colors.get(4);
        config.cardColorTertiary = colors.get(5);
        config.cardColorQuaternary = colors.get(6);
        config.cardColorContainer = colors.get(7);
        config.cardColorHue = colors.get(8);
        config.cardColorHueSecondary = colors.get(9);
        config.cardColorBackground = colors.get(10);
        return config;
    }

    /**
     * Builds a dynamic scheme from seedColor, the dark flag and the context's contrast, then reads
     * scheme roles into eleven card slots and four icon slots; a null style throws
     * NullPointerException at the switch.
     */
    public static ColorConfig fromSingleWallpaper(Context context, int seedColor, boolean isSystemDark, Style style) {
        String message = "from-singleWallpaper() seedColor=" + Integer.toHexString(seedColor) + " isSystemDark="
                + isSystemDark + " style=" + style;
        LogUtil.info("ColorConfig", message);
        MaterialStyle materialStyle;
        // Each Style constant maps to the MaterialStyle of the same name; a Style constant without
        // a case here ends in NoWhenBranchMatchedException.
        switch (style) {
            case CONTENT:
                materialStyle = MaterialStyle.CONTENT;
                break;
            case EXPRESSIVE:
                materialStyle = MaterialStyle.EXPRESSIVE;
                break;
            case FIDELITY:
                materialStyle = MaterialStyle.FIDELITY;
                break;
            case FRUIT_SALAD:
                materialStyle = MaterialStyle.FRUIT_SALAD;
                break;
            case MONOCHROME:
                materialStyle = MaterialStyle.MONOCHROME;
                break;
            case NEUTRAL:
                materialStyle = MaterialStyle.NEUTRAL;
                break;
            case RAINBOW:
                materialStyle = MaterialStyle.RAINBOW;
                break;
            case TONAL_SPOT:
                materialStyle = MaterialStyle.TONAL_SPOT;
                break;
            case VIBRANT:
                materialStyle = MaterialStyle.VIBRANT;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        LogUtil.debug("Material3ColorManager",
                "setColorInt() colorInt=" + seedColor + " isDark=" + isSystemDark + " style=" + materialStyle);
        // seedColor is boxed into SeedConfig and copied to SchemeConfig only when non-null, which
        // a boxed int always is, so seed below is never null on this path.
        SeedConfig seedConfig = new SeedConfig();
        seedConfig.seed = seedColor;
        SchemeConfig schemeConfig = new SchemeConfig();
        Integer configuredSeed = seedConfig.seed;
        if (configuredSeed != null) {
            schemeConfig.seed = configuredSeed;
        }
        StringBuilder builder = new StringBuilder("setColorInt() seed = ");
        Integer seed = schemeConfig.seed;
        LogUtil.debug("Material3ColorManager",
                builder.append(seed != null ? Integer.toHexString(seed.intValue()) : null).append(' ').toString());
        // Seven styles pass a fixed int to the four-argument DynamicColorScheme constructor:
        // CONTENT 0, FIDELITY 1, FRUIT_SALAD 2, MONOCHROME 3, NEUTRAL 4, RAINBOW 5, TONAL_SPOT 6;
        // EXPRESSIVE and VIBRANT build their own palettes instead.
        DynamicColorScheme scheme;
        switch (materialStyle) {
            case CONTENT:
                {
                    Hct hct;
                    // Hct.fromInt turns the ARGB seed into hue, chroma and tone, which each branch
                    // hands to its scheme.
                    if (seed != null) {
                        int seedValue = seed;
                        hct = Hct.fromInt(seedValue);
                    } else {
                        hct = null;
                    }
                    // Contrast is read from the context on each call and passed to the scheme
                    // together with the dark flag.
                    double contrast = UiContrast.INSTANCE.getContrast(context);
                    scheme = new DynamicColorScheme(hct, isSystemDark, contrast, 0);
                    break;
                }
            case EXPRESSIVE:
                {
                    Hct hct;
                    if (seed != null) {
                        int seedValue = seed;
                        hct = Hct.fromInt(seedValue);
                    } else {
                        hct = null;
                    }
                    double contrast = UiContrast.INSTANCE.getContrast(context);
                    Variant variant = Variant.EXPRESSIVE;
                    // The expressive primary palette shifts the seed hue by 240 degrees through
                    // normalizeAngle at chroma 40; the neutral palette shifts it by 15 degrees at
                    // chroma 8.
                    var primaryPalette = fromHueAndChroma(GeometryMath.normalizeAngle(hct.getHue() + 240.0), 40.0);
                    double[] hues = DynamicColorScheme.HUE_BREAKPOINTS;
                    // The secondary hue is interpolated from the seed over HUE_BREAKPOINTS with
                    // CHROMA_STOPS, at chroma 24.
                    var secondaryPalette = fromHueAndChroma(
                            ToneCurve.interpolate(hct, hues, DynamicColorScheme.CHROMA_STOPS), 24.0);
                    fromHueAndChroma(ToneCurve.interpolate(hct, hues, DynamicColorScheme.TONE_STOPS), 32.0);
                    var neutralPalette = fromHueAndChroma(GeometryMath.normalizeAngle(hct.getHue() + 15.0), 8.0);
                    fromHueAndChroma(GeometryMath.normalizeAngle(hct.getHue() + 15.0), 12.0);
                    // Only the primary, secondary and neutral palettes reach this constructor,
                    // together with Variant.EXPRESSIVE.
                    scheme = new DynamicColorScheme(hct, variant, isSystemDark, contrast, primaryPalette, secondaryPalette,
                            neutralPalette);
                    break;
                }
            case FIDELITY:
                {
                    Hct hct;
                    if (seed != null) {
                        int seedValue = seed;
                        hct = Hct.fromInt(seedValue);
                    } else {
                        hct = null;
                    }
                    double contrast = UiContrast.INSTANCE.getContrast(context);
                    scheme = new DynamicColorScheme(hct, isSystemDark, contrast, 1);
                    break;
                }
            case FRUIT_SALAD:
                {
                    Hct hct;
                    if (seed != null) {
                        int seedValue = seed;
                        hct = Hct.fromInt(seedValue);
                    } else {
                        hct = null;
                    }
                    double contrast = UiContrast.INSTANCE.getContrast(context);
                    scheme = new DynamicColorScheme(hct, isSystemDark, contrast, 2);
                    break;
                }
            case MONOCHROME:
                {
                    Hct hct;
                    if (seed != null) {
                        int seedValue = seed;
                        hct = Hct.fromInt(seedValue);
                    } else {
                        hct = null;
                    }
                    double contrast = UiContrast.INSTANCE.getContrast(context);
                    scheme = new DynamicColorScheme(hct, isSystemDark, contrast, 3);
                    break;
                }
            case NEUTRAL:
                {
                    Hct hct;
                    if (seed != null) {
                        int seedValue = seed;
                        hct = Hct.fromInt(seedValue);
                    } else {
                        hct = null;
                    }
                    double contrast = UiContrast.INSTANCE.getContrast(context);
                    scheme = new DynamicColorScheme(hct, isSystemDark, contrast, 4);
                    break;
                }
            case RAINBOW:
                {
                    Hct hct;
                    if (seed != null) {
                        int seedValue = seed;
                        hct = Hct.fromInt(seedValue);
                    } else {
                        hct = null;
                    }
                    double contrast = UiContrast.INSTANCE.getContrast(context);
                    scheme = new DynamicColorScheme(hct, isSystemDark, contrast, 5);
                    break;
                }
            case TONAL_SPOT:
                {
                    Hct hct;
                    if (seed != null) {
                        int seedValue = seed;
                        hct = Hct.fromInt(seedValue);
                    } else {
                        hct = null;
                    }
                    double contrast = UiContrast.INSTANCE.getContrast(context);
                    scheme = new DynamicColorScheme(hct, isSystemDark, contrast, 6);
                    break;
                }
            case VIBRANT:
                {
                    Hct hct;
                    if (seed != null) {
                        int seedValue = seed;
                        hct = Hct.fromInt(seedValue);
                    } else {
                        hct = null;
                    }
                    double contrast = UiContrast.INSTANCE.getContrast(context);
                    Variant variant = Variant.VIBRANT;
                    // Vibrant keeps the seed hue for primary at a requested chroma of 200 and for
                    // neutral at chroma 10; the secondary hue is interpolated over HUE_ANGLES with
                    // LIGHTNESS_STOPS at chroma 24.
                    var primaryPalette = fromHueAndChroma(hct.getHue(), 200.0);
                    double[] hues = DynamicColorScheme.HUE_ANGLES;
                    var secondaryPalette = fromHueAndChroma(
                            ToneCurve.interpolate(hct, hues, DynamicColorScheme.LIGHTNESS_STOPS), 24.0);
                    fromHueAndChroma(ToneCurve.interpolate(hct, hues, DynamicColorScheme.SATURATION_STOPS), 32.0);
                    var neutralPalette = fromHueAndChroma(hct.getHue(), 10.0);
                    fromHueAndChroma(hct.getHue(), 12.0);
                    scheme = new DynamicColorScheme(hct, variant, isSystemDark, contrast, primaryPalette, secondaryPalette,
                            neutralPalette);
                    break;
                }
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Every card and icon value below comes from this scheme through the roles object;
        // primary, onSurface, surface and inversePrimary are the only roles read.
        DynamicColorRoles roles = new DynamicColorRoles();
        int primaryArgb = roles.primary().getArgb(scheme);
        float[] hsl = new float[3];
        // Accent keeps the primary role's hue but forces saturation 0.95 and lightness 0.55 when
        // dark or 0.35 when light; a primary at hue 210 thus becomes HSL(210, 0.95, 0.55) in dark
        // mode.
        ColorUtils.colorToHSL(primaryArgb, hsl);
        hsl[1] = 0.95F;
        hsl[2] = isSystemDark ? 0.55F : 0.35F;
        int accent = ColorUtils.HSLToColor(hsl);
        int primary = UiContrast.INSTANCE.withAlpha(1.0F, roles.primary().getArgb(scheme));
        // Text-style slots are onSurface with alpha factors 0.9, 0.54, 0.4, 0.26 and 0.08, the
        // same factors fromSingleClock applies to its companion color.
        int primaryText = UiContrast.INSTANCE.withAlpha(0.9F, roles.onSurface().getArgb(scheme));
        int secondaryText = UiContrast.INSTANCE.withAlpha(0.54F, roles.onSurface().getArgb(scheme));
        int tertiaryText = UiContrast.INSTANCE.withAlpha(0.4F, roles.onSurface().getArgb(scheme));
        int disabledText = UiContrast.INSTANCE.withAlpha(0.26F, roles.onSurface().getArgb(scheme));
        int divider = UiContrast.INSTANCE.withAlpha(0.08F, roles.onSurface().getArgb(scheme));
        // The inverse-primary role (material's, with its own contrast levels) is used below as the highlight color.
        int inversePrimary = UiContrast.INSTANCE.withAlpha(1.0F, roles.inversePrimary().getArgb(scheme));
        // cardColorHue repeats the primary role and cardColorBackground repeats surface, so slots
        // 1 and 8 match, as do slots 9 and 10.
        int background = UiContrast.INSTANCE.withAlpha(1.0F, roles.primary().getArgb(scheme));
        int surface = UiContrast.INSTANCE.withAlpha(1.0F, roles.surface().getArgb(scheme));
        int outline = UiContrast.INSTANCE.withAlpha(1.0F, roles.surface().getArgb(scheme));
        // The icon values are computed exactly as accent, primary, secondaryText and surface
        // above, so each icon slot equals its card counterpart for the same scheme.
        int secondaryPrimaryArgb = roles.primary().getArgb(scheme);
        float[] secondaryHsl = new float[3];
        ColorUtils.colorToHSL(secondaryPrimaryArgb, secondaryHsl);
        secondaryHsl[1] = 0.95F;
        secondaryHsl[2] = isSystemDark ? 0.55F : 0.35F;
        int secondaryAccent = ColorUtils.HSLToColor(secondaryHsl);
        int secondaryPrimary = UiContrast.INSTANCE.withAlpha(1.0F, roles.primary().getArgb(scheme));
        int secondaryHint = UiContrast.INSTANCE.withAlpha(0.54F, roles.onSurface().getArgb(scheme));
        int secondarySurface = UiContrast.INSTANCE.withAlpha(1.0F, roles.surface().getArgb(scheme));
        // Only this path sets the four icon fields; the other two factories leave them as
        // ColorConfig's constructor set them.
        ColorConfig config = new ColorConfig(context);
        config.cardColorAccent = accent;
        config.cardColorTheme = primary;
        config.cardColorPrimary = primaryText;
        config.cardColorSecondary = secondaryText;
        config.cardColorSecondaryVariant = tertiaryText;
        config.cardColorTertiary = disabledText;
        config.cardColorQuaternary = divider;
        config.cardColorContainer = inversePrimary;
        config.cardColorHue = background;
        config.cardColorHueSecondary = surface;
        config.cardColorBackground = outline;
        config.iconColorAccent = secondaryAccent;
        config.iconColorPrimary = secondaryPrimary;
        config.iconColorSecondary = secondaryHint;
        config.iconColorBackground = secondarySurface;
        // The fifteen values in the same order (ColorConfig prints them all).
        LogUtil.debug("Material3ColorManager", "setColorInt() ColorMasterData=" + config);
        return config;
    }

    /**
     * Copies a fixed eleven-color palette into the card slots, chosen by wallpaper darkness; mode
     * only decides whether any palette applies, and modes 1 and 4 add identical lists.
     */
    public static ColorConfig fromMaterial(Context context, boolean isWallpaperDark, int mode) {
        String message = "from-material() isWallpaperDark=" + isWallpaperDark + " mode=" + mode;
        LogUtil.info("ColorConfig", message);
        ArrayList<Integer> colors = new ArrayList<>();
        // Only modes 1 and 4 have predefined palettes; other modes fall through to the size check. Dark wallpapers take
        // DarkPalette, light ones ColorTheme (ColorConfig's defaults) in both modes.
        if (isWallpaperDark) {
            if (mode != 1) {
                if (mode == 4) {
                    // The dark palette is two opaque whites, then white at alpha 90, 54, 40, 26, 8
                    // and 18 percent in slots 2–7, then two fully transparent entries.
                    colors.add(Integer.valueOf(DarkPalette.WHITE_FULL));
                    colors.add(Integer.valueOf(DarkPalette.WHITE_ALT));
                    colors.add(Integer.valueOf(DarkPalette.WHITE_90));
                    colors.add(Integer.valueOf(DarkPalette.WHITE_54));
                    colors.add(Integer.valueOf(DarkPalette.WHITE_40));
                    colors.add(Integer.valueOf(DarkPalette.WHITE_26));
                    colors.add(Integer.valueOf(DarkPalette.WHITE_8));
                    colors.add(Integer.valueOf(DarkPalette.WHITE_18));
                    colors.add(Integer.valueOf(DarkPalette.TRANSPARENT_1));
                    colors.add(Integer.valueOf(DarkPalette.TRANSPARENT_2));
                    // The last slot becomes DarkPalette.GRAY_30 whenever
                    // ColorHelper.shouldUseGray(context) is true, on light wallpapers as well;
                    // otherwise it is a transparent entry here or ColorTheme.ICON_CLEAR for light
                    // wallpapers.
                    if (ColorHelper.shouldUseGray(context)) {
                        colors.add(Integer.valueOf(DarkPalette.GRAY_30));
                    } else {
                        colors.add(Integer.valueOf(DarkPalette.TRANSPARENT_3));
                    }
                }
            } else {
                colors.add(Integer.valueOf(DarkPalette.WHITE_FULL));
                colors.add(Integer.valueOf(DarkPalette.WHITE_ALT));
                colors.add(Integer.valueOf(DarkPalette.WHITE_90));
                colors.add(Integer.valueOf(DarkPalette.WHITE_54));
                colors.add(Integer.valueOf(DarkPalette.WHITE_40));
                colors.add(Integer.valueOf(DarkPalette.WHITE_26));
                colors.add(Integer.valueOf(DarkPalette.WHITE_8));
                colors.add(Integer.valueOf(DarkPalette.WHITE_18));
                colors.add(Integer.valueOf(DarkPalette.TRANSPARENT_1));
                colors.add(Integer.valueOf(DarkPalette.TRANSPARENT_2));
                if (ColorHelper.shouldUseGray(context)) {
                    colors.add(Integer.valueOf(DarkPalette.GRAY_30));
                } else {
                    colors.add(Integer.valueOf(DarkPalette.TRANSPARENT_3));
                }
            }
        } else if (mode != 1) {
            if (mode == 4) {
                colors.add(Integer.valueOf(ColorTheme.TEXT_PRIMARY));
                colors.add(Integer.valueOf(ColorTheme.TEXT_SECONDARY));
                colors.add(Integer.valueOf(ColorTheme.TEXT_TERTIARY));
                colors.add(Integer.valueOf(ColorTheme.TEXT_HINT));
                colors.add(Integer.valueOf(ColorTheme.TEXT_DISABLED));
                colors.add(Integer.valueOf(ColorTheme.TEXT_PLACEHOLDER));
                colors.add(Integer.valueOf(ColorTheme.BORDER));
                colors.add(Integer.valueOf(ColorTheme.OVERLAY));
                colors.add(Integer.valueOf(ColorTheme.BACKGROUND_CLEAR));
                colors.add(Integer.valueOf(ColorTheme.SURFACE_CLEAR));
                if (ColorHelper.shouldUseGray(context)) {
                    colors.add(Integer.valueOf(DarkPalette.GRAY_30));
                } else {
                    colors.add(Integer.valueOf(ColorTheme.ICON_CLEAR));
                }
            }
        } else {
            colors.add(Integer.valueOf(ColorTheme.TEXT_PRIMARY));
            colors.add(Integer.valueOf(ColorTheme.TEXT_SECONDARY));
            colors.add(Integer.valueOf(ColorTheme.TEXT_TERTIARY));
            colors.add(Integer.valueOf(ColorTheme.TEXT_HINT));
            colors.add(Integer.valueOf(ColorTheme.TEXT_DISABLED));
            colors.add(Integer.valueOf(ColorTheme.TEXT_PLACEHOLDER));
            colors.add(Integer.valueOf(ColorTheme.BORDER));
            colors.add(Integer.valueOf(ColorTheme.OVERLAY));
            colors.add(Integer.valueOf(ColorTheme.BACKGROUND_CLEAR));
            colors.add(Integer.valueOf(ColorTheme.SURFACE_CLEAR));
            if (ColorHelper.shouldUseGray(context)) {
                colors.add(Integer.valueOf(DarkPalette.GRAY_30));
            } else {
                colors.add(Integer.valueOf(ColorTheme.ICON_CLEAR));
            }
        }
        // For modes other than 1 and 4 the list is empty, so the caller gets an unmodified
        // ColorConfig(context) after the debug log.
        if (colors.size() < 11) {
            LogUtil.debug("ColorConfig", "from-material() error colors.size<11");
            return new ColorConfig(context);
        }
        ColorConfig config = new ColorConfig(context);
        // Same slot order as fromSingleClock: index i goes to the i-th card field.
        config.cardColorAccent = colors.get(0);
        config.cardColorTheme = colors.get(1);
        config.cardColorPrimary = colors.get(2);
        config.cardColorSecondary = colors.get(3);
        config.cardColorSecondaryVariant = colors.get(4);
        config.cardColorTertiary = colors.get(5);
        config.cardColorQuaternary = colors.get(6);
        config.cardColorContainer = colors.get(7);
        config.cardColorHue = colors.get(8);
        config.cardColorHueSecondary = colors.get(9);
        config.cardColorBackground = colors.get(10);
        return config;
    }

    /**
     * Private, so outside code reaches the class through its static factories and the int
     * constructor.
     */
    private ColorConfigFactory() {
    }
}
