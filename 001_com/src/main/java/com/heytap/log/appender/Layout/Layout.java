/*
 * Base class for rendering a LoggingEvent as text: subclasses supply format, while getExtra turns
 * the event's extras map into comma-separated key:value pairs ending in a pipe, showing byte
 * counts for two keys in gigabytes.
 */
package com.heytap.log.appender.Layout;

import android.text.TextUtils;

import com.heytap.log.collect.LoggingEvent;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;

public abstract class Layout {

    public String getContentType() {
        return "text/plain";
    }

    public abstract String format(LoggingEvent event);
    /**
     * Non-numeric input falls back to 0 and formats as "0". Dividing by 1024*1024*1024 with
     * pattern "##.##" keeps at most two decimals, so "3221225472" becomes "3" and "1610612736"
     * becomes "1.5".
     */
    private String unitFormat(String value) {
        long long2 = 0;
        try {
            long2 = Long.parseLong(value);
        } catch (Throwable e) {
        }
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        return decimalFormat.format(long2 / (1024f * 1024f * 1024f));
    }

    public String getExtra(LoggingEvent event) {
        StringBuilder builder = new StringBuilder();
        if(event.getExtras() != null) {
            Map<String , String> map = event.getExtras();
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = null;
                String value = null;
                // A key or value that isn't a String fails the cast and stays null, so the empty
                // check below drops that entry.
                try {
                    key = (String) entry.getKey();
                    value = (String) entry.getValue();
                } catch (Throwable e) {
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    // For example, RAMSize 3221225472 is shown as RAMSize:3GB.
                    if ("RAMSize".equals(key)) {
                        value = unitFormat(value) + "GB";
                    }
                    if ("InternalFreeSpace".equals(key)) {
                        value = unitFormat(value) + "GB";
                    }
                    builder.append(key);
                    builder.append(":");
                    builder.append(value);
                    // Only checks whether another entry follows, so if the remaining entries are
                    // all skipped the text ends with ", " before the pipe.
                    if (iter.hasNext()) {
                        builder.append(", ");
                    }
                }
            }
            // Appended whenever extras is non-null, so an empty map gives "|", while a null map
            // gives an empty string.
            builder.append("|");
        }
        return builder.toString();
    }
}
