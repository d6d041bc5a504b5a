package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.nearme.common.util.AppUtil;

/** Sets and cancels QuickAppAlarmService's wake-up alarm (wall-clock times). */
public class AlarmScheduler {

    private static AlarmManager alarmManager() {
        return (AlarmManager) AppUtil.getAppContext().getSystemService(Context.ALARM_SERVICE);
    }

    public static void cancel(PendingIntent intent) {
        alarmManager().cancel(intent);
    }

    public static void schedule(long time, PendingIntent intent) {
        alarmManager().set(AlarmManager.RTC_WAKEUP, time, intent);
    }

    public static void setExact(long time, PendingIntent intent) {
        alarmManager().setExact(AlarmManager.RTC_WAKEUP, time, intent);
    }

    /** The time unchanged: the spreading rule is not in the tree. */
    public static long applyHash(long time) {
        return time;
    }
}
