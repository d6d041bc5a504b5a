package app.core.v100800;

import android.provider.Settings;

/** Reads the card environment from the system settings: the folding mode ("oplus_system_folding_mode"; 0 when unset). */
public final class CardEnvProvider {
    private static final CardEnvProvider INSTANCE = new CardEnvProvider();

    public static CardEnvProvider getInstance() {
        return INSTANCE;
    }

    public int current() {
        try {
            return Settings.Global.getInt(AppContext.get().getContentResolver(), "oplus_system_folding_mode");
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }
}
