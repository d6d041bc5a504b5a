/*
 * Sets the scheduling priority (nice value) of a thread through android.os.Process, using the
 * calling thread when the given tid is negative. ocdPriorityReset applies a raw priority within a
 * fixed range. ocdSetQosLevel maps one of five QoS levels to a fixed priority and reports the
 * priority it replaced.
 */
package com.oplus.ocd;

import android.os.Process;
import android.system.Os;

public class OProcess {
    private static final String LOG_TAG = "OCD.OProcess";

    public static final boolean ocdPriorityReset(int pri, int policy, int tid) {
        if (tid < 0) {
            tid = Os.gettid();
        }
        // Only values from -19 to 19 are applied; for example -20 returns false and leaves the
        // thread unchanged.
        if (pri < -19 || pri > 19) {
            return false;
        } else {
            Process.setThreadPriority(tid, pri);
            return true;
        }
    }

    private static final int QOS_MAINTENANCE = 1;
    private static final int QOS_BACKGROUND = 2;
    private static final int QOS_DEFAULT = 3;
    private static final int QOS_USER_INITIATED = 4;
    private static final int QOS_USER_INTERACTIVE = 5;
    public static final int[] ocdSetQosLevel(int target,int tid,boolean isOperaLow, boolean fromDance) {
        if (tid < 0) {
            tid = Os.gettid();
        }
        int targetQosLevel = 0;
        // retArr[0] is 1 if the priority was changed, retArr[1] then holds the old priority
        final int[] retArr = {0, Integer.MAX_VALUE};

        switch (target) {
            case QOS_MAINTENANCE:
                targetQosLevel = 19;
                break;
            case QOS_BACKGROUND:
                targetQosLevel = 10;
                break;
            case QOS_DEFAULT:
                targetQosLevel = 0;
                break;
            case QOS_USER_INITIATED:
                targetQosLevel = -2;
                break;
            case QOS_USER_INTERACTIVE:
                targetQosLevel = -10;
                break;
            default:
                // An unknown level returns {0, Integer.MAX_VALUE} without reading or changing the
                // thread priority.
                return retArr;
        }

        final int oldQosLevel = Process.getThreadPriority(tid);
        // Without isOperaLow any difference causes a change; with it the priority only moves to a
        // lower nice value, so QOS_BACKGROUND (10) over an old priority of 0 leaves retArr as {0,
        // Integer.MAX_VALUE}.
        final boolean priChanged = (!isOperaLow && ((targetQosLevel != oldQosLevel))) || (isOperaLow && (targetQosLevel < oldQosLevel));
        if (priChanged) {
            Process.setThreadPriority(tid, targetQosLevel);
            retArr[0] = 1;
            retArr[1] = oldQosLevel;
        }
        return retArr;
    }

}
