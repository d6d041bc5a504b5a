/*
 * Keeps per-identifier color state in the shared ColorMasterAnimator.animators map and offers
 * static getters and mode switches over it. registerIdentifier2 creates an identifier's
 * ColorConfigData and applies normal mode. Each updateTo...Mode2 method then derives a new config
 * flag for its mode, builds a dark and a light ColorConfig, stores both with the flag and calls
 * each pending listener. The getters fetch the state under the map's monitor. When the identifier
 * is unknown or its isDarkMode() is false, they log and return null or 0; otherwise they read the
 * stored configs, flag or effect helpers.
 */
package app.core.v100800;

import android.app.WallpaperColors;
import android.content.Context;
import android.graphics.Bitmap;

import com.oplus.uxicon.colormaster.Style;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Process-wide entry point whose static methods read and update per-identifier color state kept in
 * ColorMasterAnimator.animators; every update method holds that map's monitor while it mutates state and
 * notifies listeners.
 */
public final class ColorMaster {
    /**
     * Created once by ensureInit with double-checked locking; volatile makes the fully constructed
     * object visible to threads that skip the lock after seeing it non-null.
     */
    public static volatile ColorMaster instance;
    public static final LockHolder lock = new DefaultLock();
    public static volatile ColorMasterAnimator registry = new ColorMasterAnimator();

    /**
     * The int argument is ignored; this only delegates to the private constructor, and it is how
     * ensureInit builds the instance.
     */
    public ColorMaster(int marker) {
        this();
    }

