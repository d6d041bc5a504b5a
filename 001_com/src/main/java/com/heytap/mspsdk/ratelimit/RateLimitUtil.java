/*
 * Constants and helpers for rate limiting. They build the strategy, queue and preferences names by
 * joining parts with "?@?" and the current process name, and they convert time lists to and from
 * comma-separated strings for storage. RateLimitManager uses these keys for both its in-memory
 * maps and its preference entries, so every key is scoped to one process. The parse helpers return
 * 0 on bad input instead of throwing.
 */
package com.heytap.mspsdk.ratelimit;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.mspsdk.core.SdkRunTime;
import com.heytap.mspsdk.log.MspLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class RateLimitUtil {

    public static final String TAG = "RateLimitUtil";
    public static final String STRATEGY_SP_NAME = "msp_ipc_rate_limit_strategy";
    public static final String CLEAR_UP_TIME_KEY = "msp_ipc_rate_limit_clear_up_time";
    public static final String SEPARATOR_COMMA = ",";
    public static final String DEFAULT_KEY = "default";
    public static final String PROCESS_SEPARATOR = "?@?";
    /**
     * Age after which a stored list is purged, and also the least time between two cleanup runs.
     */
    public static final long TWO_DAYS_MILLIS = 48 * 60 * 60 * 1000;
    /**
     * Least time between two scheduled saves of the time map.
     */
    public static final long SAVE_INTERVAL_MILLIS = 30 * 1000;
    public static final int DEFAULT_QUEUE_CAPACITY = 2000;

    //限流检查结果常量
    public static final int RESULT_ALLOWED = 0;
    public static final int RESULT_TOO_SHORT_INTERVAL = -1;
    public static final int RESULT_WINDOW_EXCEEDED = -2;
    public static final int RESULT_ILLEGAL_ARGUMENT = -3;

    /**
     * A null class or service collapses to "default", so all such callers share one strategy
     * entry. Otherwise the key is class name, "?@?", service name, "?@?", process name.
     */
    public static String buildStrategyKey(Class<?> remoteCls, String serviceName) {
        if (remoteCls == null || serviceName == null) {
            return DEFAULT_KEY;
        }
        return remoteCls.getName() + PROCESS_SEPARATOR + serviceName + PROCESS_SEPARATOR + getProcessName();
    }

    /**
     * A negative methodId also yields "default", which puts those calls on one shared time list.
     */
    public static String buildQueueKey(Class<?> remoteCls, String serviceName, int methodId) {
        if (remoteCls == null || serviceName == null || methodId < 0) {
            return DEFAULT_KEY;
        }
        return remoteCls.getName() + PROCESS_SEPARATOR + serviceName + PROCESS_SEPARATOR + methodId + PROCESS_SEPARATOR + getProcessName();
    }

    /**
     * On API 28 and later this uses Application.getProcessName. Earlier versions read the
     * application's processName from PackageManager. It returns "" when there is no context or the
     * lookup fails, and keys then end in "?@?".
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            Context context = SdkRunTime.getInstance().getContext();
            if (context == null) {
                MspLog.e(TAG, "Context is null, cannot get processName");
                return "";
            }
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
                return ai.processName;
            } catch (Throwable e) {
                MspLog.e(e);
            }
        }
        return "";
    }

    public static <T> boolean isNullOrEmpty(List<T> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * A null or malformed input gives 0, which callers cannot tell apart from a real 0.
     */
    public static int parseIntSafe(String input) {
        int result = 0;
        try {
            result = Integer.parseInt(input);
        } catch (Exception e) {
            // 转换失败时返回0
        }
        return result;
    }

    public static long parseLongSafe(String input) {
        long result = 0;
        try {
            result = Long.parseLong(input);
        } catch (Exception e) {
            // 转换失败时返回0
        }
        return result;
    }

    /**
     * Example: [1, 2, 3] builds "1,2,3," and then deletes the character at the last comma, giving
     * "1,2,3". Null items become empty text, and an empty queue gives "".
     */
    public static <T> String joinQueue(Queue<T> queue, String delimiter) {
        if (queue == null || TextUtils.isEmpty(delimiter)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (T item : queue) {
            builder.append(item != null ? item.toString() : "");
            builder.append(delimiter);
        }
        // 移除最后一个分隔符
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.lastIndexOf(delimiter));
        }
        return builder.toString();
    }

    /**
     * Walks from the end so that removing an element does not shift the indices still to be
     * visited.
     */
    public static <T> void removeNullElements(LinkedList<T> list) {
        if (isNullOrEmpty(list)) {
            return;
        }

        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == null) {
                list.remove(i);
            }
        }
    }

    /**
     * Example: STRATEGY_SP_NAME in process "p" gives "msp_ipc_rate_limit_strategy?@?p", so each
     * process gets its own preferences file.
     */
    public static String buildSpName(String methodKey) {
        if (methodKey == null) {
            return "";
        }
        return methodKey + PROCESS_SEPARATOR + getProcessName();
    }

    /**
     * Example: "1,,x" splits into "1", "" and "x". The empty part is skipped and "x" parses to 0,
     * giving [1, 0]. An empty string or delimiter returns null rather than an empty list.
     */
    public static LinkedList<Long> splitToLongList(String timeQueueStr, String delimiter) {
        if (TextUtils.isEmpty(timeQueueStr) || TextUtils.isEmpty(delimiter)) {
            return null;
        }
        String[] split = timeQueueStr.split(delimiter);
        LinkedList<Long> queue = new LinkedList<>();
        for (String timeStr : split) {
            if (!TextUtils.isEmpty(timeStr)) {
                queue.add(parseLongSafe(timeStr));
            }
        }
        return queue;
    }
}
