/*
 * Static helpers: a short Chinese label for how recent a timestamp is, a minutes-and-seconds
 * string for a duration, and the default display's width and height in pixels.
 */
package app.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 根据时间获取描述（今天，本周，本月）
 */
public class CommonUtils2 {
    /**
     * <p>
     * Params: time - 要显示的时间
     * Returns: 描述
     */
    public static String formatRelativeDate(long time) {
        String ret = null;

        // 当前时间
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());

        // 要显示的时间
        Calendar showtime = Calendar.getInstance();
        showtime.setTimeInMillis(time);

        // Tests run in order, so a time from today is labelled today even though it would also
        // pass the week and month tests.
        if (now.get(Calendar.DAY_OF_YEAR) == showtime.get(Calendar.DAY_OF_YEAR)
            && now.get(Calendar.YEAR) == showtime.get(Calendar.YEAR)) {
            ret = "今天";
        } else if (now.get(Calendar.WEEK_OF_YEAR) == showtime.get(Calendar.WEEK_OF_YEAR)
                   && Math.abs(now.getTimeInMillis() - time) < 7L * 24 * 60 * 60 * 1000) {
            // Reached when the week number matches and the gap either way is under 7 days; the gap
            // test stops the same week number in another year from counting.
            ret = "本周";
        } else if (now.get(Calendar.MONTH) == showtime.get(Calendar.MONTH)
                   && now.get(Calendar.YEAR) == showtime.get(Calendar.YEAR)) {
            ret = "本月";
        } else {
            Date date = new Date(time);
            ret = new SimpleDateFormat("yyyy/MM").format(date);
        }
        return ret;
    }

    public static int[] getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int[] size = new int[2];

        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels;

        return size;
    }

    /**
     * 格式化时间单位
     */
    public static String formatDuration(long milliseconds) {
        // Anything under one second, including 0 or negative values, shows as one second.
        if (milliseconds < 1000) {
            return "00:01";
        }
        Date date = new Date(milliseconds);
        // Only minutes and seconds are kept, so 3,725,000 ms (1 h 2 min 5 s) shows as 02:05.
        return new SimpleDateFormat("mm:ss").format(date);
    }
}
