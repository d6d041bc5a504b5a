package app.core.v100800;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * ColorConfigData's watcher of the system setting "log_switch_type": the colour engine's debug lines (Logger2) are
 * written while it is not 0.
 */
public final class SettingsContentObserver extends ContentObserver {
    public final int type;

    public SettingsContentObserver(int type, Handler handler) {
        super(handler);
        this.type = type;
    }

    @Override
    public final void onChange(boolean selfChange) {
        Logger2.debugEnabled = Settings.System.getInt(AppContext.getAppContext().getContentResolver(), "log_switch_type", 0) != 0;
    }
}
