/*
 * Console bridge for JS code: each level method joins its string arguments with single spaces and
 * writes them to the shared logger at the matching level. When a listener has been set, the
 * message is also forwarded to the provider's onConsoleMessage with a level number: 2 debug, 3
 * info and timeEnd, 4 warn, 5 error. The listener's presence only enables forwarding; the listener
 * itself is not called here. time and timeEnd share the timers map to measure elapsed time per
 * label.
 */
package org.brivirel.render.jsruntime;

import app.core.v100800.CallbackResponses;
import app.core.v100800.ConsoleListener;
import app.core.v100800.Logger2;
import app.core.v100800.ProviderHolder2;

import android.os.SystemClock;

import java.util.HashMap;

public class JsBridgeConsole {
    public final int logType;
    /**
     * Maps each timer label to the elapsedRealtime milliseconds recorded by time; timeEnd removes
     * the entry.
     */
    public final HashMap timers = new HashMap();
    public ConsoleListener listener;

    public JsBridgeConsole(int logType) {
        this.logType = logType;
    }

    /**
     * Null or empty input yields "", and a single element is returned unchanged; ("a", "b", "c")
     * gives "a b c", and null elements append as "null".
     */
    public static String joinArgs(String... strArr) {
        if (strArr == null || strArr.length == 0) {
            return "";
        }
        String first = strArr[0];
        if (strArr.length == 1) {
            return first;
        }
        int len = strArr.length;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            builder.append(strArr[i]);
            if (i != len - 1) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    /**
     * With logType 0 the message goes only to the verbose log; any other type skips the logger and
     * forwards at level 1 when a listener is set.
     */
    public void _log(String... strArr) {
        if (this.logType == 0) {
            String concated = joinArgs(strArr);
            Logger2.getInstance().verbose(concated);
        } else {
            String concated = joinArgs(strArr);
            if (this.listener != null) {
                ProviderHolder2.getProvider().onConsoleMessage(1, concated);
            }
        }
    }

    public void debug(String... strArr) {
        String concat = joinArgs(strArr);
        Logger2.getInstance().debug(concat);
        if (this.listener != null) {
            ProviderHolder2.getProvider().onConsoleMessage(2, concat);
        }
    }

    public void error(String... strArr) {
        String concat = joinArgs(strArr);
        Logger2.getInstance().error(concat);
        if (this.listener != null) {
            ProviderHolder2.getProvider().onConsoleMessage(5, concat);
        }
    }

    public void info(String... strArr) {
        String concat = joinArgs(strArr);
        Logger2.getInstance().info(concat);
        if (this.listener != null) {
            ProviderHolder2.getProvider().onConsoleMessage(3, concat);
        }
    }

    public void pfRecord(String... previousLabel) {
    }

    public void setListener(ConsoleListener listener) {
        this.listener = listener;
    }

    /**
     * With no arguments the label is "", not "default"; otherwise the first argument is used.
     * Calling again with the same label overwrites its start time.
     */
    public void time(String... timerLabel) {
        String label = "";
        if (timerLabel != null && timerLabel.length != 0) {
            label = "default";
            try {
                label = timerLabel[0];
            } catch (Exception e) {

            }
        }
        long now = SystemClock.elapsedRealtime();
        timers.put(label, now);
    }

    /**
     * A label started at 1000 and ended at 1250 logs "label: 250ms" and drops the entry, so a
     * repeated timeEnd takes the other branch. An unknown label logs the label formatted with a ":
     * 0ms" suffix.
     */
    public void timeEnd(String... timerLabel) {
        String msg;
        String label = "";
        if (timerLabel != null && timerLabel.length != 0) {
            label = "default";
            try {
                label = timerLabel[0];
            } catch (Exception e) {

            }
        }
        if (timers.containsKey(label)) {
            long now = SystemClock.elapsedRealtime();
            long prev = (Long) timers.get(label);
            long dur = now - prev;
            timers.remove(label);

            msg = label + ": " + dur + "ms";
        } else {
            msg = CallbackResponses.formatWithSuffix(label, ": 0ms");
        }
        Logger2.getInstance().info(msg);
        if (this.listener != null) {
            ProviderHolder2.getProvider().onConsoleMessage(3, msg);
        }
    }

    public void warn(String... strArr) {
        String str = joinArgs(strArr);
        Logger2.getInstance().warn(str);
        if (this.listener != null) {
            ProviderHolder2.getProvider().onConsoleMessage(4, str);
        }
    }
}
