package com.belviza.infinitemovies.selfdata;

import com.talnetro.base.api.TalnetroMLog;

/**
 * Reports how long a video was played. The video module's report server is not in the tree, so
 * the report goes to the module log.
 */
public final class PlayTimeReporter {
    private PlayTimeReporter() {
    }

    public static void report(String pageName, String aid, String vt, int seconds, String contentPositionId) {
        TalnetroMLog.info("video play time: " + aid + " (vt " + vt + ") " + seconds + "s on " + pageName
                + " at " + contentPositionId);
    }
}
