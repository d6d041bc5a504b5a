/*
 * Holds a date string and a time string, and writes them into a DataNode as children named Date
 * and Time when bound.
 */
package app.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeStamp implements BindableItem {
    public final String time;
    public final String date;

    /**
     * Captures the current local date as yyyy-MM-dd and the time as HH:mm:ss, for example
     * 09:05:07; the arguments are passed as date then time.
     */
    public DateTimeStamp() {
        this(formatDate(), formatTime());
    }

    public static String formatDate() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date());
    }

    public static String formatTime() {
        DateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(new Date());
    }

    @Override
    public void bind(DataNode context) {
        context.child("Date").setValue(getDate());
        context.child("Time").setValue(getTime());
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public DateTimeStamp(String date, String time) {
        this.date = date;
        this.time = time;
    }
}
