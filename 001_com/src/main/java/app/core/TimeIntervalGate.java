/*
 * Rate-limit rule that allows an action only after intervalMs have passed since the last success.
 * That time is kept under key in PreferenceStore, so it persists across instances. isAllowed loads
 * the stored time on first use, and onResult saves a new one after each success.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

/**
 * 时间间隔的频控
 */

public final class TimeIntervalGate extends RateLimitRule {
    public String key;
    public Context context;
    public int intervalMs;
    public long lastTime;

    public TimeIntervalGate(Context context, int intervalMs, String key, RateLimitRule nextSub) {
        super(nextSub);
        this.intervalMs = intervalMs;
        this.key = key;
        this.context = context;
    }


    @Override
    public final void onResult(boolean success) {
        super.onResult(success);
        if (success) {
            // Only a success moves the window forward; failed attempts leave lastTime unchanged.
            lastTime = System.currentTimeMillis();
            PreferenceStore.putString(context, key, String.valueOf(lastTime));
        }
    }

    @Override
    public final boolean isAllowed() {
        if (lastTime == 0) {
            String timeStr = PreferenceStore.getString(context, key);
            // With no stored value, lastTime stays 0 and the gate allows the action; a stored
            // value that is not numeric makes parseLong throw.
            lastTime = TextUtils.isEmpty(timeStr) ? 0 : Long.parseLong(timeStr);
        }
        long now = System.currentTimeMillis();
        // With intervalMs 60000 and lastTime 10000, a check at 69999 gives 59999 and is refused,
        // while a check at 70000 is allowed.
        return now - lastTime >= intervalMs;
    }
}
