package org.brivirel.runtime;

import android.content.res.Configuration;

import java.util.Locale;

/**
 * The configuration an app's screens see, with the values before the latest change (the
 * "last" ones), so listeners can tell what changed.
 */
public class HapConfiguration {
    private int mUiMode;
    private int mLastUiMode;
    private int mOrientation;
    private int mLastOrientation;
    private Locale mLocale;
    private Locale mLastLocale;

    /** A copy, safe to keep while this one changes. */
    public HapConfiguration obtain() {
        HapConfiguration copy = new HapConfiguration();
        copy.mUiMode = mUiMode;
        copy.mLastUiMode = mLastUiMode;
        copy.mOrientation = mOrientation;
        copy.mLastOrientation = mLastOrientation;
        copy.mLocale = mLocale;
        copy.mLastLocale = mLastLocale;
        return copy;
    }

    /** Takes the new configuration; the current values become the last ones. */
    void update(Configuration configuration) {
        mLastUiMode = mUiMode;
        mLastOrientation = mOrientation;
        mLastLocale = mLocale;
        mUiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        mOrientation = configuration.orientation;
        mLocale = configuration.getLocales().isEmpty() ? Locale.getDefault()
                : configuration.getLocales().get(0);
    }

    /** Configuration.UI_MODE_NIGHT_YES (32) in dark mode, UI_MODE_NIGHT_NO (16) otherwise. */
    public int getUiMode() {
        return mUiMode;
    }

    public int getLastUiMode() {
        return mLastUiMode;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public int getLastOrientation() {
        return mLastOrientation;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public Locale getLastLocale() {
        return mLastLocale;
    }
}
