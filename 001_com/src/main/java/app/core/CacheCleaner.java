package app.core;

import com.nearme.instant.alarm.QuickAppAlarmService;
import com.nearme.instant.common.utils.LogUtility;

/** Sets up the boot alarm at most once per process. */
public class CacheCleaner {

    public static final String TAG = "boot";

    public static boolean booted;

    private CacheCleaner() {

    }

    public static void stopBootAlarm() {
        QuickAppAlarmService.cancelAlarm();
    }

    /** Undoes the boot (the freeze's agree): cancels the boot alarm; a later scheduleBoot may set it up again. */
    public static synchronized void clear() {
        booted = false;
        stopBootAlarm();
    }

    /**
     * Synchronized with the booted flag, so the alarm is set up at most once per process.
     */
    public static synchronized void scheduleBoot() {
        // Checked before the flag, so a disabled call does not use up the single boot.
        if (QuickAppServiceState.isBootDisabled()) {
            return;
        }

        if (booted) {
            LogUtility.w(TAG, "has boot");
            return;
        }
        // Set before scheduling, so a failing alarm call is not retried.
        booted = true;

        long boot = AppPrefs.getUpdateAlarm();
        // A stored time at or before now, including 0, resets the alarm instead.
        if (boot > System.currentTimeMillis()) {
            QuickAppAlarmService.setAlarm(boot);
        } else {
            QuickAppAlarmService.resetAlarm();
        }
    }

}
