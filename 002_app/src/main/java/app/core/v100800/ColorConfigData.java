/*
 * Holds per-instance colour state for one context, one EffectConfig and one integer identifier,
 * and builds the helper objects that work on it. The constructor registers a main-thread observer
 * for the "log_switch_type" system setting and opens the "ux_color_master" preferences. It then
 * hands this object to each helper, so the helpers share its configs, flags and listener sets.
 * Callers read the current state through getActiveConfig and isDarkMode.
 */
package app.core.v100800;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashSet;

public final class ColorConfigData {
    public final Context context;
    public final EffectConfig ucmConfig;
    public final int identifier;
    public ColorConfig defaultConfig;
    public ColorConfig alternateConfig;
    public Boolean darkModeFlag;
    public final HashSet listeners;
    public final HashSet pendingListeners;
    /**
     * A null value counts as false in getActiveConfig, the same as Boolean.FALSE.
     */
    public Boolean overrideFlag;
    public boolean pendingChange;

    public final SingleClockEffect singleClockEffectHelper;
    public final SettingsContentObserver settingsObserver;

    public long lastUpdateTime;

    public final PaletteHelper paletteHelper;
    public final ContentResolver contentResolver;


    public final SingleWallpaperEffect singleWallpaperEffectHelper;
    public final ColorBackgroundLoader gradientHelper;
    public final ListenerHelper listenerHelper;
    public final EffectHelper materialEffectHelper;
    public final EffectHelper inverseColorEffectHelper;
    public final EffectHelper noneEffectHelper;

    /**
     * Registers the content observer in the constructor, so each instance adds one observer to the
     * resolver.
     */
    public ColorConfigData(Context context, EffectConfig ucmConfig, int identifier) {
        this.context = context;
        this.ucmConfig = ucmConfig;
        this.identifier = identifier;
        this.listeners = new HashSet();
        this.pendingListeners = new HashSet();
        Uri logSwitchUri = Settings.System.getUriFor("log_switch_type");
        // The Handler bound to the main looper makes the observer's callbacks run on the main
        // thread, whatever thread builds this object.
        this.settingsObserver = new SettingsContentObserver(0, new Handler(Looper.getMainLooper()));
        ContentResolver resolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(resolver, "getContentResolver(...)");
        this.contentResolver = resolver;
        this.contentResolver.registerContentObserver(logSwitchUri, false, this.settingsObserver);
        InstanceHolder3 helper = InstanceHolder3.INSTANCE;
        // getApplicationContext can return null, for example on a context that is not yet
        // attached, so the passed context is used as the fallback.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        helper.getClass();
        appContext.getSharedPreferences("ux_color_master", Context.MODE_PRIVATE);

        // The same enabled flag is passed to both ListenerHelper and PaletteHelper as their
        // session-based switch.
        boolean sessionBased = ucmConfig.enabled;

        // Each helper receives this partly built object, so a helper must not rely on fields that
        // are assigned after its own constructor call.
        this.listenerHelper = new ListenerHelper(context, this, sessionBased);

        this.singleWallpaperEffectHelper = new SingleWallpaperEffect(context, this);
        this.singleClockEffectHelper = new SingleClockEffect(context, this);
        this.paletteHelper = new PaletteHelper(context, this, sessionBased);
        this.gradientHelper = new ColorBackgroundLoader(context, this);
        this.materialEffectHelper = new MaterialEffect(this);
        this.inverseColorEffectHelper = new InverseColorEffect(this);
        this.noneEffectHelper = new NoneEffect(this);
    }

    /**
     * Returns defaultConfig when overrideFlag is TRUE or a change is pending, and alternateConfig
     * otherwise, including when overrideFlag is null; either result may itself be null.
     */
    public final ColorConfig getActiveConfig() {
        Boolean bool = this.overrideFlag;
        return (!(Intrinsics.areEqual(bool, Boolean.TRUE)) && !this.pendingChange) ? this.alternateConfig : this.defaultConfig;
    }

    /**
     * Treats a null darkModeFlag as light mode.
     */
    public final boolean isDarkMode() {
        Boolean bool = this.darkModeFlag;
        return Intrinsics.areEqual(bool, Boolean.TRUE);
    }

    public final void setOverride(boolean z) {
        this.overrideFlag = Boolean.valueOf(z);
    }

    /**
     * Equality uses only context, ucmConfig and identifier, so two instances with different
     * configs, flags or listeners still compare equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ColorConfigData)) return false;
        ColorConfigData other = (ColorConfigData) o;
        if (!Intrinsics.areEqual(this.context, other.context)) return false;
        if (!Intrinsics.areEqual(this.ucmConfig, other.ucmConfig)) return false;
        return this.identifier == other.identifier;
    }

    @Override
    public final int hashCode() {
        // For example, a context hash of 2, an ucmConfig hash of 5 and identifier 7 give (5 +
        // 2*31)*31 + 7 = 67*31 + 7 = 2084.
        return ((this.ucmConfig.hashCode() + (this.context.hashCode() * 31)) * 31) + this.identifier;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ColorConfigData(context=");
        sb.append(this.context);
        sb.append(", mUCMConfig=");
        sb.append(this.ucmConfig);
        sb.append(", identifier=");
        return sb.append(this.identifier).append(')').toString();
    }
}