    /** Creates the process-wide instance once; every entry point calls this first. */
    public static void ensureInit() {
        // The unlocked check skips the monitor once the instance exists; the second check under
        // the lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ColorMaster(0);
                }
            }
        }
    }

    /**
     * Returns defaultConfig when isDark is true, and every update method sets that field to its
     * dark config; otherwise returns getActiveConfig(). Only the map lookup is under the monitor;
     * the state's fields are read after it is released.
     */
    public static ColorConfig getColorConfig2(int identifier, boolean isDark) {
        ColorConfigData state;
        synchronized (ColorMasterAnimator.animators) {
            state = (ColorConfigData) ColorMasterAnimator.animators.get(identifier);
        }
        ColorConfig config = null;
        if (state == null) {
            Logger2.info("ColorMasterImpl", "getColorConfig() error: identifier=" + identifier + " value is null");
        } else if (!state.isDarkMode()) {
            Logger2.info("ColorMasterImpl", "getColorConfig() error: identifier=" + identifier + " not init");
        } else {
            config = isDark ? state.defaultConfig : state.getActiveConfig();
        }
        return config;
    }

    /**
     * Returns 0 for an unknown or uninitialized identifier, otherwise a value from 0 to 15; for
     * example a flag of 0x23 gives 0x23 & 0xF = 3.
     */
    public static int getColorMode2(int identifier) {
        ColorConfigData state;
        synchronized (ColorMasterAnimator.animators) {
            state = (ColorConfigData) ColorMasterAnimator.animators.get(identifier);
        }
        int mode = 0;
        if (state == null) {
            Logger2.info("ColorMasterImpl", "getColorMode() error: identifier=" + identifier + " value is null");
        } else if (!state.isDarkMode()) {
            Logger2.info("ColorMasterImpl", "getColorMode() error: identifier=" + identifier + " not init");
        } else {
            // The low four bits of the config flag hold the color mode.
            mode = (int) (state.lastUpdateTime & 0xfL);
        }
        return mode;
    }

    /**
     * Returns null for an unknown or uninitialized identifier. Modes 0 and 5 to 15 all fall to
     * noneEffectHelper; for example a flag of 0x14 masks to 4 and selects
     * inverseColorEffectHelper.
     */
    public static EffectHelper getEffectHelper2(int identifier) {
        ColorConfigData state;
        synchronized (ColorMasterAnimator.animators) {
            state = (ColorConfigData) ColorMasterAnimator.animators.get(identifier);
        }
        EffectHelper helper = null;
        if (state == null) {
            Logger2.info("ColorMasterImpl", "getEffectHelper() error: identifier=" + identifier + " value is null");
        } else if (!state.isDarkMode()) {
            Logger2.info("ColorMasterImpl", "getEffectHelper() error: identifier=" + identifier + " not init");
        } else {
            int mode = (int) (state.lastUpdateTime & 0xfL);
            // 1 material, 2 single clock, 3 single wallpaper, 4 inverse color, otherwise none
            if (mode == 1) {
                helper = state.materialEffectHelper;
            } else if (mode == 2) {
                helper = state.singleClockEffectHelper;
            } else if (mode == 3) {
                helper = state.singleWallpaperEffectHelper;
            } else if (mode == 4) {
                helper = state.inverseColorEffectHelper;
            } else {
                helper = state.noneEffectHelper;
            }
        }
        return helper;
    }

    /**
     * Does nothing for an identifier already in the map, so a second registration neither replaces
     * its state nor reapplies normal mode. The new state is put into the map before
     * updateToNormalMode runs, still under the monitor, so that call can find it.
     */
    public static void registerIdentifier2(Context context, EffectConfig config, int identifier) {
        Logger2.info("ColorMasterImpl", "registerIdentifier() identifier=" + identifier);
        HashMap map = ColorMasterAnimator.animators;
        synchronized (map) {
            if (map.get(identifier) == null) {
                map.put(identifier, new ColorConfigData(context, config, identifier));
                ColorMasterAnimator.updateToNormalMode(identifier, false);
            }
        }
    }

    /**
     * Detaches the state's settings observer from its content resolver before dropping the entry;
     * for an unknown identifier only the log line runs and the remove changes nothing.
     */
    public static void unRegisterIdentifier2(int identifier) {
        Logger2.info("ColorMasterImpl", "unRegisterIdentifier() identifier=" + identifier);
        HashMap map = ColorMasterAnimator.animators;
        synchronized (map) {
            ColorConfigData state = (ColorConfigData) map.get(identifier);
            if (state != null) {
                state.contentResolver.unregisterContentObserver(state.settingsObserver);
            }
            map.remove(Integer.valueOf(identifier));
        }
    }

    /**
     * Switches to mode 4, builds both configs with ColorConfigFactory.fromMaterial and mode 4, and
     * passes isWallpaperDark to setOverride. An unknown identifier is only logged and no listener
     * is called.
     */
    public static void updateToInverseColorMode2(int identifier, boolean isWallpaperDark) {
        HashMap map = ColorMasterAnimator.animators;
        synchronized (map) {
            ColorConfigData state = (ColorConfigData) map.get(identifier);
            if (state == null) {
                Logger2.info("ColorMasterImpl", "updateToInverseColorMode() error: identifier=" + identifier + " value is null");
            } else {
                // The new flag is derived from the current one by ConfigFlags.withMode; the
                // getters later read the mode back from its low four bits.
                long newConfigFlag = ConfigFlags.withMode(4, state.lastUpdateTime);
                Logger2.info("ColorMasterImpl", "updateToInverseColorMode() ucmSdkVersion=0.1.14 identifier=" + identifier + " newConfigFlag=" + newConfigFlag
                        + " isWallpaperDark=" + isWallpaperDark);
                ColorConfig darkConfig = ColorConfigFactory.fromMaterial(state.context, true, 4);
                ColorConfig lightConfig = ColorConfigFactory.fromMaterial(state.context, false, 4);
                Logger2.debug("ColorMasterImpl", "updateToInverseColorMode() Dark:" + darkConfig);
                Logger2.debug("ColorMasterImpl", "updateToInverseColorMode() Light:" + lightConfig);
                // All fields are replaced before the listeners run, so a listener that calls a
                // getter sees the new configs. Listeners run on this thread while it holds the
                // map's monitor, and Java monitors can be re-entered, so such a getter call does
                // not block.
                state.setOverride(isWallpaperDark);
                state.lastUpdateTime = newConfigFlag;
                state.defaultConfig = darkConfig;
                state.alternateConfig = lightConfig;
                state.darkModeFlag = Boolean.TRUE;
                // Each listener gets the identifier, mode 4 and the full new flag, not only the
                // mode bits.
                for (ColorModeChangeCallback listener : (HashSet<ColorModeChangeCallback>) state.pendingListeners) {
                    listener.onColorModeChanged(identifier, 4, newConfigFlag);
                }
            }
        }
    }

    /**
     * Same sequence as the inverse-color switch, but with mode 1 for both the flag and the two
     * fromMaterial calls.
     */
    public static void updateToMaterialMode2(int identifier, boolean isWallpaperDark) {
        HashMap map = ColorMasterAnimator.animators;
        synchronized (map) {
            ColorConfigData state = (ColorConfigData) map.get(identifier);
            if (state == null) {
                Logger2.info("ColorMasterImpl", "updateToMaterialMode() error: identifier=" + identifier + " value is null");
            } else {
                long newConfigFlag = ConfigFlags.withMode(1, state.lastUpdateTime);
                Logger2.info("ColorMasterImpl", "updateToMaterialMode() ucmSdkVersion=0.1.14 identifier=" + identifier + " newConfigFlag=" + newConfigFlag
                        + " isWallpaperDark=" + isWallpaperDark);
                ColorConfig darkConfig = ColorConfigFactory.fromMaterial(state.context, true, 1);
                ColorConfig lightConfig = ColorConfigFactory.fromMaterial(state.context, false, 1);
                Logger2.debug("ColorMasterImpl", "updateToMaterialMode() Dark:" + darkConfig);
                Logger2.debug("ColorMasterImpl", "updateToMaterialMode() Light:" + lightConfig);
                state.setOverride(isWallpaperDark);
                state.lastUpdateTime = newConfigFlag;
                state.defaultConfig = darkConfig;
                state.alternateConfig = lightConfig;
                state.darkModeFlag = Boolean.TRUE;
                for (ColorModeChangeCallback listener : (HashSet<ColorModeChangeCallback>) state.pendingListeners) {
                    listener.onColorModeChanged(identifier, 1, newConfigFlag);
                }
            }
        }
    }

    /**
     * Mode 2: both configs are built from clockColor, and setOverride always receives false here
     * whatever the caller's state.
     */
    public static void updateToSingleClockMode2(int identifier, int clockColor) {
        HashMap map = ColorMasterAnimator.animators;
        synchronized (map) {
            ColorConfigData state = (ColorConfigData) map.get(identifier);
            if (state == null) {
                Logger2.info("ColorMasterImpl", "updateToSingleClockMode() error: identifier=" + identifier + " value is null");
            } else {
                long newConfigFlag = ConfigFlags.withMode(2, state.lastUpdateTime);
                Logger2.info("ColorMasterImpl", "updateToSingleClockMode() ucmSdkVersion=0.1.14 identifier=" + identifier + " newConfigFlag=" + newConfigFlag);
                ColorConfig darkConfig = ColorConfigFactory.fromSingleClock(state.context, clockColor, true);
                ColorConfig lightConfig = ColorConfigFactory.fromSingleClock(state.context, clockColor, false);
                Logger2.debug("ColorMasterImpl", "updateToSingleClockMode() Dark_L16:" + darkConfig);
                Logger2.debug("ColorMasterImpl", "updateToSingleClockMode() Light:" + lightConfig);
                state.setOverride(false);
                state.lastUpdateTime = newConfigFlag;
                state.defaultConfig = darkConfig;
                state.alternateConfig = lightConfig;
                state.darkModeFlag = Boolean.TRUE;
                for (ColorModeChangeCallback listener : (HashSet<ColorModeChangeCallback>) state.pendingListeners) {
                    listener.onColorModeChanged(identifier, 2, newConfigFlag);
                }
            }
        }
    }

    /**
     * Mode 3: the seed is the primary color of WallpaperColors.fromBitmap(bitmap), computed while
     * the map's monitor is held. The style is always CONTENT, and isSystemDark goes to
     * setOverride.
     */
    public static void updateToSingleWallpaperMode2(int identifier, Bitmap bitmap, boolean isSystemDark) {
        Style style = Style.CONTENT;
        HashMap map = ColorMasterAnimator.animators;
        synchronized (map) {
            ColorConfigData state = (ColorConfigData) map.get(identifier);
            if (state == null) {
                Logger2.info("ColorMasterImpl", "updateToSingleWallpaperMode() error: identifier=" + identifier + " value is null");
            } else {
                long newConfigFlag = ConfigFlags.withMode(3, state.lastUpdateTime);
                Logger2.info("ColorMasterImpl", "updateToSingleWallpaperMode() ucmSdkVersion=0.1.14 identifier=" + identifier + " newConfigFlag=" + newConfigFlag
                        + " isSystemDark=" + isSystemDark + " style=" + style);
                WallpaperColors colors = WallpaperColors.fromBitmap(bitmap);
                int seedColor = colors.getPrimaryColor().toArgb();
                ColorConfig darkConfig = ColorConfigFactory.fromSingleWallpaper(state.context, seedColor, true, style);
                // Recomputes the same primary color as seedColor from the same WallpaperColors
                // object, so the dark and light configs share one seed.
                ColorConfig lightConfig = ColorConfigFactory.fromSingleWallpaper(state.context, colors.getPrimaryColor().toArgb(), false, style);
                Logger2.debug("ColorMasterImpl", "updateToSingleWallpaperMode() Dark:" + darkConfig);
                Logger2.debug("ColorMasterImpl", "updateToSingleWallpaperMode() Light:" + lightConfig);
                state.setOverride(isSystemDark);
                state.lastUpdateTime = newConfigFlag;
                state.defaultConfig = darkConfig;
                state.alternateConfig = lightConfig;
                state.darkModeFlag = Boolean.TRUE;
                for (ColorModeChangeCallback listener : (HashSet<ColorModeChangeCallback>) state.pendingListeners) {
                    listener.onColorModeChanged(identifier, 3, newConfigFlag);
                }
            }
        }
    }

    /**
     * Private, so instances come only through the int constructor.
     */
    private ColorMaster() {}
}
