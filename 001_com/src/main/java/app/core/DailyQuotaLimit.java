/*
 * Caps shows per day. The date and a running count are stored as one "yyyyMMdd|count" string under
 * the preference key iKey. canShow compares that count with dailyLimit, and getLimit merges limit
 * with the next rule. When getLimitBypassMode returns 1, nothing is recorded, canShow is true and
 * the limit is Integer.MAX_VALUE.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

/**
 * 对一个处理器设置每日配额。
 * 这个限制会与其他限制规则取最大值。
 */
public final class DailyQuotaLimit extends RateLimitRule {
    public Context context;
    public int dailyLimit;
    public boolean enabled;
    public int limit;

    public DailyQuotaLimit(Context context, boolean enabled, int limit, int dailyLimit) {
        super();
        this.context = context;
        this.enabled = enabled;
        this.limit = limit;
        this.dailyLimit = dailyLimit;
    }

    /**
     * A record from today is added to, and any other date is replaced. With today's count at 3,
     * recordShow(2) stores 5; on a new day it stores 2. A malformed record is removed, then
     * rewritten.
     */
    @Override
    public final void recordShow(int showCount) {
        if (DeviceUtil2.getLimitBypassMode(this.context) == 1) {
            return;
        }
        String today = DateFormatter.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        String s = PreferenceStore.getString(this.context, "iKey");
        if (!TextUtils.isEmpty(s)) {
            String[] split = s.split("\\|");
            if (split != null && split.length >= 2) {
                if (today.equals(split[0])) {
                    showCount += Integer.parseInt(split[1]);
                }
            } else {
                PreferenceStore.remove(this.context, "iKey");
            }
        }
        PreferenceStore.putString(this.context, "iKey", today + "|" + showCount);
    }

    /**
     * A disabled rule refuses. An empty or malformed record allows a show, and so does a record
     * from another day, whatever its count.
     */
    @Override
    public final boolean canShow() {
        if (DeviceUtil2.getLimitBypassMode(this.context) == 1) {
            return true;
        }
        if (!this.enabled) {
            return false;
        }
        String s = PreferenceStore.getString(this.context, "iKey");
        if (TextUtils.isEmpty(s)) {
            return true;
        }
        String[] split = s.split("\\|");
        if (split != null && split.length >= 2) {
            String s2 = split[0];
            return !DateFormatter.formatDate(System.currentTimeMillis(), "yyyyMMdd").equals(s2) || Integer.parseInt(split[1]) < this.dailyLimit;
        }
        PreferenceStore.remove(this.context, "iKey");
        return true;
    }

    /**
     * A limit of 0 or less counts as unlimited; taking the max with next lets the most permissive
     * rule win.
     */
    @Override
    public final int getLimit() {
        int n;
        if (DeviceUtil2.getLimitBypassMode(this.context) != 1 && this.limit > 0) {
            n = this.limit;
        } else {
            n = Integer.MAX_VALUE;
        }
        return (this.next != null) ? Math.max(n, this.next.getLimit()) : n;
    }
}
