/*
 * Holds one process-wide night-mode flag and pushes its changes to registered hybrid callbacks.
 * The first getInstance call reads the current mode from DarkModeUtil and attaches a
 * NightModeObserver to COUIDarkModeHelper, but only when the app context is an Application.
 * notifyNightModeChange compares the new mode with the stored flag. On a change, it builds a JSON
 * payload with nightMode, plus the system grading setting when night mode is on. It then invokes
 * "__onnightmodechange" on every registered holder. Each background change seen by the observer
 * forces such a dispatch.
 */
package app.core;

import android.app.Application;
import android.provider.Settings;

import com.garberex.appcompat.darkmode.COUIDarkModeHelper;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

import java.util.HashMap;

import org.brivirel.bridge.CallbackContextHolder;
import org.brivirel.bridge.HybridManager;
import org.json.JSONException;
import org.json.JSONObject;

public class NightModeManager {

    public static final String TAG = "ThemeCallbackManager";

    public static final String NIGHT_MODE_CALLBACK = "__onnightmodechange";
    public static final String NIGHT_MODE_KEY = "nightMode";
    public static final String NIGHT_GRADING_KEY = "nightGrading";
    public static final int DEFAULT_GRADING = 0;
    public final static String DARK_MODE_STYLE_KEY = "DarkMode_style_key";

    /**
     * Each HybridManager maps to one holder, so registering the same manager again replaces its
     * earlier holder.
     */
    public final HashMap<HybridManager, CallbackContextHolder> callbacks = new HashMap<>();
    public boolean nightMode;
    public NightModeObserver darkColorObserver;

    public static class InstanceHolder {

        /**
         * The JVM creates INSTANCE when this holder class is first used, so construction and
         * observer registration happen lazily and only once.
         */
        public static final NightModeManager INSTANCE = new NightModeManager();

        private InstanceHolder() {
        }

        public static NightModeManager getInstance() {
            return INSTANCE;
        }
    }

    private NightModeManager() {
        init();
    }

    public static NightModeManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void registerCallback(HybridManager hybridManager,
                                 CallbackContextHolder callbackContextHolder) {
        callbacks.put(hybridManager, callbackContextHolder);
    }

    public void unregisterCallback(HybridManager hybridManager) {
        callbacks.remove(hybridManager);
    }

    public void notifyNightMode(boolean nightMode) {
        notifyNightModeChange(nightMode, false);
    }

    public void notifyNightModeChange(boolean nightMode, boolean nightGradingChanged) {
        LogUtility.w(TAG, "nightMode=" + nightMode + ",onNightGradingChange=" + nightGradingChanged);
        // Dispatch also runs when only the grading changed: with a stored true, (true, false) does
        // nothing, but (true, true) sends again.
        if (nightGradingChanged || nightMode != this.nightMode) {
            // The flag is updated before the payload is built, so it is already stored even if a
            // JSON error stops the dispatch.
            this.nightMode = nightMode;
            try {
                final JSONObject data = new JSONObject();
                data.put(NIGHT_MODE_KEY, nightMode);
                // Grading is sent only in night mode, so switching to day sends just {"nightMode":
                // false}.
                if (nightMode) {
                    data.put(NIGHT_GRADING_KEY, getNightGrading());
                }
                // All holders receive the same JSONObject instance.
                for (CallbackContextHolder callbackContextHolder : callbacks.values()) {
                    callbackContextHolder.runCallbackContext(NIGHT_MODE_CALLBACK,
                        0, data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Reads the system dark mode style setting
    public int getNightGrading() {
        // Returns DEFAULT_GRADING, 0, when the setting is absent.
        return Settings.System.getInt(AppUtil.getAppContext().getContentResolver(), DARK_MODE_STYLE_KEY, DEFAULT_GRADING);
    }

    public void init() {
        nightMode = DarkModeUtil.isNightMode();
        registerObserver();
    }

    public void registerObserver() {
        // This guard stops a second call from adding a second observer.
        if (darkColorObserver != null) return;
        // When the context is not an Application, darkColorObserver stays null, so a later call
        // can try again.
        if (AppUtil.getAppContext() instanceof Application) {
            darkColorObserver = new NightModeObserver();
            COUIDarkModeHelper.getInstance().addObserver(darkColorObserver);
            Application application = (Application) AppUtil.getAppContext();
            COUIDarkModeHelper.getInstance().attach(application);
        } else {
            LogUtility.w(TAG, "Application not found.");
        }
    }

    public static class NightModeObserver extends COUIDarkModeHelper.COUIDarkColorObserver {

        private NightModeObserver() {
        }

        @Override
        public void onBackgroundChange() {
            super.onBackgroundChange();
            LogUtility.w(TAG, "onBackgroundChange");
            // Passing true for both arguments makes each background change dispatch, and it marks
            // night mode as on.
            NightModeManager.getInstance().notifyNightModeChange(true, true);
        }
    }
}
