package app.core;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class DeviceInfoFormatter {


    public abstract String formatInfo(TaskRecord taskRecord);



    public static String getContentType() {
        return "text/plain";
    }



    /**
     * Builds "key:value" pairs joined by ", " and closed with "|"; returns "" when extras is null,
     * but still appends "|" for an empty map.
     */
    public static String buildDeviceInfo(TaskRecord record) {
        StringBuilder sb = new StringBuilder();
        if (record.extras != null) {
            Iterator<Map.Entry<String, String>> it = record.extras.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, String> next = it.next();
                String key = null;
                String value = null;
                try {
                    key = next.getKey();
                    value = next.getValue();
                } catch (Throwable ignored) {
                }

                // Skips entries with an empty key or value; if the last entry is skipped, the
                // output ends with ", " before the "|".
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue;

                // Raw values are treated as bytes, so dividing by 1024 three times gives the number
                // shown with a GB suffix.
                if ("RAMSize".equals(key)) {
                    value = formatGigabytes(value) + "GB";
                }
                if ("InternalFreeSpace".equals(key)) {
                    value = formatGigabytes(value) + "GB";
                }

                sb.append(key).append(":").append(value);
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
            sb.append("|");
        }

        return sb.toString();
    }

    /**
     * Divides the parsed value by 1024 three times, keeping at most two decimals: "3221225472"
     * gives "3", and "1610612736" gives "1.5". Input that fails to parse counts as 0 and formats
     * as "0".
     */
    public static String formatGigabytes(String value) {
        long v = 0;
        try {
            v = Long.parseLong(value);
        } catch (Throwable ignored) {
        }
        DecimalFormat df = new DecimalFormat("##.##");
        return df.format(v / 1024f / 1024f / 1024f);
    }
}
