package org.brivirel.runtime;

import android.content.res.Configuration;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the runtime's screens and dialogs when the device configuration changes (dark mode,
 * orientation, language, an unfolded screen). The runtime screen passes the changes in.
 */
public class ConfigurationManager {
    private static final ConfigurationManager INSTANCE = new ConfigurationManager();

    private final HapConfiguration mConfiguration = new HapConfiguration();
    private final List<ConfigurationListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<FoldScreenConfigurationListener> mFoldScreenListeners =
            new CopyOnWriteArrayList<>();
    private int mScreenWidthDp;

    public interface ConfigurationListener {
        void onConfigurationChanged(HapConfiguration configuration);
    }

    /** Told when the screen width changes, as when a fold device opens or closes. */
    public interface FoldScreenConfigurationListener {
        void onFoldScreenConfigurationChanged();
    }

    public static ConfigurationManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ConfigurationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ConfigurationListener listener) {
        mListeners.remove(listener);
    }

    public void addFoldScreenListener(FoldScreenConfigurationListener listener) {
        if (listener != null && !mFoldScreenListeners.contains(listener)) {
            mFoldScreenListeners.add(listener);
        }
    }

    public void removeFoldScreenListener(FoldScreenConfigurationListener listener) {
        mFoldScreenListeners.remove(listener);
    }

    public Locale getCurrentLocale() {
        Locale locale = mConfiguration.getLocale();
        return locale == null ? Locale.getDefault() : locale;
    }

    /** The context's resources take the configuration. */
    public void updateContextConfiguration(android.content.Context context, Configuration configuration) {
        if (context != null && configuration != null) {
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
    }

    /** Takes the new configuration and tells the listeners. */
    public void onConfigurationChanged(Configuration configuration) {
        HapConfiguration copy;
        synchronized (mConfiguration) {
            mConfiguration.update(configuration);
            copy = mConfiguration.obtain();
        }
        for (ConfigurationListener listener : mListeners) {
            listener.onConfigurationChanged(copy);
        }
        if (mScreenWidthDp != 0 && mScreenWidthDp != configuration.screenWidthDp) {
            for (FoldScreenConfigurationListener listener : mFoldScreenListeners) {
                listener.onFoldScreenConfigurationChanged();
            }
        }
        mScreenWidthDp = configuration.screenWidthDp;
    }
}
