// Stand-in for com.baidu.browser.core.util.BdMemUtils of Baidu's browser core library (no registry
// serves it): called members only. The system's memory figures from /proc/meminfo, keyed by their
// label with its colon ("MemTotal:"), in kB; null when the file cannot be read.
package com.baidu.browser.core.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class BdMemUtils {
    private static final String MEMINFO = "/proc/meminfo";

    private BdMemUtils() {
    }

    public static Map<String, Long> getSysMemoryInfo() {
        Map<String, Long> info = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(MEMINFO))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 2 && parts[0].endsWith(":")) {
                    try {
                        info.put(parts[0], Long.parseLong(parts[1]));
                    } catch (NumberFormatException e) {
                        // a line without a number is not a memory figure
                    }
                }
            }
        } catch (IOException e) {
            return null;
        }
        return info;
    }
}
